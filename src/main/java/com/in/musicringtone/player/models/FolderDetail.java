/*
 * Holds one folder's title, path and song count, either fixed by the three-argument constructor or
 * filled field by field through the setters after the empty constructor; it implements
 * Serializable, so whole instances can be written to object streams or Bundles.
 */
package com.in.musicringtone.player.models;

import java.io.Serializable;

public class FolderDetail implements Serializable {
    private String title;
    private String path;
    private int numberOfSongs;

    public FolderDetail() {
    }

    public FolderDetail(String title, String path, int numberOfSongs) {
        this.title = title;
        this.path = path;
        this.numberOfSongs = numberOfSongs;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getNumberOfSongs() {
        return numberOfSongs;
    }

    public void setNumberOfSongs(int numberOfSongs) {
        this.numberOfSongs = numberOfSongs;
    }

    @Override
    public String toString() {
        // Fields joined by single spaces, e.g. "Music /sdcard/Music 12"; a null title or path
        // prints as "null".
        return title + " " + path + " " + numberOfSongs;
    }
}

/*
 * Read-only record of one playlist's title, id and count, all fixed by the constructor since there
 * are no setters.
 */
package com.in.musicringtone.player.models;

public class PlayListDetail {
    private String title;
    private long id;
    private int count;

    public PlayListDetail(String title, long id, int count) {
        this.title = title;
        this.id = id;
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public long getId() {
        return id;
    }

    public int getCount() {
        return count;
    }
}

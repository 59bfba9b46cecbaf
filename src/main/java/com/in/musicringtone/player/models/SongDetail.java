/*
 * Immutable value for one audio entry, built by PhoneMediaControl.query from a media-store row and
 * read by the lists and dialogs; being Serializable lets MusicPlayerDialog put a whole instance
 * into its arguments Bundle.
 */
package com.in.musicringtone.player.models;

import java.io.Serializable;

/**
 * One audio row of the media store. duration holds whole seconds as text, the form the lists
 * compare against MusicPreferance.duration.
 */
public class SongDetail implements Serializable {
    /**
     * The media-store _ID column, read with getInt.
     */
    private int id;
    private String title;
    private String artist;
    private String album;
    private String genre;
    private String path;
    private String duration;

    public SongDetail(int id, String title, String artist, String album, String genre, String path, String duration) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.genre = genre;
        this.path = path;
        this.duration = duration;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    public String getGenre() {
        return genre;
    }

    public String getPath() {
        return path;
    }

    /** Lower-case extension without the dot, "mp3" for "/Music/a.MP3"; "" when there is none. */
    public String getExtension() {
        // lastIndexOf picks the final dot, so "song.remix.mp3" yields "mp3"; a path ending in a
        // dot yields "".
        int dot = path.lastIndexOf('.');
        return dot < 0 ? "" : path.substring(dot + 1).toLowerCase();
    }

    public String getDuration() {
        return duration;
    }

    @Override
    public String toString() {
        // Title with the path in parentheses, e.g. "Intro (/Music/intro.mp3)".
        return title + " (" + path + ")";
    }
}

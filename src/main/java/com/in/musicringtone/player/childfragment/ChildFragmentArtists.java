/*
 * Groups songs by artist on top of ChildFragmentAlbum; the "artist" name keeps its playing row
 * marked apart from the album and genre tabs.
 */
package com.in.musicringtone.player.childfragment;

import android.content.Context;

import com.in.musicringtone.player.models.SongDetail;

/**
 * ARTISTS tab: the album list of ChildFragmentAlbum, grouped by the song's artist instead.
 */
public class ChildFragmentArtists extends ChildFragmentAlbum {

    public static ChildFragmentArtists newInstance(int num, Context con) {
        return new ChildFragmentArtists();
    }

    @Override
    protected String groupOf(SongDetail song) {
        return song.getArtist();
    }

    @Override
    protected String activeName() {
        return "artist";
    }
}

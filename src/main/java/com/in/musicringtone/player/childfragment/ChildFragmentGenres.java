/*
 * Groups songs by genre on top of ChildFragmentAlbum; the "genre" name keeps its playing row
 * marked apart from the album and artist tabs.
 */
package com.in.musicringtone.player.childfragment;

import android.content.Context;

import com.in.musicringtone.player.models.SongDetail;

/**
 * GENRES tab: the album list of ChildFragmentAlbum, grouped by the song's genre instead.
 */
public class ChildFragmentGenres extends ChildFragmentAlbum {

    public static ChildFragmentGenres newInstance(int num, Context con) {
        return new ChildFragmentGenres();
    }

    @Override
    protected String groupOf(SongDetail song) {
        return song.getGenre();
    }

    @Override
    protected String activeName() {
        return "genre";
    }
}

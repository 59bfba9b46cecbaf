/*
 * Lists the device's songs grouped by one field. loadAllSongs registers a callback and asks
 * PhoneMediaControl for every song. displayData filters the result, fills groupSongs keyed by
 * group name and groupList with one FolderDetail row per key, and then refreshes the RecyclerView.
 * A row tap runs playGroup, which records this tab and the group in MusicPreferance statics,
 * updates Home's panel and hands the songs to MediaController. groupList and groupSongs are always
 * rebuilt together, and a row's title is its map key, which playGroup and the count step rely on.
 */
package com.in.musicringtone.player.childfragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.in.musicringtone.player.Home;
import com.in.musicringtone.player.R;
import com.in.musicringtone.player.manager.MediaController;
import com.in.musicringtone.player.manager.MusicPreferance;
import com.in.musicringtone.player.models.FolderDetail;
import com.in.musicringtone.player.models.SongDetail;
import com.in.musicringtone.player.phonemidea.PhoneMediaControl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * ALBUMS tab: one row per album of the device's songs, with its song count, sorted by name. A tap
 * plays that album's songs. ChildFragmentArtists and ChildFragmentGenres reuse all of this and only
 * change groupOf and activeName.
 */
public class ChildFragmentAlbum extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "ChildFragmentAlbum";
    private SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout relNoDataFound;
    private int colorSelected;
    /**
     * One row per group, sorted by name; the adapter reads it by position.
     */
    private final ArrayList<FolderDetail> groupList = new ArrayList<>();
    /**
     * The songs of each group, in loader order, under the same name used as the row's title.
     */
    private final HashMap<String, ArrayList<SongDetail>> groupSongs = new HashMap<>();
    private GroupAdapter groupAdapter;

    /**
     * Returns a plain new fragment; neither argument affects it.
     */
    public static ChildFragmentAlbum newInstance(int num, Context con) {
        return new ChildFragmentAlbum();
    }

    /** The name of the group the song belongs to; the subclasses return the artist or genre. */
    protected String groupOf(SongDetail song) {
        return song.getAlbum();
    }

    /** Stored in MusicPreferance.ActiveFragment while one of this tab's groups plays. */
    protected String activeName() {
        return "album";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragmentchild_mp3, null);
        setupView(rootview);
        return rootview;
    }

    private void setupView(View rootview) {
        swipeRefreshLayout = (SwipeRefreshLayout) rootview.findViewById(R.id.swipe_refresh_layout);
        relNoDataFound = (RelativeLayout) rootview.findViewById(R.id.relNoDataFound);
        ImageView imgsmiley = (ImageView) rootview.findViewById(R.id.imgsmiley);
        swipeRefreshLayout.setOnRefreshListener(this);

        TypedValue typedValue = new TypedValue();
        // The theme's primary colour tints the refresh spinner, the empty-state icon and the row
        // that is playing.
        getActivity().getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        colorSelected = typedValue.data;
        swipeRefreshLayout.setColorSchemeColors(colorSelected);
        imgsmiley.setColorFilter(colorSelected);

        groupAdapter = new GroupAdapter();
        RecyclerView recyclerView = (RecyclerView) rootview.findViewById(R.id.recyclerview_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(groupAdapter);
        // Songs are loaded when the view is built and again on each swipe refresh.
        loadAllSongs();
    }

    @Override
    public void onRefresh() {
        loadAllSongs();
    }

    private void loadAllSongs() {
        Log.i(TAG, "loadAllSongs() called for " + activeName());
        // The loader calls the listener that is set at the time of the call, so it is set first.
        PhoneMediaControl.setPhonemediacontrolinterface(new PhoneMediaControl.PhoneMediaControlINterface() {
            @Override
            public void loadSongsComplete(ArrayList<SongDetail> songsList) {
                displayData(songsList);
            }
        });
        PhoneMediaControl.getInstance().loadMusicList(getActivity(), -1, PhoneMediaControl.SonLoadFor.All, "");
    }

    /**
     * Keeps the songs the FOLDER tab keeps (allowed extension, longer than MusicPreferance.duration
     * seconds), groups them by groupOf in loader order and sorts the groups by name.
     */
    private void displayData(ArrayList<SongDetail> songsList) {
        try {
            // Both collections are emptied first, so a refresh does not add rows twice.
            groupList.clear();
            groupSongs.clear();
            for (SongDetail song : songsList) {
                // A song whose length is not greater than MusicPreferance.duration is skipped:
                // with a limit of 30, "30" is dropped and "31" kept.
                if (!MusicPreferance.fileextensionlist.contains(song.getExtension())
                        || MusicPreferance.duration >= Integer.parseInt(song.getDuration()))
                    continue;
                String name = groupOf(song);
                // Missing or blank names all go to one "Unknown" group.
                if (name == null || name.trim().length() == 0)
                    name = "Unknown";
                // The first song with a new name creates both the list and its row, so groupList
                // has exactly one row per key.
                ArrayList<SongDetail> songs = groupSongs.get(name);
                if (songs == null) {
                    songs = new ArrayList<>();
                    groupSongs.put(name, songs);
                    // The path holds the group name, which the play marker compares.
                    groupList.add(new FolderDetail(name, name, 0));
                }
                songs.add(song);
            }
        } catch (Exception e) {
            // Like the FOLDER tab, a bad row (e.g. a duration that is not a number) ends the pass.
            e.printStackTrace();
        }
        // Counts are filled in after the loop, so rows built before an early exception still show
        // correct sizes.
        for (FolderDetail group : groupList)
            group.setNumberOfSongs(groupSongs.get(group.getTitle()).size());
        Collections.sort(groupList, new Comparator<FolderDetail>() {
            @Override
            public int compare(FolderDetail lhs, FolderDetail rhs) {
                // The sort ignores case, but the keys do not, so "abba" and "ABBA" stay separate
                // groups that simply sort next to each other.
                return lhs.getTitle().compareToIgnoreCase(rhs.getTitle());
            }
        });
        relNoDataFound.setVisibility(groupList.isEmpty() ? View.VISIBLE : View.GONE);
        // Stops the swipe spinner once the data has arrived.
        swipeRefreshLayout.setRefreshing(false);
        groupAdapter.notifyDataSetChanged();
    }

    /** Plays the group's songs from the first one, the way the folder screen plays a folder. */
    private void playGroup(FolderDetail group) {
        ArrayList<SongDetail> songs = groupSongs.get(group.getTitle());
        // These two statics are what onBindViewHolder reads to mark the playing row.
        MusicPreferance.ActiveFragment = activeName();
        MusicPreferance.playingFolderDetail = group;
        // The shared shuffled list is emptied before the group's songs go to
        // MediaController.shuffleList.
        MusicPreferance.shuffledPlaylist.clear();
        MediaController.shuffleList(songs);
        // A group always holds at least one song, because its row is only made when its first song
        // is added.
        SongDetail first = songs.get(0);
        ((Home) getActivity()).loadSongsDetails(first);
        MediaController.getInstance().setPlaylist(songs, first, PhoneMediaControl.SonLoadFor.All.ordinal(), -1);
        // Rebinds every row so the previous playing row loses its mark and the new one gets it.
        groupAdapter.notifyDataSetChanged();
    }

    private class GroupAdapter extends RecyclerView.Adapter<GroupViewHolder> {

        @Override
        public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GroupViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.inflate_mp3_songs, parent, false));
        }

        @Override
        public void onBindViewHolder(GroupViewHolder holder, int position) {
            // Final so the click listener uses this row's group even after the holder is rebound.
            final FolderDetail group = groupList.get(position);
            holder.txtFolderTitle.setText(group.getTitle());
            holder.txtFolderPath.setText(group.getNumberOfSongs() + " Songs");
            // Only the group that is playing from this tab is tinted and marked.
            boolean playing = MusicPreferance.ActiveFragment.equals(activeName())
                    && MusicPreferance.playingFolderDetail != null
                    && MusicPreferance.playingFolderDetail.getPath().equals(group.getPath());
            int color = playing ? colorSelected : getResources().getColor(R.color.md_grey_600);
            holder.txtFolderTitle.setTextColor(color);
            holder.txtFolderPath.setTextColor(color);
            holder.imgplay.setVisibility(playing ? View.VISIBLE : View.GONE);
            holder.LLmain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // A failure while starting playback is printed and the tap is ignored.
                        playGroup(group);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return groupList.size();
        }
    }

    private static class GroupViewHolder extends RecyclerView.ViewHolder {
        TextView txtFolderTitle, txtFolderPath;
        LinearLayout LLmain;
        ImageView imgplay;

        GroupViewHolder(View view) {
            super(view);
            txtFolderTitle = (TextView) view.findViewById(R.id.txtFolderTitle);
            txtFolderPath = (TextView) view.findViewById(R.id.txtFolderPath);
            LLmain = (LinearLayout) view.findViewById(R.id.LLmain);
            imgplay = (ImageView) view.findViewById(R.id.imgplay);
        }
    }
}

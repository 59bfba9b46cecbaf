/*
 * onCreateView builds the list and buttons, puts a listener into PhoneMediaControl's shared slot,
 * then asks for all songs; the result arrives later on the main thread and is filtered into
 * songList. Ticks are kept as positions in checkedPositions, apart from the row views, so they
 * survive row recycling. Save walks songList in order, adds each ticked song through
 * MediaController, then dismisses and notifies OnItemChoose. Because the listener slot is static,
 * opening this dialog replaces whatever listener another screen had set there.
 */
package com.in.musicringtone.player.utility;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.in.musicringtone.player.R;
import com.in.musicringtone.player.manager.MediaController;
import com.in.musicringtone.player.manager.MusicPreferance;
import com.in.musicringtone.player.models.SongDetail;
import com.in.musicringtone.player.phonemidea.PhoneMediaControl;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Lists the songs that a playlist shows (music) with a CheckBox; Save adds the ticked songs to the playlist given in the
 * arguments ("playlistName", "playlistID") and then calls onSaveChange().
 */
public class PlaylistSongSelectionDialog extends DialogFragment {

    private static final String TAG = "PlaylistSongSelection";
    private OnItemChoose onItemChoose;
    /**
     * Rebuilt from scratch on each load result; the positions in checkedPositions index into it.
     */
    private ArrayList<SongDetail> songList = new ArrayList<>();
    /**
     * Positions in songList that are ticked.
     */
    private HashSet<Integer> checkedPositions = new HashSet<>();
    private SongAdapter songAdapter;

    public interface OnItemChoose {
        void onSaveChange();

        /**
         * Called when the row at position is ticked or unticked.
         */
        void onClick(int position);
    }

    public void setOnItemChoose(OnItemChoose onItemChoose) {
        this.onItemChoose = onItemChoose;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_song_selection, container, false);
        // Read into a final local so the Save listener can use it; with no "playlistID" argument
        // it is 0.
        final int playlistID = getArguments().getInt("playlistID", 0);
        ((TextView) v.findViewById(R.id.dialog_song_selection_title)).setText(getArguments().getString("playlistName", ""));

        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.dialog_song_selection_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        songAdapter = new SongAdapter();
        recyclerView.setAdapter(songAdapter);

        v.findViewById(R.id.dialog_song_selection_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        v.findViewById(R.id.dialog_song_selection_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Walking songList by index adds songs in list order, which iterating the HashSet
                // would not.
                for (int i = 0; i < songList.size(); i++) {
                    if (checkedPositions.contains(i)) {
                        MediaController.getInstance().addPlayListSong(getActivity(), songList.get(i), playlistID, 0);
                    }
                }
                Log.i(TAG, "saved " + checkedPositions.size() + " songs to playlist " + playlistID);
                // Dismissed before onSaveChange, so the callback runs while the dialog is already
                // going away.
                dismiss();
                if (onItemChoose != null) {
                    onItemChoose.onSaveChange();
                }
            }
        });

        // Set before loadMusicList, which reads the slot at call time; the reverse order would
        // send the result to the previous listener.
        PhoneMediaControl.setPhonemediacontrolinterface(new PhoneMediaControl.PhoneMediaControlINterface() {
            @Override
            public void loadSongsComplete(ArrayList<SongDetail> songs) {
                songList.clear();
                // Old ticks are dropped because their positions would point at different songs in
                // the new list.
                checkedPositions.clear();
                // The songs that a playlist shows: an allowed extension, longer than the ringtone line.
                for (SongDetail song : songs)
                    if (MusicPreferance.fileextensionlist.contains(song.getExtension())
                            && MusicPreferance.duration < Integer.parseInt(song.getDuration()))
                        songList.add(song);
                // A full refresh, since the whole list was replaced.
                songAdapter.notifyDataSetChanged();
            }
        });
        // For All, getSongs returns every media-store song newest first and ignores arg.
        PhoneMediaControl.getInstance().loadMusicList(getActivity(), -1, PhoneMediaControl.SonLoadFor.All, "");
        return v;
    }

    private class SongAdapter extends RecyclerView.Adapter<SongAdapter.SongHolder> {

        @Override
        public SongHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SongHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_song_selection_row, parent, false));
        }

        @Override
        public void onBindViewHolder(final SongHolder holder, int position) {
            // The listener is removed before setChecked, or restoring a recycled row's tick would
            // fire the previous binding's listener and change checkedPositions.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setText(songList.get(position).getTitle());
            holder.checkBox.setChecked(checkedPositions.contains(position));
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Read at tap time rather than captured from position, since the row may have
                    // moved since it was bound.
                    int pos = holder.getAdapterPosition();
                    if (isChecked) {
                        checkedPositions.add(pos);
                    } else {
                        checkedPositions.remove(pos);
                    }
                    if (onItemChoose != null) {
                        onItemChoose.onClick(pos);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return songList.size();
        }

        class SongHolder extends RecyclerView.ViewHolder {
            CheckBox checkBox;

            SongHolder(View itemView) {
                super(itemView);
                checkBox = (CheckBox) itemView.findViewById(R.id.dialog_song_selection_check);
            }
        }
    }
}

/*
 * Shows the stored playlists with their song counts, creates an empty playlist from a typed name,
 * and swaps in FragmentPlaylistSongs for the one tapped. Rows come from
 * PlaylistFolderPlayTableHelper.getPlayList into one list that the inner adapter reads by
 * position; every reload clears and refills that list, then notifies the adapter. Other code asks
 * for a reload through the static load_refeshData, which reaches only the instance whose view
 * currently exists.
 */
package com.in.musicringtone.player.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.in.musicringtone.player.R;
import com.in.musicringtone.player.dbhandler.PlaylistFolderPlayTableHelper;
import com.in.musicringtone.player.manager.MediaController;
import com.in.musicringtone.player.models.PlayListDetail;
import com.in.musicringtone.player.models.SongDetail;

import java.util.ArrayList;

/**
 * PLAYLIST tab: lists the stored playlists, creates an empty one and opens one as
 * FragmentPlaylistSongs.
 */
public class FragmentPlaylistFolder extends Fragment {

    private static final String TAG = "FragmentPlaylistFolder";
    /**
     * The instance whose view is showing; load_refeshData reloads it. Cleared in onDestroyView.
     */
    private static FragmentPlaylistFolder liveInstance;
    /**
     * The same list object is kept for the fragment's life and refilled in place, because the
     * adapter reads it directly by position.
     */
    private ArrayList<PlayListDetail> playLists = new ArrayList<>();
    private PlaylistAdapter playlistAdapter;

    public FragmentPlaylistFolder() {
        // Required empty public constructor
    }

    /**
     * Does nothing while no view is showing; otherwise the live instance reloads from the database
     * with the context passed in.
     */
    public static void load_refeshData(Context context) {
        Log.i(TAG, "load_refeshData() called, liveInstance : " + liveInstance);
        if (liveInstance != null) {
            liveInstance.loadPlayLists(context);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.playlist_folder_list, container, false);
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.playlist_folder_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter must exist before loadPlayLists below, which notifies it.
        playlistAdapter = new PlaylistAdapter();
        recyclerView.setAdapter(playlistAdapter);

        Button btnNew = (Button) v.findViewById(R.id.playlist_folder_btnNew);
        btnNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCreateDialog();
            }
        });

        liveInstance = this;
        loadPlayLists(getActivity());
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared only while it still points here, so a newer instance that has already registered
        // itself is not unset when an older view is destroyed.
        if (liveInstance == this) {
            liveInstance = null;
        }
    }

    private void loadPlayLists(Context context) {
        // Clearing first makes a reload replace the rows instead of appending a second copy of
        // them.
        playLists.clear();
        playLists.addAll(PlaylistFolderPlayTableHelper.getInstance(context).getPlayList());
        Log.i(TAG, "loadPlayLists(), playLists.size() : " + playLists.size());
        playlistAdapter.notifyDataSetChanged();
    }

    private void showCreateDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle("Create new playlist");
        View subView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_text_input, null);
        final EditText input = (EditText) subView.findViewById(R.id.input);
        alert.setView(subView);
        // A null listener still puts the button on the dialog; its real handler is attached once
        // the dialog is shown.
        alert.setPositiveButton("Create", null);
        alert.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        final AlertDialog dialog = alert.create();
        dialog.show();
        // Set after show() so that an empty name leaves the dialog open with the error.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = input.getText().toString();
                // Only an empty name is refused; a name made only of spaces passes this length
                // check.
                if (name.length() == 0) {
                    input.setError("Playlist Name not valid!");
                } else {
                    // Adds a playlist with no songs; insertPlayListFolder reads only the detail's
                    // title, so the id and count of 0 given here are never stored.
                    MediaController.getInstance().insertPlayListFolder(getActivity(), new PlayListDetail(name, 0, 0), new ArrayList<SongDetail>());
                    dialog.dismiss();
                    // Reloads after the insert so that the new playlist shows, last in the list
                    // because getPlayList orders by _id, with a count of 0.
                    loadPlayLists(getActivity());
                }
            }
        });
    }

    private class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.PlaylistHolder> {

        @Override
        public PlaylistHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PlaylistHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.playlist_folder_row, parent, false));
        }

        @Override
        public void onBindViewHolder(PlaylistHolder holder, int position) {
            // Final so that the click listener below opens the playlist bound to this row.
            final PlayListDetail playListDetail = playLists.get(position);
            holder.txtTitle.setText(playListDetail.getTitle());
            holder.txtCount.setText(playListDetail.getCount() + " Songs");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentPlaylistSongs fragment = new FragmentPlaylistSongs();
                    Bundle bundle = new Bundle();
                    // The long id is cast to int so that it can go in the bundle as an int, next
                    // to the playlist's name.
                    bundle.putInt("playlistID", (int) playListDetail.getId());
                    bundle.putString("playlistName", playListDetail.getTitle());
                    fragment.setArguments(bundle);
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    // The transaction replaces whatever the R.id.fragment container holds and is
                    // not added to the back stack.
                    transaction.replace(R.id.fragment, fragment);
                    transaction.commit();
                    getActivity().setTitle(playListDetail.getTitle());
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count follows playLists, so the list changes only after loadPlayLists refills it
            // and notifies.
            return playLists.size();
        }

        class PlaylistHolder extends RecyclerView.ViewHolder {
            TextView txtTitle, txtCount;

            /**
             * The two text views are looked up once per holder, so binding only sets text.
             */
            PlaylistHolder(View itemView) {
                super(itemView);
                txtTitle = (TextView) itemView.findViewById(R.id.playlist_folder_title);
                txtCount = (TextView) itemView.findViewById(R.id.playlist_folder_count);
            }
        }
    }
}

/*
 * Lists the device's songs in a fast-scrolling RecyclerView and lets the user play, sort,
 * favourite, share, add to playlists, delete, inspect, or turn one into a ringtone, alarm or
 * notification sound. loadAllSongs asks the PhoneMediaControl singleton for every song. It keeps
 * those whose extension is in MusicPreferance.fileextensionlist and whose duration exceeds
 * MusicPreferance.duration, then applies the saved sort order. songList is the one list the
 * adapter reads, so edits to it show once notifyDataSetChanged runs. MediaController callbacks set
 * isSongPlay and redraw rows, and setSelectedPosition highlights the row matching
 * MusicPreferance.playingSongDetail. Most methods read the static context filled in onAttach, so
 * they assume the fragment is attached.
 */
package com.in.musicringtone.player.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.in.musicringtone.player.Home;
import com.in.musicringtone.player.R;
import com.in.musicringtone.player.dbhandler.PlaylistFolderPlayTableHelper;
import com.in.musicringtone.player.manager.MediaController;
import com.in.musicringtone.player.manager.MusicPreferance;
import com.in.musicringtone.player.models.PlayListDetail;
import com.in.musicringtone.player.models.SongDetail;
import com.in.musicringtone.player.phonemidea.PhoneMediaControl;
import com.in.musicringtone.player.util.Constants;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.in.musicringtone.player.utility.GoogleAds;
import com.in.musicringtone.player.utility.ToastMessage;
import com.nightonke.boommenu.BoomButtons.BoomButton;
import com.nightonke.boommenu.BoomButtons.HamButton;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.OnBoomListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FragmentAllSongs extends Fragment {
    private static final String TAG = "FragmentAllSongs";
    /**
     * Static, so every instance shares it and it holds whichever context was attached last.
     * Dialogs, toasts, resources and content resolver calls below go through it, and several
     * dialogs cast it to Activity to reach a layout inflater.
     */
    private static Context context;
    /**
     * Static label list read by getStringResource; each call prepends the five menu label ids, so
     * it grows by five per call and its first five entries keep the same order.
     */
    private static ArrayList<Integer> stringResources = new ArrayList<>();
    /**
     * Set to "mp3" in onCreateView before the adapter is built; the adapter keeps its own copy and
     * compares it by reference in getItemViewType.
     */
    private static String activeScreen = "";
    Boolean isExpand;
    FloatingActionButton fabsortnewset, fabsortztoa, fabsortatoz;
    FloatingActionMenu menu_main;
    /**
     * Flipped by each click of menu_main while its first click listener is in place; nothing else
     * reads it.
     */
    boolean sortMenuToggled;
    /**
     * Starts as the theme's colorPrimary, resolved in onCreateView. setSelectedPosition rewrites
     * it with the same RGB at 0x30 alpha, and repeating that gives the same value, so rebinding
     * rows never drifts the colour.
     */
    int colorDrawerItemSelected;
    /**
     * Holds the EditText of the most recently inflated playlist-name dialog. CustomListener and
     * the dialog handlers read this field rather than a local, so they see whichever dialog was
     * opened last.
     */
    EditText input;
    ToastMessage toastMessage;
    private FastScrollRecyclerView recycler_songslist;
    private AllSongsListAdapter mAllSongsListAdapter;
    /**
     * The same object is handed to the adapter, which binds rows from it by position; clearing,
     * filling, sorting or removing here changes what the list shows after the next
     * notifyDataSetChanged.
     */
    private ArrayList<SongDetail> songList = new ArrayList<>();
    private SlidingUpPanelLayout mLayout;
    /**
     * Index of the next label in stringResources; it rises by one per getStringResource call and
     * carries over from row to row.
     */
    private int stringResourceIndex = 0;

    /**
     * Set in onCreateView when arguments exist and their "Folder" int is 0 or missing.
     */
    Boolean isFirstSongPlay = false;
    /**
     * While true, the highlighted row shows the animated equalizer. playSongs and the song-change
     * callback set it to true; the play/pause callback copies MediaController's flag into it.
     */
    Boolean isSongPlay = false;
    private SharedPreferences sharedPreferences;



    public FragmentAllSongs() {
        sortMenuToggled = false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        FragmentAllSongs.context = context;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView called");
        // Inflated with no parent, so nothing is attached here and the layout's root layout
        // attributes are not resolved against container; the framework adds the returned view
        // itself.
        View viewRoot = inflater.inflate(R.layout.fragment_allsongs_byfolder, null);
        // Must be set before setupInitialViews, because the adapter constructor copies the value
        // and never rereads it.
        activeScreen = "mp3";
        setupInitialViews(viewRoot);
        // Only registers the load callback and starts the load; songList is filled when
        // PhoneMediaControl calls loadSongsComplete, which may happen after this returns.
        loadAllSongs();
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        colorDrawerItemSelected = typedValue.data;


        Bundle bundle = getArguments();
        if (bundle!=null){
            // getInt returns the default 0 when the key is absent, so a bundle without "Folder"
            // also sets the flag; with no bundle at all it stays false.
            if(bundle.getInt("Folder",0)==0){
                isFirstSongPlay = true;
            }
        }


        // Private preferences file named "VALUES"; nothing else in this class reads the field
        // after it is set.
        sharedPreferences = context.getSharedPreferences("VALUES", Context.MODE_PRIVATE);
        return viewRoot;
    }

    @Override
    public void onDestroy() {
        // Nulls MediaController's static changeSongsInterface and playPushInterface fields before
        // the fragment goes, so whatever they held no longer points into this fragment and its
        // adapter.
        MediaController.changeSongsInterface = null;
        MediaController.playPushInterface = null;
        super.onDestroy();
    }

    /**
     * Wires the RecyclerView to the adapter and the floating sort menu to its three buttons.
     * fabsortnewset saves order 3 and reloads from storage, while the Z to A and A to Z buttons
     * sort the loaded list in place and then persist their choice through MusicPreferance.
     */
    private void setupInitialViews(View viewRoot) {
        recycler_songslist = (FastScrollRecyclerView) viewRoot.findViewById(R.id.recycler_allSongs);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recycler_songslist.setLayoutManager(linearLayoutManager);
        recycler_songslist.setItemAnimator(new DefaultItemAnimator());
        mAllSongsListAdapter = new AllSongsListAdapter(context, songList, activeScreen);
        recycler_songslist.setAdapter(mAllSongsListAdapter);
        toastMessage = new ToastMessage(context);
        fabsortnewset = (FloatingActionButton) viewRoot.findViewById(R.id.fabsortnewset);
        fabsortztoa = (FloatingActionButton) viewRoot.findViewById(R.id.fabsortztoa);
        fabsortatoz = (FloatingActionButton) viewRoot.findViewById(R.id.fabsortatoz);
        menu_main = (FloatingActionMenu) viewRoot.findViewById(R.id.menu_main);
        menu_main.setClosedOnTouchOutside(true);
        // On open, the three sort buttons become visible and menu_main's click listener is
        // replaced by one that closes the menu and makes it unclickable, so the listener set just
        // below is gone from then on. On close the buttons are hidden. Both branches redraw the
        // list.
        menu_main.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean b) {
                if (b) {
                    mAllSongsListAdapter.notifyDataSetChanged();
                    fabsortnewset.setVisibility(View.VISIBLE);
                    fabsortztoa.setVisibility(View.VISIBLE);
                    fabsortatoz.setVisibility(View.VISIBLE);
                    menu_main.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            menu_main.close(true);
                            menu_main.setClickable(false);
                        }
                    });
                } else {
                    mAllSongsListAdapter.notifyDataSetChanged();
                    fabsortnewset.setVisibility(View.GONE);
                    fabsortztoa.setVisibility(View.GONE);
                    fabsortatoz.setVisibility(View.GONE);
                }
            }
        });
        // Only in effect until the menu first opens, since the toggle listener above installs its
        // own click listener at that point.
        menu_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //handling menu status (open or close)
                if(!sortMenuToggled) {
                    sortMenuToggled = true;
                    fabsortnewset.setVisibility(View.VISIBLE);
                    fabsortztoa.setVisibility(View.VISIBLE);
                    fabsortatoz.setVisibility(View.VISIBLE);
                } else{
                    sortMenuToggled = false;
                    fabsortnewset.setVisibility(View.GONE);
                    fabsortztoa.setVisibility(View.GONE);
                    fabsortatoz.setVisibility(View.GONE);
                }
                // Whichever branch ran, all three buttons end up visible; only sortMenuToggled
                // differs between clicks.
                fabsortnewset.setVisibility(View.VISIBLE);
                fabsortztoa.setVisibility(View.VISIBLE);
                fabsortatoz.setVisibility(View.VISIBLE);
            }
        });

        // Saves order 3 and reloads instead of sorting. When the load completes, shortingorder(3)
        // matches no case, so rows keep the order PhoneMediaControl delivered them in and are only
        // redrawn.
        fabsortnewset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menu_main.close(true);
                MusicPreferance.saveShortingOrder(context, 3);
                loadAllSongs();
            }
        });
        // Sorts the list already in memory at once, then saves 1 so loadAllSongs reapplies Z to A
        // after any later reload; the A to Z button below does the same with 0.
        fabsortztoa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menu_main.close(true);
                shortingorder(1);
                MusicPreferance.saveShortingOrder(context, 1);
            }
        });
        fabsortatoz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menu_main.close(true);
                shortingorder(0);
                MusicPreferance.saveShortingOrder(context, 0);
            }
        });
    }

    /**
     * Registers a completion callback on the PhoneMediaControl singleton, starts a load of all
     * songs, then registers the two MediaController listeners that redraw rows when the song or
     * its play state changes. The callback is set before loadMusicList so it is in place when the
     * load reports. Any exception is printed and ends the method, leaving the later registrations
     * undone.
     */
    private void loadAllSongs() {
        Log.i(TAG, "loadAllSongs() called");
        try {
            PhoneMediaControl phoneMediaClass = PhoneMediaControl.getInstance();
            phoneMediaClass.setPhonemediacontrolinterface(new PhoneMediaControl.PhoneMediaControlINterface() {
                @Override
                public void loadSongsComplete(ArrayList<SongDetail> songsList_) {
                    try {
                        Log.i(TAG, "loadSongsComplete(), songsList_ : " + songsList_);
                        // A null result leaves songList, and so the list on screen, as it was;
                        // otherwise the old rows are replaced by the filtered new ones.
                        if (songsList_ != null) {
                            songList.clear();

                            for (int i = 0; i < songsList_.size(); i++) {
                                SongDetail songDetail = songsList_.get(i);
                                boolean condition = false;
                                // A song is kept only when its extension is in fileextensionlist
                                // and its duration, parsed as an int, is strictly greater than
                                // MusicPreferance.duration. With a threshold of 30000, "30000" is
                                // dropped and "30001" kept. A duration that is not an integer
                                // string throws, the catch below ends the loop, and songList keeps
                                // only the songs accepted so far, unsorted and not redrawn.
                                if(MusicPreferance.fileextensionlist.contains(songDetail.getExtension())
                                        && MusicPreferance.duration<Integer.parseInt(songDetail.getDuration()))
                                    condition = true;
                                Log.i(TAG, "loadAllSongs(), loadSongsComplete(), MusicPreferance.fileextensionlist : " + MusicPreferance.fileextensionlist);
                                Log.i(TAG, "loadAllSongs(), loadSongsComplete(), MusicPreferance.duration : " + MusicPreferance.duration);
                                Log.i(TAG, "loadAllSongs(), loadSongsComplete(), songDetail.getDuration() : " + songDetail.getDuration());
                                Log.i(TAG, "loadAllSongs(), loadSongsComplete(), condition : " + condition);

                                if (condition == true) {
                                    songList.add(songDetail);
                                }
                            }
                            mAllSongsListAdapter.notifyDataSetChanged();
                            //when data add in array list call short data by value
                            shortingorder(MusicPreferance.getShortingOrder(context));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Starts the load for SonLoadFor.All; its results reach loadSongsComplete above.
            phoneMediaClass.loadMusicList(context, -1, PhoneMediaControl.SonLoadFor.All, "");
            // Fired when the current song changes; marks playback as running and redraws so
            // setSelectedPosition moves the highlight to the new song.
            MediaController.getInstance().setChanegSonginterface(new MediaController.changeSongsInterface() {
                @Override
                public void triggerChaneSongs(SongDetail chanegSongDetail) {
                    isSongPlay = true;
                    mAllSongsListAdapter.notifyDataSetChanged();
                }
            });
            // Mirrors the player's play/pause flag into isSongPlay so the highlighted row starts
            // or stops its equalizer on the next bind.
            MediaController.getInstance().setPlayPushInterface(new MediaController.PlayPushInterface() {
                @Override
                public void triggerPlayPushSongs(Boolean isPlayPush) {
                    isSongPlay = isPlayPush;
                    mAllSongsListAdapter.notifyDataSetChanged();
                }
            });
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Copies srcDir into dstDir under its own name, so /a/song.mp3 copied to /x/Ringtones becomes
     * /x/Ringtones/song.mp3. A directory is walked recursively, each child going into
     * dstDir/<directory name>, which keeps the tree's shape. Every exception is printed and
     * swallowed, so a caller cannot tell whether the copy happened.
     */
    public static void copyFileOrDirectory(String srcDir, String dstDir) {

        try {
            File src = new File(srcDir);
            File dst = new File(dstDir, src.getName());

            if (src.isDirectory()) {

                // list() returns null for a path that cannot be listed; files.length then throws
                // and the catch below ends the copy.
                String files[] = src.list();
                int filesLength = files.length;
                for (int i = 0; i < filesLength; i++) {
                    String src1 = (new File(src, files[i]).getPath());
                    String dst1 = dst.getPath();
                    copyFileOrDirectory(src1, dst1);

                }
            } else if (!src.getCanonicalFile().equals(dst.getCanonicalFile())) {
                // A file already in dstDir stays as it is: copied onto itself it would be emptied.
                copyFile(src, dst);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes any missing parent folders and the target file, then copies the whole source in one
     * channel transfer. Opening the FileOutputStream truncates an existing target, so an older
     * copy with the same name is overwritten. An IOException reaches the caller after whichever
     * channels were opened are closed.
     */
    public static void copyFile(File sourceFile, File destFile) throws IOException {

        if (!destFile.getParentFile().exists())

            destFile.getParentFile().mkdirs();

        if (!destFile.exists()) {
            destFile.createNewFile();
        }

        FileChannel source = null;

        FileChannel destination = null;
        try {

            source = new FileInputStream(sourceFile).getChannel();

            destination = new FileOutputStream(destFile).getChannel();

            // Transfers source.size() bytes from the start of the source, since a newly opened
            // stream sits at position 0, into the target beginning at offset 0.
            destination.transferFrom(source, 0, source.size());
        } finally {

            if (source != null) {

                source.close();

            }
            if (destination != null)

            {

                destination.close();
            }

        }
    }



    /**
     * Scales by densityDpi / 160, the baseline density: 50 dp on a 480 dpi screen gives 50 × 3 =
     * 150 px, and on a 160 dpi screen stays 50 px.
     */
    public static float convertDpToPixel(float dp, Context context) {
        Log.i(TAG, "convertDpToPixel(float, Context) called for dp : " + dp);
        float px = dp * (context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
        Log.i(TAG, "convertDpToPixel(), px : " + px);
        return px;
    }

    /**
     * Builds one boom-menu button 50 dp tall with the orange highlight. Its label comes from
     * getStringResource, so each call takes the next label in the rotation; onBindViewHolder calls
     * it once per piece.
     */
    public HamButton.Builder getHamButtonBuilder() {
        int unit = 50;
        float height = convertDpToPixel(unit, context);
        return new HamButton.Builder()
                .normalTextRes(getStringResource())
                .buttonHeight((int) height)
                .highlightedColor(context.getResources().getColor(R.color.orange)).textGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Each call puts the five label ids at indices 0 to 4 ahead of the earlier entries, so after n
     * calls the list holds the same five ids in order n times. Because the list always grows by
     * five while the index grows by one, call k (counting from 0) returns the id at k mod 5: the
     * seventh call, k = 6, returns set_as_ringtone. With five pieces per row, every row gets
     * share, ringtone, playlist, delete and detail in that order.
     */
    int getStringResource() {
        Log.v(TAG, "getStringResource(): called");
        int stringResourceSingle = 0;
        stringResources.add(0, R.string.share);
        stringResources.add(1, R.string.set_as_ringtone);
        stringResources.add(2, R.string.add_to_playlist);
        stringResources.add(3, R.string.delete_song);
        stringResources.add(4, R.string.song_detail);
        if (stringResourceIndex >= stringResources.size())
            stringResourceIndex = 0;
        stringResourceSingle = stringResources.get(stringResourceIndex++);
        Log.d(TAG, "getUserStringResource(), stringResourceSingle : " + stringResourceSingle);
        return stringResourceSingle;
    }

    /**
     * Asks for confirmation; only "yes" goes on to setPhoneRingtone, which copies the file and may
     * send the user to the write-settings screen.
     */
    public void setAsRingtone(final SongDetail mDetail) {
        Log.i(TAG, "setAsRingtone(), called : SongDetail" + mDetail);
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Set RingTones");
            builder.setMessage("Sure Want To Set RingTones?");
            builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    setPhoneRingtone(mDetail);
                }
            });
            builder.setNegativeButton("no", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirms, then deletes the file and updates playback state. If the file exists but cannot be
     * deleted, a toast shows and nothing else changes; if it is already gone, the cleanup runs as
     * though it had been deleted. position is the adapter position captured when the row was
     * bound, and songList is read at it when the dialog is confirmed.
     */
    public void deleteSong(final SongDetail mDetail, final int position) {
        Log.i(TAG, "deleteSong(), called : SongDetail" + mDetail);
        try {
            new AlertDialog.Builder(getActivity())
                    .setTitle("Confirm delete")
                    .setMessage("Are you sure you want to delete this file? \n \n " + mDetail.getTitle())
                    .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            MediaScannerConnection.scanFile(context, new String[]{mDetail.getPath(), mDetail.getPath()}, null, null);
                            File file = new File(mDetail.getPath());
                            if (file.exists()) {
                                if (file.delete()) {
                                    System.out.println("file Deleted :" + mDetail.getPath());
                                } else {
                                    System.out.println("file not Deleted :" + mDetail.getPath());
                                    toastMessage.message("The file could not be deleted.");
                                    return;
                                }
                            }

                            mAllSongsListAdapter.notifyDataSetChanged();
                            // Removes by index, not by object; songList is the adapter's list, so
                            // this row drops out at the next redraw.
                            songList.remove(position);
                            // The song itself leaves MusicPreferance.playlist, whichever list that is.
                            if (MusicPreferance.shuffledPlaylist.indexOf(MusicPreferance.playingSongDetail) >= 0) {
                                MediaController.getInstance().removeFromQueue(mDetail);
                            }
                            MusicPreferance.isMusicRefresh = true;
                            MusicPreferance.isRingtoneRefresh = true;
                            // Stores the song with 0, the value the favourite toggle passes when
                            // an icon goes from selected to unselected, so the deleted song leaves
                            // the favourites.
                            MediaController.getInstance().storeFavoritePlay(context, mDetail, 0);
                            // Compared by path, as the playing song may come from another list.
                            if (MediaController.getInstance().isPlayingAudio(mDetail)) {
                                if (MediaController.getInstance().getPlayingSongDetail() != null) {
                                    MediaController.currentPlaylistNum--;
                                    MediaController.getInstance().playNextSong();
                                }
                            }
                            MusicPreferance.allMusic.clear();
                            MusicPreferance.allRingtone.clear();
                        }
                    })
                    .setNegativeButton("Cancle", null).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows title, path, artist and a formatted duration in a dialog that only the Ok button
     * closes. The value is split into value / 60 and value % 60 with two-digit seconds, so "245"
     * shows as 4:05 and "0" as -:--; a duration that is not a number throws and, through the
     * catch, no dialog appears.
     */
    public void songDetail(final SongDetail mDetail) {
        Log.i(TAG, "songDetail(), called : SongDetail" + mDetail);
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
            // The inflater comes from the static context cast to Activity, so this needs the
            // fragment attached to an Activity.
            View view = ((Activity) context).getLayoutInflater().inflate(R.layout.sonf_detail_alert, null);
            TextView txtfilename = (TextView) view.findViewById(R.id.txtfilename);
            txtfilename.setText(mDetail.getTitle());
            TextView txtfilelocation = (TextView) view.findViewById(R.id.txtfilelocation);
            txtfilelocation.setText(mDetail.getPath());
            TextView txtfileartist = (TextView) view.findViewById(R.id.txtfileartist);
            txtfileartist.setText(mDetail.getArtist());
            TextView txtfileduration = (TextView) view.findViewById(R.id.txtfileduration);
            if (txtfileduration != null) {
                long durationLong = Long.valueOf(mDetail.getDuration());
                String durationStr = durationLong != 0 ? String.format("%d:%02d", durationLong / 60, durationLong % 60) : "-:--";
                txtfileduration.setText(durationStr);
            }
            alertDialog.setView(view);
            AlertDialog alert = alertDialog.create();
            alert.setCanceledOnTouchOutside(false);
            alert.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a name dialog and, for a non-empty name, creates a playlist holding songList[position]
     * through MediaController.insertPlayList.
     */
    public void createNewPlaylist(final int position) {
        Log.i(TAG, "createNewPlaylist(), called : position" + position);
        try {
            AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
            alert.setTitle("");
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflated against this fragment's root view for layout parameters but not attached to
            // it; the dialog takes the view.
            View subView = inflater.inflate(R.layout.dialog_text_input, (ViewGroup) getView(), false);
            input = (EditText) subView.findViewById(R.id.input);
            input.setInputType(InputType.TYPE_CLASS_TEXT);
            alert.setView(subView);
            alert.setPositiveButton("Create", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                    String playList_name = input.getText().toString();
                    if (input.getText().toString().length() == 0) {
                        input.setError("Playlist Name not valid!");
                        toastMessage.message("Playlist Name not valid!");
                    } else {
                        dialog.dismiss();
                        PlayListDetail playListDetail = new PlayListDetail(playList_name, 0, 0);
                        MediaController.getInstance().insertPlayList(context, playListDetail, songList.get(position));
                        new ToastMessage(context).message("Play list crated && song add");
                    }
                }
            });
            alert.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.cancel();
                }
            });
            final AlertDialog dialog = alert.create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
            final int color = typedValue.data;

            // Buttons only become visible after the Dialog has been shown
            Button button = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            if (button != null)
                button.setTextColor(color);

            final Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            // Setting a listener on the shown button replaces the dialog's own handler, so the
            // builder's "Create" handler above never runs and a tap no longer dismisses by itself.
            // CustomListener dismisses only when a name was typed, so an empty name leaves the
            // dialog open with an error on the field.
            positiveButton.setOnClickListener(new CustomListener(dialog, position));
            if (positiveButton != null)
                positiveButton.setTextColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void addToPlaylist(final int position) {
        Log.i(TAG, "addToPlaylist(), called : position" + position);
        try {
            final ArrayList<PlayListDetail> playLists = new ArrayList<>();

            // The create entry must stay at index 0. A tap on item 0 opens the name dialog, and
            // every other item maps to the stored playlist at the same index in playLists.
            playLists.add(new PlayListDetail("Create new play list", 0, 0));
            PlaylistFolderPlayTableHelper PlaylistTableHelper = PlaylistFolderPlayTableHelper.getInstance(context);
            ArrayList<PlayListDetail> playlistDetail = PlaylistTableHelper.getPlayList();
            playLists.addAll(playlistDetail);
            // Titles are built in the same order as playLists, so the item index the dialog
            // reports maps straight back to a PlayListDetail.
            CharSequence[] playlistTitles = new CharSequence[playLists.size()];
            for (int i = 0; i < playLists.size(); i++) {
                playlistTitles[i] = playLists.get(i).getTitle();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Make your selection");
            builder.setItems(playlistTitles, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    if (item == 0) {
                        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
                        alert.setTitle("");
                        LayoutInflater inflater = LayoutInflater.from(getContext());
                        View subView = inflater.inflate(R.layout.dialog_text_input, (ViewGroup) getView(), false);
                        input = (EditText) subView.findViewById(R.id.input);
                        alert.setView(subView);
                        alert.setPositiveButton("Create", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                String playlist_name2 = input.getText().toString();
                                if (playlist_name2.length() == 0) {
                                    input.setError("Playlist Name not valid!");
                                    toastMessage.message("Playlist Name not valid!");
                                } else {
                                    dialog.dismiss();
                                    PlayListDetail playListDetail = new PlayListDetail(playlist_name2, 0, 0);
                                    MediaController.getInstance().insertPlayList(context, playListDetail, songList.get(position));
                                    new ToastMessage(context).message("Playlist Created and Song Added");
                                }
                            }
                        });
                        alert.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        });
                        final AlertDialog dialog2 = alert.create();
                        dialog2.setCanceledOnTouchOutside(true);
                        dialog2.show();
                        TypedValue typedValue = new TypedValue();
                        context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
                        final int color = typedValue.data;

                        // Buttons only become visible after the Dialog has been shown
                        Button button = dialog2.getButton(AlertDialog.BUTTON_NEGATIVE);
                        if (button != null)
                            button.setTextColor(color);

                        final Button positiveButton = dialog2.getButton(AlertDialog.BUTTON_POSITIVE);
                        // As in createNewPlaylist, this replaces the builder's Create handler with
                        // CustomListener, so the dialog stays open until a non-empty name is
                        // entered.
                        positiveButton.setOnClickListener(new CustomListener(dialog2, position));
                        if (positiveButton != null)
                            positiveButton.setTextColor(color);
                    } else {
                        final PlayListDetail selectedPlaylist = playLists.get(item);
                        // Stored playlists are addressed by their id, not by their index in the
                        // dialog.
                        MediaController.getInstance().addPlayListSong(context, songList.get(position), selectedPlaylist.getId(), 0);
                        new ToastMessage(context).message("song add");
                    }
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the popup first, then attaches the item handler; most cases repeat one of the dialog
     * methods above, for the ringtone rows' popup. v is the view the popup is anchored to, so the
     * favourite case flips that view's selected state. Returning true marks every item as handled.
     */
    void menuOnClick(android.support.v7.widget.PopupMenu popup, final SongDetail mDetail, View v, final int position) {
        popup.show();
        popup.setOnMenuItemClickListener(new android.support.v7.widget.PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.addtofavourite: {
                        // Passes 1 when the anchor is not yet selected and 0 when it is, then
                        // flips its selected state.
                        MediaController.getInstance().storeFavoritePlay(context, mDetail, !v.isSelected() ? 1 : 0);
                        v.setSelected(!v.isSelected());
                        toastMessage.message("Added to Favourite");
                        break;
                    }
                    case R.id.sharesong: {
                        // The shared stream is a MediaStore content URI built from the song's id,
                        // and the read-grant flag lets the receiving app open it without storage
                        // access of its own.
                        Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mDetail.getId());
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("audio/*");
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        startActivity(Intent.createChooser(share, "Share Sound File"));
                        break;
                    }
                    case R.id.createnewplaylist: {
                        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
                        alert.setTitle("");
                        LayoutInflater inflater = LayoutInflater.from(getContext());
                        View subView = inflater.inflate(R.layout.dialog_text_input, (ViewGroup) getView(), false);
                        input = (EditText) subView.findViewById(R.id.input);
                        input.setInputType(InputType.TYPE_CLASS_TEXT);
                        alert.setView(subView);
                        alert.setPositiveButton("Create", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                String playList_name = input.getText().toString();
                                if (input.getText().toString().length() == 0) {
                                    input.setError("Playlist Name not valid!");
                                    toastMessage.message("Playlist Name not valid!");
                                } else {
                                    dialog.dismiss();
                                    PlayListDetail playListDetail = new PlayListDetail(playList_name, 0, 0);
                                    MediaController.getInstance().insertPlayList(context, playListDetail, songList.get(position));
                                    new ToastMessage(context).message("Play list crated && song add");
                                }
                            }
                        });
                        alert.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        });
                        final AlertDialog dialog = alert.create();
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                        TypedValue typedValue = new TypedValue();
                        context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
                        final int color = typedValue.data;

                        // Buttons only become visible after the Dialog has been shown
                        Button button = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                        if (button != null)
                            button.setTextColor(color);

                        final Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        // Same replacement of the Create handler as in createNewPlaylist.
                        positiveButton.setOnClickListener(new CustomListener(dialog, position));
                        if (positiveButton != null)
                            positiveButton.setTextColor(color);
                        break;
                    }
                    case R.id.addtoplaylist: {
                        final ArrayList<PlayListDetail> playLists = new ArrayList<>();
                        // Same layout as addToPlaylist: index 0 is the create entry and later
                        // indices match stored playlists.
                        playLists.add(new PlayListDetail("Create new play list", 0, 0));
                        PlaylistFolderPlayTableHelper PlaylistTableHelper = PlaylistFolderPlayTableHelper.getInstance(context);
                        ArrayList<PlayListDetail> playlistDetail = PlaylistTableHelper.getPlayList();
                        playLists.addAll(playlistDetail);
                        CharSequence[] playlistTitles = new CharSequence[playLists.size()];
                        for (int i = 0; i < playLists.size(); i++) {
                            playlistTitles[i] = playLists.get(i).getTitle();
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("Make your selection");
                        builder.setItems(playlistTitles, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                if (item == 0) {
                                    AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
                                    alert.setTitle("");
                                    LayoutInflater inflater = LayoutInflater.from(getContext());
                                    View subView = inflater.inflate(R.layout.dialog_text_input, (ViewGroup) getView(), false);
                                    input = (EditText) subView.findViewById(R.id.input);
                                    alert.setView(subView);
                                    alert.setPositiveButton("Create", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            String playlist_name2 = input.getText().toString();
                                            if (playlist_name2.length() == 0) {
                                                input.setError("Playlist Name not valid!");
                                                toastMessage.message("Playlist Name not valid!");
                                            } else {
                                                dialog.dismiss();
                                                PlayListDetail playListDetail = new PlayListDetail(playlist_name2, 0, 0);
                                                MediaController.getInstance().insertPlayList(context, playListDetail, songList.get(position));
                                                new ToastMessage(context).message("Play list crated && song add");
                                            }
                                        }
                                    });
                                    alert.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.cancel();
                                        }
                                    });
                                    final AlertDialog dialog2 = alert.create();
                                    dialog2.setCanceledOnTouchOutside(true);
                                    dialog2.show();
                                    TypedValue typedValue = new TypedValue();
                                    context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
                                    final int color = typedValue.data;

                                    // Buttons only become visible after the Dialog has been shown
                                    Button button = dialog2.getButton(AlertDialog.BUTTON_NEGATIVE);
                                    if (button != null)
                                        button.setTextColor(color);

                                    final Button positiveButton = dialog2.getButton(AlertDialog.BUTTON_POSITIVE);
                                    positiveButton.setOnClickListener(new CustomListener(dialog2, position));
                                    if (positiveButton != null)
                                        positiveButton.setTextColor(color);
                                } else {
                                    final PlayListDetail selectedPlaylist = playLists.get(item);
                                    MediaController.getInstance().addPlayListSong(context, songList.get(position), selectedPlaylist.getId(), 0);
                                    new ToastMessage(context).message("song add");
                                }
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                        break;
                    }
                    case R.id.setringtone: {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("Set RingTones");
                        builder.setMessage("Sure Want To Set RingTones?");
                        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                setPhoneRingtone(mDetail);
                            }
                        });
                        builder.setNegativeButton("no", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        builder.show();
                        break;
                    }
                    // Same steps as deleteSong, with position taken from the bound row.
                    case R.id.deletesong: {
                        new AlertDialog.Builder(getActivity())
                                .setTitle("Confirm delete")
                                .setMessage("Are you sure you want to delete this file? \n \n " + mDetail.getTitle())
                                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        MediaScannerConnection.scanFile(context, new String[]{mDetail.getPath(), mDetail.getPath()}, null, null);
                                        File file = new File(mDetail.getPath());
                                        if (file.exists()) {
                                            if (file.delete()) {
                                                System.out.println("file Deleted :" + mDetail.getPath());
                                            } else {
                                                System.out.println("file not Deleted :" + mDetail.getPath());
                                                toastMessage.message("The file could not be deleted.");
                                                return;
                                            }
                                        }

                                        mAllSongsListAdapter.notifyDataSetChanged();
                                        songList.remove(position);
                                        if (MusicPreferance.shuffledPlaylist.indexOf(MusicPreferance.playingSongDetail) >= 0) {
                                            MediaController.getInstance().removeFromQueue(mDetail);
                                        }
                                        MusicPreferance.isMusicRefresh = true;
                                        MusicPreferance.isRingtoneRefresh = true;
                                        MediaController.getInstance().storeFavoritePlay(context, mDetail, 0);
                                        if (MediaController.getInstance().isPlayingAudio(mDetail)) {
                                            if (MediaController.getInstance().getPlayingSongDetail() != null) {
                                                MediaController.currentPlaylistNum--;
                                                MediaController.getInstance().playNextSong();
                                            }
                                        }
                                        MusicPreferance.allMusic.clear();
                                        MusicPreferance.allRingtone.clear();
                                    }
                                })
                                .setNegativeButton("Cancle", null).show();
                        break;
                    }
                    // Same dialog as songDetail.
                    case R.id.songdetails: {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.sonf_detail_alert, null);
                        TextView txtfilename = (TextView) view.findViewById(R.id.txtfilename);
                        txtfilename.setText(mDetail.getTitle());
                        TextView txtfilelocation = (TextView) view.findViewById(R.id.txtfilelocation);
                        txtfilelocation.setText(mDetail.getPath());
                        TextView txtfileartist = (TextView) view.findViewById(R.id.txtfileartist);
                        txtfileartist.setText(mDetail.getArtist());
                        TextView txtfileduration = (TextView) view.findViewById(R.id.txtfileduration);
                        if (txtfileduration != null) {
                            long durationLong = Long.valueOf(mDetail.getDuration());
                            String durationStr = durationLong != 0 ? String.format("%d:%02d", durationLong / 60, durationLong % 60) : "-:--";
                            txtfileduration.setText(durationStr);
                        }
                        alertDialog.setView(view);
                        AlertDialog alert = alertDialog.create();
                        alert.setCanceledOnTouchOutside(false);
                        alert.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alert.show();
                        break;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Below Android M this always returns true. On M and later it returns true only when the app
     * may already write system settings. Otherwise it opens the settings screen for this package
     * and returns false.
     */
    private boolean checkSystemWritePermission() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
            if (Settings.System.canWrite(context)) return true;
            else openAndroidPermissionsMenu();
        // Reached on M and later only when canWrite was false, after the settings screen was
        // opened, so it returns false there and true on older versions.
        return android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M;
    }

    /**
     * Opens the system screen where the user grants this package permission to modify system
     * settings; below M it does nothing.
     */
    private void openAndroidPermissionsMenu() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
        }
    }

    /**
     * Copies the file into the Ringtones folder, then replaces any MediaStore row for the copy
     * with a new row flagged as ringtone. The song's own row stays as it is.
     */
    private void setPhoneRingtone(SongDetail mDetail) {
        Log.i(TAG, "setRingTonesForSIM1(SongDetail), mDetail : " + mDetail);
        try {
            // Uses a "Ringtones" folder at the root of external storage, created when missing; the
            // copy lands there under the song's file name.
            File folders = new File(Environment.getExternalStorageDirectory(), "Ringtones");
            if (!folders.exists()) {
                folders.mkdirs();
            }
            copyFileOrDirectory(mDetail.getPath(), folders.getPath());
            // Recomputes the path copyFileOrDirectory wrote to: the folder plus the source file's
            // name.
            File ringtoneFile = new File(folders, new File(mDetail.getPath()).getName());
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, mDetail.getTitle());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            values.put(MediaStore.Audio.Media.ARTIST, mDetail.getArtist());
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.Media.IS_ALARM, false);
            values.put(MediaStore.Audio.Media.IS_MUSIC, true);
            // getContentUriForPath picks the internal or external audio table from the path, and
            // the delete by DATA removes any earlier row for this copy, so repeating the action
            // leaves one row.
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
            context.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{ringtoneFile.getAbsolutePath()});
            // The new row is flagged as ringtone only, and its URI is what becomes the default. It
            // is inserted before the permission check, so without permission the copy and row
            // remain but the default is unchanged.
            Uri newUri = context.getContentResolver().insert(uri, values);
            if (checkSystemWritePermission() == true) {
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri);
                Toast.makeText(context, "Set as ringtoon successfully ", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "Allow modify system settings ==> ON ", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts or pauses playback for row i. shuffledPlaylist is emptied and
     * MediaController.shuffleList is given songList before the song at i is read. If that song is
     * playing and not paused it is paused; otherwise songList becomes MediaController's playlist
     * with this song as the one to play. The cast to Home needs this fragment to be hosted by
     * Home.
     */
    void playSongs(final int i) {
        MusicPreferance.ActiveFragment = "media";
        MusicPreferance.shuffledPlaylist.clear();
        MediaController.shuffleList(songList);
        final SongDetail mSongDetail = songList.get(i);
        ((Home) getActivity()).loadSongsDetails(mSongDetail);
        if (mSongDetail != null) {
            if (MediaController.getInstance().isPlayingAudio(mSongDetail) && !MediaController.getInstance().isAudioPaused()) {
                MediaController.getInstance().pauseAudio(mSongDetail);
            } else {
                MediaController.getInstance().setPlaylist(songList, mSongDetail, PhoneMediaControl.SonLoadFor.All.ordinal(), -1);
            }
        }
        // isSongPlay is set and every row redrawn after either branch.
        isSongPlay = true;
        mAllSongsListAdapter.notifyDataSetChanged();
    }


    /**
     * The playing song is matched by path and title rather than by object, so a freshly loaded
     * list still highlights it. When mSongDetail is null the row is left as it was; while nothing
     * plays every row is shown as not playing.
     */
    void setSelectedPosition(SongDetail mSongDetail, LinearLayout song_row, EqualizerView equalizer, ImageView imageSongThm, ImageLoader imageLoader, String imageUrl, DisplayImageOptions options) {
        if (mSongDetail != null) {
            if (MusicPreferance.playingSongDetail != null && MusicPreferance.playingSongDetail.getPath().equals(mSongDetail.getPath()) &&
                    MusicPreferance.playingSongDetail.getTitle().equals(mSongDetail.getTitle())) {
                // & binds tighter than |, so this keeps the colour's RGB bits and sets alpha to
                // 0x30, about 19 percent opaque: 0xFF3F51B5 becomes 0x303F51B5.
                colorDrawerItemSelected = colorDrawerItemSelected & 0x00FFFFFF | 0x30000000;
                song_row.setBackgroundColor(colorDrawerItemSelected);
                // Only the highlighted row reacts to isSongPlay: while it is true the bars show
                // and animate, otherwise they stop and hide.
                if (isSongPlay == true) {
                    equalizer.setVisibility(View.VISIBLE);
                    equalizer.animateBars();
                    imageSongThm.setImageResource(R.mipmap.bg_default_album_art);
                    imageLoader.displayImage(imageUrl, imageSongThm, options);
                } else {
                    equalizer.setVisibility(View.GONE);
                    equalizer.stopBars();
                    imageLoader.displayImage(imageUrl, imageSongThm, options);
                }
            } else {
                imageLoader.displayImage(imageUrl, imageSongThm, options);
                // Other rows are reset to white with the equalizer hidden, which clears a
                // highlight a recycled view may carry from another position.
                song_row.setBackgroundColor(getResources().getColor(R.color.md_white_1000));
                equalizer.setVisibility(View.GONE);
                equalizer.stopBars();
            }
        }
    }

    /**
     * 0 sorts by title A to Z and 1 Z to A, both ignoring case through toUpperCase; any other
     * value keeps the current order. For "beta", "Alpha", "charlie", 0 gives Alpha, beta, charlie
     * and 1 the reverse. Collections.sort is stable, so titles that compare equal keep their
     * relative order. The adapter is notified in every case.
     */
    void shortingorder(int orderby) {
        switch (orderby) {
            case 0:
                Collections.sort(songList, new Comparator<SongDetail>() {
                    @Override
                    public int compare(SongDetail beanA, SongDetail beanB) {
                        return (beanA.getTitle()).toUpperCase().compareTo((beanB.getTitle().toUpperCase()));
                    }
                });
                break;
            case 1:
                Collections.sort(songList, new Comparator<SongDetail>() {
                    @Override
                    public int compare(SongDetail beanA, SongDetail beanB) {
                        return (beanB.getTitle().toUpperCase().compareTo(beanA.getTitle().toUpperCase()));
                    }
                });
                break;
        }
        mAllSongsListAdapter.notifyDataSetChanged();
    }

    /**
     * Adapter for the song list. All rows use one layout, chosen by activeScreen; this
     * fragment always passes "mp3".
     */
    public class AllSongsListAdapter extends RecyclerView.Adapter<AllSongsListAdapter.MainViewHolder> implements FastScrollRecyclerView.SectionedAdapter {

        /**
         * Row kinds; getItemViewType returns the same one for every position, chosen from
         * activeScreen.
         */
        private final int VIEW_TYPE_MP3 = 0;
        private final int VIEW_TYPE_RINGTONE = 1;
        private final int VIEW_TYPE_SEARCH = 2;
        private ArrayList<SongDetail> songsList;
        /**
         * Shadows the fragment's static context inside the adapter; the fragment passes that same
         * static context in.
         */
        private Context context;
        private LayoutInflater layoutInflater;
        private String activeScreen;
        private DisplayImageOptions options;
        private ImageLoader imageLoader = ImageLoader.getInstance();
        GoogleAds googleAds;

        public AllSongsListAdapter(Context mContext, ArrayList<SongDetail> mSongsList, String activeMainTab) {
            this.context = mContext;
            this.songsList = mSongsList;
            this.activeScreen = activeMainTab;
            this.googleAds = new GoogleAds(context);
            this.layoutInflater = LayoutInflater.from(mContext);
            // Album art falls back to the default image while loading, for an empty URI and on
            // failure; images are cached in memory and on disk and decoded as RGB_565, two bytes
            // per pixel instead of four.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.bg_default_album_art)
                    .showImageForEmptyUri(R.mipmap.bg_default_album_art)
                    .showImageOnFail(R.mipmap.bg_default_album_art)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }

        @Override
        public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case VIEW_TYPE_MP3:
                    return new MP3ViewHeader(LayoutInflater.from(context).inflate(R.layout.inflate_allsongsitem, parent, false));
                case VIEW_TYPE_RINGTONE:
                    return new RingtoneViewHeader(LayoutInflater.from(context).inflate(R.layout.inflate_allringtoneitem, parent, false));
                case VIEW_TYPE_SEARCH:
                    return new SearchViewHeader(LayoutInflater.from(context).inflate(R.layout.inflate_allsongsitem_search, parent, false));
                default:
                    return null;
            }
        }

        /**
         * The three type checks are separate ifs, not else-ifs, and the ringtone type is matched
         * twice: the second block only adds the ringtone-picker handler. Rows read songList from
         * the fragment, the same object as songsList.
         */
        @Override
        public void onBindViewHolder(MainViewHolder holder, final int position) {

            if (holder.getItemViewType() == VIEW_TYPE_MP3) {
                final MP3ViewHeader hold = (MP3ViewHeader) holder;
                final SongDetail mDetail = songList.get(position);
                hold.textViewSongArtisNameAndDuration.setText(String.valueOf(mDetail.getArtist()));
                hold.textViewSongName.setText(mDetail.getTitle());
                // Album art is read from the MediaStore album-art path for this song's id; the
                // display options fall back to the default image when there is none.
                final String imageUrl = "content://media/external/audio/media/" + mDetail.getId() + "/albumart";

                MediaController.getInstance().checkIsFavorite(context, mDetail, hold.img_favourite_single_song);
                hold.img_favourite_single_song.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores 1 when the icon was not selected and 0 when it was, then flips
                        // it; the toast reads the new state, so a first tap on an unselected icon
                        // says Added to Favourite.
                        MediaController.getInstance().storeFavoritePlay(context, mDetail, !v.isSelected() ? 1 : 0);
                        v.setSelected(!v.isSelected());
                        if (v.isSelected()) {
                            toastMessage.message("Added to Favourite");
                        } else {
                            toastMessage.message("Removed from Favourite");
                        }
                    }
                });
                try {
                    // Recycled holders keep the builders from their last bind, so they are cleared
                    // before one builder per piece is added again.
                    hold.imagemore.clearBuilders();
                    for (int i = 0; i < hold.imagemore.getPiecePlaceEnum().pieceNumber(); i++) {
                        hold.imagemore.addBuilder(getHamButtonBuilder());
                    }
                    hold.imagemore.setOnBoomListener(new OnBoomListener() {
                        @Override
                        public void onClicked(int index, BoomButton boomButton) {
                            // index is the position of the tapped button within the boom menu, and
                            // each button's label comes from getStringResource's rotation, so
                            // these checks depend on that rotation and the piece count staying in
                            // step.
                            if (index == Constants.AllSongIndex.SHARE) {
                                try {
                                    Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mDetail.getId());
                                    Intent share = new Intent(Intent.ACTION_SEND);
                                    share.setType("audio/*");
                                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    share.putExtra(Intent.EXTRA_STREAM, uri);
                                    startActivity(Intent.createChooser(share, "Share Sound File"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (index == Constants.AllSongIndex.SET_AS_RINGTONE) {
                                // On M and later, when write-settings access is missing, the system
                                // settings screen opens and no ringtone is set.
                                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M || Settings.System.canWrite(context))
                                    setAsRingtone(mDetail);
                                else {
                                    Intent intents = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                    intents.setData(Uri.parse("package:" + getActivity().getPackageName()));
                                    intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intents);
                                }
                            } else if (index == Constants.AllSongIndex.ADD_TO_PLAYLIST) {
                                // addToPlaylist and deleteSong read songList at this bound
                                // position when their dialogs are used.
                                addToPlaylist(position);
                            } else if (index == Constants.AllSongIndex.DELETE_SONG) {
                                deleteSong(mDetail, position);
                            } else if (index == Constants.AllSongIndex.SONG_DETAIL) {
                                songDetail(mDetail);
                            }
                        }

                        // These empty methods exist because OnBoomListener declares them; no menu
                        // animation event is handled here.
                        @Override
                        public void onBackgroundClick() {

                        }

                        @Override
                        public void onBoomWillHide() {

                        }

                        @Override
                        public void onBoomDidHide() {

                        }

                        @Override
                        public void onBoomWillShow() {

                        }

                        @Override
                        public void onBoomDidShow() {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A row tap first calls caclulateIntersialAds on googleAds, then plays or pauses
                // the song and redraws every row so the highlight follows playback.
                hold.song_row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        googleAds.caclulateIntersialAds();
                        playSongs(position);
                        notifyDataSetChanged();
                    }
                });
                //=====if selected then apply some color
                setSelectedPosition(mDetail, hold.song_row, hold.equalizer, hold.imageSongThm, imageLoader, imageUrl, options);


            }
            if (holder.getItemViewType() == VIEW_TYPE_RINGTONE) {
                final RingtoneViewHeader hold = (RingtoneViewHeader) holder;

                final SongDetail mDetail = songList.get(position);
                hold.textViewSongArtisNameAndDuration.setText(String.valueOf(mDetail.getArtist()));
                hold.textViewSongName.setText(mDetail.getTitle());

                final String imageUrl = "content://media/external/audio/media/" + mDetail.getId() + "/albumart";
                // The more icon is tinted grey at full opacity; setImageAlpha exists from Jelly
                // Bean, and the older setAlpha(int) is used below it.
                hold.imagemore.setColorFilter(Color.GRAY);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    hold.imagemore.setImageAlpha(255);
                } else {
                    hold.imagemore.setAlpha(255);
                }
                hold.imagemore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            android.support.v7.widget.PopupMenu popup = new android.support.v7.widget.PopupMenu(context, v);
                            MenuInflater inflater = popup.getMenuInflater();
                            inflater.inflate(R.menu.list_item_option_ringtone, popup.getMenu());
                            // Opens the ringtone-row popup; any exception while building it is
                            // dropped without a trace.
                            menuOnClick(popup, mDetail, v, position);
                        } catch (Exception e) {
                        }
                    }
                });

                hold.song_row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        googleAds.caclulateIntersialAds();
                        playSongs(position);
                        notifyDataSetChanged();
                    }
                });

                //=====if selected then apply some color
                setSelectedPosition(mDetail, hold.song_row, hold.equalizer, hold.imageSongThm, imageLoader, imageUrl, options);

            }

            if (holder.getItemViewType() == VIEW_TYPE_SEARCH) {
                final SearchViewHeader hold = (SearchViewHeader) holder;
                final SongDetail mDetail = songList.get(position);
                hold.textViewSongArtisNameAndDuration.setText(String.valueOf(mDetail.getArtist()));
                hold.textViewSongName.setText(mDetail.getTitle());
                final String imageUrl = "content://media/external/audio/media/" + mDetail.getId() + "/albumart";
                hold.imagemore.setColorFilter(Color.GRAY);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    hold.imagemore.setImageAlpha(255);
                } else {
                    hold.imagemore.setAlpha(255);
                }

                hold.song_row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        googleAds.caclulateIntersialAds();
                        playSongs(position);
                        notifyDataSetChanged();
                    }
                });
                //=====if selected then apply some color
                setSelectedPosition(mDetail, hold.song_row, hold.equalizer, hold.imageSongThm, imageLoader, imageUrl, options);
            }

            if (holder.getItemViewType() == VIEW_TYPE_RINGTONE) {
                final RingtoneViewHeader hold = (RingtoneViewHeader) holder;

                final SongDetail mDetail = songList.get(position);
                // Opens a three-choice picker for phone, notification or alarm sound, but only
                // once write-settings access is granted; the Ringtones folder is created up front
                // for whichever choice follows.
                hold.imgringtone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Without write-settings access its screen opens instead of the choices.
                        if (!checkSystemWritePermission()) return;
                        final File folder = new File(Environment.getExternalStorageDirectory(), "Ringtones");
                        if (!folder.exists()) {
                            folder.mkdirs();
                        }
                        final String[] ringtoneTypes = new String[]{"Phone", "Notification", "Alarm"};

                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                        View infaltview = ((Activity) context).getLayoutInflater().inflate(R.layout.custom_ringtone, null);
                        alertDialog.setView(infaltview);
                        alertDialog.setTitle("Set Ringtone for");
                        alertDialog.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        // show() returns the dialog so the list handler below can dismiss it once
                        // a choice is made.
                        final AlertDialog ringtoneDialog = alertDialog.show();
                        ListView lv = (ListView) infaltview.findViewById(R.id.listView1);
                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The three choices differ only in which IS_ flag is true and
                                // which RingtoneManager type is set. Each one copies the file and
                                // replaces the MediaStore row for the copy, as in
                                // setPhoneRingtone.
                                if (position == 0) {
                                    ringtoneDialog.dismiss();
                                    copyFileOrDirectory(mDetail.getPath(), folder.getPath());
                                    File ringtoneFile = new File(folder, new File(mDetail.getPath()).getName());
                                    ContentValues values = new ContentValues();
                                    values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
                                    values.put(MediaStore.MediaColumns.TITLE, mDetail.getTitle());
                                    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                                    values.put(MediaStore.Audio.Media.ARTIST, mDetail.getArtist());
                                    values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                                    values.put(MediaStore.Audio.Media.IS_ALARM, false);
                                    values.put(MediaStore.Audio.Media.IS_MUSIC, true);
                                    Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
                                    context.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{ringtoneFile.getAbsolutePath()});
                                    Uri newUri = context.getContentResolver().insert(uri, values);
                                    // No second permission check is needed here: this picker is
                                    // only reachable after checkSystemWritePermission returned
                                    // true.
                                    RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri);
                                    toastMessage.message("Phone Ringtone Set Succesfully");
                                }
                                if (position == 1) {
                                    ringtoneDialog.dismiss();
                                    copyFileOrDirectory(mDetail.getPath(), folder.getPath());
                                    File ringtoneFile = new File(folder, new File(mDetail.getPath()).getName());
                                    ContentValues values = new ContentValues();
                                    values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
                                    values.put(MediaStore.MediaColumns.TITLE, mDetail.getTitle());
                                    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                                    values.put(MediaStore.Audio.Media.ARTIST, mDetail.getArtist());
                                    values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                                    values.put(MediaStore.Audio.Media.IS_ALARM, false);
                                    values.put(MediaStore.Audio.Media.IS_MUSIC, true);
                                    Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
                                    context.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{ringtoneFile.getAbsolutePath()});
                                    Uri newUri = context.getContentResolver().insert(uri, values);
                                    RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, newUri);
                                    toastMessage.message("Notification Ringtone Set Succesfully");
                                }
                                if (position == 2) {
                                    ringtoneDialog.dismiss();
                                    copyFileOrDirectory(mDetail.getPath(), folder.getPath());
                                    File ringtoneFile = new File(folder, new File(mDetail.getPath()).getName());
                                    ContentValues values = new ContentValues();
                                    values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
                                    values.put(MediaStore.MediaColumns.TITLE, mDetail.getTitle());
                                    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                                    values.put(MediaStore.Audio.Media.ARTIST, mDetail.getArtist());
                                    values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                                    values.put(MediaStore.Audio.Media.IS_ALARM, true);
                                    values.put(MediaStore.Audio.Media.IS_MUSIC, true);
                                    Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
                                    context.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{ringtoneFile.getAbsolutePath()});
                                    Uri newUri = context.getContentResolver().insert(uri, values);
                                    RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, newUri);
                                    toastMessage.message("Alarm Ringtone Set Succesfully");
                                }
                            }
                        });
                        // The adapter is set after the listener; its items follow ringtoneTypes,
                        // so positions 0, 1 and 2 are Phone, Notification and Alarm as the
                        // branches above expect.
                        lv.setAdapter(new ArrayAdapter(context, android.R.layout.simple_list_item_1, ringtoneTypes));
                    }
                });

            }
        }


        @Override
        public String getSectionName(int position) {
            // The fast-scroll bubble shows the first character of the title as stored, not
            // upper-cased; an empty title throws StringIndexOutOfBoundsException.
            return String.valueOf(songsList.get(position).getTitle().charAt(0));
        }

        @Override
        public int getItemCount() {
            // songsList is the fragment's songList, so the count always matches the list
            // onBindViewHolder reads.
            return songsList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Compared by reference. This holds because activeScreen is set from a string
            // literal, and literals are interned. A string with the same text built at run time
            // would fall through to VIEW_TYPE_SEARCH. Every row gets the same type.
            if (activeScreen == "mp3")
                return VIEW_TYPE_MP3;
            if (activeScreen == "ringtone")
                return VIEW_TYPE_RINGTONE;
            return VIEW_TYPE_SEARCH;
        }

        /**
         * Common base so one adapter can hold the three holder kinds; it adds nothing to
         * RecyclerView.ViewHolder.
         */
        public class MainViewHolder extends RecyclerView.ViewHolder {

            public MainViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Holder for "mp3" rows, the only kind this fragment shows. Its more button is a
         * BoomMenuButton filled with builders at bind time; imgringtone is not looked up and stays
         * null.
         */
        public class MP3ViewHeader extends MainViewHolder {
            LinearLayout song_row;
            ImageView imageSongThm;
            ImageView imgringtone;
            ImageView img_favourite_single_song;
            EqualizerView equalizer;
            TextView textViewSongName;
            TextView textViewSongArtisNameAndDuration;
            BoomMenuButton imagemore;

            public MP3ViewHeader(View itemView) {
                super(itemView);
                song_row = (LinearLayout) itemView.findViewById(R.id.inflate_allsong_row);
                textViewSongName = (TextView) itemView.findViewById(R.id.inflate_allsong_textsongname);
                textViewSongArtisNameAndDuration = (TextView) itemView.findViewById(R.id.inflate_allsong_textsongArtisName_duration);
                imageSongThm = (ImageView) itemView.findViewById(R.id.inflate_allsong_imgSongThumb);
                imagemore = (BoomMenuButton) itemView.findViewById(R.id.img_play_song);
                equalizer = (EqualizerView) itemView.findViewById(R.id.equalizer_view);
                img_favourite_single_song = (ImageView) itemView.findViewById(R.id.img_favourite_single_song);
            }
        }

        /**
         * Holder for ringtone rows: the more button is a plain ImageView that opens a popup, and
         * imgringtone, found under R.id.imgplay, opens the ringtone picker.
         * img_favourite_single_song is not looked up.
         */
        public class RingtoneViewHeader extends MainViewHolder {
            LinearLayout song_row;
            ImageView imageSongThm;
            ImageView imagemore;
            ImageView imgringtone;
            ImageView img_favourite_single_song;
            EqualizerView equalizer;
            TextView textViewSongName;
            TextView textViewSongArtisNameAndDuration;

            public RingtoneViewHeader(View itemView) {
                super(itemView);
                song_row = (LinearLayout) itemView.findViewById(R.id.inflate_allsong_row);
                textViewSongName = (TextView) itemView.findViewById(R.id.inflate_allsong_textsongname);
                textViewSongArtisNameAndDuration = (TextView) itemView.findViewById(R.id.inflate_allsong_textsongArtisName_duration);
                imageSongThm = (ImageView) itemView.findViewById(R.id.inflate_allsong_imgSongThumb);
                imagemore = (ImageView) itemView.findViewById(R.id.img_play_song);
                imgringtone = (ImageView) itemView.findViewById(R.id.imgplay);
                equalizer = (EqualizerView) itemView.findViewById(R.id.equalizer_view);
            }
        }

        /**
         * Holder for search rows, which only play on tap; none of its icons get handlers.
         */
        public class SearchViewHeader extends MainViewHolder {
            LinearLayout song_row;
            ImageView imageSongThm;
            ImageView imgringtone;
            ImageView img_favourite_single_song;
            EqualizerView equalizer;
            TextView textViewSongName;
            TextView textViewSongArtisNameAndDuration;
            ImageView imagemore;

            public SearchViewHeader(View itemView) {
                super(itemView);
                song_row = (LinearLayout) itemView.findViewById(R.id.inflate_allsong_row);
                textViewSongName = (TextView) itemView.findViewById(R.id.inflate_allsong_textsongname);
                textViewSongArtisNameAndDuration = (TextView) itemView.findViewById(R.id.inflate_allsong_textsongArtisName_duration);
                imageSongThm = (ImageView) itemView.findViewById(R.id.inflate_allsong_imgSongThumb);
                imagemore = (ImageView) itemView.findViewById(R.id.img_play_song);
                equalizer = (EqualizerView) itemView.findViewById(R.id.equalizer_view);
            }
        }
    }

    /**
     * Click handler for a name dialog's Create button. It reads the shared input field at click
     * time, so it sees the EditText of the most recently built dialog. An empty name sets an error
     * and keeps the dialog open; otherwise the dialog closes and a new playlist is created holding
     * songList[position].
     */
    class CustomListener implements View.OnClickListener {
        private final Dialog dialog;
        private int position;

        public CustomListener(Dialog dialog, int pos) {
            this.dialog = dialog;
            this.position = pos;
        }

        @Override
        public void onClick(View v) {
            String playList_name = input.getText().toString();
            if (playList_name.length() == 0) {
                input.setError("Playlist Name not valid!");
            } else {
                dialog.dismiss();
                PlayListDetail playListDetail = new PlayListDetail(playList_name, 0, 0);
                MediaController.getInstance().insertPlayList(context, playListDetail, songList.get(position));
                new ToastMessage(context).message("Play list crated && song add");
            }
        }
    }
}

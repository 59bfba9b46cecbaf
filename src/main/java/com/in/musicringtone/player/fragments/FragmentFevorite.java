/*
 * Shows the favourite songs in a RecyclerView, filtered into an "mp3" or "ringtone" view by
 * extension and a duration limit, with play, share, delete, details and set-as-ringtone actions
 * per row. onCreateView builds the views, then loadAllSongs registers a callback with
 * PhoneMediaControl that fills songList, which the inner adapter reads for every row. The
 * adapter's click handlers and the MediaController callbacks change songList, isSongPlay and
 * several MusicPreferance statics, then rebind the list. Setting a ringtone may need a
 * write-settings round trip, so the new MediaStore URI is held in a static field until the
 * permission result comes back.
 */
package com.in.musicringtone.player.fragments;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.in.musicringtone.player.Home;
import com.in.musicringtone.player.R;
import com.in.musicringtone.player.manager.MediaController;
import com.in.musicringtone.player.manager.MusicPreferance;
import com.in.musicringtone.player.models.SongDetail;
import com.in.musicringtone.player.phonemidea.PhoneMediaControl;
import com.in.musicringtone.player.util.Constants;
import com.in.musicringtone.player.utility.GoogleAds;
import com.in.musicringtone.player.utility.ToastMessage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class FragmentFevorite extends Fragment {


    private static final String TAG = "FragmentFevorite";
    private SharedPreferences sharedPreferences;
    /**
     * Event time of the last back press that did not fall inside the PERIOD window; it starts at
     * 0, so the first press always takes the single-press path.
     */
    private long lastPressedTime;
    /**
     * Width in milliseconds of the double back-press window checked in onBack.
     */
    private static final int PERIOD = 2000;

    private RecyclerView recycler_songslist;
    private AllSongsListAdapter mAllSongsListAdapter;
    /**
     * The one list behind the adapter: loadAllSongs appends to it, the row handlers remove from
     * it, and getItemCount and onBindViewHolder read it.
     */
    private ArrayList<SongDetail> songList = new ArrayList<SongDetail>();
    ToastMessage toastMessage;
    RelativeLayout relNoDataFound;
    /**
     * Stays "all" only when the fragment has no arguments bundle; setupInitialViews replaces it
     * before loadAllSongs reads it.
     */
    private String activeScreen = "all";
    /**
     * Controls whether the highlighted row animates its equalizer in setSelectedPosition; the
     * MediaController callbacks and row clicks update it.
     */
    Boolean isSongPlay = false;
    private static Context context;
    private static Uri ringtoneUri;

    /**
     * ARGB value of the theme's colorPrimary, resolved in onCreateView; setSelectedPosition uses
     * it as the base for the playing-row highlight.
     */
    int colorDrawerItemSelected;

    /**
     * No arguments bundle is attached here, so activeScreen stays "all" unless a bundle with
     * "Favourite" is set before onCreateView. The context goes into a static field that every
     * instance shares.
     */
    public static FragmentFevorite newInstance(int index,Context _context) {
        FragmentFevorite fragment = new FragmentFevorite();
        context = _context;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragmentchild_mostplay, null);

        TypedValue typedValue = new TypedValue();
        // Resolving with resolveRefs true follows theme references, so typedValue.data holds the
        // final colour and not a resource id.
        getActivity().getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        colorDrawerItemSelected = typedValue.data;


        // Must run before loadAllSongs: it creates the adapter and relNoDataFound that the load
        // callback touches, and it sets activeScreen from the arguments.
        setupInitialViews(v);
        // The equalizer starts animated unless the controller reports a paused track.
        if (!MediaController.getInstance().isAudioPaused())
            isSongPlay = true;

        loadAllSongs();

        // Assigned after the load starts but before onBack, whose key listener only reads it when
        // the back key is pressed.
        sharedPreferences = getActivity().getSharedPreferences("VALUES", Context.MODE_PRIVATE);

        // Gives the root view focus so it receives the back key itself.
        onBack(v);

        return v;
    }

    @Override
    public void onDestroy() {
        // The anonymous listeners set in loadAllSongs hold a reference to this fragment. Clearing
        // the static hooks stops MediaController from calling into a destroyed fragment.
        MediaController.changeSongsInterface = null;
        MediaController.playPushInterface = null;
        super.onDestroy();
    }

    private void setupInitialViews(View view) {

          /* Retriving arguments from bundle*/
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The key defaults to 0, so a bundle without "Favourite" selects the mp3 view. Any
            // non-zero value selects ringtone.
            int favouriteType = arguments.getInt(
                    "Favourite", 0);

            if (favouriteType == 0) {
                activeScreen = "mp3";
            } else {
                activeScreen = "ringtone";
            }
        }

        recycler_songslist = (RecyclerView) view.findViewById(R.id.recycler_allSongs);
        // The adapter reads the fragment's songList directly, so filling or removing from that
        // list only needs a notifyDataSetChanged call.
        mAllSongsListAdapter = new AllSongsListAdapter(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        recycler_songslist.setLayoutManager(layoutManager);
        recycler_songslist.setItemAnimator(new DefaultItemAnimator());
        recycler_songslist.setAdapter(mAllSongsListAdapter);




        toastMessage = new ToastMessage(getActivity());
        relNoDataFound=(RelativeLayout)view.findViewById(R.id.relNoDataFound);
        // Hidden until the load callback knows whether any song passed the filter.
        relNoDataFound.setVisibility(View.GONE);


        ImageView imgsmiley = (ImageView) view.findViewById(R.id.imgsmiley);

        TypedValue typedValue = new TypedValue();
        getActivity().getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        // Tints the empty-state image with the same primary colour used for the row highlight.
        imgsmiley.setColorFilter(typedValue.data);

        // setImageAlpha exists only from API 16; older devices fall back to the deprecated
        // setAlpha on the ImageView.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
            imgsmiley.setImageAlpha(255);
        else
            imgsmiley.setAlpha(255);

    }

    private void loadAllSongs() {
        Log.i(TAG, "loadAllSongs() called " );
        try {

            PhoneMediaControl phoneMediaControl = PhoneMediaControl.getInstance();

            // The callback is registered before loadMusicList is called, so a result delivered
            // during that call still reaches it.
            PhoneMediaControl.setPhonemediacontrolinterface(new PhoneMediaControl.PhoneMediaControlINterface() {

                @Override
                public void loadSongsComplete(ArrayList<SongDetail> songsList_) {


                    Log.i(TAG, "loadAllSongs(), loadSongsComplete(ArrayList<SongDetail>) called for songsList_ : " + songsList_);

                    // Each qualifying song is appended to songList, which is not cleared first, so
                    // a repeated delivery would add the same songs again.
                    for (int i = 0; i < songsList_.size(); i++) {
                        SongDetail songDetail = songsList_.get(i);


                        Log.i(TAG, "loadAllSongs(), loadSongsComplete(), ActiveActiveScreen : " + activeScreen);

                        Boolean condition = false;

                        // activeScreen is compared by reference. It must only ever be
                        // assigned these same string literals, because interned literals are then
                        // the identical object. In "mp3" mode a song qualifies when its duration
                        // is longer than MusicPreferance.duration. In "ringtone" mode it must be
                        // shorter. A song whose duration equals the limit matches neither mode.
                        if (activeScreen == "mp3")
                        {
                            // FevoriteFragment is written once per song, so for an empty result it
                            // keeps whatever value it had before. The "all" view records itself as
                            // "mp3".
                            MusicPreferance.FevoriteFragment = "mp3";
                            condition = MusicPreferance.fileextensionlist.contains(songDetail.getExtension()) &&
                                    MusicPreferance.duration < Integer.parseInt(songDetail.getDuration()) ;
                        }
                        if ( activeScreen == "ringtone")
                        {
                            MusicPreferance.FevoriteFragment = "ringtone";
                            condition = MusicPreferance.fileextensionlist.contains(songDetail.getExtension()) &&
                                    MusicPreferance.duration > Integer.parseInt(songDetail.getDuration()) ;
                        }
                        if ( activeScreen == "all")
                        {
                            MusicPreferance.FevoriteFragment = "mp3";
                            condition = MusicPreferance.fileextensionlist.contains(songDetail.getExtension());
                        }


                        Log.i(TAG, "loadAllSongs(), loadSongsComplete(), MusicPreferance.fileextensionlist : " + MusicPreferance.fileextensionlist);

                        Log.i(TAG, "loadAllSongs(), loadSongsComplete(), MusicPreferance.FevoriteFragment : " + MusicPreferance.FevoriteFragment);

                        Log.i(TAG, "loadAllSongs(), loadSongsComplete(), MusicPreferance.duration : " + MusicPreferance.duration);

                        Log.i(TAG, "loadAllSongs(), loadSongsComplete(), songDetail.getDuration() : " + songDetail.getDuration());

                        Log.i(TAG, "loadAllSongs(), loadSongsComplete(), condition : " + condition);


                        // Example in mp3 mode with a limit of 30000 and a listed extension: a song
                        // of 45000 is kept, while one of 20000 is skipped and would appear only in
                        // ringtone mode.
                        if (condition) {
                            songList.add(songDetail);
                        }
                    }

                    // The adapter is refreshed whether or not anything was added, so rows that
                    // were already on screen are rebound against the new list.
                    mAllSongsListAdapter.notifyDataSetChanged();

                    // An empty result shows the no-data panel instead of a blank list.
                    if (songList.size() == 0) {
                        relNoDataFound.setVisibility(View.VISIBLE);
                        mAllSongsListAdapter.notifyDataSetChanged();
                    } else {
                        relNoDataFound.setVisibility(View.GONE);
                    }

                    mAllSongsListAdapter.notifyDataSetChanged();


                    Log.i(TAG, "loadAllSongs(), loadSongsComplete(ArrayList<SongDetail>), songList : " + String.valueOf(songList));

                }
            });

            // The -1L argument, the Favorite load type and the current activeScreen are passed on,
            // and the result arrives in the callback above.
            phoneMediaControl.loadMusicList(getActivity(), -1L, PhoneMediaControl.SonLoadFor.Favorite, activeScreen);

            // When the controller switches tracks, all rows are rebound so the highlight moves to
            // the new song's row.
            MediaController.getInstance().setChanegSonginterface(new MediaController.changeSongsInterface() {
                @Override
                public void triggerChaneSongs(SongDetail songDetail) {
                    isSongPlay = true;
                    mAllSongsListAdapter.notifyDataSetChanged();
                }
            });
            // Mirrors the controller's play/pause state into isSongPlay, so the highlighted row's
            // equalizer starts or stops on rebind.
            MediaController.getInstance().setPlayPushInterface(new MediaController.PlayPushInterface() {
                @Override
                public void triggerPlayPushSongs(Boolean isSongplay) {
                    isSongPlay = isSongplay;
                    mAllSongsListAdapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            // Any exception during setup is only printed, and the list keeps whatever it already
            // held.
            e.printStackTrace();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == Constants.PERMISSIONS.CODE_WRITE_SETTINGS_PERMISSION) {

            // Only the first grant result is checked, which matches the single WRITE_SETTINGS
            // permission requested by the set-ringtone action on older devices.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // ringtoneUri is null when the MediaStore insert failed or no ringtone action has
                // run yet; the default ringtone is left unchanged then.
                if (ringtoneUri != null) {
                    RingtoneManager.setActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_RINGTONE, ringtoneUri);
                    toastMessage.message("Ringtone Set Succesfully");
                }


            }

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The write-settings screen opened by the set-ringtone action returns here; the ringtone
        // is applied if the user has granted the access there.
        if (requestCode == Constants.PERMISSIONS.CODE_WRITE_SETTINGS_PERMISSION && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.System.canWrite(getActivity()) && ringtoneUri != null) {
            RingtoneManager.setActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_RINGTONE, ringtoneUri);
            toastMessage.message("Ringtone Set Succesfully");
        }
    }


    /**
     * Binds songList rows and owns the per-row actions. Every handler works on the fragment's
     * fields, so changes here show directly in the fragment's list state.
     */
    public class AllSongsListAdapter extends RecyclerView.Adapter<AllSongsListAdapter.MyViewHolder> {
        /**
         * This field shadows the fragment's static context, so every use of context inside the
         * adapter refers to the Activity passed to the constructor.
         */
        private Context context = null;
        private LayoutInflater layoutInflater;
        GoogleAds googleAds;
        private ImageLoader imageLoader = ImageLoader.getInstance();
        private DisplayImageOptions options;

        public AllSongsListAdapter(Context context) {
            this.context = context;
            this.layoutInflater = LayoutInflater.from(context);

            // The default album art is shown while loading, for an empty URI and on failure.
            // RGB_565 uses 2 bytes per pixel instead of 4, and images are cached in memory and on
            // disk.
            this.options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.bg_default_album_art)
                    .showImageForEmptyUri(R.mipmap.bg_default_album_art)
                    .showImageOnFail(R.mipmap.bg_default_album_art)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

            // Every row click goes through this helper before playback starts.
            googleAds = new GoogleAds(this.context);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            // position is captured as a final value by the click handlers below, so they act on
            // the index the row had when it was bound.
            final SongDetail mDetail = songList.get(position);




            holder.textViewSongArtisNameAndDuration.setText(mDetail.getArtist());
            holder.textViewSongName.setText(mDetail.getTitle());

            String trackUri = "content://media/external/audio/media/" + mDetail.getId() + "/albumart";

            // Sets the row background, the equalizer and the thumbnail together, and resets rows
            // that are not playing, because RecyclerView reuses row views.
            setSelectedPosition(mDetail,holder.song_row,holder.equalizer,holder.imageSongThm,imageLoader,trackUri, options);



            holder.song_row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Called on every row tap, before playback is changed.
                    googleAds.caclulateIntersialAds();

                    // Records that playback was started from the favourites screen.
                    MusicPreferance.ActiveFragment = "fav";

                    SongDetail mDetail = songList.get(position);
                    ((Home) getActivity()).loadSongsDetails(mDetail);

                    // The shared shuffled queue is emptied before being rebuilt from either the
                    // whole shuffle list or this screen's list.
                    MusicPreferance.shuffledPlaylist.clear();
            /*Below code use to preserver orignal favorite list*/
                    MusicPreferance.allFavourite = songList;

                    // Shuffle state 2 shuffles the controller's full shuffle list; any other state
                    // shuffles only the songs shown here.
                    if (MusicPreferance.getShuffelState(context) == 2) {
                        MediaController.getInstance().shuffleList(MediaController.getInstance().getAllSuffleList());
                    } else {
                        MediaController.getInstance().shuffleList(songList);
                    }

                    // pause this song if it is playing, otherwise start the playlist from it
                    if (mDetail != null) {

                        // Tapping the song that is playing and not paused pauses it; any other
                        // tap, including one on the paused current song, sets the playlist from
                        // that song.
                        if (MediaController.getInstance().isPlayingAudio(mDetail) && !MediaController.getInstance().isAudioPaused()) {
                            MediaController.getInstance().pauseAudio(mDetail);
                        } else {
                            // Passes the Favorite ordinal as the playlist type, so the controller
                            // knows the queue came from this screen.
                            MediaController.getInstance().setPlaylist(songList, mDetail, PhoneMediaControl.SonLoadFor.Favorite.ordinal(), -1);

                        }
                    }
                    // Set to true even when the tap paused the song; the PlayPushInterface
                    // callback is what brings it back in line with the player.
                    isSongPlay = true;

                    notifyDataSetChanged();
                }
            });

            // Tints the options icon grey on every bind, so a reused row always looks the same.
            holder.imagemore.setColorFilter(Color.GRAY);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
                holder.imagemore.setImageAlpha(255);
            else
                holder.imagemore.setAlpha(255);

            holder.imagemore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //Creating the instance of PopupMenu
                    try {
                        // The popup is anchored to the tapped icon and uses the adapter's Activity
                        // context.
                        PopupMenu popup = new PopupMenu(context, view);
                        //Inflating the Popup using xml file
                        popup.getMenuInflater().inflate(R.menu.list_item_option, popup.getMenu());
                        // This screen has no "Add to playlist" job.
                        popup.getMenu().removeItem(R.id.addtoplaylist);

                        // The listener is attached after show(), which still works because menu
                        // items can only be clicked later.
                        popup.show();
                        //registering popup with OnMenuItemClickListener
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {

                                // Any menu id not listed below falls through the switch with no
                                // action, but is still reported as handled.
                                switch (item.getItemId()) {

                                    case R.id.setringtone:

                                        // The copy goes into a Ringtones folder at the root of
                                        // external storage, which is created when missing.
                                        File ringtonesDir = new File(Environment.getExternalStorageDirectory(), "Ringtones");

                                        if (!ringtonesDir.exists()) {
                                            ringtonesDir.mkdirs();
                                        }

                                        // Example: /music/a.mp3 with the folder above is copied to
                                        // <external>/Ringtones/a.mp3. A failed copy is only
                                        // printed, and the steps below still run.
                                        copyFileOrDirectory(mDetail.getPath(), ringtonesDir.getPath());

                                        // The row is made for the copy, so the song's own row stays as it is.
                                        File ringtoneFile = new File(ringtonesDir, new File(mDetail.getPath()).getName());

                                        // Describes the copied file as a ringtone only, with
                                        // notification and alarm cleared and the music flag set.
                                        ContentValues values = new ContentValues();
                                        values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());

                                        values.put(MediaStore.MediaColumns.TITLE, mDetail.getTitle());
                                        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                                        values.put(MediaStore.Audio.Media.ARTIST, mDetail.getArtist());
                                        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                                        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                                        values.put(MediaStore.Audio.Media.IS_ALARM, false);
                                        values.put(MediaStore.Audio.Media.IS_MUSIC, true);

                                        // getContentUriForPath chooses the internal or external
                                        // audio table from the file's path.
                                        Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());

                                        // Any row already registered for the same path is deleted
                                        // first, so setting the same song twice leaves a single
                                        // row.
                                        getActivity().getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{ringtoneFile.getAbsolutePath()});
                                        Uri newUri = getActivity().getContentResolver().insert(uri, values);
                                        // The new row's URI is kept in a static field so
                                        // onActivityResult (API 23 on) or onRequestPermissionsResult
                                        // can still apply it after the permission round trip. insert
                                        // may return null, and each use checks for that.
                                        ringtoneUri = newUri;
                                        boolean ringtoneSet = true;

                                        // From API 23, writing system settings is a special access
                                        // checked with canWrite. Below that, the manifest
                                        // permission WRITE_SETTINGS is checked.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            if (!Settings.System.canWrite(context)) {
                                                ringtoneSet = false;
                                            }
                                        } else {
                                            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_SETTINGS) != PackageManager.PERMISSION_GRANTED) {
                                                ringtoneSet = false;
                                            }
                                        }


                                        if (ringtoneSet) {
                                            // Without a new row there is nothing to set, and no
                                            // message is shown.
                                            if (newUri != null) {
                                                RingtoneManager.setActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_RINGTONE, newUri);
                                                toastMessage.message("Ringtone Set Succesfully");
                                            }
                                        } else {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                // ACTION_MANAGE_WRITE_SETTINGS with a package: URI
                                                // opens this app's own write-settings page.
                                                Intent goToSettings = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                                goToSettings.setData(Uri.parse("package:" + context.getPackageName()));
                                                if (newUri != null) {
                                                    goToSettings.putExtra("uri", newUri.toString());
                                                }
                                                // Both branches use request code 101 and this
                                                // fragment, so the result comes back to its
                                                // onActivityResult or onRequestPermissionsResult.
                                                startActivityForResult(goToSettings,Constants.PERMISSIONS.CODE_WRITE_SETTINGS_PERMISSION);
                                            } else {
                                                // Before API 23 a runtime request is made, and the
                                                // answer comes back to onRequestPermissionsResult.
                                                requestPermissions(new String[]{Manifest.permission.WRITE_SETTINGS}, Constants.PERMISSIONS.CODE_WRITE_SETTINGS_PERMISSION);


                                            }
                                        }
                                        break;


                                    case R.id.sharesong:

                                        // The share uses the MediaStore content URI built from the
                                        // song id, not the file path.
                                        Uri songUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mDetail.getId());

                                        final Intent intent = new Intent(Intent.ACTION_SEND);
                                        intent.setType("audio/*");
                                        // Lets the receiving app read the shared content URI.
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                        intent.putExtra(Intent.EXTRA_STREAM, songUri);       // Add the URI to the Intent.

                                        // The chooser lets the user pick the target app each time.
                                        startActivity(Intent.createChooser(intent, "Share Sound File"));
                                        break;


                                    case R.id.deletesong:

                                        // Nothing is deleted until the user confirms; "Cancle"
                                        // just closes the dialog.
                                        new AlertDialog.Builder(getActivity())
                                                .setTitle("Confirm delete")
                                                .setMessage("Are you sure you want to delete this file? \n \n " + mDetail.getTitle())
                                                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {

                                                        // The playing song is refused by its path, whichever
                                                        // list started it.
                                                        if (MediaController.getInstance().isPlayingAudio(mDetail)) {
                                                            toastMessage.message("The action can`t be completed because the song is play in player.");
                                                        } else {
                                                            // The path is passed twice with no MIME types and no
                                                            // completion callback, so the scan runs in the
                                                            // background while the deletion below continues.
                                                            MediaScannerConnection.scanFile(context,
                                                                    new String[]{mDetail.getPath(), mDetail.getPath()},
                                                                    null,
                                                                    null);

                                                            // A path that no longer exists on disk skips the
                                                            // delete step, and its row is still removed from the
                                                            // list.
                                                            File songFile = new File(mDetail.getPath());
                                                            if (songFile.exists()) {
                                                                if (songFile.delete()) {
                                                                    System.out.println("file Deleted :" + mDetail.getPath());
                                                                } else {
                                                                    System.out.println("file not Deleted :" + mDetail.getPath());
                                                                    toastMessage.message("The file could not be deleted.");
                                                                    // On a failed delete the method returns before any
                                                                    // list or favourite change, so the row stays on
                                                                    // screen.
                                                                    return;
                                                                }
                                                            }


                                                            mAllSongsListAdapter.notifyDataSetChanged();
                                                            // The rebind was requested just above. The removal
                                                            // reaches the screen when that pass runs or the next
                                                            // time the adapter is refreshed.
                                                            songList.remove(position);

                                                            // removeFromQueue runs only when the current playing
                                                            // song is found in the shuffled queue, compared with
                                                            // indexOf.
                                                            if (MusicPreferance.shuffledPlaylist.indexOf(MusicPreferance.playingSongDetail) >= 0) {
                                                                MediaController.getInstance().removeFromQueue(mDetail);
                                                            }
                                                            // Both flags are raised so the other song lists
                                                            // reload and drop the deleted file.
                                                            MusicPreferance.isMusicRefresh = true;
                                                            MusicPreferance.isRingtoneRefresh = true;

                                                            /*Remove from Favourite List*/
                                                            MediaController.getInstance().storeFavoritePlay(context, mDetail, 0);

                                                            if (MediaController.getInstance().isPlayingAudio(mDetail)) {

                                                                if (MediaController.getInstance().getPlayingSongDetail() != null) {
                                                                    MediaController.currentPlaylistNum--;
                                                                    MediaController.getInstance().playNextSong();
                                                                }

                                                            }
                                                        }
                                                    }

                                                }).setNegativeButton("Cancle", null).show();
                                        break;

                                    case R.id.songdetails:

                                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                        // Get the layout inflater
                                        LayoutInflater inflater = getActivity().getLayoutInflater();

                                        View mView = inflater.inflate(R.layout.sonf_detail_alert, null);

                                        TextView txtfilename = (TextView) mView.findViewById(R.id.txtfilename);
                                        txtfilename.setText(mDetail.getTitle());

                                        TextView txtfilelocation = (TextView) mView.findViewById(R.id.txtfilelocation);
                                        txtfilelocation.setText(mDetail.getPath());

                                        TextView txtfileartist = (TextView) mView.findViewById(R.id.txtfileartist);
                                        txtfileartist.setText(mDetail.getArtist());

                                        TextView txtfileduration = (TextView) mView.findViewById(R.id.txtfileduration);
                                        if (txtfileduration != null) {
                                            // Example: a duration of 185 gives 185 / 60 = 3 and
                                            // 185 % 60 = 5, shown as "3:05". A duration of 0 shows
                                            // "-:--".
                                            long duration = Long.valueOf(mDetail.getDuration());
                                            txtfileduration.setText(duration != 0 ? String.format("%d:%02d", duration / 60, duration % 60) : "-:--");
                                        }


                                        builder.setView(mView);

                                        AlertDialog alertDialog = builder.create();
                                        // Only the "Ok" button closes the dialog; taps outside it
                                        // are ignored.
                                        alertDialog.setCanceledOnTouchOutside(false);

                                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();

                                            }
                                        });

                                        alertDialog.show();

                                        break;

                                }

                                // Every menu click is reported as handled, including ids not
                                // matched above.
                                return true;
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            holder.img_favourite_single_song.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection state is read before anything changes: selected sends 1 and
                    // unselected sends 0 to storeFavoritePlay.
                    MediaController.getInstance().storeFavoritePlay(context, mDetail, v.isSelected() ? 1 : 0);
                    v.setSelected(v.isSelected());
              /*Remove from favourite array list*/
                    songList.remove(position);
                    mAllSongsListAdapter.notifyDataSetChanged();
                    // Removing the last favourite switches the screen to the empty-state panel.
                    if (songList.size() == 0) {
                        relNoDataFound.setVisibility(View.VISIBLE);
                    } else {
                        relNoDataFound.setVisibility(View.GONE);
                    }
                    // The queue is only changed when the playing song is in the shuffled queue.
                    if (MusicPreferance.shuffledPlaylist.indexOf(MusicPreferance.playingSongDetail) >= 0) {
                        MediaController.getInstance().removeFromQueue(mDetail);
                    }
                    // Other song lists are flagged to reload so they show the new favourite state.
                    MusicPreferance.isMusicRefresh = true;
                    MusicPreferance.isRingtoneRefresh = true;
              /*Play Song automatically*/
                    if (MediaController.getInstance().isPlayingAudio(mDetail)) {

                        // The next song is started only while this list still has songs and the
                        // controller has a playing song.
                        if (songList.size() >= 1) {
                            if (MediaController.getInstance().getPlayingSongDetail() != null) {
                                MediaController.currentPlaylistNum--;
                                MediaController.getInstance().playNextSong();
                            }
                        }
                    }
                }
            });


        }



        @Override
        public int getItemCount() {
            // Reads the shared songList each time, so removals made in the click handlers count
            // once the adapter is notified.
            return songList.size();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent but without attaching gives the row the RecyclerView's
            // layout params, and RecyclerView adds the view itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.inflate_allsongsitem_favourite, parent, false);

            return new MyViewHolder(view);

        }


        /**
         * Holds the row's views so binding needs no repeated findViewById calls.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {


            LinearLayout song_row;
            TextView textViewSongName;
            TextView textViewSongArtisNameAndDuration;
            ImageView imageSongThm;
            ImageView imagemore;
            ImageView img_favourite_single_song;
            EqualizerView equalizer;


            public MyViewHolder(View view) {
                super(view);
                song_row = (LinearLayout) view.findViewById(R.id.inflate_allsong_row);


                textViewSongName = (TextView) view.findViewById(R.id.inflate_allsong_textsongname);
                textViewSongArtisNameAndDuration = (TextView) view.findViewById(R.id.inflate_allsong_textsongArtisName_duration);
                imageSongThm = (ImageView) view.findViewById(R.id.inflate_allsong_imgSongThumb);

                // The view with id img_play_song serves as the row's options button, which opens
                // the popup menu.
                imagemore = (ImageView) view.findViewById(R.id.img_play_song);

                img_favourite_single_song = (ImageView) view.findViewById(R.id.img_favourite_single_song);


                equalizer = (EqualizerView) view.findViewById(R.id.equalizer_view);

            }
        }
    }

    /**
     * Copies a file into dstDir under its own name. For a directory, it creates a folder named
     * after the source inside dstDir and recurses into it. Every exception is printed and
     * swallowed, so callers learn of no failure.
     */
    public static void copyFileOrDirectory(String srcDir, String dstDir) {

        try {
            File src = new File(srcDir);
            File dst = new File(dstDir, src.getName());

            // Each child of a directory is copied into dst, so a tree /a/{x,y} copied to /b ends
            // up as /b/a/x and /b/a/y.
            if (src.isDirectory()) {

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
     * Opening the FileOutputStream truncates the destination, so an existing file is overwritten
     * with the source's bytes.
     */
    public static void copyFile(File sourceFile, File destFile) throws IOException {
        if (!destFile.getParentFile().exists())
            destFile.getParentFile().mkdirs();

        // Missing parent folders are created first, since the output stream cannot create them.
        if (!destFile.exists()) {
            destFile.createNewFile();
        }

        FileChannel source = null;
        FileChannel destination = null;

        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            // Transfers source.size() bytes into the destination, starting at position 0.
            destination.transferFrom(source, 0, source.size());
        } finally {
            if (source != null) {
                // Both channels are closed in the finally block, whether the transfer succeeded or
                // threw.
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }

    /**
     * Handles the back key on the fragment's root view. A press within PERIOD of the last recorded
     * press, or a single press with the player collapsed, replaces this screen with
     * FragmentAllFolders.
     */
    void onBack(View v) {
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down events are acted on, so the matching key-up does not run the logic
                // again.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {

                        // Example: presses at 5000 and 6200 ms differ by 1200, which is under
                        // 2000, so the second press takes this branch. With lastPressedTime at 0,
                        // a first press never does.
                        if (event.getDownTime() - lastPressedTime < PERIOD) {
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_HOME);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            // Saves 0 under "FRAGMENT" before the swap, so the stored screen index
                            // matches the folder screen.
                            sharedPreferences.edit().putInt("FRAGMENT", 0).apply();
                            FragmentAllFolders fragmentAllFolder = new FragmentAllFolders();
                            fragmentTransaction.replace(R.id.fragment, fragmentAllFolder);

                            fragmentTransaction.commit();

                        } else {
                            // Only a press that falls outside the window updates lastPressedTime,
                            // so the window is measured from that press.
                            lastPressedTime = event.getEventTime();
                            // When the Home screen reports its player panel expanded, back goes to
                            // the Activity instead of replacing this fragment.
                            if (Home.isExpand) {
                                getActivity().onBackPressed();
                            } else {

                                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                sharedPreferences.edit().putInt("FRAGMENT", 0).apply();
                                FragmentAllFolders fragmentAllFolder = new FragmentAllFolders();
                                fragmentTransaction.replace(R.id.fragment, fragmentAllFolder);

                                fragmentTransaction.commit();
                            }
                        }
                        // The drawer adapter is refreshed so its selected item follows the screen
                        // change.
                        if (MusicPreferance.adapterDrawer != null)
                            MusicPreferance.adapterDrawer.notifyDataSetChanged();
                        // The back key is consumed here; every other key and action returns false
                        // and is handled as usual.
                        return true;
                    }
                }
                return false;
            }
        });
    }



    /**
     * Styles one row as the playing or the idle song and loads its thumbnail in both cases. The
     * idle branch resets every setting the playing branch makes, which reused RecyclerView rows
     * depend on.
     */
    void setSelectedPosition(SongDetail mDetail, LinearLayout song_row,EqualizerView equalizer,ImageView imageSongThm,ImageLoader imageLoader,String imageUrl, DisplayImageOptions options){

        /*Highlight the row of the playing song and show the equalizer*/


        if (mDetail != null) {
            // A row counts as the playing one when both its path and its title match, not by
            // object identity; while no song plays every row is shown as not playing.
            if (MusicPreferance.playingSongDetail != null && MusicPreferance.playingSongDetail.getPath().equals(mDetail.getPath()) &&
                    MusicPreferance.playingSongDetail.getTitle().equals(mDetail.getTitle())) {

                int resultColor = colorDrawerItemSelected;
                int alphaVar = 0x30;
                // Keeps the RGB bits and sets the alpha to 0x30 (48 of 255). For example,
                // 0xFF3F51B5 becomes 0x303F51B5, a faint tint of the primary colour.
                resultColor = (resultColor & 0x00FFFFFF);
                resultColor = (resultColor | (alphaVar << 24));
                song_row.setBackgroundColor(resultColor);

                // While playing, the equalizer is shown and animated. When paused, the row stays
                // highlighted but the equalizer is hidden.
                if (isSongPlay) {

                    equalizer.setVisibility(View.VISIBLE);
                    equalizer.animateBars();

                    // The default art is set first, so a reused view does not show another song's
                    // cover while the new one loads.
                    imageSongThm.setImageResource(R.mipmap.bg_default_album_art);
                    imageLoader.displayImage(imageUrl, imageSongThm, options);


                } else {
                    equalizer.setVisibility(View.GONE);
                    equalizer.stopBars();
                    imageLoader.displayImage(imageUrl, imageSongThm, options);


                }
            } else {
                // Every row that is not playing still gets its own album art.
                imageLoader.displayImage(imageUrl, imageSongThm, options);


                // The background is set back to white so a reused row does not keep an earlier
                // highlight.
                song_row.setBackgroundColor(getResources().getColor(R.color.md_white_1000));
                equalizer.setVisibility(View.GONE);
                equalizer.stopBars();



            }
        }
    }
}

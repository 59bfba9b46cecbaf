/*
 * Shows the songs of one playlist, chosen by the playlistID and playlistName arguments, in a
 * RecyclerView whose rows let the user play, drag to reorder, swipe to remove, favourite, share,
 * delete, set as ringtone or inspect a song. loadSongs asks the PhoneMediaControl singleton for
 * the playlist's songs and filters them into songList, which is the same list object the adapter
 * shows, so every change to songList has to be followed by a notify call. Playback state comes
 * back through two static MediaController callbacks that set isSongPlay and redraw the rows, and
 * onDestroy unregisters them. setupView has to run before the touch helper is built and before
 * loadSongs, since both use the adapter and the playlist id it sets. The static copy helpers put a
 * song into the Ringtones folder before that copy is registered in MediaStore and made the default
 * ringtone.
 */
package com.in.musicringtone.player.fragments;

import android.app.Activity;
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
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.in.musicringtone.player.Home;
import com.in.musicringtone.player.R;
import com.in.musicringtone.player.manager.MediaController;
import com.in.musicringtone.player.manager.MusicPreferance;
import com.in.musicringtone.player.models.SongDetail;
import com.in.musicringtone.player.phonemidea.PhoneMediaControl;
import com.in.musicringtone.player.recyclerviewutils.drag.ItemTouchHelperAdapter;
import com.in.musicringtone.player.recyclerviewutils.drag.ItemTouchHelperViewHolder;
import com.in.musicringtone.player.recyclerviewutils.drag.OnStartDragListener;
import com.in.musicringtone.player.recyclerviewutils.drag.SimpleItemTouchHelperCallback;
import com.in.musicringtone.player.util.Constants;
import com.in.musicringtone.player.utility.GoogleAds;
import com.in.musicringtone.player.utility.PlaylistSongSelectionDialog;
import com.in.musicringtone.player.utility.ToastMessage;
import com.nightonke.boommenu.BoomButtons.BoomButton;
import com.nightonke.boommenu.BoomButtons.HamButton;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.OnBoomListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Implements OnStartDragListener so the adapter's rows can hand themselves to mItemTouchHelper for
 * dragging; the fragment owns songList, the playback flag and the playlist id that the inner
 * adapter reads and changes.
 */
public class FragmentPlaylistSongs extends Fragment implements OnStartDragListener {

    private static final String TAG = "FragmentPlaylistSongs";
    /**
     * Set in onAttach and static, so every instance sees the context of the fragment attached
     * last; onCreateView and setupView read it for the theme and for ToastMessage.
     */
    private static Context context;
    /**
     * Static and never cleared: getStringResource re-inserts five label ids at its front on each
     * call, so it grows by five per call while every block of five keeps the same order.
     */
    private static ArrayList<Integer> stringResources = new ArrayList<Integer>();
    FloatingActionButton fabplaylistsongs;
    ImageView imgsmiley;
    TextView txtNewPlayList;
    /**
     * Starts as the theme's colorPrimary; setSelectedPosition rewrites it with a 0x30 alpha before
     * painting the playing row.
     */
    int colorDrawerItemSelected;
    /**
     * Copied from Home.isExpand each time the back key goes down.
     */
    Boolean isExpand;
    /**
     * Static screen marker; onCreateView sets it to "media" just before testing it against
     * "search".
     */
    private static String activeScreen = "";
    private RecyclerView recycler_songslist;
    private Button btnAddNewSongs;
    private RelativeLayout relPLNoDataFound;
    /**
     * The single list behind the adapter: songListAdaper keeps this same object as arrayList, so
     * loadSongs, removeToPL and the delete handlers change what the adapter shows and must notify
     * it afterwards.
     */
    private ArrayList<SongDetail> songList = new ArrayList<>();
    /**
     * Filled from the "playlistID" argument in setupView and 0 when there is none; sent to the
     * loader as a string and to MediaController when a song is removed or moved.
     */
    private int playlistID = 0;
    private String playlistName = "";
    private SongListAdaper songListAdaper;
    private ToastMessage toastMessage;
    private SharedPreferences sharedPreferences;
    /**
     * True while the playing row should show the animated equalizer; set by playSongs and by the
     * two MediaController callbacks, read by setSelectedPosition on every bind.
     */
    Boolean isSongPlay = false;
    /**
     * Built in onCreateView around songListAdaper; onStartDrag relies on it, so drags need
     * onCreateView to have run first.
     */
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Position in stringResources of the next boom-menu label; it advances by one for every button
     * builder made, across all rows.
     */
    private int stringResourceIndex = 0;

    public FragmentPlaylistSongs() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The static callbacks set in setupView capture this fragment's adapter; clearing them
        // stops MediaController from calling into a destroyed fragment.
        MediaController.changeSongsInterface = null;
        MediaController.playPushInterface = null;
        super.onDestroy();
    }

    /**
     * Stores the context in the static field before any view work, because onCreateView resolves
     * the theme through it.
     */
    @Override
    public void onAttach(Context context1) {
        super.onAttach(context1);
        context = context1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_playlist_songs, null);
        // Must run first: it reads the arguments and creates songListAdaper, which the touch
        // helper callback and loadSongs both use.
        setupView(v, savedInstanceState);
        activeScreen = "media";

        // The callback is given the adapter, whose onItemMove and onItemDismiss carry out the
        // moves and swipes on the data.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(songListAdaper);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(recycler_songslist);


        // Resolves colorPrimary from the current theme; typedValue.data holds the packed ARGB
        // value when the attribute is a color.
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        colorDrawerItemSelected = typedValue.data;
        // The "VALUES" preferences; the back handler writes "FRAGMENT" as 0 here when it switches
        // to the folder list.
        sharedPreferences = getActivity().getSharedPreferences("VALUES", Context.MODE_PRIVATE);

        // Runs after the adapter exists, because its completion callback notifies songListAdaper.
        loadSongs();

        // activeScreen was just set to "media", so this test passes and the key listener is
        // installed; != compares references, not string contents.
        if (activeScreen != "search") {
            // The root has to take focus in touch mode to receive key events, or the back handling
            // below would never run.
            v.setFocusableInTouchMode(true);
            v.requestFocus();
            v.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only ACTION_DOWN of the back key is consumed; its ACTION_UP and every other
                    // key return false and go on to the default handling.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            isExpand = Home.isExpand;
                            // When Home reports the expanded state, the activity's own back
                            // handling runs and the rows are redrawn; otherwise this screen is
                            // replaced by the folder list.
                            if (isExpand) {
                                getActivity().onBackPressed();
                                songListAdaper.notifyDataSetChanged();
                            } else {
                                // The transaction is not added to the back stack, so pressing back
                                // on the folder list does not return to this playlist.
                                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                // FRAGMENT is stored as 0 before the replace so the saved screen
                                // index matches the folder list that is about to show.
                                sharedPreferences.edit().putInt("FRAGMENT", 0).apply();
                                transaction.replace(R.id.fragment, new FragmentAllFolders());
                                transaction.commit();
                            }
                            // Returning true consumes the back press in both branches, so the
                            // system does not also handle it.
                            return true;
                        } else
                            return false;
                    } else
                        return false;
                }
            });
        }
        return v;
    }


    /**
     * Registers a completion callback on the shared PhoneMediaControl and then asks it for this
     * playlist's songs; the callback rebuilds songList in place, redraws the rows and toggles the
     * empty view.
     */
    private void loadSongs() {
        PhoneMediaControl phoneMediaControl = PhoneMediaControl.getInstance();
        phoneMediaControl.setPhonemediacontrolinterface(new PhoneMediaControl.PhoneMediaControlINterface() {
            @Override
            public void loadSongsComplete(ArrayList<SongDetail> loadedSongs) {
                // A null result leaves songList, the rows and the empty view exactly as they were.
                if (loadedSongs == null)
                    return;
                // Cleared in place rather than replaced, so the adapter keeps pointing at the same
                // list.
                songList.clear();
                for (int i = 0; i < loadedSongs.size(); i++) {
                    SongDetail songDetail = loadedSongs.get(i);
                    // A song is kept only if its extension is in MusicPreferance.fileextensionlist
                    // and its duration is strictly greater than MusicPreferance.duration: with a
                    // limit of 30, a duration of 30 is dropped and 31 is kept. getDuration must
                    // hold an integer string or parseInt throws.
                    Boolean condition = MusicPreferance.fileextensionlist.contains(songDetail.getExtension())
                            && MusicPreferance.duration < Integer.parseInt(songDetail.getDuration());

                    Log.i(TAG, "loadAllSongs(), loadSongsComplete(), MusicPreferance.FevoriteFragment : " + MusicPreferance.FevoriteFragment);
                    Log.i(TAG, "loadAllSongs(), loadSongsComplete(), MusicPreferance.duration : " + MusicPreferance.duration);
                    Log.i(TAG, "loadAllSongs(), loadSongsComplete(), songDetail.getDuration() : " + songDetail.getDuration());
                    Log.i(TAG, "loadAllSongs(), loadSongsComplete(), condition : " + condition);

                    if (condition) {
                        songList.add(songDetail);
                    }
                }

                // Redraws all rows once, after the whole list has been rebuilt.
                songListAdaper.notifyDataSetChanged();
                // The empty view follows the filtered songList, so it also shows when every song
                // is filtered out.
                if (songList.size() == 0) {
                    relPLNoDataFound.setVisibility(relPLNoDataFound.VISIBLE);
                } else {
                    relPLNoDataFound.setVisibility(relPLNoDataFound.GONE);
                }
            }
        });
        // -1 and SonLoadFor.SongByPlayList ask for loading by playlist; the id goes as a string,
        // so the default 0 requests playlist "0".
        phoneMediaControl.loadMusicList(getActivity(), -1, PhoneMediaControl.SonLoadFor.SongByPlayList, playlistID + "");
    }

    /**
     * Reads the fragment arguments, binds the views, creates the adapter over songList, tints the
     * empty-state icon, and registers the playback callbacks and the add-songs button.
     */
    private void setupView(View v, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Without arguments playlistID stays 0 and playlistName stays empty.
        if (args != null) {
            playlistID = args.getInt("playlistID", 0);
            playlistName = args.getString("playlistName", "");
        }
        recycler_songslist = (RecyclerView) v.findViewById(R.id.recyclerview_list);
        relPLNoDataFound = (RelativeLayout) v.findViewById(R.id.relPLNoDataFound);
        btnAddNewSongs = (Button) v.findViewById(R.id.btnAddNewSongs);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycler_songslist.setLayoutManager(layoutManager);
        recycler_songslist.setItemAnimator(new DefaultItemAnimator());
        // The adapter gets songList itself, not a copy, and this fragment as its drag listener.
        songListAdaper = new SongListAdaper(getActivity(), songList, this);
        recycler_songslist.setAdapter(songListAdaper);
        // Uses the static context set in onAttach.
        toastMessage = new ToastMessage(context);
        fabplaylistsongs = (FloatingActionButton) v.findViewById(R.id.fabplaylistsongs);
        txtNewPlayList = (TextView) v.findViewById(R.id.txtNewPlayList);
        imgsmiley = (ImageView) v.findViewById(R.id.imgsmiley);

        TypedValue typedValue = new TypedValue();
        getActivity().getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        int color = typedValue.data;
        // Tints the smiley with colorPrimary and forces it fully opaque; setImageAlpha exists from
        // API 16, older versions fall back to setAlpha.
        imgsmiley.setColorFilter(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            imgsmiley.setImageAlpha(255);
        } else {
            imgsmiley.setAlpha(255);
        }

        // Static callbacks on MediaController that capture this fragment's adapter and are cleared
        // in onDestroy; a song change always marks playback as running.
        MediaController.setChanegSonginterface(new MediaController.changeSongsInterface() {
            @Override
            public void triggerChaneSongs(SongDetail songDetail) {
                isSongPlay = true;
                songListAdaper.notifyDataSetChanged();
            }
        });
        // Play and pause report their state here, so the equalizer on the playing row follows it.
        MediaController.setPlayPushInterface(new MediaController.PlayPushInterface() {
            @Override
            public void triggerPlayPushSongs(Boolean songPlay) {
                isSongPlay = songPlay;
                songListAdaper.notifyDataSetChanged();
            }
        });

        // Opens the song chooser for this playlist, passing its name and id; when the dialog
        // reports saved changes the list is reloaded.
        fabplaylistsongs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                PlaylistSongSelectionDialog selectionDialog = new PlaylistSongSelectionDialog();
                Bundle bundle = new Bundle();
                bundle.putString("playlistName", playlistName);
                bundle.putInt("playlistID", playlistID);
                selectionDialog.setArguments(bundle);
                selectionDialog.setOnItemChoose(new PlaylistSongSelectionDialog.OnItemChoose() {
                    @Override
                    public void onSaveChange() {
                        // Reloads through the loader instead of editing songList, so the rows
                        // match what the dialog stored.
                        loadSongs();
                    }

                    @Override
                    public void onClick(int position) {

                    }
                });
                selectionDialog.show(fragmentManager, "fragment_songs_chooser");
            }
        });
    }


    /**
     * Called by the rows to start a drag through the touch helper built in onCreateView.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }

    /*
        Copies a file, or a directory recursively, into dstDir
     */
    public static void copyFileOrDirectory(String srcDir, String dstDir) {

        // Any exception, including a failed copy, is printed and swallowed, so callers cannot tell
        // whether the copy happened.
        try {
            File src = new File(srcDir);
            // The destination keeps the source's name: copying /a/b/song.mp3 into /x gives
            // /x/song.mp3, and a folder /a/b is copied to /x/b.
            File dst = new File(dstDir, src.getName());

            if (src.isDirectory()) {

                // Each child is copied into dst, so the tree is rebuilt under dstDir/srcName;
                // folders are only created when a file inside them is copied, so empty folders are
                // not recreated.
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

    /*
        Copies a single file, creating the destination if needed
     */
    public static void copyFile(File sourceFile, File destFile) throws IOException {

        // Parent folders are created first so the output stream can open the destination path.
        if (!destFile.getParentFile().exists())
            destFile.getParentFile().mkdirs();

        if (!destFile.exists()) {
            destFile.createNewFile();
        }

        FileChannel source = null;
        FileChannel destination = null;

        try {
            source = new FileInputStream(sourceFile).getChannel();
            // Opening the output stream truncates an existing destination, so the copy replaces
            // any old content.
            destination = new FileOutputStream(destFile).getChannel();
            // Asks for the whole source, from position 0 up to its size, in a single transfer
            // call.
            destination.transferFrom(source, 0, source.size());
        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }

    /**
     * Starts or pauses the song at position. If that song is the one playing and not paused it is
     * paused; otherwise MediaController gets all of songList as the playlist with this song as the
     * current one. In both cases the shuffle list is rebuilt and every row is redrawn.
     */
    void playSongs(int position) {
        try {
            // Marks the media screen as the active one before the queue is replaced.
            MusicPreferance.ActiveFragment = "media";
            // The shuffled list is emptied and shuffleList is handed the current songList, so the
            // shuffle state is rebuilt from this playlist's order.
            MusicPreferance.shuffledPlaylist.clear();
            MediaController.shuffleList(songList);

            // A position outside songList, such as the -1 getAdapterPosition gives for a row
            // without a position, throws here and is only printed by the catch.
            SongDetail songDetail = songList.get(position);
            ((Home) getActivity()).loadSongsDetails(songDetail);
            if (songDetail != null) {
                // Pausing happens only when this exact song is playing and not already paused; a
                // paused song goes through setPlaylist like any other.
                if (MediaController.getInstance().isPlayingAudio(songDetail) && !MediaController.getInstance().isAudioPaused()) {
                    MediaController.getInstance().pauseAudio(songDetail);
                } else {
                    // Passes SonLoadFor.All's ordinal and -1 along with the list and the chosen
                    // song.
                    MediaController.getInstance().setPlaylist(songList, songDetail, PhoneMediaControl.SonLoadFor.All.ordinal(), -1);
                }
            }
            // Set after either branch, then all rows redraw so the highlight and equalizer move to
            // the chosen row.
            isSongPlay = true;
            songListAdaper.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the song at position from the stored playlist, songList, the play queue and the
     * shuffle list. If it is the song playing, the next one starts first, or the first one when it
     * is last: in a list of 3, removing the playing row 0 plays row 1, and removing the playing
     * row 2 plays row 0.
     */
    void removeToPL(int position) {
        // Songs are matched by id here, not by path.
        if (MusicPreferance.playingSongDetail != null && MusicPreferance.playingSongDetail.getId() == songList.get(position).getId()) {
            if (songList.size() > position + 1) {
                playSongs(position + 1);
            } else {
                playSongs(0);
            }
        }
        if (songList == null)
            return;
        // Removes the song from the stored playlist by playlist id and song id before songList
        // changes, so get(position) still reads the right song.
        MediaController.getInstance().removePlayListSong(getActivity(), playlistID, songList.get(position).getId());
        //removed from arraylist
        SongDetail removed = songList.remove(position);
        // The swiped song itself leaves the playing queue, if it is there.
        MediaController.getInstance().removeFromQueue(removed);
        // notifyItemRemoved animates the row out; the full refresh after it rebinds every row so
        // their positions line up again.
        songListAdaper.notifyItemRemoved(position);
        // The shuffle list is rebuilt from the shortened songList.
        MusicPreferance.shuffledPlaylist.clear();
        MediaController.shuffleList(songList);
        songListAdaper.notifyDataSetChanged();
    }


    /**
     * Adapter for the playlist rows; it shows the fragment's songList and, as an
     * ItemTouchHelperAdapter, turns drag steps into stored reorders and swipes into removals. Each
     * row's click, favourite icon and menu act on the outer fragment's state.
     */
    class SongListAdaper extends RecyclerView.Adapter<SongListAdaper.MainViewHolder> implements ItemTouchHelperAdapter {
        private final OnStartDragListener mDragStartListener;
        GoogleAds googleAds;
        final Vibrator vibrator;
        private ImageLoader imageLoader;
        private Context context;
        private DisplayImageOptions options;
        /**
         * The same object as the outer songList.
         */
        private ArrayList<SongDetail> arrayList;
        /**
         * The only view type; getItemViewType returns it for every row.
         */
        private final int VIEW_ITEM = 1;

        /**
         * Builds the image options once for all rows: the default album art shows while loading,
         * for empty URIs and on failure, images are cached in memory and on disk, and bitmaps are
         * decoded as RGB_565.
         */
        public SongListAdaper(Context c, ArrayList<SongDetail> arrayList, OnStartDragListener dragStartListener) {
            imageLoader = ImageLoader.getInstance();
            context = c;
            this.arrayList = arrayList;
            this.mDragStartListener = dragStartListener;
            googleAds = new GoogleAds(c);
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.bg_default_album_art)
                    .showImageForEmptyUri(R.mipmap.bg_default_album_art)
                    .showImageOnFail(R.mipmap.bg_default_album_art)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            vibrator = (Vibrator) c.getSystemService(Context.VIBRATOR_SERVICE);
        }

        /**
         * Counts the shared list, so it changes as soon as songList does.
         */
        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        /**
         * Binds one row: texts, click to play, favourite toggle, boom menu, and last the
         * playing-row highlight. Handlers that change the list read holder.getAdapterPosition at
         * click time instead of the bound position.
         */
        @Override
        public void onBindViewHolder(final MainViewHolder holder, final int position) {
            if (holder.getItemViewType() == VIEW_ITEM) {
                SongViewHeader songViewHeader = (SongViewHeader) holder;
                // Reads songList, which is the same object as arrayList. A drag moves rows without
                // rebinding them, so the listeners below ask the holder for its current position.
                final SongDetail mDetail = songList.get(position);
                songViewHeader.textViewSongArtisNameAndDuration.setText(mDetail.getArtist());
                songViewHeader.textViewSongName.setText(mDetail.getTitle());
                // Album art comes from the MediaStore album-art path for this song's id; a missing
                // image falls back to the default art set in options.
                final String imgUrl = "content://media/external/audio/media/" + mDetail.getId() + "/albumart";

                songViewHeader.song_row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playSongs(holder.getAdapterPosition());
                    }
                });
                // checkIsFavorite is given this row's favourite icon; the click handler below
                // reads that icon's selected state as the current favourite flag.
                MediaController.getInstance().checkIsFavorite(context, mDetail, songViewHeader.img_favourite_single_song);
                songViewHeader.img_favourite_single_song.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores 0 when the icon was selected and 1 when it was not, then flips
                        // the icon, so the toast describes the new state.
                        MediaController.getInstance().storeFavoritePlay(context, mDetail, v.isSelected() ? 0 : 1);
                        v.setSelected(!v.isSelected());
                        if (v.isSelected()) {
                            toastMessage.message("Added to Favourite");
                        } else {
                            toastMessage.message("Removed to Favourite");
                        }
                    }
                });
                try {
                    // A recycled holder keeps its old builders, so they are cleared before one
                    // builder per piece is added; clearing first keeps a single set of buttons per
                    // bind.
                    songViewHeader.imagemore.clearBuilders();
                    for (int i = 0; i < songViewHeader.imagemore.getPiecePlaceEnum().pieceNumber(); i++) {
                        // Each builder takes the next label from getStringResource, so the labels
                        // follow the shared stringResourceIndex.
                        songViewHeader.imagemore.addBuilder(getHamButtonBuilder());
                    }
                    songViewHeader.imagemore.setOnBoomListener(new OnBoomListener() {
                        @Override
                        public void onClicked(int index, BoomButton boomButton) {
                            // The clicked index is compared with the Constants.PlaylistIndex
                            // values to choose the action.
                            if (index == Constants.PlaylistIndex.SHARE) {
                                try {
                                    // Shares the MediaStore content URI built from the song id,
                                    // and grants the receiving app read access to it.
                                    Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mDetail.getId());
                                    Intent i = new Intent(Intent.ACTION_SEND);
                                    i.setType("audio/*");
                                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    i.putExtra(Intent.EXTRA_STREAM, uri);
                                    startActivity(Intent.createChooser(i, "Share Sound File"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (index == Constants.PlaylistIndex.SET_AS_RINGTONE) {
                                // WRITE_SETTINGS has to be granted by the user from API 23 on;
                                // without it the system settings page for this package is opened.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context)) {
                                    setAsRingtone(mDetail);
                                } else {
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                    intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            } else if (index == Constants.PlaylistIndex.REMOVE_TO_PLAYLIST) {
                                // Reads the holder's current position at click time, since drags
                                // and removals shift rows after binding.
                                removeToPlaylist(holder.getAdapterPosition());
                            } else if (index == Constants.PlaylistIndex.DELETE_SONG) {
                                // The song object is the one captured at bind time; the position
                                // is read at click time.
                                deleteSong(mDetail, holder.getAdapterPosition());
                            } else if (index == Constants.PlaylistIndex.SONG_DETAIL) {
                                songDetail(mDetail);
                            }
                        }

                        @Override
                        public void onBackgroundClick() {

                        }

                        @Override
                        public void onBoomWillShow() {

                        }

                        @Override
                        public void onBoomDidShow() {

                        }

                        @Override
                        public void onBoomWillHide() {

                        }

                        @Override
                        public void onBoomDidHide() {

                        }

                    }); // 设置事件监听器。
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs last so the highlight, equalizer and thumbnail reflect the playing song for
                // this bind.
                setSelectedPosition(mDetail, songViewHeader.song_row, songViewHeader.equalizer, songViewHeader.imageSongThm, imageLoader, imgUrl, options);
            }
        }

        /**
         * Makes one menu button 50dp tall, converted to pixels for this screen, with an orange
         * highlight and the next label from the rotating list.
         */
        public HamButton.Builder getHamButtonBuilder() {
            int height = 50;
            float dp = (float) height;
            float pixel = convertDpToPixel(dp, this.context);
            return new HamButton.Builder()
                    .normalTextRes(getStringResource())
                    .buttonHeight((int) pixel)
                    .highlightedColor(context.getResources().getColor(R.color.orange))
                    .textGravity(Gravity.CENTER_VERTICAL);
        }

        /**
         * A swipe removes the row from the playlist through removeToPL, then every row is redrawn.
         */
        @Override
        public void onItemDismiss(int position) {
            removeToPL(position);
            songListAdaper.notifyDataSetChanged();
        }

        /**
         * Handles one step of a drag: both ids are read before the swap so MediaController is told
         * which two songs trade places, then the entries swap in arrayList and the rows move
         * without a rebind. Returning true accepts the move.
         */
        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            int fromID = arrayList.get(fromPosition).getId();
            int toID = arrayList.get(toPosition).getId();
            MediaController.getInstance().onItemMovePlaylistSongs(getActivity(), fromID, toID);
            Collections.swap(arrayList, fromPosition, toPosition);
            Log.d("ARLIST", "From: " + fromID + " to: " + toID);
            notifyItemMoved(fromPosition, toPosition);
            return true;
        }


        /**
         * Inflates the playlist row layout for VIEW_ITEM; any other type returns null, which
         * cannot happen while getItemViewType returns VIEW_ITEM for every position.
         */
        @Override
        public MainViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            switch (viewType) {
                case VIEW_ITEM:
                    return new SongViewHeader(LayoutInflater.from(context).inflate(R.layout.inflate_allsongsitem_playlist, viewGroup, false));
                default:
                    return null;
            }
        }

        @Override
        public int getItemViewType(int position) {
            return VIEW_ITEM;
        }

        public class MainViewHolder extends RecyclerView.ViewHolder {
            public MainViewHolder(View itemView) {
                super(itemView);
            }

        }

        public class SubcategoryViewHolder extends MainViewHolder {

            public SubcategoryViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Holds the views of one row and changes the row's background while the touch helper has
         * it selected.
         */
        public class SongViewHeader extends MainViewHolder implements ItemTouchHelperViewHolder {
            LinearLayout song_row;
            EqualizerView equalizer;
            TextView textViewSongName;
            TextView textViewSongArtisNameAndDuration;
            ImageView imageSongThm, img_favourite_single_song;
            BoomMenuButton imagemore;

            /**
             * Looks each view up once, when the holder is created, so binds reuse them.
             */
            public SongViewHeader(View itemView) {
                super(itemView);
                song_row = (LinearLayout) itemView.findViewById(R.id.inflate_allsong_row);
                textViewSongName = (TextView) itemView.findViewById(R.id.inflate_allsong_textsongname);
                textViewSongArtisNameAndDuration = (TextView) itemView.findViewById(R.id.inflate_allsong_textsongArtisName_duration);
                imageSongThm = (ImageView) itemView.findViewById(R.id.inflate_allsong_imgSongThumb);
                imagemore = (BoomMenuButton) itemView.findViewById(R.id.img_play_song);
                img_favourite_single_song = (ImageView) itemView.findViewById(R.id.img_favourite_single_song);
                equalizer = (EqualizerView) itemView.findViewById(R.id.equalizer_view);
            }

            /**
             * Light gray marks the selected row; onItemClear sets it back to transparent.
             */
            @Override
            public void onItemSelected() {
                itemView.setBackgroundColor(Color.LTGRAY);
            }

            @Override
            public void onItemClear() {
                itemView.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        /**
         * Creates the Ringtones folder, copies the song into it and makes the MediaStore row for
         * the copy ringtoneFile, so the song's own row stays as it is. Copy errors are swallowed in
         * copyFileOrDirectory, so the ringtone is still set afterwards.
         */
        public void setAsRingtone(SongDetail mDetail) {
            Log.i(TAG, "setAsRingtone(), called : SongDetail" + mDetail);
            try {
                // The folder sits under the primary external storage root and is created when it
                // is missing.
                File ringtonesDir = new File(Environment.getExternalStorageDirectory(), "Ringtones");
                if (!ringtonesDir.exists()) {
                    ringtonesDir.mkdirs();

                }
                copyFileOrDirectory(mDetail.getPath(), ringtonesDir.getPath());
                // Points at the copy: the source's file name inside Ringtones, which is where
                // copyFileOrDirectory writes it.
                File ringtoneFile = new File(ringtonesDir, new File(mDetail.getPath()).getName());
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
                values.put(MediaStore.MediaColumns.TITLE, mDetail.getTitle());
                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                values.put(MediaStore.Audio.Media.ARTIST, mDetail.getArtist());
                // The row is flagged as a ringtone and as music, but not as a notification or
                // alarm sound.
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                values.put(MediaStore.Audio.Media.IS_ALARM, false);
                values.put(MediaStore.Audio.Media.IS_MUSIC, true);
                // getContentUriForPath chooses the internal or external audio table from the
                // copy's path.
                Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
                // Any existing row for the same path is deleted first, so setting the same song
                // again leaves one row instead of two.
                getActivity().getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{ringtoneFile.getAbsolutePath()});
                Uri newUri = getActivity().getContentResolver().insert(uri, values);
                // The inserted row's URI becomes the default phone ringtone; this write needs the
                // settings permission that the boom-menu caller checks.
                RingtoneManager.setActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_RINGTONE, newUri);
                toastMessage.message("Ringtone Set Succesfully");
            } catch (Exception e) {
                // Any failure, including the insert or the settings write, is printed and no
                // success toast appears.
                e.printStackTrace();
            }
        }

        /**
         * Asks for confirmation, then deletes the song's file and drops the song from songList,
         * the queue, favourites and the cached lists. The position is the row's position when the
         * menu was clicked.
         */
        public void deleteSong(final SongDetail mDetail, final int position) {
            Log.i(TAG, "deleteSong(), called : SongDetail" + mDetail);
            try {
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Confirm delete")
                        .setMessage("Are you sure you want to delete this file? \n \n " + mDetail.getTitle())
                        .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Asks the media scanner to scan the song's path, which is passed
                                // twice in the array.
                                MediaScannerConnection.scanFile(context, new String[]{mDetail.getPath(), mDetail.getPath()}, null, null);
                                File f = new File(mDetail.getPath());//file path to delete
                                // A file that is already gone is treated like a deleted one; only
                                // a failed delete stops here, with a toast and no change to the
                                // list.
                                if (f.exists()) {
                                    if (f.delete()) {
                                        System.out.println("file Deleted :"
                                                + mDetail.getPath());
                                    } else {
                                        System.out.println("file not Deleted :"
                                                + mDetail.getPath());
                                        toastMessage.message("The file could not be deleted.");
                                        return;
                                    }
                                }
                                songListAdaper.notifyDataSetChanged();
                                // Removes by the position passed in, so songList must not have
                                // shifted since the menu was clicked.
                                songList.remove(position);
                                // The song leaves MusicPreferance.playlist only when the playing
                                // song is in the shuffled list.
                                if (MusicPreferance.shuffledPlaylist.indexOf(MusicPreferance.playingSongDetail) >= 0) {
                                    MediaController.getInstance().removeFromQueue(mDetail);
                                }

                                MusicPreferance.isMusicRefresh = true;
                                MusicPreferance.isRingtoneRefresh = true;
                                // 0 is the value the favourite toggle sends to unmark a song.
                                MediaController.getInstance().storeFavoritePlay(context, mDetail, 0);
                                // The check compares paths, so the playing song from any list triggers the skip.
                                if (MediaController.getInstance().isPlayingAudio(mDetail) && MediaController.getInstance().getPlayingSongDetail() != null) {
                                    MediaController.currentPlaylistNum--;
                                    MediaController.getInstance().playNextSong();
                                }
                                // Emptied after the refresh flags are raised; both are static
                                // caches on MusicPreferance.
                                MusicPreferance.allMusic.clear();
                                MusicPreferance.allRingtone.clear();
                            }
                        }).setNegativeButton("Cancle", null)
                        .show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Shows title, path, artist and duration in a dialog that only its Ok button closes;
         * touching outside does not dismiss it.
         */
        public void songDetail(SongDetail mDetail) {
            Log.i(TAG, "songDetail(), called : SongDetail" + mDetail);
            try {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                // This context is the activity handed to the adapter in setupView, so the cast
                // holds.
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                View dialoglayout = inflater.inflate(R.layout.sonf_detail_alert, null);
                TextView txtfilename = (TextView) dialoglayout.findViewById(R.id.txtfilename);
                txtfilename.setText(mDetail.getTitle());
                TextView txtfilelocation = (TextView) dialoglayout.findViewById(R.id.txtfilelocation);
                txtfilelocation.setText(mDetail.getPath());
                TextView txtfileartist = (TextView) dialoglayout.findViewById(R.id.txtfileartist);
                txtfileartist.setText(mDetail.getArtist());
                TextView durationTxt = (TextView) dialoglayout.findViewById(R.id.txtfileduration);
                if (durationTxt != null) {
                    // The duration string is shown as minutes and seconds: 185 becomes 3:05 and 0
                    // becomes -:--. A non-numeric string throws and the dialog is not shown.
                    long duration = Long.valueOf(mDetail.getDuration());
                    String durationFinal = duration != 0 ? String.format("%d:%02d", duration / 60, duration % 60) : "-:--";
                    durationTxt.setText(durationFinal);
                }
                alertDialog.setView(dialoglayout);
                final AlertDialog alert = alertDialog.create();
                alert.setCanceledOnTouchOutside(false);
                alert.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        alert.dismiss();
                    }
                });
                alert.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Removes the row through removeToPL and confirms with a short toast; any exception, such
         * as one from a stale position, is printed and no toast shows.
         */
        public void removeToPlaylist(int position) {
            Log.i(TAG, "removeToPlaylist(), called : position" + position);
            try {
                removeToPL(position);
                Toast.makeText(context, "Removed", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Shows a popup menu and then attaches its click handler, which carries out, inline, much
         * the same steps as setAsRingtone, the share action, deleteSong, songDetail and
         * removeToPlaylist for the chosen item.
         */
        void menuOnClick(PopupMenu popupMenu, final SongDetail mDetail, final View v, final int position) {
            popupMenu.show();
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    AlertDialog.Builder builder;
                    switch (item.getItemId()) {
                        case R.id.setringtone: {
                            File ringtonesDir = new File(Environment.getExternalStorageDirectory(), "Ringtones");
                            if (!ringtonesDir.exists()) {
                                ringtonesDir.mkdirs();
                            }
                            copyFileOrDirectory(mDetail.getPath(), ringtonesDir.getPath());
                            File ringtoneFile = new File(ringtonesDir, new File(mDetail.getPath()).getName());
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
                            getActivity().getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{ringtoneFile.getAbsolutePath()});
                            Uri newUri = getActivity().getContentResolver().insert(uri, values);
                            RingtoneManager.setActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_RINGTONE, newUri);
                            toastMessage.message("Ringtone Set Succesfully");
                            break;
                        }
                        case R.id.sharesong: {
                            Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mDetail.getId());
                            Intent i = new Intent(Intent.ACTION_SEND);
                            i.setType("audio/*");
                            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            i.putExtra(Intent.EXTRA_STREAM, uri);
                            startActivity(Intent.createChooser(i, "Share Sound File"));
                            break;
                        }
                        case R.id.deletesong:
                            builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("Confirm delete")
                                    .setMessage("Are you sure you want to delete this file? \n \n " + mDetail.getTitle())
                                    .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            MediaScannerConnection.scanFile(context, new String[]{mDetail.getPath(), mDetail.getPath()}, null, null);
                                            File f = new File(mDetail.getPath());//file path to delete
                                            if (f.exists()) {
                                                if (f.delete()) {
                                                    System.out.println("file Deleted :"
                                                            + mDetail.getPath());
                                                } else {
                                                    System.out.println("file not Deleted :"
                                                            + mDetail.getPath());
                                                    toastMessage.message("The file could not be deleted.");
                                                    return;
                                                }
                                            }
                                            songListAdaper.notifyDataSetChanged();
                                            songList.remove(position);
                                            if (MusicPreferance.shuffledPlaylist.indexOf(MusicPreferance.playingSongDetail) >= 0) {
                                                MediaController.getInstance().removeFromQueue(mDetail);
                                            }

                                            MusicPreferance.isMusicRefresh = true;
                                            MusicPreferance.isRingtoneRefresh = true;
                                            MediaController.getInstance().storeFavoritePlay(context, mDetail, 0);
                                            if (MediaController.getInstance().isPlayingAudio(mDetail) && MediaController.getInstance().getPlayingSongDetail() != null) {
                                                MediaController.currentPlaylistNum--;
                                                MediaController.getInstance().playNextSong();
                                            }
                                            MusicPreferance.allMusic.clear();
                                            MusicPreferance.allRingtone.clear();
                                        }
                                    }).setNegativeButton("Cancle", null)
                                    .show();
                            break;
                        case R.id.songdetails: {
                            builder = new AlertDialog.Builder(getActivity());
                            View dialoglayout = getActivity().getLayoutInflater().inflate(R.layout.sonf_detail_alert, null);
                            TextView txtfilename = (TextView) dialoglayout.findViewById(R.id.txtfilename);
                            txtfilename.setText(mDetail.getTitle());
                            TextView txtfilelocation = (TextView) dialoglayout.findViewById(R.id.txtfilelocation);
                            txtfilelocation.setText(mDetail.getPath());
                            TextView txtfileartist = (TextView) dialoglayout.findViewById(R.id.txtfileartist);
                            txtfileartist.setText(mDetail.getArtist());
                            TextView durationTxt = (TextView) dialoglayout.findViewById(R.id.txtfileduration);
                            if (durationTxt != null) {
                                long duration = Long.valueOf(mDetail.getDuration());
                                String durationFinal = duration != 0 ? String.format("%d:%02d", duration / 60, duration % 60) : "-:--";
                                durationTxt.setText(durationFinal);
                            }
                            builder.setView(dialoglayout);
                            final AlertDialog alert = builder.create();
                            alert.setCanceledOnTouchOutside(false);
                            alert.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Dismisses through the dialog interface, which is the same
                                    // dialog as alert.
                                    dialogInterface.dismiss();
                                }
                            });
                            alert.show();
                            break;
                        }
                        case R.id.removetoplaylist:
                            // Uses the position captured when the menu was opened.
                            removeToPL(position);
                            Toast.makeText(context, "Removed", Toast.LENGTH_SHORT).show();
                            break;
                        case R.id.addtofavourite:
                            // The same toggle as the row's favourite icon, applied to the view
                            // passed in.
                            MediaController.getInstance().storeFavoritePlay(context, mDetail, v.isSelected() ? 0 : 1);
                            v.setSelected(!v.isSelected());
                            toastMessage.message("Added to Favourite");
                            break;
                        default:
                            break;
                    }
                    // Every item, known or not, is reported as handled.
                    return true;
                }
            });
        }


        /**
         * Returns the next boom-menu label. Each call re-inserts the five label ids at the front
         * of the static list, so it grows by five per call and every block of five holds them in
         * the same order; the entry at any index i is therefore label i mod 5. Index 0 gives
         * share, 5 gives share again, and 7 gives remove_from_playlist.
         */
        int getStringResource() {
            Log.v(TAG, "getStringResource(): called");
            stringResources.add(0, R.string.share);
            stringResources.add(1, R.string.set_as_ringtone);
            stringResources.add(2, R.string.remove_from_playlist);
            stringResources.add(3, R.string.delete_song);
            stringResources.add(4, R.string.song_detail);

            if (stringResourceIndex >= stringResources.size()) {
                stringResourceIndex = 0;
            }
            // Reads the label at the index, then advances the index for the next button.
            int stringResourceSingle = stringResources.get(stringResourceIndex++);

            Log.d(TAG, "getUserStringResource(), stringResourceSingle : " + stringResourceSingle);
            return stringResourceSingle;
        }

        /**
         * A row counts as the playing one when both path and title match. While no song is
         * playing every row is shown as not playing.
         */
        void setSelectedPosition(SongDetail detail, LinearLayout layout, EqualizerView equalizer, ImageView songthumb, ImageLoader imageloader, String songimgUrl, DisplayImageOptions options) {
            if (detail != null) {
                if (MusicPreferance.playingSongDetail != null && MusicPreferance.playingSongDetail.getPath().equals(detail.getPath()) && MusicPreferance.playingSongDetail.getTitle().equals(detail.getTitle())) {
                    // Keeps the RGB of the theme color and sets its alpha to 0x30, about 19%
                    // opaque: 0xFF3F51B5 becomes 0x303F51B5. Applying it again gives the same
                    // value.
                    colorDrawerItemSelected = colorDrawerItemSelected & 0x00FFFFFF | 0x30000000;
                    layout.setBackgroundColor(colorDrawerItemSelected);
                    // While playing, the equalizer shows and animates and the thumbnail is reset
                    // to the default art before the album art loads; while paused the row keeps
                    // its highlight, but the equalizer stops and hides.
                    if (isSongPlay) {
                        equalizer.setVisibility(View.VISIBLE);
                        equalizer.animateBars();
                        songthumb.setImageResource(R.mipmap.bg_default_album_art);
                        imageloader.displayImage(songimgUrl, songthumb, options);
                    } else {
                        equalizer.setVisibility(View.GONE);
                        equalizer.stopBars();
                        imageloader.displayImage(songimgUrl, songthumb, options);
                    }
                } else {
                    // Every other row gets the white background and a stopped, hidden equalizer,
                    // which also clears what a recycled holder kept from showing the playing song.
                    imageloader.displayImage(songimgUrl, songthumb, options);
                    layout.setBackgroundColor(getResources().getColor(R.color.md_white_1000));
                    equalizer.setVisibility(View.GONE);
                    equalizer.stopBars();
                }
            }
        }

        /**
         * Scales dp by densityDpi / 160: 50dp is 150 pixels at 480 dpi and 50 at 160 dpi. The
         * float division keeps fractional ratios such as 1.5 at 240 dpi.
         */
        public float convertDpToPixel(float dp, Context context) {

            Log.i(TAG, "convertDpToPixel(float, Context) called for dp : " + dp);
            float densityDpi = context.getResources().getDisplayMetrics().densityDpi;
            float valueInPixels = dp * (densityDpi / DisplayMetrics.DENSITY_DEFAULT);

            Log.i(TAG, "convertDpToPixel(), px : " + valueInPixels);
            return valueInPixels;

        }
    }
}

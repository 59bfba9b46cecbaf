/*
 * Shows the device's songs as a ringtone picker: songs are filtered by file extension and a
 * duration limit, and picking one copies its file into the external Ringtones folder, registers
 * that copy with MediaStore and returns the new row's URI as the RingtoneManager pick result.
 * onCreate applies the theme, builds the toolbar and view, then loadAllFolder clears the shared
 * lists and loadAllSongs registers a callback on PhoneMediaControl before asking it to load music.
 * The callback fills songList and appends it to data, the same list object SearchAdapter renders,
 * so a notify after each mutation is what refreshes the screen. Each song row also has an overflow
 * menu for setting the default ringtone, adding to a playlist, sharing and showing details, plus a
 * preview player dialog.
 */
package com.in.musicringtone.player;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.in.musicringtone.player.dbhandler.PlaylistFolderPlayTableHelper;
import com.in.musicringtone.player.manager.MediaController;
import com.in.musicringtone.player.manager.MusicPreferance;
import com.in.musicringtone.player.models.FolderDetail;
import com.in.musicringtone.player.models.PlayListDetail;
import com.in.musicringtone.player.models.SongDetail;
import com.in.musicringtone.player.phonemidea.MYPlayerUtility;
import com.in.musicringtone.player.phonemidea.PhoneMediaControl;
import com.in.musicringtone.player.utility.MusicPlayerDialog;
import com.in.musicringtone.player.utility.ToastMessage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

/**
 * Fields hold the picker's views, the list the adapter shows, and values read from the launching
 * intent at pick time; copyFileOrDirectory and copyFile are static helpers that need no activity
 * state.
 */
public class RingtonePicker extends AppCompatActivity {
    /**
     * This field and the next two are filled from the launching intent's extras when a song row is
     * clicked.
     */
    private Uri mExistingUri;
    private boolean mHasDefaultItem;
    private Uri mUriForDefaultItem;
    private static final String TAG = "RingtonePicker";
    private Context context;
    private RecyclerView recyclerView;
    private Toolbar toolbar;
    private int theme;
    private SharedPreferences sharedPreferences;
    private SearchAdapter searchAdapter;
    /**
     * Songs that passed the extension and duration filter; playlist actions look songs up here by
     * adapter position.
     */
    private ArrayList<SongDetail> songList = new ArrayList<>();
    private ArrayList<FolderDetail> folderList = new ArrayList<>();
    ArrayList<String> arrayListPath = new ArrayList<>();
    /**
     * Passed by reference into SearchAdapter, so clearing or adding here changes what the adapter
     * shows once it is notified.
     */
    private ArrayList<Object> data = new ArrayList<>();
    RelativeLayout relNoDataFound;
    MenuItem menuSearch;
    ToastMessage toastMessage;
    /**
     * Holds the text field of the most recently opened create-playlist dialog; both that dialog's
     * listeners read it.
     */
    private EditText input;
    private RingtoneManager mRingtoneManager;
    private String searchKeyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // context is set first because theme() hands it to MYPlayerUtility.settingTheme.
        context=this;
        // theme() runs before setContentView so the theme it selects can reach the views inflated
        // below.
        theme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtone_picker);
        // Another app may start this screen before Home has ever run, and every row loads its art.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
        // setSupportActionBar must run before getSupportActionBar below, which otherwise can
        // return null and fail on setTitle.
        toolbarStatusBar();
        setupView();
        ActionBar mAction = getSupportActionBar();
        mAction.setTitle("Music + Ringtone Folder Player");
        mAction.setDisplayHomeAsUpEnabled(true);
        // The up arrow starts Home instead of finishing, so no result is set and this picker stays
        // on the back stack.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent homeIntent = new Intent(getApplicationContext(),Home.class);
                startActivity(homeIntent);
            }
        });
    }

    /**
     * Looks up the list and empty-state views, creates the adapter once over the shared data list,
     * caches the preference limits the song filter needs, then starts the load.
     */
    private void setupView() {
        toastMessage = new ToastMessage(context);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        relNoDataFound = (RelativeLayout)findViewById(R.id.relNoDataFound);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        ImageView imgsmiley = (ImageView)findViewById(R.id.imgsmiley);
        TypedValue typedValue = new TypedValue();
        // Resolves colorPrimary from the theme applied in onCreate, so the empty-state icon takes
        // the current theme's colour.
        getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        int color = typedValue.data;
        imgsmiley.setColorFilter(color);
        // setImageAlpha exists only from API 16; older versions use setAlpha for the same full
        // opacity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
           imgsmiley.setImageAlpha(255);
        }else {
            imgsmiley.setAlpha(255);
        }
        // The adapter is created once and keeps a reference to data, so later reloads reuse it and
        // only need a notify.
        if (searchAdapter == null) {
            searchAdapter = new SearchAdapter(context, data);
            recyclerView.setAdapter(searchAdapter);
        }

        // Both limits are cached in static MusicPreferance fields before loading, because the song
        // filter and the load query read duration from there.
        MusicPreferance.duration = MusicPreferance.getRingtoneDuration(context);
        MusicPreferance.sizeLimit = MusicPreferance.getSongSizeLimit(context);
        loadAllFolder();
    }

    public void toolbarStatusBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    /**
     * Empties every list before reloading, because the load callback appends to data with addAll
     * rather than replacing it.
     */
    private void loadAllFolder() {
        songList.clear();
        folderList.clear();
        arrayListPath.clear();
        data.clear();
        loadAllSongs();
    }
    private void loadAllSongs() {
        // The callback is registered before loadMusicList is called so it is in place when the
        // results are delivered.
        PhoneMediaControl phoneMediaControl = PhoneMediaControl.getInstance();
        PhoneMediaControl.setPhonemediacontrolinterface(new PhoneMediaControl.PhoneMediaControlINterface() {
            @Override
            public void loadSongsComplete(ArrayList<SongDetail> songslis) {
                // A null result returns at once, leaving the current list and empty-state
                // visibility as they were.
                if (songslis == null) return;
                songList.clear();
                for (int i = 0; i < songslis.size(); i++) {
                    SongDetail songdetail = songslis.get(i);
                    Log.i(TAG, "loadAllSongs(), loadSongsComplete(), songDetail : "+songdetail);
                    // A song is kept only if its extension is in the allowed list and its duration
                    // is strictly below the cached limit: with a limit of 30, a duration of "25"
                    // is kept and "30" is dropped. A non-numeric duration string makes parseInt
                    // throw out of this callback.
                    Boolean condition = MusicPreferance.fileextensionlist.contains(songdetail.getExtension()) && MusicPreferance.duration > Integer.parseInt(songdetail.getDuration());
                    Log.i(TAG, "loadAllSongs(), loadSongsComplete(), MusicPreferance.fileextensionlist : "+MusicPreferance.fileextensionlist);
                    Log.i(TAG, "loadAllSongs(), loadSongsComplete(), songDetail.getExtension() : "+songdetail.getExtension());
                    Log.i(TAG, "loadAllSongs(), loadSongsComplete(), MusicPreferance.duration : "+MusicPreferance.duration);
                    Log.i(TAG, "loadAllSongs(), loadSongsComplete(), songDetail.getDuration() : "+songdetail.getDuration());
                    Log.i(TAG, "loadAllSongs(), loadSongsComplete(), condition : "+condition);
                    if (condition) songList.add(songdetail);
                }
                // Appends the filtered songs to the shared list; loadAllFolder cleared it
                // beforehand, so rows from an earlier load are not repeated.
                data.addAll(songList);
                searchAdapter.notifyDataSetChanged();
                // The empty-state layout is shown only when nothing passed the filter and hidden
                // otherwise.
                if (data.size() == 0) {
                    relNoDataFound.setVisibility(relNoDataFound.VISIBLE);
                } else {
                    relNoDataFound.setVisibility(relNoDataFound.GONE);
                }
            }
        });
        // The limit goes to the loader multiplied by 1000 as a string: a cached duration of 30 is
        // sent as "30000".
        phoneMediaControl.loadMusicList(context, -1L, PhoneMediaControl.SonLoadFor.AllRingtons, "" + (MusicPreferance.duration * 1000));
    }

    /**
     * Reads the saved theme number from the private "VALUES" preferences, falling back to 10 when
     * nothing is stored, and applies it through MYPlayerUtility.
     */
    public void theme() {
        sharedPreferences = getSharedPreferences("VALUES", MODE_PRIVATE);
        theme = sharedPreferences.getInt("THEME", 10);
        MYPlayerUtility.settingTheme(context, theme);
    }
    /**
     * Model for a section heading row; getItemViewType maps any instance of it to TYPE_HEADER, and
     * HeaderHolder shows its title.
     */
    public class HeaderDetail {
        public String title;

        public HeaderDetail(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
    /**
     * Chooses each row's layout from the runtime class of the element in data, and binds click
     * actions on song rows for picking, menu actions and preview.
     */
    public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.MasterView> {
        /**
         * These constants are what getItemViewType returns and what onCreateViewHolder switches on
         * to choose a layout.
         */
        private static final int TYPE_HEADER = 1;
        private static final int TYPE_FOOTER = 2;
        private static final int TYPE_SONGS = 4;
        private static final int TYPE_FOLDERS = 3;
        private DisplayImageOptions options;

        Context context;
        ArrayList<Object> data;
        private ImageLoader imageLoader = ImageLoader.getInstance();

        public SearchAdapter(Context contexts, ArrayList<Object> data) {
            this.context = contexts;
            this.data = data;
            // Album art shows the default image while loading, for an empty URI and on failure;
            // RGB_565 stores two bytes per pixel instead of ARGB_8888's four, halving bitmap
            // memory.
            options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.bg_default_album_art).showImageForEmptyUri(R.mipmap.bg_default_album_art).showImageOnFail(R.mipmap.bg_default_album_art).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        @Override
        public MasterView onCreateViewHolder(ViewGroup parent, int viewType) {
            // A view type outside the four constants falls through to the null return below.
            switch (viewType) {
                case TYPE_HEADER:
                    View headerView = LayoutInflater.from(context).inflate(R.layout.inflate_search_header, parent, false);
                    return new HeaderHolder(headerView);

                case TYPE_FOLDERS:
                    View foldersView = LayoutInflater.from(context).inflate(R.layout.inflate_mp3_songs_search, parent, false);
                    return new FoldersHolder(foldersView);

                // The footer layout is wrapped in a FoldersHolder; onBindViewHolder binds nothing
                // for TYPE_FOOTER, so its folder lookups are never used.
                case TYPE_FOOTER:
                    View footerView = LayoutInflater.from(context).inflate(R.layout.inflate_search_footer, parent, false);
                    return new FoldersHolder(footerView);

                case TYPE_SONGS:
                    View songView = LayoutInflater.from(context).inflate(R.layout.inflate_allsongsitem_pick_ringtone, parent, false);
                    return new SongsHolder(songView);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(final MasterView holder, final int position) {

            // Each block checks one view type, so only the block matching the holder binds it.
            if (holder.getItemViewType() == TYPE_SONGS) {
                final SongsHolder songHolder = (SongsHolder) holder;

                final SongDetail mDetail = (SongDetail) data.get(position);

                // Only the artist is shown; a null artist shows as "null".
                songHolder.textViewSongArtisNameAndDuration.setText(String.valueOf(mDetail.getArtist()));
                songHolder.textViewSongName.setText(mDetail.getTitle());
                final String imageUrl = "content://media/external/audio/media/" + mDetail.getId() + "/albumart";
                imageLoader.displayImage(imageUrl, songHolder.imageSongThm, options);
                songHolder.imagemore.setColorFilter(Color.DKGRAY);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    songHolder.imagemore.setImageAlpha(255);
                }else {
                    songHolder.imagemore.setAlpha(255);
                }

                // Tapping the row completes the pick: copy the file, register the copy and return
                // its URI to whoever started this activity.
                songHolder.song_row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // getIntent() is the intent that launched this picker and carries the
                        // RingtoneManager picker extras read below.
                        Intent intent = getIntent();

                            // keep a copy of the song in the device's Ringtones folder
                            File fileRing = new File(Environment.getExternalStorageDirectory(), "Ringtones");
                            copyFileOrDirectory(mDetail.getPath( ), fileRing.getPath());

                            // When the caller leaves out the show-default extra, it reads as true.
                            mHasDefaultItem = intent.getBooleanExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);

                            mUriForDefaultItem = intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI);
                            // With no default URI supplied, the system default ringtone URI is
                            // used.
                            if (mUriForDefaultItem == null) {
                                mUriForDefaultItem = Settings.System.DEFAULT_RINGTONE_URI;
                            }
                            mRingtoneManager = new RingtoneManager(RingtonePicker.this);

                            mExistingUri = intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI);
                            Intent resultIntent = new Intent();
                            // The path rebuilt here matches what copyFileOrDirectory writes: the
                            // Ringtones folder plus the source file's name, so /sdcard/Music/a.mp3
                            // becomes Ringtones/a.mp3 under external storage.
                            File ringtoneFile = new File(fileRing, new File(mDetail.getPath()).getName());

                            // The copy is registered as music only, with every ringtone,
                            // notification and alarm flag false.
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
                            values.put(MediaStore.MediaColumns.TITLE, mDetail.getTitle());
                            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                            values.put(MediaStore.Audio.Media.ARTIST, mDetail.getArtist());
                            values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                            values.put(MediaStore.Audio.Media.IS_ALARM, false);
                            values.put(MediaStore.Audio.Media.IS_MUSIC, true);

                            //Insert it into the database
                            Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());

                            // Any row already naming the copy's path is removed first, so picking
                            // the same song twice leaves one row and insert returns a fresh URI.
                            getContentResolver().delete(
                                    uri,
                                    MediaStore.MediaColumns.DATA + "=?",
                                    new String[]{ringtoneFile.getAbsolutePath()});

                            // If the provider refuses the insert, newUri is null and that null is
                            // what goes back as the picked URI.
                            Uri newUri = getContentResolver().insert(uri, values);


                            // The picked URI points at the row of the copy placed in the Ringtones
                            // folder above; the song's own row stays as it is.
                            resultIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, newUri);
                            // RESULT_OK with the picked URI is the reply the caller reads;
                            // finish() then hands control back.
                            setResult(RESULT_OK, resultIntent);
                            finish();

                    }
                });
                // The overflow icon opens a popup whose entries act on this row's song.
                songHolder.imagemore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The try covers only building and showing the popup; the menu listener
                        // runs later, outside it.
                        try {
                            PopupMenu popup = new PopupMenu(SearchAdapter.this.context, v);
                            MenuInflater inflater = popup.getMenuInflater();
                            inflater.inflate(R.menu.list_item_option, popup.getMenu());
                            popup.show();
                            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {

                                    switch (item.getItemId()) {

                                        case R.id.setringtone:
                                            // On API 23 and above, writing the default ringtone needs the
                                            // permission to write system settings: its screen opens first.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(context)) {
                                                // After opening the permission screen the menu
                                                // action stops, so the user has to choose it again
                                                // once permission is granted.
                                                startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName())));
                                                break;
                                            }
                                            // As in the row click, the row is made for a copy in the
                                            // Ringtones folder, so the song's own row stays as it is.
                                            File fileRing = new File(Environment.getExternalStorageDirectory(), "Ringtones");
                                            copyFileOrDirectory(mDetail.getPath(), fileRing.getPath());
                                            File ringtoneFile = new File(fileRing, new File(mDetail.getPath()).getName());
                                            ContentValues values = new ContentValues();
                                            values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
                                            values.put(MediaStore.MediaColumns.TITLE, mDetail.getTitle());
                                            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                                            values.put(MediaStore.Audio.Media.ARTIST, mDetail.getArtist());
                                            // Unlike the row click, this copy is flagged as a
                                            // ringtone and not as music, so the default-ringtone
                                            // setting below points to a ringtone row.
                                            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                                            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                                            values.put(MediaStore.Audio.Media.IS_ALARM, false);
                                            values.put(MediaStore.Audio.Media.IS_MUSIC, false);

                                            //Insert it into the database
                                            Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
                                            // As in the row click, the old row for the same path
                                            // is deleted before inserting so the setting gets one
                                            // current URI.
                                            getContentResolver().delete(
                                                    uri,
                                                    MediaStore.MediaColumns.DATA + "=?",
                                                    new String[]{ringtoneFile.getAbsolutePath()});

                                            Uri newUri = getContentResolver().insert(uri, values);

                                            // This writes the system default ringtone setting,
                                            // allowed on newer Android versions by the check above.
                                            RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE, newUri);

                                            break;
                                        case R.id.addtoplaylist:
                                            // A synthetic first entry makes dialog index 0 mean
                                            // "create", with stored playlists following from index
                                            // 1.
                                            final ArrayList<PlayListDetail> playLists = new ArrayList<PlayListDetail>();
                                            playLists.add(new PlayListDetail("Create new play list", 0, 0));
                                            playLists.addAll(PlaylistFolderPlayTableHelper.getInstance(SearchAdapter.this.context).getPlayList());
                                            // Titles are copied into the array the dialog needs,
                                            // in playLists order, so a dialog index maps straight
                                            // back to playLists.
                                            final CharSequence[] items = new CharSequence[playLists.size()];
                                            for (int i = 0; i < playLists.size(); i++) {
                                                items[i] = playLists.get(i).getTitle();
                                            }

                                            final AlertDialog.Builder builder = new AlertDialog.Builder(SearchAdapter.this.context);
                                            builder.setTitle("Make your selection");
                                            builder.setItems(items, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int item) {

                                                    if (item == 0) {
                                                        AlertDialog.Builder createPlaylistBuilder = new AlertDialog.Builder(RingtonePicker.this);
                                                        createPlaylistBuilder.setTitle("");
                                                        LayoutInflater inflater = getLayoutInflater();
                                                        View v = inflater.inflate(R.layout.dialog_text_input, null);
                                                        // The field is stored on the activity so
                                                        // CustomListener, attached after the dialog is
                                                        // shown, can read the same text box.
                                                        input = (EditText) v.findViewById(R.id.input);
                                                        createPlaylistBuilder.setView(v);
                                                        // Once the dialog is shown, CustomListener is set
                                                        // directly on the positive button and handles its
                                                        // clicks in place of this listener.
                                                        createPlaylistBuilder.setPositiveButton("Create", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                String value = input.getText().toString();
                                                                if (value.length() == 0) {
                                                                    input.setError("Playlist Name not valid!");
                                                                    toastMessage.message("Playlist Name not valid!");
                                                                } else {
                                                                    dialog.dismiss();
                                                                    PlayListDetail detail = new PlayListDetail(value, 0, 0);
                                                                    MediaController.getInstance().insertPlayList(context, detail,songList.get(position));
                                                                    new ToastMessage(context).message("Play list crated && song add");
                                                                }
                                                            }
                                                        });
                                                        createPlaylistBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog1, int whichButton) {
                                                                dialog1.cancel();
                                                            }
                                                        });
                                                        // The dialog is shown before its buttons are looked
                                                        // up, since AlertDialog only has its buttons once it
                                                        // has been created and shown.
                                                        final AlertDialog dialog2 = createPlaylistBuilder.create();
                                                        dialog2.setCanceledOnTouchOutside(true);
                                                        dialog2.show();
                                                        final TypedValue typedValue = new TypedValue();
                                                        SearchAdapter.this.context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
                                                        final int color = typedValue.data;
                                                        // Both buttons take the theme's colorPrimary so they
                                                        // match the rest of the screen.
                                                        final Button button = dialog2.getButton(AlertDialog.BUTTON_NEGATIVE);
                                                        if (button != null) {
                                                            button.setTextColor(color);
                                                        }
                                                        final Button button2 = dialog2.getButton(AlertDialog.BUTTON_POSITIVE);
                                                        // A listener set on the button itself keeps the
                                                        // dialog open when the name is empty; it dismisses
                                                        // only after a valid name is entered.
                                                        button2.setOnClickListener(new CustomListener(dialog2, position));
                                                        if (button2 != null) {
                                                            button2.setTextColor(color);
                                                        }
                                                    } else {
                                                        PlayListDetail detail1 = playLists.get(item);
                                                        // Dialog index and playLists index are the same
                                                        // list, so item 1 is the first stored playlist. The
                                                        // song is looked up in songList by adapter position,
                                                        // as in the create branch.
                                                        MediaController.getInstance().addPlayListSong(SearchAdapter.this.context, songList.get(position), detail1.getId(), 0);
                                                        new ToastMessage(SearchAdapter.this.context).message("song add");
                                                    }

                                                }
                                            });
                                            final AlertDialog alertDialog = builder.create();
                                            alertDialog.show();
                                            break;

                                        case R.id.sharesong:
                                            // Shares the song's own MediaStore row built from its
                                            // id, for example id 42 gives .../audio/media/42, with
                                            // read permission granted to the receiving app.
                                            Uri songUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mDetail.getId());
                                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                            shareIntent.setType("audio/*");
                                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            shareIntent.putExtra(Intent.EXTRA_STREAM, songUri);
                                            startActivity(Intent.createChooser(shareIntent, "Share Sound File"));
                                            break;

                                        case R.id.songdetails:
                                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(SearchAdapter.this.context);
                                            LayoutInflater inflater2 = getLayoutInflater();
                                            View dialogView2 = inflater2.inflate(R.layout.sonf_detail_alert, null);

                                            TextView txtfilename = (TextView) dialogView2.findViewById( R.id.txtfilename);
                                            txtfilename.setText(mDetail.getTitle());

                                            TextView txtfilelocation = (TextView) dialogView2.findViewById( R.id.txtfilelocation);
                                            txtfilelocation.setText(mDetail.getPath());

                                            TextView txtfileartist = (TextView) dialogView2.findViewById( R.id.txtfileartist);
                                            txtfileartist.setText(mDetail.getArtist());
                                            TextView txtfileduration = (TextView) dialogView2.findViewById( R.id.txtfileduration);
                                            // The duration row is filled only when the inflated
                                            // layout contains that view.
                                            if (txtfileduration!=null){
                                                // The stored duration is read here as seconds: 125
                                                // shows as "2:05" and 0 shows as "-:--". A
                                                // non-numeric value makes Long.valueOf throw.
                                                long durationSeconds = Long.valueOf(mDetail.getDuration());
                                                String songDuration = durationSeconds != 0 ? String.format("%d:%02d", durationSeconds / 60, durationSeconds % 60) : "-:--";
                                                txtfileduration.setText(songDuration);
                                            }
                                            dialogBuilder.setView(dialogView2);

                                            final AlertDialog alertDialog2 = dialogBuilder.create();
                                            // The details dialog ignores outside touches; it
                                            // closes through the Ok button.
                                            alertDialog2.setCanceledOnTouchOutside(false);
                                            alertDialog2.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            alertDialog2.show();
                                            break;

                                    }
                                    return true;
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                songHolder.img_play_song.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The play icon opens a preview dialog for this song; both of its item
                        // callbacks do nothing here.
                        FragmentManager fm = getSupportFragmentManager();
                        final MusicPlayerDialog musicPlayerDialog = MusicPlayerDialog.getInstance(mDetail);
                        musicPlayerDialog.setOnItemChoose(new MusicPlayerDialog.OnItemChoose() {
                            @Override
                            public void onSaveChange() {
                            }

                            @Override
                            public void onClick(int position) {

                            }
                        });
                        musicPlayerDialog.show(fm, "fragment_color_chooser");
                    }
                });
            }


            // Folder rows show the song count and title; a tap opens Home with that folder passed
            // in the extras.
            if (holder.getItemViewType() == TYPE_FOLDERS) {
                final FoldersHolder folderHolder = (FoldersHolder) holder;

                final FolderDetail mDetail = (FolderDetail) data.get(position);


                folderHolder.txtFolderPath.setText(mDetail.getNumberOfSongs() + " Songs");
                folderHolder.txtFolderTitle.setText(mDetail.getTitle());
                folderHolder.LLmain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(SearchAdapter.this.context, Home.class);
                        i.putExtra("isSearchData", "ads");
                        i.putExtra("folderDetail", mDetail);
                        startActivity(i);
                    }
                });
            }


            // Header rows only show the title of the HeaderDetail at this position.
            if (holder.getItemViewType() == TYPE_HEADER) {
                HeaderHolder headerHolder = (HeaderHolder) holder;
                HeaderDetail headerDetail = (HeaderDetail) data.get(position);
                headerHolder.txtHeader.setText(headerDetail.getTitle());
            }

        }


        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Any element that is not a song, folder or header is treated as a footer.
            if (data.get(position) instanceof SongDetail) {
                Log.d("VVType", "TYPE_SONGS");
                return TYPE_SONGS;
            } else if (data.get(position) instanceof FolderDetail) {
                Log.d("VVType", "FolderDetail");
                return TYPE_FOLDERS;
            } else if (data.get(position) instanceof HeaderDetail) {
                Log.d("VVType", "HeaderDetail");
                return TYPE_HEADER;
            } else {
                Log.d("VVType", "TYPE_FOOTER");
                return TYPE_FOOTER;
            }
        }

        /**
         * Common holder base so one adapter type parameter can cover every row kind.
         */
        public class MasterView extends RecyclerView.ViewHolder {

            public MasterView(View itemView) {
                super(itemView);
            }
        }

        public class FoldersHolder extends MasterView {
            TextView txtFolderTitle, txtFolderPath;
            LinearLayout LLmain;

            public FoldersHolder(View itemView) {
                super(itemView);
                txtFolderTitle = (TextView) itemView.findViewById(R.id.txtFolderTitle);
                txtFolderPath = (TextView) itemView.findViewById(R.id.txtFolderPath);
                LLmain = (LinearLayout) itemView.findViewById(R.id.LLmain);
            }
        }

        public class SongsHolder extends MasterView {
            LinearLayout song_row;
            TextView textViewSongName, textViewSongArtisNameAndDuration;
            ImageView imageSongThm,img_play_song;
            ImageView imagemore;

            public SongsHolder(View itemView) {
                super(itemView);
                song_row = (LinearLayout) itemView.findViewById(R.id.inflate_allsong_row);
                textViewSongName = (TextView) itemView.findViewById(R.id.inflate_allsong_textsongname);
                textViewSongArtisNameAndDuration = (TextView) itemView.findViewById(R.id.inflate_allsong_textsongArtisName_duration);
                imageSongThm = (ImageView) itemView.findViewById(R.id.inflate_allsong_imgSongThumb);
                imagemore = (ImageView) itemView.findViewById(R.id.img_more);
                img_play_song = (ImageView) itemView.findViewById(R.id.img_play_song);

            }
        }

        public class HeaderHolder extends MasterView {
            TextView txtHeader;

            public HeaderHolder(View itemView) {
                super(itemView);
                txtHeader = (TextView) itemView.findViewById(R.id.txtHeader);
            }
        }

        public class FooterHolder extends MasterView {
            public FooterHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Positive-button handler of the create-playlist dialog, bound to the dialog and the
         * adapter position of the row whose menu opened it.
         */
        class CustomListener implements View.OnClickListener {
            private final Dialog dialog;
            private int position;

            public CustomListener(Dialog dialog, int position) {
                this.dialog = dialog;
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                // Reads the activity's input field, which belongs to the dialog most recently
                // built.
                String value = input.getText().toString();
                // An empty name sets an error on the field and leaves the dialog open for another
                // try.
                if (value.length() == 0) {
                    input.setError("Playlist Name not valid!");
                } else {
                    dialog.dismiss();
                    PlayListDetail detail = new PlayListDetail(value, 0, 0);
                    // The new playlist is created together with the song at this position in
                    // songList.
                    MediaController.getInstance().insertPlayList(RingtonePicker.this.context, detail,songList.get(position));
                    new ToastMessage(RingtonePicker.this.context).message("Play list crated && song add");
                }
            }
        }

    }
    /**
     * Copies a file into dstDir under its own name, or a directory tree below dstDir: copying
     * dir/x into /r creates /r/dir/x, because each child is copied into dst rather than into
     * dstDir. Any exception is printed and swallowed, so the caller carries on as if the copy had
     * succeeded.
     */
    public static void copyFileOrDirectory(String srcDir, String dstDir) {

        try {
            File src = new File(srcDir);
            File dst = new File(dstDir, src.getName());

            if (src.isDirectory()) {

                // list() can return null for an unreadable directory; the length read then throws
                // and lands in the catch below.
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
     * Creates missing parent folders and the destination file, then copies the whole source
     * through file channels; FileOutputStream truncates an existing destination, so it is
     * overwritten.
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
            // If the source cannot be opened, the destination has already been created above and
            // stays empty.
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            // transferFrom copies from position 0 up to the source size measured at this moment.
            destination.transferFrom(source, 0, source.size());
        } finally {
            // Both channels are closed in finally, so a failed copy does not leave them open.
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }

    /**
     * Acts only on a successful result for request code 1 that carries a picked URI, making that
     * URI the default phone ringtone.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A RESULT_OK reply is expected to carry data, since its extras are read without a null
        // check.
        if (resultCode == RESULT_OK) {
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            if (uri != null && requestCode == 1) {

                RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, uri);
                Toast.makeText(context, "hjhj", Toast.LENGTH_SHORT).show();
            }
        }
    }


}

/*
 * Searches the device's music by a typed keyword and shows the matching folders and songs in one
 * scrolling list, with per-song actions to share, set as ringtone, show details, add to a playlist
 * or delete. Each keyword change clears the shared data list and runs two loads in a row through
 * PhoneMediaControl. The folder load's listener groups songs by parent directory and then starts
 * the song load, whose listener appends the kept songs and refreshes the adapter. The activity and
 * SearchAdapter share one ArrayList, so rows appear as an optional header, then folder rows, then
 * song rows, in the order they were added. Tapping a folder or a song opens Home with the chosen
 * item passed as extras.
 */
package com.in.musicringtone.player;

import android.app.Dialog;
import android.app.SearchManager;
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
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.in.musicringtone.player.dbhandler.PlaylistFolderPlayTableHelper;
import com.in.musicringtone.player.manager.MediaController;
import com.in.musicringtone.player.manager.MusicPreferance;
import com.in.musicringtone.player.models.FolderDetail;
import com.in.musicringtone.player.models.PlayListDetail;
import com.in.musicringtone.player.models.SongDetail;
import com.in.musicringtone.player.phonemidea.MYPlayerUtility;
import com.in.musicringtone.player.phonemidea.PhoneMediaControl;
import com.in.musicringtone.player.utility.GoogleAds;
import com.in.musicringtone.player.utility.ToastMessage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

/**
 * Holds the list state between the two load stages. folderList and arrayListPath run in parallel
 * by index, songList holds the kept songs, and data is the mixed list the adapter shows. The
 * static context is this activity, set first thing in onCreate.
 */
public class SearchActivity extends AppCompatActivity {

    private static final String TAG = "FragmentFevorite";
    /**
     * Assigned to this activity at the start of onCreate, then handed to the adapter,
     * ToastMessage, theme() and the PhoneMediaControl loads.
     */
    private static Context context;

    private ArrayList<SongDetail> songList = new ArrayList<>();
    private RecyclerView recyclerView;
    private SearchAdapter searchAdapter;

    /**
     * Grows in step with arrayListPath, so the index of a path there is the index of its
     * FolderDetail here.
     */
    private ArrayList<FolderDetail> folderList = new ArrayList<>();
    ArrayList<String> arrayListPath = new ArrayList<>();
    /**
     * Mixed row list shared by reference with SearchAdapter. It holds HeaderDetail, FolderDetail
     * and SongDetail objects, and each object's class picks its row type. Changes reach the screen
     * only after notifyDataSetChanged.
     */
    private ArrayList<Object> data = new ArrayList<>();

    /**
     * Shown when a load ends with data empty and hidden otherwise; afterTextChanged sets it too.
     */
    RelativeLayout relNoDataFound;


    private int theme;
    private SharedPreferences sharedPreferences;
    private Toolbar toolbar;
    MenuItem menuSearch;
    ToastMessage toastMessage;
    /**
     * Text field of the most recently opened create-playlist dialog. It is set when that dialog is
     * inflated and read by CustomListener when Create is tapped.
     */
    private EditText input;
    /**
     * Keyword passed to both load stages; it stays empty until the search text first changes, so
     * the first load runs with it empty.
     */
    private String searchKeyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The static context and the theme must be in place before super.onCreate and
        // setContentView. theme() reads context, and the layout inflates with whatever
        // settingTheme has applied.
        context = this;
        theme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        toolbarStatusBar();
        setupView();
    }


    /**
     * Binds the list views, tints the empty-result image with the theme's colorPrimary and starts
     * the first load with the empty keyword. Any exception on the way is printed and swallowed,
     * which can leave the screen only partly set up.
     */
    private void setupView() {
        try {
            recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
            relNoDataFound = (RelativeLayout) findViewById(R.id.relNoDataFound);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // toastMessage is created here and used later by the ringtone and playlist handlers.
            toastMessage = new ToastMessage(context);


            ImageView imageView = (ImageView) findViewById(R.id.imgsmiley);

            // colorPrimary is resolved from the active theme, so the tint follows whichever theme
            // was applied before the layout was set.
            TypedValue typedValue = new TypedValue();
            getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
            int color = typedValue.data;
            imageView.setColorFilter(color);
            // setImageAlpha exists from API 16; older devices use setAlpha on the same 0–255
            // scale. Both calls here make the image fully opaque.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                imageView.setImageAlpha(255);
            } else {
                imageView.setAlpha(255);
            }


            // The adapter is made once and bound to the data list itself, so each later load only
            // needs notifyDataSetChanged.
            if (searchAdapter == null) {
                searchAdapter = new SearchAdapter(context, data);
                recyclerView.setAdapter(searchAdapter);
            }
            loadAllFolder();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Uses the layout's Toolbar as the action bar with an empty title, leaving room for the search
     * field added in onCreateOptionsMenu.
     */
    public void toolbarStatusBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
    }


    /**
     * First stage of a search. It clears all four lists, then asks PhoneMediaControl for the
     * SearchFolders result for searchKeyword. The listener is registered through the static setter
     * before loadMusicList is called, so it is in place when the result arrives. loadAllSongs
     * later registers its own listener through the same setter.
     */
    private void loadAllFolder() {

        // All four lists are cleared here and not in the listeners. loadAllSongs clears only
        // songList, so the song stage appends its rows after the folder rows.
        songList.clear();
        folderList.clear();
        arrayListPath.clear();
        data.clear();

        PhoneMediaControl phoneMediaControl = PhoneMediaControl.getInstance();
        PhoneMediaControl.setPhonemediacontrolinterface(new PhoneMediaControl.PhoneMediaControlINterface() {
            @Override
            public void loadSongsComplete(ArrayList<SongDetail> songDetails) {


                // The header is added whenever the result holds any song, before the extension
                // filter below is applied.
                if (songDetails.size() > 0) {
                    data.add(new HeaderDetail("Folders"));
                }

                for (int i = 0; i < songDetails.size(); i++) {

                    // The folder is the song's parent directory and its name is the last path
                    // segment. For example, /storage/emulated/0/Music/a.mp3 gives path
                    // /storage/emulated/0/Music and name Music.
                    File file = new File(songDetails.get(i).getPath());
                    String path = file.getParent();
                    String name = path.substring(path.lastIndexOf(File.separator) + 1);
                    if (MusicPreferance.fileextensionlist.contains(songDetails.get(i).getExtension())) {

                        // arrayListPath keeps each parent directory to a single folder row,
                        // however many matching songs it holds. Each new row is created with a
                        // song count of 1, and each further song of its directory adds one.
                        if (arrayListPath.contains(path)) {
                            // Example: a.mp3 and b.mp3 in /storage/emulated/0/Music and c.mp3 in
                            // /storage/emulated/0 give two rows. One is Music with 2 songs; the
                            // other is titled Internal Storage with 1 song.
                            FolderDetail folderDetail = folderList.get(arrayListPath.indexOf(path));
                            folderDetail.setNumberOfSongs(folderDetail.getNumberOfSongs() + 1);
                        } else {
                            FolderDetail folderDetail = new FolderDetail(name, path, 1);
                            // Only a song lying directly in /storage/emulated/0 gets the Internal
                            // Storage title. Its path is kept as it is, and any deeper folder
                            // keeps its last segment as its title.
                            if (file.getParent().equals("/storage/emulated/0")) {
                                folderDetail.setTitle("Internal Storage");
                            }
                            folderList.add(folderDetail);
                            data.add(folderDetail);
                            arrayListPath.add(path);
                        }
                    }

                }

                // The song stage starts only from inside this listener, so the folder rows are in
                // data before any song row is added.
                loadAllSongs();

            }
        });

        // SonLoadFor.SearchFolders selects which result the listener above receives; searchKeyword
        // is the current search text.
        phoneMediaControl.loadMusicList(context, -1, PhoneMediaControl.SonLoadFor.SearchFolders,searchKeyword);

    }


    /**
     * Copies src into dstDir under its own name, recursing through directories. For example,
     * /a/song.mp3 with dstDir /x/Ringtones becomes /x/Ringtones/song.mp3, and a directory /a/d
     * holding f becomes /x/Ringtones/d/f. Exceptions are printed and swallowed, so the caller gets
     * no sign of failure.
     */
    public static void copyFileOrDirectory(String srcDir, String dstDir) {

        try {
            File src = new File(srcDir);
            File dst = new File(dstDir, src.getName());

            // Each child is copied with dst as its destination directory, which nests the copy one
            // level deeper per recursion.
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
     * Creates any missing parent directories, then writes the whole source into destFile from
     * position 0. FileOutputStream truncates any existing content first. Both channels are closed
     * in finally even when the transfer throws, and the IOException reaches the caller.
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
            // The count is source.size(), the whole file as measured when the transfer starts.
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
     * Click handler for the Create button of the create-playlist dialog. It is set directly on the
     * button after show(), so it runs in place of the dialog's automatic dismiss. An empty name
     * therefore leaves the dialog open with an error on the field.
     */
    class CustomListener implements View.OnClickListener {
        private final Dialog dialog;
        private int position;

        /**
         * position indexes songList, not data; it comes from songList.indexOf for the row's song.
         */
        public CustomListener(Dialog dialog, int position) {
            this.dialog = dialog;
            this.position = position;


        }

        @Override
        public void onClick(View v) {

            // Reads the activity's input field, which points at the text field of the most
            // recently inflated dialog.
            String playListName = input.getText().toString();

            // Only a zero-length name is refused; a name made of spaces passes.
            if (playListName.length() == 0) {

                input.setError("Playlist Name not valid!");

            } else {
                dialog.dismiss();

                // The new playlist starts with 0 in both numeric fields and is inserted together
                // with its first song, taken from songList at position.
                PlayListDetail playListDetail = new PlayListDetail(playListName, 0, 0);

                MediaController.getInstance().insertPlayList(context, playListDetail, songList.get(position));
                new ToastMessage(context).message("Play list crated && song add");


            }
        }
    }


    /**
     * Second stage of a search. It registers a listener for the SearchSongs result and starts that
     * load with the same keyword. The listener appends each kept song after the header and folder
     * rows already in data, then refreshes the adapter and the no-data view.
     */
    private void loadAllSongs() {

        PhoneMediaControl phoneMediaControl = PhoneMediaControl.getInstance();
        PhoneMediaControl.setPhonemediacontrolinterface(new PhoneMediaControl.PhoneMediaControlINterface() {
            @Override
            public void loadSongsComplete(ArrayList<SongDetail> songDetails) {
                // A null result ends the stage without notifying the adapter or touching the
                // no-data view.
                if (songDetails == null)
                    return;
                // Only songList is cleared here; data keeps the header and folder rows added by
                // the first stage.
                songList.clear();
                for (int i = 0; i < songDetails.size(); i++) {
                    SongDetail songDetail = songDetails.get(i);

                    // A song is kept only if its extension is listed and its duration is strictly
                    // greater than MusicPreferance.duration. With a threshold of 30, "45" is kept
                    // and "30" is not. A duration string that isn't an integer makes parseInt
                    // throw.
                    Boolean keepSong = (MusicPreferance.fileextensionlist.contains(songDetail.getExtension())) && (MusicPreferance.duration < Integer.parseInt(songDetail.getDuration()));

                    Log.i(TAG, "loadAllSongs(), loadSongsComplete(), MusicPreferance.FevoriteFragment : " + MusicPreferance.FevoriteFragment);
                    Log.i(TAG, "loadAllSongs(), loadSongsComplete(), MusicPreferance.duration : " + MusicPreferance.duration);
                    Log.i(TAG, "loadAllSongs(), loadSongsComplete(), songDetail.getDuration() : " + songDetail.getDuration());
                    Log.i(TAG, "loadAllSongs(), loadSongsComplete(), condition : " + keepSong);
                    if (keepSong) {
                        songList.add(songDetail);
                        data.add(songDetail);
                    }
                }


                // One refresh covers the whole result, after all folder and song rows are in data.
                searchAdapter.notifyDataSetChanged();

                // The no-data view shows only when neither stage added any row, header included.
                if (data.size() == 0) {
                    relNoDataFound.setVisibility(relNoDataFound.VISIBLE);

                } else {
                    relNoDataFound.setVisibility(relNoDataFound.GONE);

                }


            }
        });
        phoneMediaControl.loadMusicList(context, -1, PhoneMediaControl.SonLoadFor.SearchSongs,searchKeyword);

    }

    /**
     * Builds the search action view, opens it at once, and wires its text field and close button
     * to the reload path.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);

        // Associate searchable configuration with the SearchView
        final SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        final SearchView searchView = (SearchView)
                menu.findItem(R.id.menu_search).getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        MenuItem myActionMenuItem = menu.findItem(R.id.menu_search);

        // The item is expanded before the expand listener is set, so this first expansion doesn't
        // call onBackPressed.
        MenuItemCompat.expandActionView(myActionMenuItem);
        // Once set, both expanding and collapsing the field end the screen through onBackPressed;
        // returning true lets the action view change state.
        MenuItemCompat.setOnActionExpandListener(myActionMenuItem, new MenuItemCompat.OnActionExpandListener() {

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                onBackPressed();
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                onBackPressed();
                return true;
            }
        });
        menuSearch = menu.findItem(R.id.menu_search);

        // AppCompat's search_src_text id gives the EditText inside the SearchView, so every edit
        // is seen as it happens.
        final EditText txtSearch = ((EditText) searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text));

        txtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2,
                                      int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Reload the results for the typed keyword; an erased field lists everything again.
                searchKeyword = editable.toString();
                loadAllFolder();
                // loadSongsComplete also sets this view after each load.
                if (data.size() == 0) {
                    relNoDataFound.setVisibility(relNoDataFound.VISIBLE);

                } else {
                    relNoDataFound.setVisibility(relNoDataFound.GONE);

                }
            }
        });
        // search_close_btn is the SearchView's own clear button; the listener set below replaces
        // its click handling.
        View closeButton = searchView.findViewById(android.support.v7.appcompat.R.id.search_close_btn);

        // Set on click listener
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reset Search edit text: afterTextChanged then resets the keyword and reloads.
                ((EditText) searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text)).setText("");

            }
        });

        return true;
    }

    /**
     * The search and favourite items are reported as handled and do nothing; any other item goes
     * to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_search) {
            return true;
        }
        if (itemId == R.id.menu_favourite) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the shared data list as four row types chosen by each object's class, and gives the
     * fast scroller a first-letter section for song rows. data is the same list the activity
     * fills, so any change to it must be followed by notifyDataSetChanged.
     */
    public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.MasterView> implements FastScrollRecyclerView.SectionedAdapter {


        private static final int TYPE_HEADER = 1;
        private static final int TYPE_FOOTER = 2;
        private static final int TYPE_FOLDERS = 3;
        private static final int TYPE_SONGS = 4;
        ArrayList<Object> data;
        Context context;
        private ImageLoader imageLoader = ImageLoader.getInstance();
        private DisplayImageOptions options;
        GoogleAds googleAds;

        public SearchAdapter(Context context, ArrayList<Object> data) {
            this.context = context;
            this.data = data;
            googleAds = new GoogleAds(context);
            // Rows without loadable album art show bg_default_album_art while loading, for an
            // empty URI and on failure. RGB_565 decodes at two bytes per pixel instead of four.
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
        public MasterView onCreateViewHolder(ViewGroup parent, int viewType) {
            // getItemViewType returns only these four constants, so default isn't reached through
            // it. Footer rows use FoldersHolder with the footer layout, and the binder has no
            // branch for TYPE_FOOTER.
            switch (viewType) {
                case TYPE_HEADER:
                    return new HeaderHolder(LayoutInflater.from(context).inflate(R.layout.inflate_search_header, parent, false));
                case TYPE_FOOTER:
                    return new FoldersHolder(LayoutInflater.from(context).inflate(R.layout.inflate_search_footer, parent, false));
                case TYPE_FOLDERS:
                    return new FoldersHolder(LayoutInflater.from(context).inflate(R.layout.inflate_mp3_songs_search, parent, false));
                case TYPE_SONGS:
                    return new SongsHolder(LayoutInflater.from(context).inflate(R.layout.inflate_allsongsitem_search, parent, false));
                default:
                    return null;


            }
        }

        @Override
        public void onBindViewHolder(MasterView holder, int position) {

            // Each branch checks the holder's type, then casts data.get(position) to the matching
            // class. Both come from the same object in getItemViewType, so the cast fits.
            if (holder.getItemViewType() == TYPE_SONGS) {

                final SongsHolder songsHolder = (SongsHolder) holder;


                final SongDetail mDetail = (SongDetail) data.get(position);


                // Holds only the artist; no duration is appended.
                String artistAndDuration = "";


                artistAndDuration += mDetail.getArtist();
                songsHolder.textViewSongArtisNameAndDuration.setText(artistAndDuration);
                songsHolder.textViewSongName.setText(mDetail.getTitle());

                String albumArt = "content://media/external/audio/media/" + mDetail.getId() + "/albumart";

                imageLoader.displayImage(albumArt, songsHolder.imageSongThm, options);
                songsHolder.imagemore.setColorFilter(Color.DKGRAY);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    songsHolder.imagemore.setImageAlpha(255);
                } else {
                    songsHolder.imagemore.setAlpha(255);
                }
                // A song tap counts toward the interstitial ad, then opens Home with the song and
                // a FolderDetail for the song's own directory. That FolderDetail is built here
                // with a song count of 0; it is not taken from folderList.
                songsHolder.song_row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        googleAds.caclulateIntersialAds();

                        File file = new File(mDetail.getPath());
                        String path = file.getParent();
                        // This is the same parent-and-last-segment split as in loadAllFolder, so
                        // .../Music/a.mp3 gives the title Music.
                        String name = path.substring(path.lastIndexOf(File.separator) + 1);

                        FolderDetail folderDetail = new FolderDetail();
                        folderDetail.setPath(file.getParent());
                        folderDetail.setNumberOfSongs(0);
                        folderDetail.setTitle(name);
                        Intent intent = new Intent(SearchActivity.this, Home.class);
                        intent.putExtra("isSearchData", "ads");
                        intent.putExtra("folderDetail", folderDetail);
                        intent.putExtra("songDetail", mDetail);
                        startActivity(intent);

                    }
                });


                // Opens the per-song menu; each case below acts on this row's mDetail. The try
                // covers only building and showing the menu, and the item handler runs later,
                // outside it.
                songsHolder.imagemore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
    /*
                    Calling popup menu
    */
                        Log.i(TAG, "onClick(), called : ");
                        try {
                            //creating a popup menu
                            PopupMenu popupMenu = new PopupMenu(context, view);
                            //inflating menu from xml resource
                            popupMenu.getMenuInflater().inflate(R.menu.list_item_option, popupMenu.getMenu());
                            // Setting the listener after show() still works, since items can be
                            // tapped only after this method returns.
                            popupMenu.show();
                            //adding click listener
                            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                                @Override
                                public boolean onMenuItemClick(MenuItem item) {

                                    switch (item.getItemId()) {
                                        case R.id.sharesong:
                                            // The shared stream is the MediaStore content URI for
                                            // the song id; FLAG_GRANT_READ_URI_PERMISSION lets the
                                            // receiving app read it.
                                            Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mDetail.getId());
                                            Intent intentshare = new Intent(Intent.ACTION_SEND);
                                            intentshare.setType("audio/*");
                                            intentshare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            intentshare.putExtra(Intent.EXTRA_STREAM, uri);
                                            startActivity(Intent.createChooser(intentshare, "Share Sound File"));
                                            break;

                                        case R.id.setringtone:
                                            // On API 23 and above, writing the default ringtone needs the
                                            // permission to write system settings: its screen opens first.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(context)) {
                                                startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName())));
                                                break;
                                            }

                                            // The Ringtones folder sits at the root of external
                                            // storage and is created on first use.
                                            File fileRing = new File(Environment.getExternalStorageDirectory(), "Ringtones");
                                            if (!fileRing.exists()) {
                                                fileRing.mkdirs();
                                            }

                                            // The copy goes to the Ringtones folder made above, and
                                            // the MediaStore row below describes the copy, so the
                                            // song's own row stays as it is.
                                            copyFileOrDirectory(mDetail.getPath(), fileRing.getPath());

                                            // This is the path copyFileOrDirectory wrote to: the
                                            // Ringtones folder plus the song file's own name.
                                            File ringtoneFile = new File(fileRing, new File(mDetail.getPath()).getName());
                                            ContentValues values = new ContentValues();
                                            values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
                                            values.put(MediaStore.MediaColumns.TITLE, mDetail.getTitle());
                                            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                                            values.put(MediaStore.Audio.AudioColumns.ARTIST, mDetail.getArtist());
                                            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                                            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                                            values.put(MediaStore.Audio.Media.IS_ALARM, false);
                                            values.put(MediaStore.Audio.Media.IS_MUSIC, true);

                                            // Any existing row for the copy's path is deleted
                                            // before the insert, so setting the same song again
                                            // leaves one row for the copy. The URI returned by
                                            // insert becomes the default phone ringtone.
                                            Uri uriRingtoneSet = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
                                            context.getContentResolver().delete(uriRingtoneSet, MediaStore.MediaColumns.DATA + "=?", new String[]{ringtoneFile.getAbsolutePath()});
                                            Uri newUri = context.getContentResolver().insert(uriRingtoneSet, values);

                                            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri);
                                            toastMessage.message("Ringtone Set Succesfully");

                                            break;

                                        case R.id.songdetails:
                                            AlertDialog.Builder builder = new AlertDialog.Builder(SearchActivity.this);
                                            View view1 = getLayoutInflater().inflate(R.layout.sonf_detail_alert, null);
                                            TextView txtfilename = (TextView) view1.findViewById(R.id.txtfilename);
                                            txtfilename.setText(mDetail.getTitle());
                                            TextView txtfilelocation = (TextView) view1.findViewById(R.id.txtfilelocation);
                                            txtfilelocation.setText(mDetail.getPath());

                                            TextView txtfileartist = (TextView) view1.findViewById(R.id.txtfileartist);
                                            txtfileartist.setText(mDetail.getArtist());

                                            TextView txtfileduration = (TextView) view1.findViewById(R.id.txtfileduration);
                                            if (txtfileduration != null) {
                                                long duration = Long.valueOf(mDetail.getDuration());
                                                // The duration is read as seconds and shown as m:ss.
                                                // For example, 185 gives 185/60 = 3 and 185%60 = 5,
                                                // so "3:05"; 0 shows "-:--".
                                                String str = (duration != 0) ? String.format("%d:%02d", duration / 60, duration % 60) : "-:--";
                                                txtfileduration.setText(str);
                                            }

                                            builder.setView(view1);

                                            final AlertDialog dialog1 = builder.create();
                                            // Touches outside don't close the details; only Ok or
                                            // the back key do.
                                            dialog1.setCanceledOnTouchOutside(false);

                                            dialog1.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface di, int whichButton) {
                                                    di.dismiss();
                                                }
                                            });
                                            dialog1.show();


                                            break;
                                        case R.id.addtoplaylist:
                                            // Index 0 is a made-up "Create new play list" entry
                                            // with the stored playlists after it, so the tapped
                                            // index maps straight into playLists. For example,
                                            // which 2 is the second stored playlist.
                                            final ArrayList<PlayListDetail> playLists = new ArrayList<PlayListDetail>();
                                            playLists.add(new PlayListDetail("Create new play list", 0, 0));
                                            playLists.addAll(PlaylistFolderPlayTableHelper.getInstance(context).getPlayList());

                                            CharSequence[] items = new CharSequence[playLists.size()];
                                            for (int i = 0; i < playLists.size(); i++) {
                                                items[i] = playLists.get(i).getTitle();
                                            }
                                            // Picking an entry closes this list dialog; choosing
                                            // the create entry then opens a separate dialog.
                                            android.support.v7.app.AlertDialog.Builder builder1 = new android.support.v7.app.AlertDialog.Builder(context);
                                            builder1.setTitle("Make your selection");
                                            builder1.setItems(items, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialogInterface, int which) {


                                                    // Any index other than 0 adds the song to that
                                                    // stored playlist by its id.
                                                    if (which != 0) {
                                                        PlayListDetail playListDetail = playLists.get(which);
                                                        MediaController.getInstance().addPlayListSong(context,
                                                                mDetail, playListDetail.getId(), 0);

                                                        new ToastMessage(context).message("song add");

                                                    } else {

                                                        final AlertDialog.Builder alert = new AlertDialog.Builder(SearchActivity.this);

                                                        alert.setTitle("");
                                                        View dialogView = getLayoutInflater().inflate(R.layout.dialog_text_input , null);

                                                        // input is an activity field so that CustomListener,
                                                        // a separate class, can read this dialog's text
                                                        // field.
                                                        input = (EditText) dialogView.findViewById(R.id.input);

                                                        alert.setView(dialogView);

                                                        alert.setPositiveButton("Create", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int whichButton) {

                                                                String playListName = input.getText().toString();

                                                                if (playListName.length() == 0) {

                                                                    input.setError("Playlist Name not valid!");
                                                                    toastMessage.message("Playlist Name not valid!");

                                                                } else {
                                                                    dialog.dismiss();

                                                                    PlayListDetail playListDetail = new PlayListDetail(playListName, 0, 0);

                                                                    MediaController.getInstance().insertPlayList(context, playListDetail, mDetail);
                                                                    new ToastMessage(context).message("Play list crated && song add");

                                                                }


                                                            }
                                                        });

                                                        alert.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                                dialog.cancel();
                                                            }
                                                        });

                                                        final AlertDialog dialog = alert.create();
                                                        dialog.setCanceledOnTouchOutside(true);
                                                        dialog.show();


                                                        // Getting a reference to Color Primary
                                                        TypedValue typedValue = new TypedValue();
                                                        context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
                                                        int themeColor = typedValue.data;
                                                        // The buttons are looked up only after show(), since
                                                        // they exist once the dialog is shown; both take the
                                                        // theme's colorPrimary.
                                                        Button dialogButton = dialog.getButton(dialog.BUTTON_NEGATIVE);
                                                        if (dialogButton != null) {
                                                            dialogButton.setTextColor(themeColor);
                                                        }

                                                        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                                                        // Create's handler is swapped for CustomListener,
                                                        // which checks the name without the automatic
                                                        // dismiss. The song is found in songList by equals,
                                                        // and that index picks the song again when Create is
                                                        // tapped.
                                                        positiveButton.setOnClickListener(new CustomListener(dialog, songList.indexOf(mDetail)));
                                                        if (positiveButton != null) {
                                                            positiveButton.setTextColor(themeColor);
                                                        }
                                                    }
                                                }
                                            });
                                            android.support.v7.app.AlertDialog alert1 = builder1.create();
                                            alert1.show();

                                            break;

                                        // Asks for confirmation, then deletes the file and removes
                                        // the song from this screen, from the playback queue and
                                        // from MusicPreferance's cached lists.
                                        case R.id.deletesong:
                                            new android.support.v7.app.AlertDialog.Builder(context)
                                                    .setTitle("Confirm delete")
                                                    .setMessage("Are you sure you want to delete this file? \n \n " + mDetail.getTitle())
                                                    .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            // The song's path is passed to the media scanner
                                                            // twice, with no callback, before the file is
                                                            // deleted.
                                                            MediaScannerConnection
                                                                    .scanFile(
                                                                            context,
                                                                            new String[]{
                                                                                    mDetail.getPath(),
                                                                                    mDetail.getPath()},
                                                                            null, null);

                                                            // When the file is missing or delete fails, the
                                                            // list, queue and cache updates below still run;
                                                            // only the console message differs.
                                                            File file = new File(mDetail.getPath());
                                                            if (file.exists()) {
                                                                if (file.delete()) {
                                                                    System.out.println("file Deleted :"
                                                                            + mDetail.getPath());
                                                                } else {
                                                                    System.out.println("file not Deleted :"
                                                                            + mDetail.getPath());
                                                                }
                                                            }
                                                            // The row's own song leaves the lists and the screen.
                                                            songList.remove(mDetail);
                                                            data.remove(mDetail);
                                                            searchAdapter.notifyDataSetChanged();

                                                            //remove from current queue list
                                                            if (MusicPreferance.shuffledPlaylist.indexOf(MusicPreferance.playingSongDetail) >= 0) {
                                                                // This runs only when the playing song is in the
                                                                // shuffled playlist; then the deleted song is
                                                                // removed from the queue.
                                                                MediaController.getInstance().removeFromQueue(mDetail);
                                                            }
                                                            // Raises both refresh flags in MusicPreferance; its
                                                            // cached allMusic and allRingtone lists are cleared
                                                            // last, after the playback handling.
                                                            MusicPreferance.isMusicRefresh = true;
                                                            MusicPreferance.isRingtoneRefresh = true;

                                                            MediaController.getInstance().storeFavoritePlay(context, mDetail, 0);

                                                            // Only runs when the deleted song is the playing one,
                                                            // by its path, and the controller reports a playing
                                                            // song. The playlist index is stepped back before
                                                            // playNextSong is called.
                                                            if (MediaController.getInstance().isPlayingAudio(mDetail)) {
                                                                if (MediaController.getInstance().getPlayingSongDetail() != null) {
                                                                    MediaController.currentPlaylistNum--;
                                                                    MediaController.getInstance().playNextSong();
                                                                }
                                                            }
                                                            MusicPreferance.allMusic.clear();
                                                            MusicPreferance.allRingtone.clear();
                                                        }

                                                    }).setNegativeButton("Cancle", null)
                                                    .show();

                                            break;

                                        default:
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


            }
            // Folder rows show the stored FolderDetail with its grouped song count, and a tap
            // passes it to Home without a songDetail extra.
            if (holder.getItemViewType() == TYPE_FOLDERS) {
                final FoldersHolder folderHolder = (FoldersHolder) holder;
                final FolderDetail mDetail = (FolderDetail) data.get(position);
                // This field shows the song count, not a path.
                folderHolder.txtFolderPath.setText(mDetail.getNumberOfSongs() + " Songs");
                folderHolder.txtFolderTitle.setText(mDetail.getTitle());

                folderHolder.LLmain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the same ad count and isSearchData value as a song tap.
                        googleAds.caclulateIntersialAds();

                        Intent intent = new Intent(SearchActivity.this, Home.class);
                        intent.putExtra("isSearchData", "ads");
                        intent.putExtra("folderDetail", mDetail);
                        startActivity(intent);

                    }
                });
            }

            if (holder.getItemViewType() == TYPE_HEADER) {
                HeaderHolder headerHolder = (HeaderHolder) holder;
                HeaderDetail mHeaderDetail = (HeaderDetail) data.get(position);
                headerHolder.txtHeader.setText(mHeaderDetail.getTitle());

            }
        }


        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public String getSectionName(int position) {
            // Only song rows have a letter; the header and folder rows have none.
            Object object = data.get(position);
            // For example, a song titled Hello gives "H"; the letter is used as stored and is not
            // upper-cased.
            return object instanceof SongDetail ? String.valueOf(((SongDetail) object).getTitle().charAt(0)) : "";

        }


        /**
         * Common base so that the adapter's single holder type can hold every row; it adds nothing
         * to ViewHolder.
         */
        public class MasterView extends RecyclerView.ViewHolder {

            public MasterView(View itemView) {
                super(itemView);
            }
        }

        public class HeaderHolder extends MasterView {
            TextView txtHeader;

            public HeaderHolder(View itemView) {
                super(itemView);
                txtHeader = (TextView) itemView.findViewById(R.id.txtHeader);
            }

        }

        /**
         * Also used for footer rows; findViewById leaves a field null for any of these ids that
         * the footer layout lacks.
         */
        public class FoldersHolder extends MasterView {
            TextView txtFolderTitle;
            TextView txtFolderPath;
            LinearLayout LLmain;

            public FoldersHolder(View itemView) {
                super(itemView);
                txtFolderTitle = (TextView) itemView.findViewById(R.id.txtFolderTitle);
                txtFolderPath = (TextView) itemView.findViewById(R.id.txtFolderPath);
                LLmain = (LinearLayout) itemView.findViewById(R.id.LLmain);
            }

        }

        /**
         * Holds the views of a song row; imagemore is the img_play_song view, and it serves as the
         * menu button.
         */
        public class SongsHolder extends MasterView {

            TextView textViewSongName, textViewSongArtisNameAndDuration;
            ImageView imageSongThm,imagemore;
            LinearLayout song_row;

            public SongsHolder(View itemView) {
                super(itemView);
                song_row = (LinearLayout) itemView.findViewById(R.id.inflate_allsong_row);
                textViewSongName = (TextView) itemView.findViewById(R.id.inflate_allsong_textsongname);
                textViewSongArtisNameAndDuration = (TextView) itemView.findViewById(R.id.inflate_allsong_textsongArtisName_duration);
                imageSongThm = (ImageView) itemView.findViewById(R.id.inflate_allsong_imgSongThumb);
                imagemore = (ImageView) itemView.findViewById(R.id.img_play_song);

            }
        }

        public class FooterHolder extends MasterView {

            public FooterHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * The row type follows the object's class, checked in the order song, folder, header. Any
         * other object, null included, becomes a footer row.
         */
        @Override
        public int getItemViewType(int position) {
            Object object = data.get(position);
            if (object instanceof SongDetail) {
                Log.d("VVType", "TYPE_SONGS");
                return TYPE_SONGS;
            } else if (object instanceof FolderDetail) {
                Log.d("VVType", "FolderDetail");
                return TYPE_FOLDERS;
            } else {
                if (object instanceof HeaderDetail) {
                    Log.d("VVType", "HeaderDetail");
                    return TYPE_HEADER;
                } else {
                    Log.d("VVType", "TYPE_FOOTER");
                    return TYPE_FOOTER;
                }
            }

        }
    }

    /**
     * Title-only row object for the section header; as an inner class, each instance is tied to
     * the activity that created it.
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
     * Reads the stored theme number from the VALUES preferences and applies it through
     * MYPlayerUtility.settingTheme with the static context, which onCreate sets first.
     */
    public void theme() {
        // When nothing is stored yet, the theme value falls back to 10.
        sharedPreferences = getSharedPreferences("VALUES", MODE_PRIVATE);
        theme = sharedPreferences.getInt("THEME", 10);


        MYPlayerUtility.settingTheme(context, theme);

    }

    /**
     * Both search action listeners route here, so expanding or collapsing the search field ends
     * the screen; finish() follows the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
            finish();
    }
}

/*
 * Shows the device's songs grouped by parent folder, with an optional Favourite row on top, and
 * opens a folder's song list when a row is tapped. Songs come either from the shared cache
 * MusicPreferance.allMusic or from an asynchronous PhoneMediaControl scan. Both paths end in
 * displayData, which filters and groups the songs, publishes the folders to
 * MusicPreferance.Mp3folderlist and hands them to the inner adapter. The adapter binds rows and
 * saves the list's scroll state into MediaController.lastMp3PlayParcelable before navigating away,
 * and onViewStateRestored reads it back. A long press can delete a folder's songs, then sets the
 * refresh flags, empties the caches and rescans through onRefresh.
 */
package com.in.musicringtone.player.childfragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.in.musicringtone.player.R;
import com.in.musicringtone.player.dbhandler.FavoritePlayTableHelper;
import com.in.musicringtone.player.fragments.FragmentFevorite;
import com.in.musicringtone.player.fragments.FtagmentSongByFolder;
import com.in.musicringtone.player.manager.MediaController;
import com.in.musicringtone.player.manager.MusicPreferance;
import com.in.musicringtone.player.models.FolderDetail;
import com.in.musicringtone.player.models.PlayListDetail;
import com.in.musicringtone.player.models.SongDetail;
import com.in.musicringtone.player.phonemidea.PhoneMediaControl;
import com.in.musicringtone.player.utility.GoogleAds;
import com.in.musicringtone.player.utility.ToastMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The swipe gesture calls onRefresh, registered in setupView, which drops the cached songs and
 * rebuilds the folder list.
 */
public class ChildFragmentMp3 extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Static, so every instance shares it; newInstance, onAttach and onActivityCreated each
     * overwrite it, and the last caller wins.
     */
    private static Context context;
    private static final String TAG = "ChildFragmentMp3";
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Theme primary color resolved in onActivityCreated; the adapter uses it to highlight the
     * folder that is currently playing.
     */
    int colorDrawerItemSelected;
    private View rootview;
    /**
     * One entry per folder. During the grouping loop in displayData it grows in step with
     * arrayListPath, so an index found in one list names the same folder in the other.
     */
    private ArrayList<FolderDetail> arrayListFolderDetail = new ArrayList<>();
    private ChildFragmentMp3Adapter childFragmentMp3Adapter;
    RelativeLayout relNoDataFound;
    /**
     * True when displayData is fed from MusicPreferance.allMusic itself. In that case accepted
     * songs are not appended back into the list being iterated. When false, displayData builds
     * that cache from the scan result.
     */
    boolean loadDataFromPrefrence = false;
    /**
     * Parent directory paths already turned into folder entries; used to detect a song's folder
     * was seen before.
     */
    ArrayList<String> arrayListPath = new ArrayList<>();
    /**
     * Holds the last scan result delivered to loadAllSongs' callback; it stays null until that
     * callback has run.
     */
    private ArrayList<SongDetail> songList = null;

    /**
     * Resolves R.attr.colorPrimary through the activity theme; typedValue.data then carries the
     * resolved color int.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i(TAG, "onActivityCreated() called ");
        context = getActivity();
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        colorDrawerItemSelected = typedValue.data;
    }

    /**
     * Runs after onCreateView, so recyclerView already exists. The saved scroll position brings
     * the list back to where the user left it when opening a folder.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (MediaController.lastMp3PlayParcelable != null) {
            recyclerView.getLayoutManager().onRestoreInstanceState(MediaController.lastMp3PlayParcelable);
        }

    }

    /**
     * Only records con in the shared static context. The fragment itself gets no arguments.
     */
    public static ChildFragmentMp3 newInstance(int num, Context con) {
        ChildFragmentMp3 f = new ChildFragmentMp3();
        context = con;

        return f;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        context = activity;
    }

    /**
     * For a successful result, looks up the returned path in arrayListPath and adds one to that
     * folder's song count in arrayListFolderDetail.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            String selectedFileOrFolder = data.getData().getPath();
            int folderIndex = arrayListPath.indexOf(selectedFileOrFolder);
            FolderDetail folderDetail = arrayListFolderDetail.get(folderIndex);
            folderDetail.setNumberOfSongs(folderDetail.getNumberOfSongs() + 1);
            arrayListFolderDetail.set(folderIndex, folderDetail);
        }
    }

    /**
     * Builds the layout and wires it through setupView before handing the root view back.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragmentchild_mp3, null);
        setupView(rootview, savedInstanceState);
        return rootview;
    }

    /**
     * Order matters here. The adapter is attached before any data is loaded, so displayData,
     * whether called now or from the asynchronous callback, can push folders straight into it.
     */
    private void setupView(View rootview, Bundle savedInstanceState) {
        swipeRefreshLayout = (SwipeRefreshLayout) rootview.findViewById(R.id.swipe_refresh_layout);
        relNoDataFound = (RelativeLayout) rootview.findViewById(R.id.relNoDataFound);
        ImageView imgsmiley = (ImageView) rootview.findViewById(R.id.imgsmiley);
        swipeRefreshLayout.setOnRefreshListener(this);

        // A fresh list on every view creation, so a recreated view does not reuse folders from a
        // previous one.
        arrayListFolderDetail = new ArrayList<FolderDetail>();
        childFragmentMp3Adapter = new ChildFragmentMp3Adapter(getActivity());
        recyclerView = (RecyclerView) rootview.findViewById(R.id.recyclerview_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(childFragmentMp3Adapter);

        // The same theme color tints both the refresh spinner and the empty-state image.
        TypedValue typedValue = new TypedValue();
        getActivity().getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        int color = typedValue.data;
        swipeRefreshLayout.setColorSchemeColors(color);
        imgsmiley.setColorFilter(color);

        // setImageAlpha exists only from Jelly Bean on; older releases use setAlpha for the same
        // full-opacity setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            imgsmiley.setImageAlpha(255);
        else
            imgsmiley.setAlpha(255);

        // Posting the call defers it until the layout has been attached, so the spinner ends up
        // hidden after the first layout pass.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // Set to true after a folder deletion, at 441. It forces the cached song list to be
        // discarded, so the branch below rescans instead of showing deleted songs.
        if (MusicPreferance.isMusicRefresh == true) {
            MusicPreferance.allMusic.clear();
            MusicPreferance.isMusicRefresh = false;
        }

        // A non-empty cache is shown directly, with no scan. Otherwise loadAllSongs scans, and
        // displayData fills the cache as it goes.
        if (MusicPreferance.allMusic.size() > 0) {
            loadDataFromPrefrence = true;
            displayData(MusicPreferance.allMusic);
        } else {
            loadDataFromPrefrence = false;
            loadAllSongs();
        }


    }


    /**
     * Registers the result callback before starting the load, because results are delivered only
     * through that registered listener. The listener is set through a static setter, so a later
     * registration replaces this one.
     */
    private void loadAllSongs() {
        Log.i(TAG, "loadAllSongs() called ");
        PhoneMediaControl phoneMediaControl = PhoneMediaControl.getInstance();
        PhoneMediaControl.setPhonemediacontrolinterfaceMP3(new PhoneMediaControl.PhoneMediaControlINterfaceMP3() {
            @Override
            public void loadSongsCompleteMP3(ArrayList<SongDetail> songsList) {
                // Kept so a later operation on a folder can reuse the full scan result.
                songList = songsList;
                Log.i(TAG, "loadSongsCompleteMP3(ArrayList<SongDetail>) called for songsList : " + songsList);
                displayData(songsList);
            }
        });
        // The duration threshold is multiplied by 1000 and passed as text; a value of 30 is sent
        // as "30000".
        phoneMediaControl.loadMusicListMP3(getActivity(), -1, PhoneMediaControl.SonLoadFor.AllMusic, MusicPreferance.duration * 1000 + "");
    }


    /**
     * Groups songs by parent directory into arrayListFolderDetail. It sorts the folders, moves
     * "Internal Storage" to the end, publishes the result to MusicPreferance.Mp3folderlist and
     * refreshes the adapter. Any exception inside, including a duration that is not numeric, stops
     * the pass at that point.
     */
    private void displayData(ArrayList<SongDetail> songsList) {
        Log.i(TAG, "displayData(ArrayList<SongDetail>) called for songsList : " + songsList.toString());
        try {
            // An empty list shows the no-data panel. The code below then publishes an empty folder
            // list.
            if (songsList.size() <= 0) {
                relNoDataFound.setVisibility(View.VISIBLE);
            } else {
                relNoDataFound.setVisibility(View.GONE);
            }
            // Both lists are cleared together so that a repeated call, such as a refresh, rebuilds
            // folders from scratch rather than adding to old counts.
            arrayListPath.clear();
            arrayListFolderDetail.clear();

            if (songsList != null && songsList.size() > 0) {
                // -1 means no "Internal Storage" entry was found; the move step below checks for
                // it.
                int index = -1;
                for (int i = 0; i < songsList.size(); i++) {
                    File file = new File(songsList.get(i).getPath());
                    // Takes the last segment of the parent path. For
                    // "/storage/emulated/0/Music/a.mp3", the parent is "/storage/emulated/0/Music"
                    // and name becomes "Music".
                    String name = file.getParent().substring(file.getParent().lastIndexOf(File.separator) + 1);

                    // A song is kept only if its extension is in the allowed list and its
                    // duration, parsed as an int, is strictly greater than
                    // MusicPreferance.duration. With duration 30, a song with duration "45000"
                    // passes and one with "20" does not.
                    if (MusicPreferance.fileextensionlist.contains(songsList.get(i).getExtension()) == true && MusicPreferance.duration < Integer.parseInt(songsList.get(i).getDuration())) {
                        // Builds the shared cache only from scan results, never while iterating
                        // the cache itself.
                        if (loadDataFromPrefrence == false)
                            MusicPreferance.allMusic.add(songsList.get(i));

                        // The first song in a new folder creates an entry with count 1 and appends
                        // its path at the same index. Later songs from that folder find the index
                        // through arrayListPath and bump the count. For three songs in Music, the
                        // count goes 1, 2, 3.
                        if (arrayListPath.contains(file.getParent()) == false) {
                            FolderDetail folderDetail = new FolderDetail(name, file.getParent(), 1);
                            // The primary storage root has no useful last segment for display, so
                            // it gets a fixed label. The move step after sorting relies on that
                            // label.
                            if (file.getParent().equals("/storage/emulated/0"))
                                folderDetail.setTitle("Internal Storage");

                            // Capitalizing before the sort keeps the ordering closer to
                            // alphabetical, since String.compareTo places every uppercase letter
                            // before every lowercase one.
                            folderDetail.setTitle(capitalizeFirstLetter(folderDetail.getTitle()));
                            arrayListFolderDetail.add(folderDetail);
                            arrayListPath.add(file.getParent());
                        } else {
                            int folderIndex = arrayListPath.indexOf(file.getParent());
                            FolderDetail folderDetail = arrayListFolderDetail.get(folderIndex);
                            folderDetail.setNumberOfSongs(folderDetail.getNumberOfSongs() + 1);
                            arrayListFolderDetail.set(folderIndex, folderDetail);
                        }

                    }
                }
                // Collections.sort is stable, so two folders with the same title from different
                // paths keep their scan order relative to each other.
                Collections.sort(arrayListFolderDetail, new Comparator<FolderDetail>() {
                    @Override
                    public int compare(FolderDetail lhs, FolderDetail rhs) {

                        return lhs.getTitle().compareTo(rhs.getTitle());
                    }
                });

                // Finds only the first entry labelled "Internal Storage"; index keeps that
                // position for the move below.
                for (int i = 0; i < arrayListFolderDetail.size(); i++) {
                    if (arrayListFolderDetail.get(i).getTitle().equals("Internal Storage") == true) {
                        index = i;
                        break;
                    }
                }

                // Move "Internal Storage" to the end of the list
                try {
                    // The others keep their sorted order. For sorted [Download, Internal Storage,
                    // Music, Ringtones], index is 1 and the result is [Download, Music, Ringtones,
                    // Internal Storage]. Nothing moves when the label is missing (-1).
                    if (index >= 0) {
                        arrayListFolderDetail.add(arrayListFolderDetail.remove(index));
                    }
                } catch (Exception e) {

                }
            }

            // Copies the entries into the shared list rather than replacing it, so other holders
            // of Mp3folderlist see the new contents.
            MusicPreferance.Mp3folderlist.clear();
            MusicPreferance.Mp3folderlist.addAll(arrayListFolderDetail);

            Log.i(TAG, "displayData(), arrayListFolderDetail : " + arrayListFolderDetail.toString());
            // The adapter keeps a reference to this same list object, so later clears and rebuilds
            // here change what the adapter shows once it is notified.
            childFragmentMp3Adapter.setFolderList(arrayListFolderDetail);
            // Counts favourites stored for "mp3". The header row is added only when the count is
            // positive; with 3 favourites, position 0 shows "Favourite" and "3   Songs", and every
            // folder shifts down one position.
            int favcount = FavoritePlayTableHelper.getInstance(context).checkExistIsFavorite("mp3");
            Log.i(TAG, "displayData(ArrayList<SongDetail>), fav : " + favcount);
            if (favcount > 0) {
                childFragmentMp3Adapter.setHeaderFolder(new FolderDetail("Favourite", "path", favcount));
            }
            // A single notify after both the folder list and the header are set, so the row count
            // includes the header.
            childFragmentMp3Adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Jumps the folder list back to its first row.
     */
    public void resetView() {
        recyclerView.scrollToPosition(0);
    }

    /**
     * Drops the cached songs and the Favourite header so both are recomputed. Right after the
     * clear, allMusic is empty, so the else branch runs: the flag becomes false and loadAllSongs
     * rescans, refilling the cache inside displayData.
     */
    @Override
    public void onRefresh() {
        Log.i(TAG, "onBindViewHolder(), onRefresh() called ");
        MusicPreferance.allMusic.clear();
        loadDataFromPrefrence = true;
        swipeRefreshLayout.setRefreshing(false);
        childFragmentMp3Adapter.resetHeaderFolder();
        Log.i(TAG, "onBindViewHolder(), MusicPreferance.allMusic.size() :  " + MusicPreferance.allMusic.size());
        if (MusicPreferance.allMusic.size() > 0) {
            loadDataFromPrefrence = true;
            displayData(MusicPreferance.allMusic);
        } else {
            loadDataFromPrefrence = false;
            loadAllSongs();
        }

    }


    /**
     * Rows are laid out as an optional Favourite header at position 0, followed by folders.
     * fixedHeadersize (0 or 1) converts a row position into a folderList index.
     */
    public class ChildFragmentMp3Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_FOLDER = 0;
        private static final int TYPE_FAVOURITE = 1;
        private final String TAG = "ChildFragmentMp3";
        /**
         * isFavouriteHeader, headerDetail and fixedHeadersize are always changed together by
         * setHeaderFolder and resetHeaderFolder, so the header flag and the position offset stay
         * consistent.
         */
        private Boolean isFavouriteHeader = false;
        private FolderDetail headerDetail;
        private int fixedHeadersize = 0;
        /**
         * Shadows the outer static context; inside the adapter this is the activity passed to the
         * constructor.
         */
        Context context;
        private ArrayList<FolderDetail> folderList = null;
        /**
         * caclulateIntersialAds is called before each navigation triggered from a row.
         */
        GoogleAds googleAds;


        public ChildFragmentMp3Adapter(Context c) {
            headerDetail = null;
            Log.i(TAG, "ChildFragmentMp3Adapter(Context) called for  context: " + c);
            context = c;
            folderList = new ArrayList<FolderDetail>();
            googleAds = new GoogleAds(c);
        }

        /**
         * Turns the header on. The caller must notify the adapter afterwards, as displayData does,
         * for the extra row to appear.
         */
        public void setHeaderFolder(FolderDetail favhead) {
            headerDetail = favhead;
            fixedHeadersize = 1;
            isFavouriteHeader = true;
        }

        /**
         * Turns the header off and removes the position offset. onRefresh calls it before
         * reloading so a stale favourites count is not shown.
         */
        public void resetHeaderFolder() {
            headerDetail = null;
            fixedHeadersize = 0;
            isFavouriteHeader = false;
        }

        /**
         * Stores the caller's list by reference, not a copy, and redraws immediately.
         */
        public void setFolderList(ArrayList<FolderDetail> list) {
            Log.i(TAG, "setFolderList(Context) called for  folderList: " + list.toString());
            folderList = list;
            notifyDataSetChanged();
        }

        /**
         * Both view types inflate the same row layout. The holder class differs, and
         * onBindViewHolder uses instanceof on it to pick the binding branch.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView;
            RecyclerView.ViewHolder vh = null;

            if (viewType == TYPE_FOLDER) {
                itemView = LayoutInflater.from(context).inflate(R.layout.inflate_mp3_songs, parent, false);
                vh = new FolderViewHeader(itemView);
            } else if (viewType == TYPE_FAVOURITE) {
                itemView = LayoutInflater.from(context).inflate(R.layout.inflate_mp3_songs, parent, false);
                vh = new FavouriteFolderViewHeader(itemView);
            }
            return vh;
        }
        /**
         * Wraps a folder's title in a playlist record; the other two constructor values are passed
         * as zero.
         */
        PlayListDetail toPlayListDetail(FolderDetail folderDetail) {
            PlayListDetail playListDetail = new PlayListDetail(folderDetail.getTitle(), 0l, 0);
            return playListDetail;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Header row: shows the favourites count. Tapping it replaces the main container with
            // the favourites screen.
            if (holder instanceof FavouriteFolderViewHeader) {
                FavouriteFolderViewHeader viewHeader = (FavouriteFolderViewHeader) holder;
                if (headerDetail != null) {
                    viewHeader.txtFolderTitle.setText(headerDetail.getTitle());
                    viewHeader.txtFolderPath.setText(headerDetail.getNumberOfSongs() + "   Songs");
                }

                viewHeader.LLmain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        googleAds.caclulateIntersialAds();
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        FragmentFevorite fragment = new FragmentFevorite();
                        transaction.replace(R.id.fragment, fragment);
                        transaction.commit();
                        getActivity().setTitle("Favorite");
                        Bundle bundle = new Bundle();
                        bundle.putInt("Favourite", 0);
                        fragment.setArguments(bundle);
                    }
                });

                // The play icon marks the header when the active list is favourites and that list
                // belongs to mp3.
                if (MusicPreferance.ActiveFragment.equals("fav") && MusicPreferance.FevoriteFragment.equals("mp3")) {
                    viewHeader.imgplay.setVisibility(View.VISIBLE);
                } else {
                    viewHeader.imgplay.setVisibility(View.GONE);
                }

            } else if (holder instanceof FolderViewHeader) {
                // Subtracts the header offset. With a header, row 1 maps to folderList index 0;
                // without one, row 1 maps to index 1.
                final FolderDetail folder = folderList.get(position - fixedHeadersize);
                FolderViewHeader viewHeader = (FolderViewHeader) holder;
                viewHeader.txtFolderPath.setText(folder.getNumberOfSongs() + " Songs");
                viewHeader.txtFolderTitle.setText(folder.getTitle());

                // A folder counts as playing when its path equals the playing folder's path and
                // ActiveFragment is "mp3". That row gets the theme color and the play icon, and
                // other rows are set to grey.
                if (folder != null && MusicPreferance.playingFolderDetail != null) {
                    if (MusicPreferance.playingFolderDetail.getPath().equals(folder.getPath()) && MusicPreferance.ActiveFragment.equals("mp3")) {
                        viewHeader.txtFolderTitle.setTextColor(colorDrawerItemSelected);
                        viewHeader.txtFolderPath.setTextColor(colorDrawerItemSelected);
                        viewHeader.imgplay.setVisibility(View.VISIBLE);
                    } else {
                        viewHeader.txtFolderTitle.setTextColor(getResources().getColor(R.color.md_grey_600));
                        viewHeader.txtFolderPath.setTextColor(getResources().getColor(R.color.md_grey_600));
                        viewHeader.imgplay.setVisibility(View.GONE);
                    }
                }

                // Opens the song list for this folder in the main container. It then saves the
                // list's scroll state so onViewStateRestored can return to the same position when
                // the user comes back.
                viewHeader.LLmain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            googleAds.caclulateIntersialAds();
                            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.fragment, FtagmentSongByFolder.newInstance(null, folder, "mp3", getActivity()));
                            transaction.commit();

                            MediaController.lastMp3PlayParcelable = recyclerView.getLayoutManager().onSaveInstanceState();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });

                // Long press opens an action menu for this folder. The theme color is resolved
                // here for the confirm dialog's buttons.
                viewHeader.LLmain.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        TypedValue typedValue = new TypedValue();
                        getActivity().getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
                        final int color = typedValue.data;

                        CharSequence[] items;
                        if (MusicPreferance.getIntPreferences(context, 1) == 1)
                            items = new CharSequence[]{"Delete Folder"};
                        else
                            items = new CharSequence[]{"Delete Folder"};
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("Make your selection");
                        builder.setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int item) {
                                switch (item) {
                                    case 0:
                                        // Asks for confirmation before removing anything. Only the
                                        // positive button starts the load-then-delete sequence.
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                        builder.setMessage("Do you really want to delete this Folder?");
                                        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Deletion runs in two steps: first load the songs
                                                // in this folder by path, then, in the callback,
                                                // delete those song files. The folder itself is not
                                                // removed here.
                                                PhoneMediaControl phoneMediaControl = PhoneMediaControl.getInstance();
                                                // The static setter replaces any listener registered
                                                // earlier, so only this deletion sees the next
                                                // folder load result.
                                                PhoneMediaControl.setPhonemediacontrolinterface(new PhoneMediaControl.PhoneMediaControlINterface() {
                                                    @Override
                                                    public void loadSongsComplete(ArrayList<SongDetail> songsList) {

                                                        // A null result means nothing was loaded, so nothing
                                                        // is deleted and the list is not refreshed.
                                                        if (songsList == null)
                                                            return;

                                                        MediaController.getInstance().deleteFile(getActivity(), songsList);
                                                        // Both refresh flags are set and both caches
                                                        // emptied, so the music and ringtone views rescan
                                                        // rather than list deleted files. onRefresh then
                                                        // rebuilds this list at once.
                                                        MusicPreferance.isMusicRefresh = true;
                                                        MusicPreferance.isRingtoneRefresh = true;
                                                        MusicPreferance.allMusic.clear();
                                                        MusicPreferance.allRingtone.clear();
                                                        onRefresh();
                                                    }
                                                });
                                                phoneMediaControl.loadMusicList(getActivity(), -1, PhoneMediaControl.SonLoadFor.SongSByFolder, folder.getPath());
                                            }
                                        });
                                        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        // The dialog's buttons exist only after show(), so they
                                        // are looked up afterwards; the null checks cover a dialog
                                        // without that button.
                                        final AlertDialog dialogWithCustomButtons = builder.create();
                                        dialogWithCustomButtons.show();
                                        Button btnNegativeCustom = dialogWithCustomButtons.getButton(dialogWithCustomButtons.BUTTON_NEGATIVE);
                                        if (btnNegativeCustom != null)
                                            btnNegativeCustom.setTextColor(color);
                                        Button btnPositiveCustom = dialogWithCustomButtons.getButton(dialogWithCustomButtons.BUTTON_POSITIVE);
                                        if (btnPositiveCustom != null)
                                            btnPositiveCustom.setTextColor(color);
                                        break;
                                    case 1:
                                        AlertDialog.Builder builderRename = new AlertDialog.Builder(context);
                                        builderRename.setTitle("Rename Folder");
                                        builderRename.setMessage("Sure Want To Rename Folder?");
                                        final EditText input = new EditText(context);
                                        input.setInputType(InputType.TYPE_CLASS_TEXT);
                                        builderRename.setView(input);
                                        input.setText(folderList.get(position).getTitle());
                                        builderRename.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                String newName = input.getText().toString();
                                                if (newName.length() == 0) {
                                                    input.setError("Folder Name not valid!");
                                                } else {
                                                    dialog.dismiss();
                                                    String orgFilePath = folderList.get(position).getPath();
                                                    // For orgFilePath "/storage/emulated/0/Music",
                                                    // fileToBeRenamed is "Music" and parentDir is
                                                    // "/storage/emulated/0".
                                                    String fileToBeRenamed = orgFilePath.substring(orgFilePath.lastIndexOf('/') + 1);
                                                    String oldName = folderList.get(position).getTitle();
                                                    int numberOfSongs = folderList.get(position).getNumberOfSongs();
                                                    FolderDetail folderToRename = folderList.get(position);
                                                    Log.i(TAG, "onBindViewHolder(), longClickListener, rename folder, orgFilePath : " + orgFilePath.toString());
                                                    Log.i(TAG, "onBindViewHolder(), longClickListener, rename folder, temp : " + folderToRename);
                                                    Log.i(TAG, "onBindViewHolder(), longClickListener, rename folder, fileToBeRenamed : " + fileToBeRenamed);
                                                    File parentDir = new File(orgFilePath.replaceAll("/" + fileToBeRenamed, ""));
                                                    Log.i(TAG, "onBindViewHolder(), longClickListener, rename folder, renameFilePath : " + parentDir.toString());
                                                    if (!parentDir.exists()) {
                                                        parentDir.mkdirs();
                                                    } else {
                                                        File from = new File(orgFilePath);
                                                        File to = new File(parentDir, newName);
                                                        boolean renamed = from.renameTo(to);
                                                        Log.i(TAG, "onBindViewHolder(), longClickListener, rename folder, from : " + from.toString());
                                                        Log.i(TAG, "onBindViewHolder(), longClickListener, rename folder, to : " + to.toString());
                                                        Log.i(TAG, "onBindViewHolder(), longClickListener, rename folder, success : " + renamed);
                                                        if (renamed == true) {
                                                            MediaController.getInstance().renameFolder(getActivity(), oldName, newName, songList);

                                                            folderToRename.setTitle(newName);
                                                            folderToRename.setPath(parentDir + "/" + newName);
                                                            folderList.set(position, folderToRename);
                                                            childFragmentMp3Adapter.notifyDataSetChanged();

                                                            Log.i(TAG, "onBindViewHolder(), longClickListener, rename folder, childFragmentMp3Adapter : " + childFragmentMp3Adapter.toString());
                                                        }
                                                    }
                                                    Log.i(TAG, "onBindViewHolder(), longClickListener, rename folder, oldName : " + oldName);
                                                    Log.i(TAG, "onBindViewHolder(), longClickListener, rename folder, newName : " + newName);
                                                    Log.i(TAG, "onBindViewHolder(), longClickListener, rename folder, folderList : " + folderList.toString());

                                                }

                                            }
                                        });
                                        builderRename.setNegativeButton("no", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        builderRename.show();

                                        break;
                                    case 2:
                                        PhoneMediaControl phoneMediaControl = PhoneMediaControl.getInstance();
                                        PhoneMediaControl.setPhonemediacontrolinterface(new PhoneMediaControl.PhoneMediaControlINterface() {
                                            @Override
                                            public void loadSongsComplete(ArrayList<SongDetail> songsList) {

                                                try {
                                                    if (songsList == null)
                                                        return;

                                                    MediaController.getInstance().insertPlayListFolder(getActivity(), toPlayListDetail(arrayListFolderDetail.get(position)), songsList);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        phoneMediaControl.loadMusicList(getActivity(), -1, PhoneMediaControl.SonLoadFor.SongSByFolder, arrayListFolderDetail.get(position).getPath());


                                        ToastMessage toastMessage = new ToastMessage(context);
                                        toastMessage.message("Play list crated && song add");

                                        break;
                                }
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                        return false;
                    }
                });

                viewHeader.imgfolder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        googleAds.caclulateIntersialAds();
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        FtagmentSongByFolder fragment = FtagmentSongByFolder.newInstance(null, folder, "mp3", getActivity());
                        transaction.replace(R.id.fragment, fragment);
                        transaction.commit();
                        Bundle bundle = new Bundle();
                        bundle.putInt("Folder", 0);
                        fragment.setArguments(bundle);
                        MediaController.lastMp3PlayParcelable = recyclerView.getLayoutManager().onSaveInstanceState();
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0, and only while the header is enabled, is the Favourite type; every
            // other row is a folder.
            if (isPositionHeader(position) && isFavouriteHeader) {
                return TYPE_FAVOURITE;
            }
            return TYPE_FOLDER;
        }

        @Override
        public int getItemCount() {
            // Folders plus the optional header. Five folders with favourites present give six
            // rows.
            return folderList.size() + fixedHeadersize;
        }

        private boolean isPositionHeader(int position) {
            return position == 0;
        }

        /**
         * Holder for the Favourite header row; it binds the same view ids as a folder row.
         */
        public class FavouriteFolderViewHeader extends RecyclerView.ViewHolder {
            TextView txtFolderTitle, txtFolderPath;
            LinearLayout LLmain;
            ImageView imgfolder, imgplay;

            public FavouriteFolderViewHeader(View view) {
                super(view);
                txtFolderTitle = (TextView) view.findViewById(R.id.txtFolderTitle);
                txtFolderPath = (TextView) view.findViewById(R.id.txtFolderPath);
                LLmain = (LinearLayout) view.findViewById(R.id.LLmain);
                imgfolder = (ImageView) view.findViewById(R.id.imgfolder);
                imgplay = (ImageView) view.findViewById(R.id.imgplay);
            }
        }

        /**
         * Holder for a folder row. Its title, count, play icon and click targets are set in
         * onBindViewHolder.
         */
        public class FolderViewHeader extends RecyclerView.ViewHolder {
            TextView txtFolderTitle, txtFolderPath;
            LinearLayout LLmain;
            ImageView imgfolder, imgplay;

            public FolderViewHeader(View view) {
                super(view);
                txtFolderTitle = (TextView) view.findViewById(R.id.txtFolderTitle);
                txtFolderPath = (TextView) view.findViewById(R.id.txtFolderPath);
                LLmain = (LinearLayout) view.findViewById(R.id.LLmain);
                imgfolder = (ImageView) view.findViewById(R.id.imgfolder);
                imgplay = (ImageView) view.findViewById(R.id.imgplay);
            }
        }
    }


    /**
     * Uppercases only the first character and leaves the rest unchanged: "music" becomes "Music".
     * A null or empty input is returned as given.
     */
    public String capitalizeFirstLetter(String original) {
        if (original == null || original.length() == 0) {
            return original;
        }
        return original.substring(0, 1).toUpperCase() + original.substring(1);
    }


    /**
     * Deletes depth-first, because File.delete only removes an empty directory. It returns true
     * for a path that does not exist and false for null or a plain file. It stops at the first
     * failed delete, so entries handled before the failure stay deleted.
     */
    public static boolean removeDirectory(File dir) {
        if (dir == null)
            return false;
        if (!dir.exists())
            return true;
        if (!dir.isDirectory())
            return false;

        String[] list = dir.list();

        // A null listing, as File.list returns when the directory cannot be read, skips the loop
        // and goes straight to deleting the directory itself.
        for (int i = 0; list != null && i < list.length; i++) {
            File entry = new File(dir, list[i]);
            if (entry.isDirectory()) {
                if (!removeDirectory(entry))
                    return false;
            } else {
                if (!entry.delete())
                    return false;
            }
        }
        return dir.delete();
    }

    /**
     * Deletes children before their directory, for the same empty-directory rule. The results of
     * the delete calls are not checked, so the caller cannot tell whether anything remained.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        fileOrDirectory.delete();
    }

    /**
     * Only logs the lifecycle step; no state is touched.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart() called");
    }

    /**
     * Only logs; the shared static fields in MusicPreferance and MediaController keep their values
     * after this fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy() called");
    }
}

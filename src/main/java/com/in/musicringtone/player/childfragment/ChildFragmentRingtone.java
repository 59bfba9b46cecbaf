/*
 * Lists the song entries loaded for ringtones, grouped into one row per parent folder with a song
 * count, plus an optional "Favourite" header row. setupView reuses the static
 * MusicPreferance.allRingtone cache when it has entries; otherwise loadAllSongs asks
 * PhoneMediaControl to load the list, and its callback passes the result to displayData.
 * displayData filters by extension, fills the cache, builds, sorts and publishes the folder list,
 * and decides on the favourite header before notifying the adapter. Clicking a folder saves the
 * list's scroll state in MediaController.lastRingtonePlayParcelable, and onViewStateRestored
 * applies it when this fragment's view comes back.
 */
package com.in.musicringtone.player.childfragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ChildFragmentRingtone extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "ChildFragmentRingtone";
    /**
     * Static, so it holds the most recent instance made by newInstance across all fragments of
     * this class.
     */
    private static ChildFragmentRingtone childFragmentRingtone;
    /**
     * Static context set first by newInstance, then replaced by the hosting activity in
     * onActivityCreated; displayData uses it for the favourites lookup.
     */
    private static Context context;
    /**
     * Keeps the last list delivered by the loader callback.
     */
    private ArrayList<SongDetail> songList = null;
    private RecyclerView recyclerView;
    private View rootView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The same list object is handed to the adapter as folderList, so clearing and refilling it
     * here and then calling notifyDataSetChanged updates the rows without building a new adapter.
     */
    private ArrayList<FolderDetail> arrayListFolderDetail;
    private ChildFragmentRingtoneAdapter childFragmentRingtoneAdapter;
    RelativeLayout relNoDataFound;
    /**
     * True when displayData is fed from MusicPreferance.allRingtone itself; it stops displayData
     * from adding to that list while looping over it by index, which would make the loop's size
     * bound grow with every pass.
     */
    boolean loadDataFromPrefrence = false;
    /**
     * Parent paths seen in the current displayData pass, in the same order as
     * arrayListFolderDetail until the sort; it is only read inside the loop, before that order
     * changes.
     */
    ArrayList<String> arrayListPath = new ArrayList<>();

    /**
     * Theme colorPrimary, resolved in onActivityCreated and used to highlight the row of the
     * playing folder or favourites.
     */
    int colorDrawerItemSelected;

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // recyclerView already exists here because onCreateView runs before view state is
        // restored; the parcelable is written by the folder click handlers below.
        if (MediaController.lastRingtonePlayParcelable != null)
            recyclerView.getLayoutManager().onRestoreInstanceState(MediaController.lastRingtonePlayParcelable);
    }

    /**
     * page is not read; the given context is stored statically until onActivityCreated replaces
     * it.
     */
    public static ChildFragmentRingtone newInstance(int page, Context context) {
        childFragmentRingtone = new ChildFragmentRingtone();
        ChildFragmentRingtone.context = context;
        return childFragmentRingtone;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i(TAG, "onActivityCreated() called ");
        // From here on, the activity is the context used by displayData and the adapter clicks.
        context = getActivity();

        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        colorDrawerItemSelected = typedValue.data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmentchild_mp3, null);
        Log.i(TAG, "onCreateView() called ");
        rootView = view;
        setupView(rootView, savedInstanceState);
        return view;
    }

    private void setupView(View view, Bundle savedInstanceState) {
        Log.i(TAG, "setupView() called ");

        // A fresh list for each view; the adapter created below shares this exact instance.
        arrayListFolderDetail = new ArrayList<>();

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        relNoDataFound = (RelativeLayout) view.findViewById(R.id.relNoDataFound);

        ImageView imgSmiley = (ImageView) view.findViewById(R.id.imgsmiley);

        swipeRefreshLayout.setOnRefreshListener(this);

        childFragmentRingtoneAdapter = new ChildFragmentRingtoneAdapter(getActivity(), arrayListFolderDetail);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(childFragmentRingtoneAdapter);

        TypedValue typedValue = new TypedValue();
        getActivity().getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        int color = typedValue.data;

        swipeRefreshLayout.setColorSchemeColors(color);
        imgSmiley.setColorFilter(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            imgSmiley.setImageAlpha(255);
        else
            imgSmiley.setAlpha(255);

        // Posted so the call runs after the layout has been attached, leaving the refresh spinner
        // off on first display.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        Log.i(TAG, "setupView(), MusicPreferance.isRingtoneRefresh : "+MusicPreferance.isRingtoneRefresh);
        // The refresh flag forces a reload: clearing the cache sends the check below to
        // loadAllSongs, and the flag is reset so later views reuse the new cache.
        if (MusicPreferance.isRingtoneRefresh) {
            MusicPreferance.allRingtone.clear();
            MusicPreferance.isRingtoneRefresh = false;
        }

        Log.i(TAG, "setupView(), MusicPreferance.allRingtone.size() : "+MusicPreferance.allRingtone.size());
        // A non-empty cache is shown directly, with no new query.
        if (MusicPreferance.allRingtone.size() > 0) {
            loadDataFromPrefrence = true;
            displayData(MusicPreferance.allRingtone);
        } else {
            loadDataFromPrefrence = false;
            loadAllSongs();
        }
        Log.i(TAG, "setupView(), loadDataFromPrefrence : "+loadDataFromPrefrence);
    }


    private void loadAllSongs() {
        Log.i(TAG, "loadAllSongs() called");
        final PhoneMediaControl phoneMediaControl = PhoneMediaControl.getInstance();
        // The listener is registered before the load starts so it is in place when the load
        // reports completion.
        PhoneMediaControl.setPhonemediacontrolinterfaceRingtone(new PhoneMediaControl.PhoneMediaControlINterfaceRingtone() {
            @Override
            public void loadSongsComplete(ArrayList<SongDetail> songs) {
                Log.i(TAG, "loadAllSongs(), loadSongsComplete(), songsList_ : "+songs);
                songList = songs;
                displayData(songList);
            }
        });
        // -1L and AllRingtons select what to load; the duration setting is multiplied by 1000 and
        // passed as a decimal string, e.g. 30 becomes "30000".
        phoneMediaControl.loadMusicListRingtone(getActivity(), -1L, PhoneMediaControl.SonLoadFor.AllRingtons, MusicPreferance.duration * 1000 + "");
    }

    private void displayData(final ArrayList<SongDetail> songsList_) {
        Log.i(TAG, "displayData(ArrayList<SongDetail>), songsList_ : "+songsList_);
        // An empty list shows the no-data view. The folder list is cleared either way and the
        // adapter is notified at the end, so old rows never stay under that view.
        if (songsList_.size() <= 0) {
            relNoDataFound.setVisibility(View.VISIBLE);
        } else {
            relNoDataFound.setVisibility(View.GONE);
        }

        // Both lists are cleared so each call rebuilds the folders from scratch instead of adding
        // counts to the previous result.
        arrayListPath.clear();
        arrayListFolderDetail.clear();
        if (songsList_ != null && songsList_.size() > 0) {

            for (int i = 0; i < songsList_.size(); i++) {
                File mFile = new File(songsList_.get(i).getPath());
                // Last segment of the parent path, e.g. "/storage/emulated/0/Ringtones/a.mp3"
                // gives parent "/storage/emulated/0/Ringtones" and folder name "Ringtones".
                String folderName = mFile.getParent().substring(mFile.getParent().lastIndexOf(File.separator) + 1);

                // Entries whose extension is not in fileextensionlist are skipped entirely: they
                // are neither cached nor counted.
                if (MusicPreferance.fileextensionlist.contains(songsList_.get(i).getExtension())) {

                    // Only a list coming from the loader is copied into the cache; a list taken
                    // from the cache is not added back into it.
                    if (!loadDataFromPrefrence) {
                        MusicPreferance.allRingtone.add(songsList_.get(i));
                    }

                    // The first file in a folder creates an entry with count 1 and later files
                    // increment it, so three files under one parent give one row reading "3
                    // Songs".
                    if (!arrayListPath.contains(mFile.getParent())) {
                        FolderDetail folderDetail = new FolderDetail(folderName, mFile.getParent(), 1);// New entry
                        // The storage root's last segment would be "0", so that folder gets a
                        // readable title instead.
                        if (mFile.getParent().equals("/storage/emulated/0")) {
                            folderDetail.setTitle("Internal Storage");
                        }
                        folderDetail.setTitle(capitalizeFirstLetter(folderDetail.getTitle()));
                        arrayListFolderDetail.add(folderDetail);

                        arrayListPath.add(mFile.getParent());
                    } else {
                        int index = arrayListPath.indexOf(mFile.getParent());
                        FolderDetail prev = arrayListFolderDetail.get(index);
                        prev.setNumberOfSongs(prev.getNumberOfSongs() + 1);// increment entry
                    }
                }
            }
            // String.compareTo compares UTF-16 code units, so after the first capitalized letter
            // uppercase sorts before lowercase, e.g. "ZZ" comes before "Za".
            Collections.sort(arrayListFolderDetail, new Comparator<FolderDetail>() {

                @Override
                public int compare(FolderDetail arg0, FolderDetail arg1) {
                    return capitalizeFirstLetter(arg0.getTitle()).compareTo(capitalizeFirstLetter(arg1.getTitle()));
                }
            });

            // Move the "Internal Storage" entry to the end; the others keep their sorted order
            int internalStorageIndex = -1;
            for (int i = 0; i < arrayListFolderDetail.size(); i++) {
                if (arrayListFolderDetail.get(i).getTitle().equals("Internal Storage")) {
                    internalStorageIndex = i;
                    break;
                }
            }
            if (internalStorageIndex >= 0) {
                try {
                    // remove returns the removed entry, and add appends it, so it ends up as the
                    // last row.
                    arrayListFolderDetail.add(arrayListFolderDetail.remove(internalStorageIndex));
                } catch (Exception ex) {

                }
            }

            // Publishes the finished folder list to the shared static list, replacing its previous
            // contents.
            MusicPreferance.ringtonefolderlist.clear();
            MusicPreferance.ringtonefolderlist.addAll(arrayListFolderDetail);

            // Number of favourites stored under "ringtone"; a positive count adds header row 0
            // showing that count.
            int fav = FavoritePlayTableHelper.getInstance(context).checkExistIsFavorite("ringtone");

            Log.i(TAG, "displayData(ArrayList<SongDetail>), fav : "+fav);
            // A zero count does not clear an existing header here; onRefresh resets the header
            // before reloading.
            if (fav > 0)
                childFragmentRingtoneAdapter.setHeaderFolder(new FolderDetail("Favourite", "path", fav));
        }
        // Runs for empty input too, so an emptied folder list removes the old rows.
        childFragmentRingtoneAdapter.notifyDataSetChanged();
    }

    public void resetView() {
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void onRefresh() {
        // The cache is cleared first, so the size check below always fails and the else branch
        // runs loadAllSongs with loadDataFromPrefrence false, letting the fresh results refill the
        // cache.
        MusicPreferance.allRingtone.clear();
        loadDataFromPrefrence = true;
        swipeRefreshLayout.setRefreshing(false);
        // Drops the header so that, if the favourite count is now zero, displayData does not bring
        // it back.
        childFragmentRingtoneAdapter.resetHeaderFolder();
        if (MusicPreferance.allRingtone.size() > 0) {
            loadDataFromPrefrence = true;
            displayData(MusicPreferance.allRingtone);
        } else {
            loadDataFromPrefrence = false;
            loadAllSongs();
        }
    }

    /**
     * Only the first character is changed; null or empty input is returned as is, e.g. "ringtones"
     * becomes "Ringtones" and "aBC" becomes "ABC".
     */
    public String capitalizeFirstLetter(String original) {
        if (original == null || original.length() == 0) {
            return original;
        }
        return original.substring(0, 1).toUpperCase() + original.substring(1);
    }

    /**
     * Row 0 is the favourite header when one is set; every folder row is shifted down by
     * fixedHeadersize.
     */
    public class ChildFragmentRingtoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_FOLDER = 0;
        private static final int TYPE_FAVOURITE = 1;
        Context context;
        private ArrayList<FolderDetail> folderList;
        private Boolean isFavouriteHeader = false;
        private FolderDetail headerDetail = null;
        /**
         * 0 or 1; added in getItemCount and subtracted in onBindViewHolder to map row positions to
         * folderList indexes.
         */
        private int fixedHeadersize = 0;

        GoogleAds googleAds;

        /**
         * Does not notify the adapter itself; displayData calls notifyDataSetChanged afterwards.
         */
        public void setHeaderFolder(FolderDetail headerDetail) {
            this.headerDetail = headerDetail;
            fixedHeadersize = 1;
            isFavouriteHeader = true;
        }

        public void resetHeaderFolder() {
            headerDetail = null;
            fixedHeadersize = 0;
            isFavouriteHeader = false;
        }

        public ChildFragmentRingtoneAdapter(Context context2, ArrayList<FolderDetail> folderList2) {
            context = context2;
            folderList = folderList2;

            // Every click handler calls caclulateIntersialAds on this object before it changes
            // fragments.
            googleAds = new GoogleAds(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Both row types inflate the same layout and differ only in how they are bound;
            // getItemViewType returns only these two types.
            if (viewType == TYPE_FOLDER) {
                View itemView = LayoutInflater.from(context).inflate(R.layout.inflate_mp3_songs, parent, false);
                return new FolderViewHeader(itemView);
            } else if (viewType == TYPE_FAVOURITE) {
                View itemView = LayoutInflater.from(context).inflate(R.layout.inflate_mp3_songs,
                        parent, false);
                return new FavouriteFolderViewHeader(itemView);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof FavouriteFolderViewHeader) {
                FavouriteFolderViewHeader holderfav = ((FavouriteFolderViewHeader) holder);
                // Title and count are filled only when a header has been set.
                if (headerDetail != null) {
                    holderfav.txtFolderTitle.setText(headerDetail.getTitle());
                    holderfav.txtFolderPath.setText(headerDetail.getNumberOfSongs() + " Songs");
                }

                holderfav.LLmain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        googleAds.caclulateIntersialAds();
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        FragmentFevorite fragmentFavourite = new FragmentFevorite();
                        fragmentTransaction.replace(R.id.fragment, fragmentFavourite);
                        fragmentTransaction.commit();
                        getActivity().setTitle("Favorite");

                        Bundle bundle = new Bundle();
                        bundle.putInt("Favourite", 1);
                        fragmentFavourite.setArguments(bundle);
                    }
                });

                // Highlighted only when the favourites screen is the active fragment and it shows
                // the "ringtone" favourites.
                if (MusicPreferance.ActiveFragment.equals("fav") && MusicPreferance.FevoriteFragment.equals("ringtone")) {
                    holderfav.txtFolderTitle.setTextColor(colorDrawerItemSelected);
                    holderfav.txtFolderPath.setTextColor(colorDrawerItemSelected);
                    holderfav.imgplay.setVisibility(View.VISIBLE);
                } else {
                    holderfav.txtFolderTitle.setTextColor(getResources().getColor(R.color.md_grey_600));
                    holderfav.txtFolderPath.setTextColor(getResources().getColor(R.color.md_grey_600));
                    holderfav.imgplay.setVisibility(View.GONE);
                }


            } else if (holder instanceof FolderViewHeader) {
                // With a header, position 1 maps to folderList index 0; without one, positions map
                // directly.
                final FolderDetail folder = folderList.get(position - fixedHeadersize);

                FolderViewHeader folderHolder = (FolderViewHeader) holder;
                folderHolder.txtFolderPath.setText(folder.getNumberOfSongs() + " Songs");
                folderHolder.txtFolderTitle.setText(folder.getTitle());


                folderHolder.LLmain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        googleAds.caclulateIntersialAds();
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.fragment, FtagmentSongByFolder.newInstance(null, folder, "ringtone", getActivity()));
                        fragmentTransaction.commit();
                        // Saves the scroll state before leaving so onViewStateRestored can put the
                        // list back at the same spot on return.
                        MediaController.lastRingtonePlayParcelable = recyclerView.getLayoutManager().onSaveInstanceState();
                    }
                });

                // Opens the same folder screen as a row click, but also passes a "Folder" argument
                // of 0.
                folderHolder.imgfolder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        googleAds.caclulateIntersialAds();
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        FtagmentSongByFolder folderSongsFragment = FtagmentSongByFolder.newInstance(null, folder, "ringtone", getActivity());
                        fragmentTransaction.replace(R.id.fragment, folderSongsFragment);
                        fragmentTransaction.commit();

                        Bundle bundle = new Bundle();
                        bundle.putInt("Folder", 0);
                        folderSongsFragment.setArguments(bundle);
                        MediaController.lastRingtonePlayParcelable = recyclerView.getLayoutManager().onSaveInstanceState();
                    }
                });

                // Colours are set only when a playing folder is recorded; the row is highlighted
                // when its path matches that folder and the active fragment is "ringtone".
                if(folder!=null && MusicPreferance.playingFolderDetail!=null){
                    if (MusicPreferance.playingFolderDetail.getPath().equals(folder.getPath()) &&
                            MusicPreferance.ActiveFragment.equals("ringtone")) {
                        folderHolder.txtFolderTitle.setTextColor(colorDrawerItemSelected);
                        folderHolder.txtFolderPath.setTextColor(colorDrawerItemSelected);
                        folderHolder.imgplay.setVisibility(View.VISIBLE);
                    } else {
                        folderHolder.txtFolderTitle.setTextColor(getResources().getColor(R.color.md_grey_600));
                        folderHolder.txtFolderPath.setTextColor(getResources().getColor(R.color.md_grey_600));
                        folderHolder.imgplay.setVisibility(View.GONE);
                    }
                }
            }
        }


        @Override
        public int getItemViewType(int position) {
            // Only row 0 with a favourite header uses TYPE_FAVOURITE, which builds a
            // FavouriteFolderViewHeader. Every other row is a folder row.
            if (isPositionHeader(position) && isFavouriteHeader) {
                return TYPE_FAVOURITE;
            }
            return TYPE_FOLDER;
        }

        @Override
        public int getItemCount() {
            // Folder rows plus one for the favourite header when set.
            return folderList.size() + fixedHeadersize;//Header Count
        }

        private boolean isPositionHeader(int position) {
            return position == 0;
        }


        /**
         * Keeps only the folder title; both counts are set to 0.
         */
        PlayListDetail toPlayListDetail(FolderDetail folder) {
            return new PlayListDetail(folder.getTitle(), 0, 0);
        }

        /**
         * Looks up the same views as FolderViewHeader, since both row types use the same layout.
         */
        public class FavouriteFolderViewHeader extends RecyclerView.ViewHolder {

            ImageView imgfolder, imgplay;
            TextView txtFolderTitle;
            TextView txtFolderPath;
            LinearLayout LLmain;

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
         * Holder for a folder row; all views are looked up once here and reused when the row is
         * bound again.
         */
        public class FolderViewHeader extends RecyclerView.ViewHolder {

            ImageView imgfolder, imgplay;
            TextView txtFolderTitle;
            TextView txtFolderPath;
            LinearLayout LLmain;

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
}

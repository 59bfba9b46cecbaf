/*
 * Builds a tabbed screen whose pages and their order come from a saved tab order and from per-tab
 * show flags in shared preferences. onCreateView reads the saved list of tab ids (0 to 6), drops
 * the ids of hidden tabs, shifts the indexes of the tabs after each hidden one down, and builds a
 * second list that turns each remaining id into that shifted index. The inner pager adapter reads
 * both lists: the id list picks each page title and the shifted list picks which fragment to
 * build. setupView wires the pager and tab strip, restores the last viewed page and saves each
 * later selection.
 */
package com.in.musicringtone.player.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.in.musicringtone.player.R;
import com.in.musicringtone.player.childfragment.ChildFragmentAlbum;
import com.in.musicringtone.player.childfragment.ChildFragmentArtists;
import com.in.musicringtone.player.childfragment.ChildFragmentGenres;
import com.in.musicringtone.player.childfragment.ChildFragmentMp3;
import com.in.musicringtone.player.childfragment.ChildFragmentRingtone;
import com.in.musicringtone.player.manager.MusicPreferance;
import com.in.musicringtone.player.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FragmentAllFolders extends Fragment {
    private static final String TAG = "[FragmentAllFolders] : ";
    /**
     * Made again on every setupView call; it takes the child fragment manager, so the pages belong
     * to this fragment.
     */
    MyPagerAdapter pagerAdapter;
    private ChildFragmentMp3 childFragmentMp3;
    private ChildFragmentRingtone childFragmentRingtone;
    private ChildFragmentAlbum childFragmentAlbum;
    private ChildFragmentArtists childFragmentArtists;
    private ChildFragmentGenres childFragmentGenres;
    private FragmentPlaylistFolder fragmentPlaylist;
    private FragmentAllSongs fragmentAllSongs;

    private SlidingTabLayout tabs;
    private ViewPager pager;
    private Context context;

    private SharedPreferences preferences;

    /**
     * Show flags for the five optional tabs, read again from preferences on each onCreateView;
     * false means the tab is removed from the pager.
     */
    private boolean displayMenuAllSongs=true;
    private boolean displayMenuPlayist=true;
    private boolean displayMenuAlbums=true;
    private boolean displayMenuArtists=true;
    private boolean displayMenuGenres=true;

    /**
     * Current index of each optional tab after the hidden tabs before it are taken out, or -1 once
     * that tab is hidden; getItem compares the shifted list against these.
     */
    private int displayMenuAllSongsIndex=2;
    private int displayMenuPlayistIndex=3;
    private int displayMenuAlbumsIndex=4;
    private int displayMenuArtistsIndex=5;
    private int displayMenuGenresIndex=6;

    /**
     * Fixed ids of the optional tabs, equal to their places in TITLESPAYVERSION; these are the
     * values stored in the saved tab order.
     */
    private int displayMenuAllSongsIndexOrg=2;
    private int displayMenuPlayistIndexOrg=3;
    private int displayMenuAlbumsIndexOrg=4;
    private int displayMenuArtistsIndexOrg=5;
    private int displayMenuGenresIndexOrg=6;

    /**
     * The place of each title is the tab id, so getPageTitle can index this array directly with an
     * id from orderTabList.
     */
    private String TITLESPAYVERSION[] = {"FOLDER","RINGTONES", "All SONGS","PLAYLIST","ALBUMS","ARTISTS","GENRES"};
    private String TITLESTRIAL[] = {"FOLDER","RINGTONES"};

    private List<String> titlesPayVersionList =new ArrayList<>();

    private View rootview;

    private TypedValue typedValueToolbarHeight=new TypedValue();

    /**
     * orderTabList holds the saved ids that remain after hiding, in the saved order, and maps a
     * pager position to an id for titles and for the playlist refresh check.
     */
    private int[] orderTab;
    private List<Integer> orderTabList =new ArrayList<>();
    /**
     * Same order as orderTabList, but each optional id is replaced by its shifted index; getItem
     * reads this list.
     */
    private List<Integer> changedOrderTabList =new ArrayList<>();

    /**
     * Number of pages shown when the full title set is in use: seven minus one for each hidden
     * tab.
     */
    private int titlesPayVersionCount=0;

    public FragmentAllFolders() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i(TAG, "onActivityCreated() called ");
        context=getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView() called");
        rootview = inflater.inflate(R.layout.fragment_all_folders, null);
        try
        {
            // The saved order is a list of tab ids; each pager position shows the id at that
            // place.
            orderTab= MusicPreferance.getTabOrder(getActivity());
            // A view made again for the same fragment, as on a return from the back stack, starts
            // again from the saved order and the fixed ids.
            orderTabList.clear();
            displayMenuAllSongsIndex=displayMenuAllSongsIndexOrg;
            displayMenuPlayistIndex=displayMenuPlayistIndexOrg;
            displayMenuAlbumsIndex=displayMenuAlbumsIndexOrg;
            displayMenuArtistsIndex=displayMenuArtistsIndexOrg;
            displayMenuGenresIndex=displayMenuGenresIndexOrg;
            for(int i=0;i< orderTab.length;i++)
            {
                orderTabList.add(orderTab[i]);
            }

            Log.i(TAG, "onCreateView(), orderTabList : "+ orderTabList);

            // A fresh list is made each time so the titles always follow the full seven-entry
            // array.
            titlesPayVersionList =new ArrayList<>(Arrays.asList(TITLESPAYVERSION));
            titlesPayVersionCount= titlesPayVersionList.size();

            // The DISPLAY_MENU_* keys below default to true, so a tab that was never set stays
            // shown.
            preferences=getActivity().getSharedPreferences("VALUES",Context.MODE_PRIVATE);

            /*ALL SONGS*/
            displayMenuAllSongs=preferences.getBoolean("DISPLAY_MENU_ALLSONGS",true);
            Log.i(TAG, "onCreateView(),  displayMenuAllSongs : "+displayMenuAllSongs);

            // Hiding All Songs removes its id by value and moves every later optional tab down one
            // index, since All Songs has the lowest optional id.
            if(!displayMenuAllSongs)
            {
                titlesPayVersionCount--;
                // The boxed Integer makes remove match the id value; an int argument would remove
                // by list position.
                orderTabList.remove(new Integer(displayMenuAllSongsIndexOrg));
                displayMenuAllSongsIndex=-1;

                displayMenuPlayistIndex--;
                displayMenuAlbumsIndex--;
                displayMenuArtistsIndex--;
                displayMenuGenresIndex--;
            }

            Log.i(TAG, "onCreateView(), 1 orderTabList : "+ orderTabList);


            /*PLAYLIST*/
            displayMenuPlayist=preferences.getBoolean("DISPLAY_MENU_PLAYLIST",true);
            Log.i(TAG, "onCreateView(),  displayMenuPlayist : "+displayMenuPlayist);

            // Each later block shifts only the tabs with higher ids, so after all five blocks each
            // index is its fixed id minus the number of hidden tabs with lower ids.
            if(!displayMenuPlayist)
            {
                titlesPayVersionCount--;
                orderTabList.remove(new Integer(displayMenuPlayistIndexOrg));
                displayMenuPlayistIndex=-1;

                displayMenuAlbumsIndex--;
                displayMenuArtistsIndex--;
                displayMenuGenresIndex--;
            }
            Log.i(TAG, "onCreateView(), 2 orderTabList : "+ orderTabList);

            /*ALBUMS*/
            displayMenuAlbums=preferences.getBoolean("DISPLAY_MENU_ALBUMS",true);
            Log.i(TAG, "onCreateView(),  displayMenuAlbums : "+displayMenuAlbums);

            if(!displayMenuAlbums)
            {
                titlesPayVersionCount--;
                orderTabList.remove(new Integer(displayMenuAlbumsIndexOrg));
                displayMenuAlbumsIndex=-1;

                displayMenuArtistsIndex--;
                displayMenuGenresIndex--;
            }

            Log.i(TAG, "onCreateView(), 3 orderTabList : "+ orderTabList);

            /*ARTIST*/
            displayMenuArtists=preferences.getBoolean("DISPLAY_MENU_ARTIST",true);
            Log.i(TAG, "onCreateView(),  displayMenuArtists : "+displayMenuArtists);

            // Example: with All Songs and Albums hidden, Playlist becomes 2, Artists 3 and Genres
            // 4, and the count drops from 7 to 5.
            if(!displayMenuArtists)
            {
                titlesPayVersionCount--;
                orderTabList.remove(new Integer(displayMenuArtistsIndexOrg));
                displayMenuArtistsIndex=-1;

                displayMenuGenresIndex--;
            }

            Log.i(TAG, "onCreateView(), 4 orderTabList : "+ orderTabList);

            /*GENRE*/
            displayMenuGenres=preferences.getBoolean("DISPLAY_MENU_GENRES",true);
            Log.i(TAG, "onCreateView(),  displayMenuGenres : "+displayMenuGenres);

            // Genres has the highest id, so hiding it shifts no other index.
            if(!displayMenuGenres)
            {
                titlesPayVersionCount--;
                orderTabList.remove(new Integer(displayMenuGenresIndexOrg));
                displayMenuGenresIndex=-1;
            }

            Log.i(TAG, "onCreateView(), 5 orderTabList : "+ orderTabList);

            Log.i(TAG, "onCreateView(), displayMenuAllSongsIndexOrg : "+displayMenuAllSongsIndexOrg);
            Log.i(TAG, "onCreateView(), displayMenuPlayistIndexOrg : "+displayMenuPlayistIndexOrg);
            Log.i(TAG, "onCreateView(), displayMenuAlbumsIndexOrg : "+displayMenuAlbumsIndexOrg);
            Log.i(TAG, "onCreateView(), displayMenuArtistsIndexOrg : "+displayMenuArtistsIndexOrg);
            Log.i(TAG, "onCreateView(), displayMenuGenresIndexOrg : "+displayMenuGenresIndexOrg);

            Log.i(TAG, "onCreateView(), displayMenuAllSongsIndex : "+displayMenuAllSongsIndex);
            Log.i(TAG, "onCreateView(), displayMenuPlayistIndex : "+displayMenuPlayistIndex);
            Log.i(TAG, "onCreateView(), displayMenuAlbumsIndex : "+displayMenuAlbumsIndex);
            Log.i(TAG, "onCreateView(), displayMenuArtistsIndex : "+displayMenuArtistsIndex);
            Log.i(TAG, "onCreateView(), displayMenuGenresIndex : "+displayMenuGenresIndex);

            Log.i(TAG, "onCreateView(), after removing hidden menus, orderTabList : "+ orderTabList);

            // The copy starts as the filtered id list, so FOLDER (0) and RINGTONES (1) keep their
            // values, as they have no shifted index.
            changedOrderTabList.clear();
            changedOrderTabList.addAll(orderTabList);

            // map original tab ids to their index after hidden tabs were removed
            for(int i=0;i< changedOrderTabList.size();i++)
            {
                Log.i(TAG, "onCreateView(), changedOrderTabList.get("+i+") : "+ changedOrderTabList.get(i));
                // Each slot is replaced in place and the loop moves on, so a new value is never
                // tested again even if it equals another tab's fixed id. Example: saved order
                // [6,0,1,2,3,4,5] with Playlist hidden filters to [6,0,1,2,4,5] and becomes
                // [5,0,1,2,3,4]; position 0 then builds Genres and is titled GENRES.
                if(changedOrderTabList.get(i)==displayMenuAllSongsIndexOrg)
                {
                    changedOrderTabList.remove(i);
                    changedOrderTabList.add(i,displayMenuAllSongsIndex);
                }

                else if(changedOrderTabList.get(i)==displayMenuPlayistIndexOrg)
                {
                    changedOrderTabList.remove(i);
                    changedOrderTabList.add(i,displayMenuPlayistIndex);
                }

                else if(changedOrderTabList.get(i)==displayMenuAlbumsIndexOrg)
                {
                    changedOrderTabList.remove(i);
                    changedOrderTabList.add(i,displayMenuAlbumsIndex);
                }

                else if(changedOrderTabList.get(i)==displayMenuArtistsIndexOrg)
                {
                    changedOrderTabList.remove(i);
                    changedOrderTabList.add(i,displayMenuArtistsIndex);
                }

                else if(changedOrderTabList.get(i)==displayMenuGenresIndexOrg)
                {
                    changedOrderTabList.remove(i);
                    changedOrderTabList.add(i,displayMenuGenresIndex);
                }
            }

            Log.i(TAG, "onCreateView(), changedOrderTabList : "+ changedOrderTabList);
            // The pager is set up only after both lists and all indexes are final, because the
            // adapter reads them while the pager lays out its pages.
            setupView(rootview);

            getActivity().setTitle("Music + Ringtone Folder Player");
        }

        catch ( Exception e)
        {
            // On any failure the inflated view is still returned, and the pager may then be left
            // without an adapter.
            e.printStackTrace();
        }

        return rootview;
    }


    /**
     * Inner class so it can read the outer fragment's lists and indexes directly; it keeps no
     * state of its own.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {

            Log.i(TAG, "getPageTitle(int) called for position : "+ position);

            // A stored value of 1 selects the full title list; the title comes from the saved id,
            // not from the shifted index.
            if(MusicPreferance.getIntPreferences(getActivity(),1)==1)
            {
                return titlesPayVersionList.get(orderTabList.get(position));
            }

            else
                {
                // Otherwise only the two-title array is used, indexed by the saved id at that
                // position.
                return TITLESTRIAL[orderTabList.get(position)];
            }


        }

        @Override
        public int getCount() {
            Log.i(TAG, "getCount() called ");

            int count=0;

            try
            {
                // With the full set the count follows the hidden flags; otherwise it is fixed at
                // the two trial titles. If reading fails the count stays 0 and the pager shows no
                // pages.
                count=MusicPreferance.getIntPreferences(getActivity(),1)==1 ? titlesPayVersionCount:TITLESTRIAL.length;
                Log.i(TAG, "getCount(), count : "+count);
            }
            catch ( Exception e)
            {
                e.printStackTrace();
            }
            return count;
        }

        @Override
        public Fragment getItem(int position) {
            Log.i(TAG, "getItem(int) called for position : "+ position);

            try
            {
                // The shifted value decides the page type: 0 and 1 are the fixed first two tabs,
                // and the rest match the current shifted indexes, never -1, since hidden ids were
                // removed first.
                if(changedOrderTabList.get(position)==0)
                {
                    childFragmentMp3 = ChildFragmentMp3.newInstance(position,getActivity());
                    return childFragmentMp3;
                }

                else if(changedOrderTabList.get(position)==1)
                {
                    childFragmentRingtone = ChildFragmentRingtone.newInstance(position,getActivity());
                    return childFragmentRingtone;
                }

                else if(changedOrderTabList.get(position)==displayMenuAllSongsIndex)
                {
                    // Playlist and All Songs pages are made with plain constructors; the other
                    // pages get the pager position and the activity through newInstance.
                    fragmentAllSongs =new FragmentAllSongs();
                    return fragmentAllSongs;
                }

                else if(changedOrderTabList.get(position)==displayMenuPlayistIndex)
                {
                    fragmentPlaylist =new FragmentPlaylistFolder();
                    return fragmentPlaylist;
                }

                else if(changedOrderTabList.get(position)==displayMenuAlbumsIndex)
                {
                    childFragmentAlbum = ChildFragmentAlbum.newInstance(position,getActivity());
                    return childFragmentAlbum;
                }

                else if(changedOrderTabList.get(position)==displayMenuArtistsIndex)
                {
                    childFragmentArtists = ChildFragmentArtists.newInstance(position,getActivity());
                    return childFragmentArtists;
                }

                else if(changedOrderTabList.get(position)==displayMenuGenresIndex)
                {
                    childFragmentGenres = ChildFragmentGenres.newInstance(position,getActivity());
                    return childFragmentGenres;
                }

            }

            catch ( Exception e)
            {
                e.printStackTrace();
            }

            // Reached when no index matches or an exception was caught, and gives an empty page so
            // the pager still has a fragment for that position.
            return new Fragment();
        }
        /**
         * Returning null means the adapter saves no page states, so pages are built again from
         * getItem instead of being restored.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
        /**
         * POSITION_NONE makes the pager treat every page as gone on a data change, so all pages
         * are rebuilt through getItem.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    private void setupView(View rootview){
        Log.i(TAG, "setupView() called");

        pager = (ViewPager) rootview.findViewById(R.id.pager);
        // A new adapter is made for each created view, so pages always match the lists built in
        // onCreateView.
        pagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);

        tabs = (SlidingTabLayout) rootview.findViewById(R.id.tabs);
        tabs.setCustomTabView(R.layout.tab_lay, R.id.txt_tab);
        tabs.setDistributeEvenly(true);
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return getResources().getColor(R.color.md_white_1000);
            }

        });
        tabs.setViewPager(pager);
        Log.i(TAG, "setupView(), MusicPreferance.getLastViewFragment(getActivity()) : "+ MusicPreferance.getLastViewFragment(getActivity()));
        // The last viewed position is restored before the listener below is added, so this first
        // selection is not saved again and does not trigger the playlist refresh.
        pager.setCurrentItem(MusicPreferance.getLastViewFragment(getActivity()));

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.i(TAG, "onPageSelected(int) called for position : "+ position);

                // The saved value is the pager position, not a tab id, so it points to a different
                // tab if the tab order or the hidden set changes.
                MusicPreferance.saveLastViewFragment(getActivity(), position);

                // The playlist data is refreshed only when the selected tab is the playlist tab.
                if(orderTabList.get(position)==displayMenuPlayistIndexOrg)
                    FragmentPlaylistFolder.load_refeshData(getActivity());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public int convertToPx(int dp)
    {
        // Multiplies by the screen density and adds 0.5 so the cast rounds to the nearest pixel
        // instead of down; for example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
        return (int)(dp * getResources().getDisplayMetrics().density + 0.5f);
    }

}

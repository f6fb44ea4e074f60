/*
 * Hosts the app's three main tabs in a ViewPager with a sliding tab strip, and keeps the
 * activity's search bar, toolbar and title in step with the selected tab. Selecting a page expands
 * search on the second tab and collapses it elsewhere, saves the time the third tab was seen, and
 * tells the shown tab it has resumed. On each resume it also handles any pending deep link,
 * opening a song or a profile once DataManager returns the record. Back moves to the first tab
 * before it finishes the activity.
 */
package net.zendelix.musicapp.MainPage;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;

import net.zendelix.musicapp.ArtistProject.ProjectFragment;
import net.zendelix.musicapp.DataManager;
import net.zendelix.musicapp.MainActivity;
import net.zendelix.musicapp.MainPage.Events.EventsTabFragment;
import net.zendelix.musicapp.MainPage.Explore.ExploreTabFragment;
import net.zendelix.musicapp.MainPage.Home.HomeTabFragment;
import net.zendelix.musicapp.Misc.CustomViews.BetterFragment;
import net.zendelix.musicapp.Misc.SlidingTabLayout;
import net.zendelix.musicapp.Misc.SlidingUpPanelLayout;
import net.zendelix.musicapp.MyApp;
import net.zendelix.musicapp.ProfileArtistFragment;
import net.zendelix.musicapp.R;
import net.zendelix.musicapp.SharedPrefs;
import net.zendelix.musicapp.Song.SongPlayerFragment;
import net.zendelix.musicapp.UserProfile.ProfileUserFragment;
import net.zendelix.musicapp.Util;

import org.greenrobot.eventbus.EventBus;

// the 3 main tabs (home,explore,notifications)
public class MainFragment extends BetterFragment implements ViewPager.OnPageChangeListener {

    /**
     * Indexed by pager position, so its order must match the pages list in MainTabsAdapter and
     * tabsIconsList.
     */
    final String[] Titles = new String[]{"Home", "Explore", "Notifications"};
    final Integer[] tabsIconsList = new Integer[]{
            R.drawable.ic_home, R.drawable.ic_explore_2,
            R.drawable.ic_notif};

    @BindView(R.id.pager)
    public ViewPager pager;
    @BindView(R.id.tabs)
    public SlidingTabLayout tabs;

    private Unbinder unbinder;

    public MainTabsAdapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main, container, false);
        // The Unbinder is kept so that onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, v);
        adapter = new MainTabsAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);

        // The tab strip takes one icon per entry of tabsIconsList, in pager order.
        tabs.setCustomTabView(R.layout.main_tab_view, 0, tabsIconsList);
        tabs.setViewPager(pager);
        tabs.setDividerColors(Color.TRANSPARENT);
        pager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        pager.addOnPageChangeListener(this);
        // A limit of 10 is above the three pages, so every tab stays alive once created instead of
        // being destroyed when it goes off screen.
        pager.setOffscreenPageLimit(10);

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @Override
    public void onPageSelected(int position) {
        // Until the activity has created its search menu item, this returns early and skips the
        // title, the events time and the tab resume below.
        MenuItem searchMenuItem = ((MainActivity) getActivity()).searchMenuItem;
        SearchView searchView = ((MainActivity) getActivity()).searchView;
        if (searchMenuItem == null)
            return;

        if (position == 1) { // show search if you go to Explore
            searchMenuItem.expandActionView();
            // Restores the last query without submitting it; an empty query gets focus and the
            // keyboard.
            searchView.setQuery(((MainActivity) getActivity()).lastQuery,false);
            if (((MainActivity) getActivity()).lastQuery.isEmpty()) {
                searchView.requestFocus();
                Util.showKeyboard(getActivity());
            } else
                searchView.clearFocus();

            ((MainActivity)getActivity()).fixToolbar(true,true);
        } else {
            // collapse search
            ((MainActivity) getActivity()).ignoreSearchClose = true;
            // ignoreSearchClose is set first, so it is already true while the collapse runs.
            searchMenuItem.collapseActionView();
            ((MainActivity)getActivity()).fixToolbar(false,true);
        }

        // Titles[position] only covers positions 0 to 2, which the three-page adapter guarantees.
        getActivity().setTitle(Titles[position]);


        tabs.setTranslationY(0);
        if (position == 2)// the events tab: remember when the events were last seen
            SharedPrefs.getInstance().saveEventsTime(System.currentTimeMillis());

        // Tells the tab now showing that it is in front.
        adapter.getItem(pager.getCurrentItem()).onFragmentResume();
    }

    public void moveToPage(int page) {
        pager.setCurrentItem(page);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set to match whichever tab is showing on every resume.
        getActivity().setTitle(Titles[pager.getCurrentItem()]);
        // The current tab is resumed along with this fragment.
        adapter.getItem(pager.getCurrentItem()).onResume();
        // The pending deep link from MyApp is handled on every resume; null means there is none.
        handleDeepLink(MyApp.getInstance().getDeeplink());
    }

    // unlocks the drawer when this fragment comes back to front
    @Override
    public void onFragmentResume(){
        super.onFragmentResume();
        ((MainActivity)getActivity()).drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }


    public class MainTabsAdapter extends FragmentStatePagerAdapter {
        /**
         * Must equal pages.size(), since getItem indexes pages directly.
         */
        final int NumbOfTabs = 3;
        public ArrayList<BetterFragment> pages = new ArrayList<>();

        /**
         * The three fragments are created once here, and getItem hands back these same instances.
         */
        public MainTabsAdapter(FragmentManager fm) {
            super(fm);
            pages.clear();
            pages.add(new HomeTabFragment());
            pages.add(new ExploreTabFragment());
            pages.add(new EventsTabFragment());
        }

        @Override
        public BetterFragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // For example, position 2 gives "NOTIFICATIONS".
            return Titles[position].toUpperCase();
        }

        @Override
        public int getCount() {
            return NumbOfTabs;
        }
    }

    @Override
    public void back() {
        // From any tab but the first, back goes to the first tab; only from there does it close
        // the activity.
        if (pager.getCurrentItem()>0) {
            pager.setCurrentItem(0);
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Returns null when the digits overflow a long, for example a 20-digit id.
     */
    private static Long parseId(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The song and user parameters are read independently, so a single link can open both.
     */
    public void handleDeepLink(Uri deepLink) {
        if (deepLink == null)
            return;

        // song deep link
        String song = deepLink.getQueryParameter("song");
        Long songId = song != null && TextUtils.isDigitsOnly(song) ? parseId(song) : null;
        if (songId != null) {
            DataManager.getInstance().getSongInfo(songId, s -> {

                // A song without artist info is played in the expanded player; one with artist
                // info opens its project page.
                if (s.getMetadata().getArtistInfo() == null) {
                    EventBus.getDefault().post(new SongPlayerFragment.PlayEvent(s, SlidingUpPanelLayout.PanelState.EXPANDED,()->{}));
                } else {
                    ((MainActivity) getActivity()).gotoFragment(new ProjectFragment().setParams(s), "HomeFeed");
                }
            });
        }

        // user deep link
        String user = deepLink.getQueryParameter("user");
        Long userId = user != null && TextUtils.isDigitsOnly(user) ? parseId(user) : null;
        if (userId != null) {
            DataManager.getInstance().getUserInfo(userId, u -> {
                Util.log("Got from deep: " + u.getFullName());
                // User level 1 opens the artist profile; any other level opens the user profile.
                if (u.getUserLevel() == 1)
                    ((MainActivity) getActivity()).gotoFragment(new ProfileArtistFragment().setParams(u), "HomeFeed");
                else
                    ((MainActivity) getActivity()).gotoFragment(new ProfileUserFragment().setParams(u), "HomeFeed");
            });
        }

    }

}

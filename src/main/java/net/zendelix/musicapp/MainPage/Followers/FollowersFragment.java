package net.zendelix.musicapp.MainPage.Followers;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import net.zendelix.musicapp.Data.Model.User;
import net.zendelix.musicapp.DataManager;
import net.zendelix.musicapp.Interfaces;
import net.zendelix.musicapp.Misc.CustomViews.BetterFragment;
import net.zendelix.musicapp.Misc.SlidingTabLayout;
import net.zendelix.musicapp.R;

/**
 * Hosts two tabs for one user: followers at page 0 and following at page 1. Both tabs reload when
 * this fragment resumes.
 */
public class FollowersFragment  extends BetterFragment implements ViewPager.OnPageChangeListener {
    @BindView(R.id.tabs) SlidingTabLayout tabs;
    @BindView(R.id.pager)ViewPager pager;
    private Unbinder unbinder;
    private FollowersTabFragment followersTabFragment;
    private FollowersTabFragment followingTabFragment;

    private User user;
    private boolean followersPane;
    Interfaces.FragmentFinished finishListener;
    /**
     * The order must match FollowersTabsAdapter.getItem, where index 0 is followers and 1 is
     * following.
     */
    CharSequence Titles[]={"Followers","Following"};
    private FollowersTabsAdapter adapter;

    /**
     * A null user means the signed-in user. This must be called before onCreateView, which hands
     * the user to the tab adapter.
     */
    public FollowersFragment setParams(User user, boolean followersPane){
        if (user!=null) {
            this.user = user;
        } else {
            this.user = DataManager.getInstance().userInfo;
        }
        this.followersPane = followersPane;

        return this;
    }

    public FollowersFragment setOnFinished(Interfaces.FragmentFinished finishListener) {
        this.finishListener = finishListener;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup vg, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_followers, vg, false);
        // The tab adapter takes the user given to setParams. user falls back to the current
        // user info only after that and only when unset, so the tabs keep the chosen user.
        unbinder = ButterKnife.bind(this,view);

        // Creating The FollowersTabsAdapter and Passing Fragment Manager, Titles fot the Tabs and Number Of Tabs.
        adapter =  new FollowersTabsAdapter(getChildFragmentManager(), Titles,2,user);

        // Assigning ViewPager View and setting the adapter
        pager.setAdapter(adapter);

        // Assiging the Sliding Tab Layout View
        tabs.setViewPager(pager);

        // Add OnPageChangeListeners
        pager.addOnPageChangeListener(this);

        // selecting followers or following pane
        pager.setCurrentItem(followersPane?0:1);

        //load current user info when no user was given
        if (this.user==null) this.user= DataManager.getInstance().userInfo;

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bound views are null after this, so tabs and pager must not be touched until the view is
        // created again.
        unbinder.unbind();
    }

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
    @Override public void onPageSelected(int position) { onResume(); }
    @Override public void onPageScrollStateChanged(int state) { }

    /**
     * Both tabs restart from offset 0. A tab reference stays null until the pager has created that
     * page.
     */
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (followersTabFragment!=null) followersTabFragment.onResume();
        if (followingTabFragment!=null) followingTabFragment.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This fires on destroy, not on view destruction, so the listener runs once per fragment
        // instance.
        if (finishListener!=null) finishListener.onFinished();
    }

    public void onFollowStatusChanged(boolean iFollowHim) {

    }


    /**
     * getItem runs only when the pager builds a new page. The stored tab references therefore
     * point at the most recently created instance.
     */
    public class FollowersTabsAdapter extends FragmentStatePagerAdapter {
        CharSequence Titles[]; // This will Store the Titles of the Tabs which are Going to be passed when FollowersTabsAdapter adapter is created
        int NumbOfTabs; // Store the number of tabs, this will also be passed when the FollowersTabsAdapter is created
        User user;

        // Build a Constructor and assign the passed Values to appropriate values in the class
        public FollowersTabsAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs, User user) {
            super(fm);

            this.Titles = mTitles;
            this.NumbOfTabs = mNumbOfTabs;
            this.user = user;
        }

        /**
         * position must be below Titles.length. getCount returns NumbOfTabs, so both must agree (2
         * here).
         */
        @Override public CharSequence getPageTitle(int position) { return Titles[position]; }
        @Override public int getCount() { return NumbOfTabs;}

        @Override
        public BetterFragment getItem(int position) {
            if (position==0) {
                followersTabFragment = new FollowersTabFragment().setParams(true,user);
                return followersTabFragment;
            } else {
                followingTabFragment = new FollowersTabFragment().setParams(false,user);
                return followingTabFragment;
            }
        }
    }
}

/*
 * Shows one user's profile: a header, a horizontal list of instruments, a follow or edit button,
 * and a three-tab pager of MyProjectsTab pages. onCreateView uses the signed-in user when
 * setParams gave none, shows any cached info at once and then asks DataManager for fresh info;
 * onGotUserInfo merges the answer into currentUserInfo and redraws through userinfo2views, the one
 * method that maps currentUserInfo onto views. A follow click flips the state locally and disables
 * the button until onFollowStatusChanged arrives. The activity title and report menu are changed
 * while the profile is shown and restored in onDestroyView, which also runs the finish listener.
 */
package net.zendelix.musicapp.UserProfile;

import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.zendelix.music.common.response.InstrumentResponse;

import java.util.ArrayList;
import java.util.Collections;

import net.zendelix.musicapp.Data.Model.User;
import net.zendelix.musicapp.DataManager;
import net.zendelix.musicapp.Interfaces;
import net.zendelix.musicapp.MainActivity;
import net.zendelix.musicapp.MainPage.Followers.FollowersFragment;
import net.zendelix.musicapp.Misc.CustomViews.BetterFragment;
import net.zendelix.musicapp.MyApp;
import net.zendelix.musicapp.R;
import net.zendelix.musicapp.Song.SongPickerFragment;
import net.zendelix.musicapp.Util;
import net.zendelix.musicapp.databinding.FragmentProfileUserBinding;

public class ProfileUserFragment extends BetterFragment implements Interfaces.FollowStatusChange, DataManager.UserInfoArrived, ViewPager.OnPageChangeListener {
    private InstrumentsAdapter instsAdapter;

    /**
     * Indexed by tab position in getPageTitle, so the order must match the index each
     * MyProjectsTab is given and hold at least NumbOfTabs (3) entries.
     */
    final String Titles[] = new String[]{"My Songs", "with Artists", "with Friends"};
    FragmentProfileUserBinding xml;

    /**
     * Null until setParams or the fallback in onCreateView; the tab adapter's constructor reads
     * it, so it must be set before the adapter is built.
     */
    public User currentUserInfo = null;
    /**
     * This same list object is handed to InstrumentsAdapter once; userinfo2views refills it in
     * place so the adapter keeps seeing it.
     */
    private ArrayList<InstrumentResponse> currentInstruments = new ArrayList<>();

    Interfaces.FragmentFinished finishListener;
    String oldTitle;

    /**
     * Call before the fragment is shown; leaving it unset or passing null opens the signed-in
     * user's own profile.
     */
    public ProfileUserFragment setParams(User currentUserInfo) {
        this.currentUserInfo = currentUserInfo;
        return this;
    }

    public ProfileUserFragment setOnFinished(Interfaces.FragmentFinished finishListener) {
        this.finishListener = finishListener;
        return this;
    }

    private UserProfileTabAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        xml = (FragmentProfileUserBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_profile_user, container, false);
        xml.setHandler(this);

        if (currentUserInfo == null)
            currentUserInfo = DataManager.getInstance().userInfo;
        // Compares ids with the signed-in user, so DataManager's userInfo must already be loaded
        // here.
        xml.setIsMyProfile(currentUserInfo.getUserId() == DataManager.getInstance().userInfo.getUserId());

        // Saved so onDestroyView can put it back after onResume replaced the title with the user's
        // name.
        oldTitle = getActivity().getTitle().toString();

        adapter = new UserProfileTabAdapter(getChildFragmentManager());
        xml.pager.setAdapter(adapter);
        xml.tabs.setViewPager(xml.pager);
        xml.tabs.setDividerColors(Color.TRANSPARENT);
        xml.tabs.setNestedScrollingEnabled(true);
        xml.pager.setOverScrollMode(View.OVER_SCROLL_NEVER);

        xml.pager.addOnPageChangeListener(this);
        // A limit far above the 3 tabs keeps every tab page alive instead of letting the pager
        // destroy off-screen ones.
        xml.pager.setOffscreenPageLimit(100);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        xml.instrumentsList.setLayoutManager(manager);

        this.instsAdapter = new InstrumentsAdapter(this, currentInstruments);
        this.xml.instrumentsList.setAdapter(instsAdapter);

        // Cached info is drawn only when a user level is present and not negative; otherwise the
        // views wait for onGotUserInfo.
        if (currentUserInfo.getUserLevel() != null && currentUserInfo.getUserLevel() >= 0) {
            userinfo2views();
        }

        ProfileUserFragment fragment = this;
        // Runs after every layout pass and hides the expand arrow whenever the about text fits
        // without trimming.
        xml.textAbout.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (fragment.xml.textAbout != null && !Util.isTextTrimmed(fragment.xml.textAbout)) {
                fragment.xml.textAboutArrow.setVisibility(View.GONE);
            }
        });

        // Refresh the user info
        DataManager.getInstance().getUserInfo(currentUserInfo.getUserId(), this);

        // Reporting is only offered on other users' profiles
        if (currentUserInfo.getUserId() != DataManager.getInstance().userInfo.getUserId()) {
            ((MainActivity) getActivity()).reportMenu.setVisible(true);
        }

        return xml.getRoot();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Returning true consumes the report item; other items go to the default handling.
        if (id == R.id.action_report_user) {
            Util.toast("Reporting under construction");
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Takes the page from xml.pager.getCurrentItem() rather than the position argument and
        // tells that tab it is now showing.
        BetterFragment tab = (BetterFragment) adapter.getItem(xml.pager.getCurrentItem());
        tab.onFragmentResume();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Redraws every profile view from currentUserInfo; called after fresh data, after follow
     * changes and when the edit or followers screens finish. The button has three states: "Edit
     * Profile" on one's own profile, otherwise "Following" or "Follow" with matching colours.
     */
    private void userinfo2views() {
        xml.setUser(currentUserInfo);

        // Adjust the UI texts according user profile
        if (currentUserInfo.getUserId() == DataManager.getInstance().userInfo.getUserId()) {
            xml.btnFollow.setText("Edit Profile");
        } else if (currentUserInfo.getMetadata().isFollowed()) {
            xml.btnFollow.setText("Following");
            xml.btnFollow.setTextColor(MyApp.getInstance().getResources().getColor(R.color.dark_gray));
            xml.btnFollow.setBackground(MyApp.getInstance().getResources().getDrawable(R.drawable.button_followed));
        } else {
            xml.btnFollow.setText("Follow");
            xml.btnFollow.setTextColor(MyApp.getInstance().getResources().getColor(R.color.white));
            xml.btnFollow.setBackground(MyApp.getInstance().getResources().getDrawable(R.drawable.button_follow));
        }

        // Handle instruments list
        if (currentUserInfo.getInstruments() == null || currentUserInfo.getInstruments().size() == 0) {
            xml.instrumentsList.setVisibility(View.GONE);
        } else {
            currentInstruments.clear();
            currentInstruments.addAll(currentUserInfo.getInstruments());

            // Sort by instrument id
            Collections.sort(currentInstruments, (response, response1) -> (int) (response.getInstrumentId() - response1.getInstrumentId()));

            instsAdapter.notifyDataSetChanged();
            xml.instrumentsList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGotUserInfo(User userResponse) {
        // Answers that arrive while the fragment is not visible are dropped without touching any
        // view.
        if (!isVisible()) return;

        if (currentUserInfo == null) {
            currentUserInfo = userResponse;
        } else {
            // Merges into the existing object, which is the same reference that was passed to each
            // tab's setParams.
            currentUserInfo.update(userResponse);
        }

        userinfo2views();
    }

    /**
     * On one's own profile this opens the editor; on anyone else's it sends a follow or unfollow
     * request.
     */
    public void onBtnFollowClick(View view) {
        if (currentUserInfo.getUserId() == DataManager.getInstance().userInfo.getUserId()) {
            ProfileUserFragment profileFragment = this;
            EditProfileFragment editFragment = new EditProfileFragment().setOnFinished(() -> profileFragment.userinfo2views());
            ((MainActivity) this.getActivity()).gotoFragment(editFragment, "UserProfile");
        } else {
            if (currentUserInfo.getMetadata().isFollowed()) {
                DataManager.getInstance().unfollowUser(currentUserInfo.getUserId(), this);
            } else {
                DataManager.getInstance().followUser(currentUserInfo.getUserId(), this);
            }
            // Toggle locally right away; the button stays disabled until the callback arrives
            currentUserInfo.getMetadata().setFollowed(!currentUserInfo.getMetadata().isFollowed());
            userinfo2views();
            // Set after the redraw; onFollowStatusChanged makes the button clickable again.
            xml.btnFollow.setClickable(false);
        }
    }

    public void onBtnInviteClick(View view) {
        ProfileUserFragment profileFragment = this;
        // A null song sends no invite.
        SongPickerFragment pickerFragment = new SongPickerFragment().setParams(song -> {
            if (song != null) {
                DataManager.getInstance().inviteUser(profileFragment.currentUserInfo.getUserId(), song.getStudioId(),
                        () -> Util.toast("The user was invited"));
            }
        });
        ((MainActivity) this.getActivity()).gotoFragment(pickerFragment, "UserProfile");
    }

    public void onFollowRegionClick(View view) {
        FollowersFragment followersFragment = new FollowersFragment();

        ProfileUserFragment profileFragment = this;
        // The second argument is true only when the tapped view is followersRegion, false for any
        // other region.
        FollowersFragment followersPage = followersFragment.setParams(currentUserInfo, view.getId() == R.id.followersRegion)
                .setOnFinished(() -> profileFragment.userinfo2views());
        ((MainActivity) this.getActivity()).gotoFragment(followersPage, "UserProfile");
    }

    public void onTextAboutClick(View view) {
        // Switches between 2 and 4 visible lines, with an up arrow when expanded and a down arrow
        // when collapsed.
        if (Util.isTextTrimmed(xml.textAbout)) {
            xml.textAbout.setMaxLines(4);
            xml.textAboutArrow.setImageResource(R.drawable.ic_up_arrow);
        } else {
            xml.textAbout.setMaxLines(2);
            xml.textAboutArrow.setImageResource(R.drawable.ic_down_arrow);
        }

    }

    @Override
    public void onFollowStatusChanged(boolean isFollowed) {
        // The callback has arrived, so we re-enable the button and update the info
        currentUserInfo.getMetadata().setFollowed(isFollowed);
        // The flag from the callback replaces the local toggle; the count moves by one, e.g. 10
        // followers become 11 when followed or 9 when not.
        int count = currentUserInfo.getMetadata().getFollowersCount();
        count = isFollowed ? ++count : --count;
        currentUserInfo.getMetadata().setFollowersCount(count);
        xml.btnFollow.setClickable(true);

        userinfo2views();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Undoes the title and report-menu changes made in onResume and onCreateView.
        getActivity().setTitle(oldTitle);
        ((MainActivity) getActivity()).reportMenu.setVisible(false);

        if (this.finishListener != null)
            this.finishListener.onFinished();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relies on currentUserInfo having been set in onCreateView.
        getActivity().setTitle(currentUserInfo.getFullName());
        ((MainActivity) getActivity()).appBarLayout.setExpanded(true);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Passes the parent's resume on to the visible tab, just as onPageSelected does.
        BetterFragment tab = (BetterFragment) adapter.getItem(xml.pager.getCurrentItem());
        tab.onFragmentResume();
    }

    /**
     * Builds all three tab fragments once and returns the same instances from getItem, so the
     * resume calls above reach the objects this adapter created.
     */
    public class UserProfileTabAdapter extends FragmentStatePagerAdapter {
        final int NumbOfTabs = 3;
        ArrayList<BetterFragment> tabs;

        UserProfileTabAdapter(FragmentManager fm) {
            super(fm);

            tabs = new ArrayList<>();
            // Each tab gets its index 0 to 2, which also picks its title in Titles.
            for (int i = 0; i < NumbOfTabs; i++)
                tabs.add(new MyProjectsTab().setParams(currentUserInfo, i));
        }

        @Override
        public BetterFragment getItem(int pos) {
            return tabs.get(pos);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return Titles[position].toUpperCase();
        }

        @Override
        public int getCount() {
            return NumbOfTabs;
        }
    }
}

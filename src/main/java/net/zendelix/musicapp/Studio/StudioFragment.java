/*
 * Runs a five-tab studio screen. A view pager shows the record, edit-details and discussion
 * fragments, which onCreateView builds from a working copy of the song. The outer Exit and Done
 * tabs act as buttons: they trigger the record fragment and then snap back to the previous page.
 * setParams must run before the view is created so that the copy and the requested page exist. The
 * unsaved-audio and unsaved-details flags together decide whether the Done tab is enabled, and
 * setRecordMode hides the tabs while recording or rendering.
 */
package net.zendelix.musicapp.Studio;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import net.zendelix.musicapp.Data.Model.Song;
import net.zendelix.musicapp.Data.Model.SongMetaData;
import net.zendelix.musicapp.DataManager;
import net.zendelix.musicapp.Misc.CustomViews.BetterFragment;
import net.zendelix.musicapp.Misc.CustomViews.CustomViewPager;
import net.zendelix.musicapp.Misc.Report;
import net.zendelix.musicapp.Misc.SlidingTabLayout;
import net.zendelix.musicapp.R;
import net.zendelix.musicapp.Util;

public class StudioFragment extends BetterFragment implements ViewPager.OnPageChangeListener {

	/**
	 * Page indexes match tab positions in Titles; index 0 is Exit and 4 is Done, which have no
	 * named constant.
	 */
	public static final int RECORD_PAGE = 1;
	public static final int EDIT_PAGE = 2;
	public static final int DISCUSSION_PAGE = 3;


	@BindView(R.id.tabs)
	public SlidingTabLayout tabs;
	@BindView(R.id.pager)
	public CustomViewPager pager;
	@BindView(R.id.recordingText)
	public TextView recordingText;

	private StudioTabsAdapter adapter;
	final String[] Titles = new String[] { "Exit", "Channels", "Details", "Discussion", "Done"};
	final Integer[] tabsIconsList = new Integer[]{R.drawable.exit_icon, R.drawable.channels_icon, R.drawable.edit_song_icon, R.drawable.discussion_icon, R.drawable.done_button};

	Song rootSong = null;
	Song updatedSong;
	/**
	 * Read by onCreateView to choose the page shown first.
	 */
	int pageRequested = RECORD_PAGE;
	/**
	 * Last content page selected; used to return from the Exit and Done tabs and to detect leaving
	 * the edit page.
	 */
	int previousPage;

	RecordFragment recordFragment;
	EditSongFragment editSongFragment;
	SongDiscussionFragment discussionFragment;

	private Unbinder unbinder;
    ImageView badge;

	private boolean unsavedDetails = false,
					unsavedAudio = false;


	/**
	 * Keeps the original song and fills a new Song through update(song), so the child fragments
	 * edit updatedSong instead of rootSong. A null song leaves the copy empty. Metadata is made
	 * non-null either way, and this is returned for chaining.
	 */
	public StudioFragment setParams(Song song, int pageToOpen) {
        rootSong = song;

		updatedSong = new Song();
        if(song != null)
            updatedSong.update(song);       //clone

		if(updatedSong.getMetadata() == null){
			updatedSong.setMetadata(new SongMetaData());
		}

		pageRequested = pageToOpen;

		return this;
	}


	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_studio, container, false);

		unbinder = ButterKnife.bind(this, rootView);

		final StudioFragment fragment = this;
		// All three child fragments share updatedSong; the record fragment's callback toggles the
		// Done tab and its finish callback calls backFragment on this fragment.
		recordFragment = new RecordFragment().setParams(updatedSong, (doneCaptured) -> setDoneBtn(doneCaptured));
		recordFragment.setOnFinished(() -> {fragment.backFragment(); });

		editSongFragment = new EditSongFragment().setParams(updatedSong);

		discussionFragment = new SongDiscussionFragment().setParams(updatedSong);

        badge = (ImageView) rootView.findViewWithTag("BADGE");

		adapter = new StudioTabsAdapter(getChildFragmentManager());
		// Assigning ViewPager View and setting the adapter
		pager.setAdapter(adapter);


		// Icons are indexed by tab position, so tabsIconsList must stay in step with Titles and
		// the adapter's count of five.
		tabs.setCustomTabView(R.layout.main_tab_view, 0, tabsIconsList);

		tabs.setViewPager(pager);
		tabs.setDividerColors(0);
		pager.setOverScrollMode(View.OVER_SCROLL_NEVER);

		pager.addOnPageChangeListener(this);
		// A limit of 10 exceeds the five pages, so every page stays alive when off screen; swipe
		// is disabled so pages change only through tabs or moveToPage.
		pager.setOffscreenPageLimit(10);
		pager.disableSwipe();

		moveToPage(pageRequested);
		// Later Exit or Done taps return to this page.
		previousPage = pageRequested;


		// Done starts disabled until a change is flagged; for an invited song the Details tab is
		// disabled too.
		setDoneBtn(false);
		if(rootSong != null && rootSong.getMetadata().isInvited())
			setDetailsBtn(false);

		// Reports the session kind: a new song, an invitation, the user's own song (master id
		// equals the user id), or otherwise a fork.
		if(rootSong == null){
			Report.studioOpen("New");
		}
		else if(rootSong.getMetadata().isInvited()){
			Report.studioOpen("Invited");
		}
		else if(rootSong.getMasterId() == DataManager.getInstance().userInfo.getUserId()){
			Report.studioOpen("Mine");
		}
		else{
			Report.studioOpen("Fork");
		}


		return rootView;
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}


	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}


	@Override
	public void onPageSelected(int index) {
		// Views are unbound in onDestroyView, so callbacks after that do nothing.
		if(pager == null){
			return;
		}

		Util.hideKeyboard(getActivity());

		// Done acts only while its tab is enabled, for example after setUnsavedAudio(true).
		if(index == 4 && tabs.mTabStrip.getChildAt(4).isEnabled()){
			recordFragment.doneBtnClicked();
		}

		if(previousPage == 2 && index != 2){
			//previous page was page 2 and the selected one isn't, so we're leaving it
			editSongFragment.onLostFocus();
		}
		if(index == 2) {
			editSongFragment.onGotFocus();
		}


		if(index == 0){
			recordFragment.closeBtnClicked(true);
		}

		// Exit and Done tabs act as buttons: stay on the previous page
		if(index == 0 || index == 4){
			// Example: on page 2, tapping Done (4) runs the record fragment's done action, moves
			// back to 2 and stores 2 as previousPage.
			moveToPage(previousPage);
			index = previousPage;
		}

		previousPage = index;

		((BetterFragment)adapter.getItem(pager.getCurrentItem())).onFragmentResume();
	}

	private void exit(RecordFragment recordFragment) {
		recordFragment.goBack();
	}


	@Override
	public void onPageScrollStateChanged(int state) {
		Util.log("");
	}


	/**
	 * The back action is handled entirely by the record fragment.
	 */
	@Override
	public void back() {
		recordFragment.onBackPressed();
	}


	/**
	 * Move the viewpager to the page at the given index
	 *
	 */
	public void moveToPage(int pageIndexToOpen) {
        pager.setCurrentItem(pageIndexToOpen);
	}


	@Override
	public void onResume() {
		super.onResume();
	}


    public class StudioTabsAdapter extends FragmentStatePagerAdapter {


        final int NumbOfTabs = 5;

        public StudioTabsAdapter(FragmentManager fm) {
            super(fm);
        }


        /**
         * Positions 1 to 3 return the fragments built in onCreateView; Exit and Done positions get
         * a new empty BetterFragment on each call.
         */
        @Override
        public BetterFragment getItem(int position) {

            BetterFragment ret = null;

            switch (position) {
                case RECORD_PAGE:
                    ret = recordFragment;
                    break;

                case EDIT_PAGE:
                    ret = editSongFragment;
                    break;

				case DISCUSSION_PAGE:
					ret = discussionFragment;
					break;

                default:
                    return new BetterFragment();
            }

            return ret;

        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position must lie from 0 to 4, the length of Titles.
            return Titles[position].toUpperCase();
        }

        @Override
        public int getCount() {
            return NumbOfTabs;
        }

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


	/**
	 * Unknown modes are ignored. "None" shows the tabs, which lie over recordingText and hide it.
	 */
	public void setRecordMode(String mode){

		switch(mode){
			case "Record":
				tabs.setVisibility(View.INVISIBLE);
				recordingText.setText("Recording...");
				break;
			case "Render":
				tabs.setVisibility(View.INVISIBLE);
				recordingText.setText("Rendering...");
				break;

			case "StandBy":
				tabs.setVisibility(View.INVISIBLE);
				recordingText.setText("Get ready...");
				break;

			case "None":
				tabs.setVisibility(View.VISIBLE);
				break;

		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();

		// Destroying the screen also counts as the edit page losing focus.
		if(editSongFragment != null)
			editSongFragment.onLostFocus();
	}

	public boolean isUnsavedDetails() {
		return unsavedDetails;
	}

	public void setUnsavedDetails(boolean unsavedDetails) {
		this.unsavedDetails = unsavedDetails;
		setDoneBtn(isUnsavedChanges());
	}

	public boolean isUnsavedAudio() {
		return unsavedAudio;
	}

	public void setUnsavedAudio(boolean unsavedAudio) {
		this.unsavedAudio = unsavedAudio;
		setDoneBtn(isUnsavedChanges());
	}

	/**
	 * Child 4 of the tab strip is the Done tab; a disabled tab is dimmed to 30% opacity. Before
	 * binding or after unbinding this returns without effect.
	 */
	public void setDoneBtn(boolean enabled) {
		if(tabs == null)
			return;
		tabs.mTabStrip.getChildAt(4).setEnabled(enabled);
		tabs.mTabStrip.getChildAt(4).setAlpha(enabled ? 1f : 0.3f);
	}

	public void setDetailsBtn(boolean enabled) {
		if(tabs == null)
			return;
		tabs.mTabStrip.getChildAt(2).setEnabled(enabled);
		tabs.mTabStrip.getChildAt(2).setAlpha(enabled ? 1f : 0.3f);
	}

	/**
	 * Either kind of pending change counts as unsaved.
	 */
	public boolean isUnsavedChanges(){
		return unsavedAudio || unsavedDetails;
	}

	/**
	 * Each setter refreshes the Done tab, so it ends enabled exactly when val is true.
	 */
	public void setUnsavedChanges(boolean val){
		setUnsavedDetails(val);
		setUnsavedAudio(val);
	}
}

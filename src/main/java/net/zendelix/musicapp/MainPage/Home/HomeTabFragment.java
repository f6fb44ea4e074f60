/*
 * Shows the home feed in a paged, swipe-to-refresh list and turns taps on its rows into screen
 * changes, playback events and follow requests. The first load and each refresh run on a
 * background thread. That thread waits for both the artist spotlight and the first feed page, puts
 * the spotlight at index 0, and hands the list to onListReady on the UI thread. Scrolling near the
 * end asks DataManager for the next page, starting at the current item count, and isLoading blocks
 * further requests meanwhile. The data list is shared with HomeFeedAdapter, so each change to it
 * is paired with an adapter notification. itemToUpdate remembers which row to redraw after another
 * screen or the player reports back.
 */
package net.zendelix.musicapp.MainPage.Home;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zendelix.music.common.response.ResponseItem;
import com.zendelix.music.common.response.TypeKeys;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicReference;

import net.zendelix.musicapp.ArtistProject.ProjectFragment;
import net.zendelix.musicapp.CommentsFragment;
import net.zendelix.musicapp.Data.Model.Song;
import net.zendelix.musicapp.Data.Model.User;
import net.zendelix.musicapp.DataManager;
import net.zendelix.musicapp.Home.AllArtists.AllArtistsFragment;
import net.zendelix.musicapp.Home.AllSuggestionsFragment;
import net.zendelix.musicapp.MainActivity;
import net.zendelix.musicapp.MainPage.MainFragment;
import net.zendelix.musicapp.Misc.CustomViews.BetterFragment;
import net.zendelix.musicapp.Misc.SlidingUpPanelLayout;
import net.zendelix.musicapp.ProfileArtistFragment;
import net.zendelix.musicapp.R;
import net.zendelix.musicapp.Song.SongPlayerFragment;
import net.zendelix.musicapp.Studio.StudioFragment;
import net.zendelix.musicapp.UserProfile.ProfileUserFragment;
import net.zendelix.musicapp.Util;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeTabFragment extends BetterFragment implements HomeFeedAdapter.AdapterListener,
        SongPlayerFragment.SongListener {

    /**
     * Starts true so no scroll can request a page before the first load arrives; only onListReady
     * sets it back to false, and only when a page brings ten or more items.
     */
    boolean isLoading = true;
    float dp = 0.0f;
    private Unbinder unbinder;
    @BindView(R.id.songsList) RecyclerView songsList;
    @BindView(R.id.homefeedRefresher) SwipeRefreshLayout homefeedRefresher;
    @BindView(R.id.loadingSpinner) ProgressBar loadingSpinner;
    LinearLayoutManager mLayoutManager;
    /**
     * Position of the row to redraw once a pushed screen, the comments dialog or the player
     * reports back; -1 means nothing is pending.
     */
    int itemToUpdate = -1;
    /**
     * The same list object is given to HomeFeedAdapter, so what is stored here is what the adapter
     * shows; after getAllData, index 0 holds the spotlight item that the artist handlers read.
     */
    private ArrayList<ResponseItem> data;
    private HomeFeedAdapter adapter;

    public HomeTabFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_tab, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Made before the adapter so the adapter receives this exact list.
        data = new ArrayList<>();


        dp = Util.screenSize.density;

        mLayoutManager = new LinearLayoutManager(getContext());
        songsList.setLayoutManager(mLayoutManager);

        adapter = new HomeFeedAdapter(getActivity(), this, data);
        songsList.setAdapter(adapter);

        // Starts the first load; loadingSpinner stays visible until onListReady runs.
        getAllData();

        getResources().getDimension(R.dimen.main_tabs_height);

        songsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Skips while a page is in flight or paging has stopped, so repeated scroll events
                // don't send duplicate requests.
                if (isLoading) {
                    return;
                }

                int visibleItemCount = mLayoutManager.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();
                int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                // Load the next page when fewer than two screens of items remain
                if (pastVisiblesItems + visibleItemCount * 2 > totalItemCount) {
                    // Example: first visible item 40, 8 items on screen, 52 items loaded: 40 + 8 *
                    // 2 = 56 > 52, so the next page is requested at offset 52, a count that
                    // includes the spotlight row.
                    isLoading = true;
                    DataManager.getInstance().getHomeFeedSongs(totalItemCount, HomeTabFragment.this::onListReady);
                }
            }
        });

        songsList.setDrawingCacheEnabled(true);
        songsList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);

        // A swipe reloads from offset 0, and onListReady sees the spinner running and replaces the
        // list instead of appending to it.
        homefeedRefresher.setOnRefreshListener(this::refreshFeed);

        // The check is needed because EventBus throws when an already registered subscriber
        // registers again.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        ((MainFragment)getParentFragment()).tabs.setOnPageReselectListener(this::scrollToTop);

        return view;
    }

    private void refreshFeed() {
        ((MainActivity)getActivity()).ongoingRefresh = new WeakReference<>(homefeedRefresher);
        getAllData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Pairs with the register in onCreateView; after this, onPlayStatusChanged stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSongClicked(int position) {
        // Stored for onFinished and onSongChanged, which redraw this row once.
        itemToUpdate = position;
        Song song = (Song) data.get(position).getObject();

        // Songs with artist info open the project screen; the others start playing with the player
        // panel expanded.
        if(song.getMetadata().getArtistInfo() != null) {
            ProjectFragment fragment = new ProjectFragment().setParams(song).setOnFinished(() -> adapter.notifyItemChanged(position));
            ((MainActivity) getActivity()).gotoFragment(fragment, "HomeFeed");
        } else {
            // Enciende la música y el fragment
            EventBus.getDefault().post(new SongPlayerFragment.PlayEvent(song, SlidingUpPanelLayout.PanelState.EXPANDED, () -> {
                adapter.notifyItemChanged(position);
            }));
        }
    }

    @Override
    public void onSongPlayClicked(int position) {
        Song song = (Song) data.get(position).getObject();
        // Plays with the panel collapsed so the feed stays in view; the callback redraws the
        // tapped row.
        EventBus.getDefault().post(new SongPlayerFragment.PlayEvent(song, SlidingUpPanelLayout.PanelState.COLLAPSED, () -> {
            adapter.notifyItemChanged(position);
        }));
    }

    @Override
    public void onSongPauseClicked() {
        EventBus.getDefault().post(new SongPlayerFragment.PauseEvent());
    }

    @Override
    public void onSongJoinClicked(int position) {
        Song song = (Song) data.get(position).getObject();
        StudioFragment fragment = new StudioFragment().setParams(song, 1);
        ((MainActivity) getActivity()).gotoFragment(fragment, "StartingRecord");
    }

    @Override
    public void onArtistClicked(int position) {
        // Artist rows live inside the spotlight item at index 0, so position indexes its song
        // list, and the whole spotlight row is redrawn when the screen finishes.
        itemToUpdate = 0;
        Song song = ((ArrayList<Song>) data.get(0).getObject()).get(position);
        ProjectFragment fragment = new ProjectFragment().setParams(song).setOnFinished(() -> adapter.notifyItemChanged(0));
        ((MainActivity) getActivity()).gotoFragment(fragment, "HomeFeed");
    }

    @Override
    public void onArtistJoinClicked(int position) {
        Song song = ((ArrayList<Song>) data.get(0).getObject()).get(position);
        StudioFragment fragment = new StudioFragment().setParams(song, 1);
        ((MainActivity) getActivity()).gotoFragment(fragment, "StartingRecord");
    }

    @Override
    public void onArtistProfileClicked(int position) {
        Song song = ((ArrayList<Song>) data.get(0).getObject()).get(position);
        User user = song.getMetadata().getArtistInfo();
        // Hands off to the User overload so both entry points open the same profile screen.
        onArtistProfileClicked(user);
    }

    @Override
    public void onArtistProfileClicked(User userInfo) {
        ProfileArtistFragment fragment = new ProfileArtistFragment().setParams(userInfo);
        ((MainActivity) getActivity()).gotoFragment(fragment, "HomeFeed");
    }

    @Override
    public void onUserClicked(User user, int position) {
        ProfileUserFragment fragment = new ProfileUserFragment().setParams(user).setOnFinished(() -> updateItem(position));
        ((MainActivity) getActivity()).gotoFragment(fragment, "HomeFeed");
    }

    @Override
    public void onFollowUserClicked(long userId, boolean isFollow) {
        DataManager.getInstance().followChange(userId, isFollow, response -> {
            // Once the follow change completes, a short feed is refilled from page 0. Example:
            // spotlight plus two rows (size 3) triggers the reload; only SONG items are appended,
            // then the list scrolls so index 3 is at the top.
            if(data.size() < 4) {
                DataManager.getInstance().getHomeFeedSongs(0, songs -> {
                    for(ResponseItem ri : songs) {
                        if(ri.getType() == TypeKeys.SONG) {
                            data.add(ri);
                            adapter.notifyItemInserted(data.size()-1);
                        }
                    }
                    mLayoutManager.scrollToPositionWithOffset(3, 0);
                });
            }
        });
    }

    @Override
    public void onCommentClicked(Song song, int position) {
        itemToUpdate = position;
        // The dialog reports back through onFinished, which redraws the row stored in
        // itemToUpdate.
        CommentsFragment dialog = new CommentsFragment().setParams(song, -1L).setOnFinished(this::onFinished);
        dialog.show(getActivity().getSupportFragmentManager(), "HomeFeed");
    }

    @Override
    public void onSuggestionsSeeAllClicked(int position) {
        // When the suggestions screen finishes, the suggestions row at this position is removed
        // from the feed.
        AllSuggestionsFragment fragment = new AllSuggestionsFragment().setOnFinished(() -> {
            data.remove(position);
            adapter.notifyItemRemoved(position);
        });
        ((MainActivity) getActivity()).gotoFragment(fragment, "HomeFeed");
    }

    @Override
    public void onSpotlightSeeAllClicked(int position) {
        AllArtistsFragment fragment = new AllArtistsFragment().setOnFinished(() -> {

        });
        ((MainActivity) getActivity()).gotoFragment(fragment, "HomeFeed");
    }

    @UiThread
    private void onListReady(Collection<ResponseItem> arrList) {
        // Results that arrive while the fragment is not visible are dropped without touching any
        // view.
        if(!isVisible()) return;

        loadingSpinner.setVisibility(View.GONE);

        Parcelable recyclerViewState = null;
        // A running refresh marks a full reload, so the scroll state is saved and the old rows are
        // cleared before the new list goes in.
        if(homefeedRefresher.isRefreshing()) {
            recyclerViewState = mLayoutManager.onSaveInstanceState();
            data.clear();
            adapter.notifyDataSetChanged();
        }

        int curSize = data.size();
        adapter.notifyItemRangeInserted(curSize, arrList.size());

        data.addAll(arrList);

        // After a scroll request a page shorter than ten items leaves isLoading true, so scrolling
        // asks for no more pages.
        if(arrList.size() >= 10) {
            isLoading = false;
        }

        if(homefeedRefresher.isRefreshing() && recyclerViewState != null) {
            mLayoutManager.onRestoreInstanceState(recyclerViewState);
        }

        // The spinner is stopped last because the checks above use isRefreshing to tell a refresh
        // from a page append.
        if(homefeedRefresher != null && homefeedRefresher.isRefreshing()) {
            homefeedRefresher.setRefreshing(false);
        }
    }

    private void getAllData() {
        // Each run waits on its own results below, so a run started during an earlier one never
        // takes the earlier one's results.
        AsyncTask.execute(() -> {
            // Each AtomicReference carries one callback's result to this worker thread, and null
            // means it has not been delivered yet.
            final AtomicReference<ResponseItem<ArrayList<Song>>> spotlight = new AtomicReference<>();
            final AtomicReference<ArrayList<ResponseItem>> feed = new AtomicReference<>();
            DataManager.getInstance().getArtistSpotlightSongs(0, spotlight::set);
            DataManager.getInstance().getHomeFeedSongs(0, responseItems -> feed.set(new ArrayList<>(responseItems)));

            // Wait until both requests have delivered their results
            while(spotlight.get() == null || feed.get() == null) {
                Util.sleep(100);
            }

            final ArrayList<ResponseItem> list = feed.get();
            // The spotlight is inserted first so it sits at index 0, where the artist handlers
            // look for it.
            list.add(0, spotlight.get());

            // With no activity the fragment is detached, so the results are discarded.
            if(getActivity() != null) {
                getActivity().runOnUiThread(() -> onListReady(list));
            }
        });
    }

    /**
     * For each song, removes from its participant list every user whose id matches the song's
     * artist. Songs may come bare or wrapped in a SONG item, and artist sections are handled by
     * recursing into their collection payload.
     */
    private void removeArtistFromParticipants(Collection<ResponseItem> data) {
        for(Object objItem : data) {
            if (objItem instanceof Song) {
                Song song = (Song) objItem;
                removeMasterFromList(song.getPartis(), song.getMetadata().getArtistInfo().getUserId());
            } else {
                ResponseItem item = (ResponseItem) objItem;
                if(item.getType() == TypeKeys.SONG && ((Song) item.getObject()).getMetadata().getArtistInfo() != null) {
                    removeMasterFromList(((Song) item.getObject()).getPartis(), ((Song) item.getObject()).getMetadata().getArtistInfo().getUserId());
                }
                if(item.getType() == TypeKeys.ARTISTS_SECTION) {
                    removeArtistFromParticipants((Collection<ResponseItem>) item.getObject());
                }
            }
        }
    }

    private void removeMasterFromList(ArrayList<User> partis, long userId) {
        // Walks backwards so a removal doesn't shift elements that are still to be checked; every
        // match is removed, not just the first.
        for (int i = partis.size()-1; i >= 0; i--) {
            if(partis.get(i).getUserId() == userId) {
                partis.remove(i);
            }
        }
    }

    public void updateItem(int position) {

    }

    @UiThread
    public void onFinished() {
        // Redraws the stored row once, then resets the marker so a later callback can't redraw it
        // again.
        if(itemToUpdate > -1) {
            adapter.notifyItemChanged(itemToUpdate);
            itemToUpdate = -1;
        }
    }

    @Override
    public void onSongChanged(Song song) {
        // Same redraw-and-reset as onFinished, triggered by the player's song change.
        if(itemToUpdate > -1) {
            adapter.notifyItemChanged(itemToUpdate);
            itemToUpdate = -1;
        }
    }

    public void scrollToTop() {
        songsList.smoothScrollToPosition(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayStatusChanged(SongPlayerFragment.PlayerStatusEvent playerStatusEvent) {
        // Each player status change redraws every row that holds a Song; rows of other types are
        // left alone.
        for(int i = 0; i < data.size(); i++) {
            if(data.get(i).getObject() instanceof Song) {
                Song song = (Song) data.get(i).getObject();
                adapter.notifyItemChanged(i);
            }
        }
    }

}

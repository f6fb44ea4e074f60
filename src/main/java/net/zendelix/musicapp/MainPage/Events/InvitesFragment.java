/*
 * Shows the invitations list passed in through setParams and loads more pages from DataManager as
 * the user nears the end. setParams keeps the caller's list object, so pages appended here also
 * change the caller's list. Creating the view saves the current time as the invites viewing time
 * and sets the activity title. Destroying the view restores the title and runs the finish
 * callback. Clicking an invite opens an artist profile or plays a song, then marks the invite
 * read.
 */
package net.zendelix.musicapp.MainPage.Events;

import android.os.Bundle;
import android.support.annotation.UiThread;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zendelix.music.common.response.TypeKeys;

import java.util.ArrayList;
import java.util.Collection;

import net.zendelix.musicapp.Data.Model.Event;
import net.zendelix.musicapp.DataManager;
import net.zendelix.musicapp.Interfaces;
import net.zendelix.musicapp.MainActivity;
import net.zendelix.musicapp.Misc.CustomViews.BetterFragment;
import net.zendelix.musicapp.Misc.CustomViews.BetterRecyclerView;
import net.zendelix.musicapp.Misc.SlidingUpPanelLayout;
import net.zendelix.musicapp.ProfileArtistFragment;
import net.zendelix.musicapp.R;
import net.zendelix.musicapp.SharedPrefs;
import net.zendelix.musicapp.Song.SongPlayerFragment;

import org.greenrobot.eventbus.EventBus;

public class InvitesFragment extends BetterFragment implements EventsFeedAdapter.EventsAdapterListener, DataManager.InvitesListener {
    @BindView(R.id.invitesList)
    BetterRecyclerView invitesList;
    @BindView(R.id.empty)
    TextView emptyView;
    /**
     * Run from onDestroyView, after unbinding, if one was set.
     */
    Interfaces.FragmentFinished finishListener;
    /**
     * Activity title saved in onCreateView and put back in onDestroyView.
     */
    String oldTitle;
    boolean isLoading = false;
    final DataManager.InvitesListener thisListener = this;
    /**
     * Position of the last clicked invite, -1 until the first click. updateItem redraws it when
     * the artist profile closes.
     */
    int itemToUpdate = -1;
    private ArrayList<Event> data;
    private EventsFeedAdapter adapter;
    private Unbinder unbinder;

    /**
     * Stores the list by reference. It must be called before the view is created, because the
     * adapter and the paging code use this list.
     */
    public InvitesFragment setParams(ArrayList<Event> events) {
        this.data = events;

        return this;
    }

    public InvitesFragment setOnFinished(Interfaces.FragmentFinished listener) {
        this.finishListener = listener;

        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_invites, container, false);

        unbinder = ButterKnife.bind(this, v);

        // Opening this screen counts as viewing the invites.
        SharedPrefs.getInstance().saveInvitesTime(System.currentTimeMillis());

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());

        invitesList.setLayoutManager(mLayoutManager);
        invitesList.setEmptyView(emptyView);

        adapter = new EventsFeedAdapter(getActivity(), this, null, data);
        invitesList.setAdapter(adapter);

        // Loads the next page once the user scrolls close to the end of the list
        invitesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (isLoading) {
                    return;
                }

                int visibleItemCount = mLayoutManager.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();
                int pastVisiblesItems = ((LinearLayoutManager) mLayoutManager).findFirstVisibleItemPosition();

                // Same trigger as the feed: request more when fewer than two screens of rows
                // remain, using the current item count as the offset.
                if (pastVisiblesItems + visibleItemCount * 2 > totalItemCount) {
                    isLoading = true;

                    DataManager.getInstance().getInviteNotifications(totalItemCount, thisListener);
                }
            }
        });

        invitesList.setItemViewCacheSize(20);
        invitesList.setDrawingCacheEnabled(true);
        invitesList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);

        oldTitle = getActivity().getTitle().toString();
        getActivity().setTitle("Invites");

        return v;
    }

    /**
     * Appends a page and notifies only the inserted range. An empty page returns before isLoading
     * is cleared, so no further pages are requested.
     */
    @UiThread
    @Override
    public void onInvitesArrived(Collection<Event> events) {
        if (!isVisible()) {
            return;
        }

        int oldDataSize = data.size();

        if (events.size() == 0) {
            return;
        }

        data.addAll(events);

        adapter.notifyItemRangeInserted(oldDataSize, events.size());

        if (events.size() > 0) {
            isLoading = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        getActivity().setTitle(oldTitle);

        unbinder.unbind();

        if (finishListener != null) {
            finishListener.onFinished();
        }
    }

    /**
     * Only the artist and song actions open anything. Every clicked invite is marked read locally
     * and on the server, and its position is saved for updateItem.
     */
    @Override
    public void onEventClicked(int position) {
        Event event = data.get(position);

        switch (event.getAction()) {
            case TypeKeys.ACTION_ARTIST:
                ProfileArtistFragment f = new ProfileArtistFragment().setParams(event.getUser()).setOnFinished(() -> updateItem());
                ((MainActivity) getActivity()).gotoFragment(f, "Invites");
                break;
            case TypeKeys.ACTION_SONG:
                EventBus.getDefault().post(new SongPlayerFragment.PlayEvent(event.getSong(), SlidingUpPanelLayout.PanelState.EXPANDED, null));
                break;
        }

        event.setNew(false);

        adapter.notifyItemChanged(position);

        itemToUpdate = position;

        DataManager.getInstance().markNotificationAsRead(event.getId());
    }

    private void updateItem() {
        if (itemToUpdate > -1) {
            adapter.notifyItemChanged(itemToUpdate);
        }
    }

    /**
     * Follow clicks are not handled on this screen.
     */
    @Override
    public void onFollowClicked(int position) {
    }
}

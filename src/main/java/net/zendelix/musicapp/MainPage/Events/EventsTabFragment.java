/*
 * Shows a paged feed of event notifications with an invitations summary card above it, and reloads
 * on a swipe or an incoming push message. onCreateView binds the views, builds the adapter over
 * the data list and asks DataManager for the first page. The scroll listener asks for later pages,
 * using the current item count as the offset and the isLoading flag as a guard. Each page arrives
 * in onEventsArrived, which takes any invites item off the front, redraws the invites header,
 * updates the app-wide new counters, appends the rest to data and may show the badge. A click
 * opens a screen chosen by the event's action and marks the event read.
 */
package net.zendelix.musicapp.MainPage.Events;

import android.os.Bundle;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zendelix.music.common.response.ResponseItem;
import com.zendelix.music.common.response.TypeKeys;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;

import net.zendelix.musicapp.ArtistProject.ProjectFragment;
import net.zendelix.musicapp.CommentsFragment;
import net.zendelix.musicapp.Data.Model.Event;
import net.zendelix.musicapp.DataManager;
import net.zendelix.musicapp.Interfaces;
import net.zendelix.musicapp.MainActivity;
import net.zendelix.musicapp.Misc.CustomViews.BetterFragment;
import net.zendelix.musicapp.Misc.CustomViews.BetterRecyclerView;
import net.zendelix.musicapp.Misc.MyFirebaseMessagingService;
import net.zendelix.musicapp.Misc.SlidingUpPanelLayout;
import net.zendelix.musicapp.MyApp;
import net.zendelix.musicapp.ProfileArtistFragment;
import net.zendelix.musicapp.R;
import net.zendelix.musicapp.SharedPrefs;
import net.zendelix.musicapp.Song.SongPlayerFragment;
import net.zendelix.musicapp.UserProfile.EditProfileFragment;
import net.zendelix.musicapp.UserProfile.ProfileUserFragment;
import net.zendelix.musicapp.Util;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EventsTabFragment extends BetterFragment implements EventsFeedAdapter.EventsAdapterListener, DataManager.EventListener, Interfaces.FollowStatusChange {
    /**
     * List shared with the adapter by reference. onCreateView creates it and later code changes it
     * in place, so the adapter always reads the current contents.
     */
    public ArrayList<ResponseItem> data;
    /**
     * Invitations shown in the header card. This list object is handed to InvitesFragment when the
     * card is clicked.
     */
    public ArrayList<Event> invites = new ArrayList<>();
    /**
     * Badge looked up by tag in MainActivity's fragment holder. onEventsArrived shows it when any
     * new invites or events have been counted.
     */
    ImageView badge;
    @BindView(R.id.eventList)
    BetterRecyclerView eventsList;
    @BindView(R.id.eventsRefresher)
    SwipeRefreshLayout eventsRefresher;
    @BindView(R.id.invitationsSection)
    Group invitationsSection;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.topSections)
    ConstraintLayout topSections;
    @BindView(R.id.invitationsCard)
    CardView invitationsCard;
    @BindView(R.id.empty)
    TextView emptyView;
    /**
     * Set when the scroll listener sends a page request, and cleared by refreshEvents or when a
     * non-empty page arrives. While it is set, scrolling sends no further requests. An empty page
     * returns before clearing it.
     */
    boolean isLoading = false;
    /**
     * Lets the anonymous scroll listener pass this fragment as the listener, because this inside
     * that class means the scroll listener.
     */
    final DataManager.EventListener thisListener = this;
    int itemToUpdate = -1;
    private EventsFeedAdapter adapter;
    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_events_tab, container, false);

        unbinder = ButterKnife.bind(this, v);

        data = new ArrayList<>();

        // The cast assumes the host activity is MainActivity. Any other host throws
        // ClassCastException here.
        badge = ((MainActivity) getActivity()).fragmentHolderFrame.findViewWithTag("BADGE");

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());

        eventsList.setLayoutManager(mLayoutManager);
        eventsList.setEmptyView(emptyView);

        // The feed list goes in the third argument and null in the fourth. InvitesFragment passes
        // them the other way round.
        adapter = new EventsFeedAdapter(getActivity(), this, data, null);
        eventsList.setAdapter(adapter);

        // Offset 0 asks for the first page. The reply comes back through onEventsArrived.
        DataManager.getInstance().getEventFeedList(0, this);

        // Loads the next page once the user scrolls close to the end of the list
        eventsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (isLoading) {
                    return;
                }
                int visibleItemCount = mLayoutManager.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();
                int pastVisiblesItems = ((LinearLayoutManager) mLayoutManager).findFirstVisibleItemPosition();
                // Fires when fewer than two screens of rows lie ahead. Example: with 10 rows
                // visible from position 35 of 50 items, 35 + 10 * 2 = 55 > 50, so the next page is
                // requested at offset 50.
                if (pastVisiblesItems + visibleItemCount * 2 > totalItemCount) {
                    isLoading = true;
                    DataManager.getInstance().getEventFeedList(totalItemCount, thisListener);
                }
            }
        });

        eventsList.setItemViewCacheSize(20);
        eventsList.setDrawingCacheEnabled(true);
        eventsList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);

        // A swipe goes through refreshEvents. The old rows are cleared later, in onEventsArrived,
        // while the spinner is still showing.
        eventsRefresher.setOnRefreshListener(() -> refreshEvents());

        // The check keeps the fragment from registering twice on the default EventBus, which
        // throws for a subscriber that is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return v;
    }

    /**
     * Restarts paging at offset 0 and gives MainActivity a weak reference to the refresher. Old
     * rows are cleared only if the refresher is still spinning when the reply arrives.
     */
    private void refreshEvents() {
        ((MainActivity) getActivity()).ongoingRefresh = new WeakReference<>(eventsRefresher);
        isLoading = false;
        adapter.notifyDataSetChanged();
        DataManager.getInstance().getEventFeedList(0, this);
    }

    /**
     * Runs on the main thread for each push message posted on the default bus while the view is
     * registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushMessageArrived(MyFirebaseMessagingService.PushMessageEvent event) {
        refreshEvents();
    }

    /**
     * Returns 0 and hides the header when there are no invites. Otherwise it writes a summary of
     * the first invite and returns how many invites are newer than the saved viewing time. It also
     * saves the current time as the new viewing time, so a second call right after returns 0.
     */
    private int fillInvitesHeader() {
        if (invites.isEmpty()) {
            topSections.setVisibility(View.GONE);

            return 0;
        }

        if (topSections != null) {
            topSections.setVisibility(View.VISIBLE);
        }

        long lastViewed = SharedPrefs.getInstance().getInvitesTime();

        // The previous time has already been read into lastViewed, so the count below still
        // compares against it.
        SharedPrefs.getInstance().saveInvitesTime(System.currentTimeMillis());

        // Treated as the most recent invite, which relies on the list being ordered newest first.
        Event mostRecentInvite = invites.get(0);

        int unread = 0;

        int newItems = 0;

        for (Event i : invites) {
            if (i.getTime() > lastViewed) {
                newItems++;
            }

            if (i.getNew()) {
                unread++;
            }
        }

        // With 3 new invites this renders a bold coloured "3 new - ", then the first invite's
        // message, then a grey bullet and its relative time. With none it starts with "No new - ".
        text.setText(Html.fromHtml(new StringBuilder().append("<font color='#07b2b8'><b>")
                .append((newItems > 0 ? newItems + "" : "No") + " new - ").append("</b></font> ")
                .append(mostRecentInvite.getMessage())
                .append("  ")
                .append("<font color='#C3C3C3'>\u2022")
                .append(Util.formatAgo(mostRecentInvite.getTime())).toString()));

        if (unread > 0) {
            // A card with any invite flagged as new turns green. No code in this class sets the
            // colour back.
            invitationsCard.setBackgroundColor(getResources().getColor(R.color.green));
        }

        return newItems;
    }

    /**
     * Opens the invites screen over the same invites list. When that screen's view is destroyed,
     * the header here is recomputed, which also saves a new viewing time.
     */
    @OnClick(R.id.invitationsCard)
    public void onInvitesClick() {
        InvitesFragment f = new InvitesFragment().setParams(invites).setOnFinished(() -> fillInvitesHeader());

        ((MainActivity) getActivity()).gotoFragment(f, "HomeFeed");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbinding nulls the bound view fields. onEventsArrived returns early when the fragment
        // is not visible, so late replies do not reach those fields.
        unbinder.unbind();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Picks the target screen from the event's action: a user or artist profile, the song's
     * project, the player for a song without artist info, a comments dialog, or profile editing.
     * Profile, project and player callbacks redraw this row on return. An unknown action opens
     * nothing, but the event is still marked read.
     */
    @Override
    public void onEventClicked(int position) {
        Event event = (Event) data.get(position).getObject();

        Fragment fragment = null;

        switch (event.getAction()) {
            case TypeKeys.ACTION_USER:
                fragment = new ProfileUserFragment().setParams(event.getUser()).setOnFinished(() -> updateItem(position));
                break;
            case TypeKeys.ACTION_ARTIST:
                fragment = new ProfileArtistFragment().setParams(event.getUser()).setOnFinished(() -> updateItem(position));
                break;
            case TypeKeys.ACTION_SONG:
                // A song without artist info is played directly through the bus, and fragment
                // stays null so no navigation happens.
                if (event.getSong().getMetadata().getArtistInfo() == null) {
                    EventBus.getDefault().post(new SongPlayerFragment.PlayEvent(event.getSong(), SlidingUpPanelLayout.PanelState.EXPANDED, () -> updateItem(position)));
                } else {
                    fragment = new ProjectFragment().setParams(event.getSong()).setOnFinished(() -> updateItem(position));
                }

                break;
            case TypeKeys.ACTION_SONG_COMMENT:
                fragment = new CommentsFragment().setParams(event.getSong(), event.getMetadata().getCommentId());
                break;
            case TypeKeys.ACTION_EDIT_INFO:
                fragment = new EditProfileFragment();
                break;
        }

        if (fragment != null) {
            // The comments screen is shown with show() on the activity's fragment manager instead
            // of being opened through gotoFragment.
            if (fragment instanceof CommentsFragment) {
                ((CommentsFragment) fragment).show(getActivity().getSupportFragmentManager(), "HomeFeed");
            } else {
                ((MainActivity) getActivity()).gotoFragment(fragment, "HomeFeed");
            }
        }

        // The event is marked read locally first so the row redraws at once, and the server is
        // told afterwards.
        event.setNew(false);

        adapter.notifyItemChanged(position);

        DataManager.getInstance().markNotificationAsRead(event.getId());
    }

    /**
     * Flips the follow flag before the server replies, sends the new value and redraws the row.
     * onFollowStatusChanged only logs the result, and the flag is not changed again.
     */
    @Override
    public void onFollowClicked(int position) {
        Event event = (Event) data.get(position).getObject();
        event.getUser().getMetadata().setFollowed(!event.getUser().getMetadata().isFollowed());

        DataManager.getInstance().followChange(event.getUser().getUserId(), event.getUser().getMetadata().isFollowed(), this);

        adapter.notifyItemChanged(position);
    }

    @Override
    public void onFollowStatusChanged(boolean result) {
        Util.log("Follow status changed: " + result);
    }

    private void getInvites(ArrayList<Event> data) {
        this.invites = data;
    }

    /**
     * Handles every page that DataManager delivers. Replies that arrive while the fragment is not
     * visible are dropped.
     */
    @UiThread
    @Override
    public void onEventsArrived(Collection<ResponseItem> events) {
        if (!isVisible()) {
            return;
        }

        // A spinning refresher means this reply answers a refresh, so the old feed is cleared
        // before the new first page is added.
        if (eventsRefresher != null && eventsRefresher.isRefreshing()) {
            eventsRefresher.setRefreshing(false);
            data.clear();
            adapter.notifyDataSetChanged();
        }

        // Read after any clearing, so it is the position where this page's rows are inserted.
        int oldDataSize = data.size();

        if (events.size() == 0) {
            return;
        }

        // The first item may be of type 10, carrying the list of invites
        ResponseItem possibleInvitesObject = events.iterator().next();

        // Only a non-empty invites list replaces the stored invites. The invites item is always
        // taken out of the page.
        if (possibleInvitesObject != null && possibleInvitesObject.getType() == TypeKeys.INVITES_SECTION) {
            ArrayList<Event> invites = (ArrayList<Event>) possibleInvitesObject.getObject();

            if (invites.size() > 0) {
                this.invites.clear();

                this.invites.addAll(invites);

                // The number of new invites is kept app-wide for the badge.
                MyApp.getInstance().newInvitesCount = fillInvitesHeader();
            }

            // This removes the item from the collection passed in, so events.size() below no
            // longer counts it.
            events.remove(possibleInvitesObject);
        } else {
            // With no invites item, the header is still redrawn from the stored invites, which
            // also saves a new viewing time.
            fillInvitesHeader();
        }

        // Events newer than this saved time add one each to the app-wide counter. This loop only
        // ever adds to it, so every page adds its own new events.
        Long lastViewed = SharedPrefs.getInstance().getEventsTime();

        for (ResponseItem i : events) {
            if (i.getObject() != null) {
                // Items with a null object are skipped, and every other object is cast to Event.
                if (((Event) i.getObject()).getTime() > lastViewed) {
                    MyApp.getInstance().newEventsCount++;
                }
            }
        }

        data.addAll(events);

        // The first rows after an empty list get a full rebind. Later pages notify only the
        // inserted range.
        if (oldDataSize > 0) {
            adapter.notifyItemRangeInserted(oldDataSize, events.size());
        } else {
            adapter.notifyDataSetChanged();
        }

        if (events.size() > 0) {
            isLoading = false;
        }

        // The badge appears only when something new was counted and no refresh spinner is showing.
        // This method never hides it.
        if (MyApp.getInstance().newInvitesCount + MyApp.getInstance().newEventsCount > 0 && !eventsRefresher.isRefreshing()) {
            badge.setVisibility(View.VISIBLE);
        }
    }

    private void updateItem(int position) {
        adapter.notifyItemChanged(position);
    }
}

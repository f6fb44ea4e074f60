/*
 * Shows one tab of a user's song projects as a paged list: local drafts first, then songs loaded
 * from the server. The tab number selects both which drafts are shown and which DataManager query
 * is used. Scrolling near the end asks for the next page. The offset is the number of server songs
 * already shown, found by subtracting draftCount from the item count. Results come back through
 * onSongsArrived, and EventBus events on processing state rebuild the list. Item clicks open the
 * studio, a project screen or the player, and onFragmentResume refreshes drafts afterwards.
 */
package net.zendelix.musicapp.UserProfile;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.Collection;

import net.zendelix.musicapp.ArtistProject.ProjectFragment;
import net.zendelix.musicapp.BackgroundWorker;
import net.zendelix.musicapp.Data.Db.DraftsDb;
import net.zendelix.musicapp.Data.Model.Song;
import net.zendelix.musicapp.Data.Model.User;
import net.zendelix.musicapp.DataManager;
import net.zendelix.musicapp.MainActivity;
import net.zendelix.musicapp.Misc.CustomViews.BetterFragment;
import net.zendelix.musicapp.Misc.CustomViews.BetterRecyclerView;
import net.zendelix.musicapp.Misc.Report;
import net.zendelix.musicapp.Misc.SlidingUpPanelLayout;
import net.zendelix.musicapp.R;
import net.zendelix.musicapp.Song.SongPlayerFragment;
import net.zendelix.musicapp.Song.UserPickerFragment;
import net.zendelix.musicapp.Studio.StudioFragment;
import net.zendelix.musicapp.TaskManager;
import net.zendelix.musicapp.Util;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyProjectsTab
        extends BetterFragment
        implements SongsAdapter.AdapterListener, DataManager.SongsListener, SongPlayerFragment.SongListener {

    @BindView(R.id.songsList)
    BetterRecyclerView songsList;

    @BindView(R.id.progress)
    ProgressBar loadingSpinner;

    @BindView(R.id.emptyView)
    TextView emptyView;

    SongsAdapter adapter;
    /**
     * The profile owner. Drafts are shown only when this is the signed-in user.
     */
    User user;
    /**
     * Selects the content: 0 for own songs, 1 for songs with artists, 2 for collaborations. Any
     * other value loads nothing.
     */
    int currentTab;
    /**
     * Drafts always come first in this list, ahead of every server song; paging offsets and the
     * draft refresh in onFragmentResume both rely on that order.
     */
    ArrayList<Song> data = new ArrayList<>();
    /**
     * The number of drafts at the head of data, subtracted from the item count to get the server
     * offset for the next page.
     */
    int draftCount = 0;
    /**
     * Set while a page request is outstanding, and left set once a short page signals that the
     * list is exhausted.
     */
    boolean isLoading = false;
    Unbinder unbinder;
    /**
     * The position of the last item opened, or -1. onFragmentResume uses it to know it is
     * returning from that item.
     */
    int clickedPosition = -1;

    /**
     * Must be called before the fragment is shown. onCreateView and getDrafts read user without a
     * null check.
     */
    public MyProjectsTab setParams(User user, int position) {
        this.user = user;
        this.currentTab = position;
        return this;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v;

        // Restoring user and tab first matters, because the draft and data loading below depend on
        // both.
        if (savedInstanceState != null) {
            retainSavedState(savedInstanceState);
        }

        v = inflater.inflate(R.layout.fragment_tab_my_projects, container, false);

        unbinder = ButterKnife.bind(this, v);

        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        songsList.setLayoutManager(mLayoutManager);
        songsList.setEmptyView(emptyView);
        adapter = new SongsAdapter(getActivity(), user, (ArrayList<Song>) data, true, this);
        songsList.setAdapter(adapter);
        songsList.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Scroll-driven paging. For example, with 25 items of which 5 are drafts, 6 visible, and
        // the first visible at 15: 15 + 12 = 27 > 25, so the next page is requested from offset
        // 20.
        songsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (isLoading) {
                    return;
                }
                int totalItems = mLayoutManager.getItemCount();
                int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                int visibleChildCount = mLayoutManager.getChildCount();

                if (firstVisibleItemPosition + visibleChildCount * 2 > totalItems) {
                    isLoading = true;
                    // With no items on screen no request is made, and isLoading stays set.
                    if (totalItems > 0) {
                        getData(currentTab, totalItems - draftCount);
                    }
                }
            }
        });

        // Get data
        draftCount = getDrafts();
        // Set before the first request so early scroll callbacks do not ask for the same page
        // twice.
        isLoading = true;
        getData(currentTab, 0);

        // The fragment instance can outlive its view and come back through onCreateView, and
        // EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered here, paired with the registration in onCreateView, so events do not reach
        // a fragment whose views are unbound.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    @Override
    public void onDeleteClicked(final int position) {
        // The confirmed action indexes data with the position captured when the dialog opened.
        if (data.isEmpty()) return;
        new MaterialDialog.Builder(getActivity())
                .title("Delete this song!")
                .content("Are you sure you want to delete the project? The project won't be accessible any more")
                .positiveText("Delete")
                .positiveColor(getResources().getColor(R.color.red))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // A non-negative draftIndex marks a local draft. It is deleted from
                        // DraftsDb, and draftCount drops so the next page offset still counts only
                        // server songs.
                        int index = data.get(position).draftIndex;
                        if (index >= 0) {
                            DraftsDb.getInstance().deleteSong(index);
                            draftCount--;
                        } else
                            DataManager.getInstance().deleteSong(data.get(position).getSongId(), new DataManager.DataListener() {
                                @Override
                                public void onSuccess() {
                                }
                            });
                        data.remove(position);
                        adapter.notifyItemRemoved(position);
                    }
                })
                .negativeText("Cancel")
                .show();
    }

    @Override
    public void onInviteClicked(final int position) {
        // The picker hands back null when no user is picked, and then nothing is sent. Otherwise
        // the picked user is invited to the studio of the song in that row.
        new UserPickerFragment().setParams("Invite", new UserPickerFragment.UserPickerListener() {
            @Override
            public void onUserPicked(final User user) {
                if (user != null) {
                    DataManager.getInstance()
                            .inviteUser(user.getUserId(), data.get(position).getStudioId(), new DataManager.DataListener() {
                                @Override
                                public void onSuccess() {
                                    Util.toast("The user was invited");
                                }
                            });
                }
            }
        }).show(getActivity().getSupportFragmentManager(), "Users");
    }

    @Override
    public void onSongsArrived(Collection<Song> results) {
        // Results arriving after the view is hidden are dropped, and isLoading is left set.
        if (!isVisible()) return;

        loadingSpinner.setVisibility(View.INVISIBLE);

        data.addAll(results);
        adapter.notifyDataSetChanged();
        // A page of fewer than 20 songs is treated as the last one. isLoading stays true, so
        // scrolling asks for nothing more.
        if (results.size() >= 20) {
            isLoading = false;
        }
    }

    /**
     * Appends the song BackgroundWorker is handling, but only while its queue is not empty.
     */
    private void getProcessing() {
        Song processing = null;
        int queue = BackgroundWorker.INSTANCE.getQueue().size();

        if (queue != 0) {
            processing = BackgroundWorker.INSTANCE.getCurrentSong();
            data.add(processing);
        }
    }

    private int getDrafts() {
        // Another user's profile shows no drafts, so it returns 0 and the server offset is the
        // plain item count.
        if (user.getUserId() != DataManager.getInstance().userInfo.getUserId()) return 0;

        int before = data.size();

        ArrayList<Song> drafts = DraftsDb.getInstance().getSongs();

        // Each draft goes to exactly one tab: invited drafts to tab 2, drafts with artist info to
        // tab 1, and the rest to tab 0. Inserting each at index 0 puts them ahead of every loaded
        // song, in the reverse of DraftsDb's order.
        for (Song draft : drafts) {
            if (draft.getMetadata().isInvited()) {
                if (currentTab != 2) continue;
                data.add(0, draft);
                continue;
            }
            if (draft.getMetadata().getArtistInfo() != null) {
                if (currentTab != 1) continue;
                data.add(0, draft);
                continue;
            }
            if (currentTab != 0) continue;

            data.add(0, draft);
        }

        // Counts only what this call added, so items already in data are not counted as drafts.
        return data.size() - before;
    }

    /**
     * The currentTab parameter shadows the field; callers pass the field. from is the server
     * offset, and results arrive in onSongsArrived through this fragment as listener.
     */
    private void getData(int currentTab, int from) {
        switch (currentTab) {
            case 0:
                DataManager.getInstance().getUserSongs(from, user.getUserId(), this);
                break;
            case 1:
                DataManager.getInstance().getUserSongsWithArtists(from, user.getUserId(), this);
                break;
            case 2:
                DataManager.getInstance().getUserSongCollaborations(from, user.getUserId(), this);
                break;
        }
    }

    @Override
    public void onSongChanged(Song song) {

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void processingEvent(MainActivity.ProcessingEvent event) {
        // While a song is still processing, only the rows are redrawn. When processing ends, the
        // whole list is reloaded so the finished song shows in its final form.
        if (event.processing) {
            adapter.notifyDataSetChanged();
        } else {
            refreshList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void taskFinished(TaskManager.TaskFinishEvent event) {
    }

    /**
     * A full reload: drafts are re-read and the first page is requested again from offset 0.
     */
    private void refreshList() {
        data.clear();
        draftCount = getDrafts();
        adapter.notifyDataSetChanged();
        isLoading = true;
        getData(currentTab, 0);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();

        // Runs only on a return from an item opened through onItemClicked, and only once per
        // click, since clickedPosition is reset at the end.
        if (clickedPosition > -1) {
            adapter.notifyItemChanged(clickedPosition);

            // Refresh drafts
            while (data.size() > 0 && data.get(0).draftIndex > -1) {
                data.remove(0);
            }

            draftCount = getDrafts();
            adapter.notifyDataSetChanged();

            Report.myProfileTabSelect(clickedPosition);
            clickedPosition = -1;
        }
    }

    @Override
    public void onItemClicked(int position) {
        // A song with a task id is still being processed on the server side and cannot be opened
        // yet.
        if (data.get(position).getMetadata().getTaskId() != null) {
            Util.toast("Still processing song. Please wait...");
            return;
        }

        // Drafts and songs with no audio file yet open in the studio. Finished songs open a
        // project screen on tab 1 and the expanded player on the other tabs.
        if (data.get(position).draftIndex >= 0 || data.get(position).getSongFilename().isEmpty()) {

            StudioFragment frag2 = new StudioFragment().setParams(data.get(position), 1);
            MainActivity act2 = (MainActivity) getActivity();
            act2.gotoFragment(frag2, "UserProfile");

        } else {
            if (currentTab == 1) {
                ProjectFragment frag = new ProjectFragment().setParams(data.get(position)).setOnFinished
                        (new BetterFragment.FinishedListener() {
                            @Override
                            public void onFinish() {
                                // Redraws the row when the opened screen finishes, so changes made
                                // there show in the list.
                                adapter.notifyItemChanged(position);
                            }
                        });

                MainActivity act = (MainActivity) getActivity();
                act.gotoFragment(frag, "UserProfile");
            } else {
                EventBus.getDefault().post(new SongPlayerFragment.PlayEvent(data.get(position), SlidingUpPanelLayout.PanelState.EXPANDED, new BetterFragment.FinishedListener() {
                            @Override
                            public void onFinish() {
                                adapter.notifyItemChanged(position);
                            }
                        })
                );
            }
        }

        // Recorded only when something was opened; the early return above leaves it unchanged.
        clickedPosition = position;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The user is saved in its string form and rebuilt through User.fromString in
        // retainSavedState, so the two must stay in step.
        outState.putString("User", user.toString());
        outState.putInt("CurrentTab", currentTab);
    }

    private void retainSavedState(Bundle savedInstanceState) {
        user = User.fromString(savedInstanceState.getString("User"));
        currentTab = savedInstanceState.getInt("CurrentTab");
    }
}

/*
 * Shows one paged list of follow entries for a given user, either that user's followers or the
 * users they follow, and loads more pages from DataManager as the user scrolls. onResume clears
 * the shared list and requests the page at offset 0. The scroll listener requests the next page,
 * using the current item count as the offset. Both paths append results through onListReady.
 * isLoading stops overlapping requests, and listVersion drops pages from requests made before the
 * latest reset.
 */
package net.zendelix.musicapp.MainPage.Followers;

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

import java.util.ArrayList;
import java.util.Collection;

import net.zendelix.musicapp.Data.Model.Follow;
import net.zendelix.musicapp.Data.Model.User;
import net.zendelix.musicapp.DataManager;
import net.zendelix.musicapp.Interfaces;
import net.zendelix.musicapp.MainActivity;
import net.zendelix.musicapp.Misc.CustomViews.BetterFragment;
import net.zendelix.musicapp.Misc.CustomViews.BetterRecyclerView;
import net.zendelix.musicapp.ProfileArtistFragment;
import net.zendelix.musicapp.R;
import net.zendelix.musicapp.UserProfile.ProfileUserFragment;

import org.jetbrains.annotations.NotNull;

public class FollowersTabFragment extends BetterFragment implements FollowListAdapter.AdapterListener,
        DataManager.FollowersListListener, DataManager.FollowingListListener {
    @BindView(R.id.followList) BetterRecyclerView followList;
    @BindView(R.id.emptyView) TextView emptyView;
    Interfaces.FragmentFinished finishListener;

    FollowListAdapter adapter;
    ArrayList<Follow> data;
    Unbinder unbinder;
    boolean isFollowersPane;
    User user;
    boolean isLoading = false;
    /**
     * Raised each time onResume empties the list; a page asked for before that is dropped.
     */
    int listVersion = 0;
    DataManager dm = DataManager.getInstance();

    /**
     * setParams must run before the view is created, because onResume and the scroll listener both
     * read user and the pane flag.
     */
    public FollowersTabFragment setParams(boolean isFollowersPane, @NotNull User user){
        this.isFollowersPane = isFollowersPane;
        this.user = user;
        return this;
    }
    public FollowersTabFragment setOnFinished(Interfaces.FragmentFinished finishListener) {
        this.finishListener = finishListener;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup vg, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_followers_tab, vg, false);
        unbinder = ButterKnife.bind(this,view);

        // The adapter holds this same list, so each change below is followed by a notify call on
        // the adapter.
        data = new ArrayList<>();
        //LayoutManager for list
        final LinearLayoutManager mLayoutManager =  new LinearLayoutManager(getContext());
        followList.setLayoutManager(mLayoutManager);
        followList.setEmptyView(emptyView);

        adapter = new FollowListAdapter(getContext(), this, data);

        followList.setItemAnimator(null);
        followList.setAdapter(adapter);

        followList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (isLoading) return;
                int visibleItemCount = mLayoutManager.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();
                int pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();
                // More rows are requested when fewer than two screens remain past the first
                // visible row. For example, first visible 10, 8 visible rows and 25 items give 10
                // + 16 = 26 > 25, so offset 25 is requested.
                if ( (pastVisibleItems + (visibleItemCount*2)) > totalItemCount ) {
                    isLoading = true;
                    // The version is read here, not raised, so a later onResume makes this page
                    // stale and its callback drops it.
                    final int version = listVersion;
                    if (isFollowersPane) {
                        dm.getFollowersList(user.getUserId(), totalItemCount, list -> { if (version == listVersion) onListReady(list); });
                    } else {
                        dm.getFollowingList(user.getUserId(), totalItemCount, list -> { if (version == listVersion) onListReady(list); });
                    }
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onFollowClicked(int position) {
        // The toggle shows at once. The DataManager callback then sets the status it reports,
        // using the position captured at tap time.
        Follow item = data.get(position);
        // change status in local
        item.setiFollowHim(!item.isiFollowHim());
        adapter.notifyItemChanged(position);
        // request the change, then apply the confirmed status
        dm.followChange(item.getUserInfo().getUserId(), item.isiFollowHim(),
            isFollowing ->{
                item.setiFollowHim(isFollowing);
                adapter.notifyItemChanged(position);
            });
    }

    @Override
    public void onUserClicked(int position) {
        // An empty list has no row to open, so the tap is ignored.
        if (data.isEmpty()) {return;}
        User user = data.get(position).getUserInfo();
        // Navigation goes through MainActivity, so the host activity must be a MainActivity or the
        // cast throws.
        BetterFragment f = (user.getUserLevel().intValue() == 0)?
            new ProfileUserFragment().setParams(user): // normal user
            new ProfileArtistFragment().setParams(user); // artist
        ((MainActivity)getActivity()).gotoFragment(f,"Follow");
    }

    @Override
    @UiThread
    public void onListReady(Collection<Follow> followList) {
        // New entries go after the current end, so the inserted range starts at the old size. For
        // example, 20 rows plus a page of 10 inserts positions 20 to 29.
        int startOfNewItems = data.size();
        data.addAll(followList);
        adapter.notifyItemRangeInserted(startOfNewItems, followList.size());
        // An empty page leaves isLoading set, so scrolling requests nothing more until onResume
        // resets the list.
        if (followList.size() > 0) {
            isLoading = false;
        }
    }

    @Override
    public void onResume() {
        // FollowersFragment also calls this directly from its onFragmentResume, so a reload can
        // happen outside the usual lifecycle.
        super.onResume();
        // Clears and notifies before requesting offset 0, so the first page starts at position 0.
        // isLoading stays set until the first page arrives.
        data.clear();
        adapter.notifyDataSetChanged();
        isLoading = true;
        final int version = ++listVersion;
        if (isFollowersPane) {
            dm.getFollowersList(user.getUserId(), 0, list -> { if (version == listVersion) onListReady(list); });
        } else {
            dm.getFollowingList(user.getUserId(), 0, list -> { if (version == listVersion) onListReady(list); });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The finish listener set through setOnFinished, if any, is told when the fragment is
        // destroyed.
        if (finishListener!=null) finishListener.onFinished();
    }
}

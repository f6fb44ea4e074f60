/*
 * Shows the full, paged result list for one category, picked by the title given to setParams,
 * which also becomes the activity title. setParams must be called before the view is created,
 * since both title and query are used there. Scrolling near the end requests the next page at an
 * offset equal to the rows already loaded, while isLoading keeps requests from overlapping. Each
 * page is appended to the shared list, and when the view is destroyed the finish listener is told.
 */
package net.zendelix.musicapp.MainPage.Explore;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.UiThread;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.zendelix.music.common.response.ResponseItem;

import java.util.ArrayList;
import java.util.Collection;

import net.zendelix.musicapp.DataManager;
import net.zendelix.musicapp.Interfaces;
import net.zendelix.musicapp.MainActivity;
import net.zendelix.musicapp.Misc.CustomViews.BetterFragment;
import net.zendelix.musicapp.R;
import net.zendelix.musicapp.databinding.FragmentExploreTabBinding;

public class SearchAllFragment extends BetterFragment implements DataManager.SearchListener {
    private ArrayList<ResponseItem> data = new ArrayList<>();

    SearchView search;
    FragmentExploreTabBinding xml;
    SearchResultsAdapter adapter;
    String query;
    String title;
    Interfaces.FragmentFinished finishListener;
    /**
     * Cleared only when a non-empty page arrives, so once an empty page comes back no more pages
     * are requested until a refresh.
     */
    boolean isLoading = false;

    public SearchAllFragment() {}
    public SearchAllFragment setParams(String title, String query) {
        this.title = title;
        this.query = query;
        return this;
    }

    public SearchAllFragment setOnFinished(Interfaces.FragmentFinished listener) {
        finishListener = listener;
        return this;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        xml = DataBindingUtil.inflate(inflater, R.layout.fragment_explore_tab, container, false);
        search = ((MainActivity) getActivity()).searchView;

        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        xml.resultsList.setLayoutManager(mLayoutManager);
        xml.resultsList.setEmptyView(xml.emptyBucket);
        // With no listener, rows opened from this list only refresh themselves and report to
        // nobody.
        adapter = new SearchResultsAdapter(getActivity(), data, null);
        xml.resultsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (isLoading)
                    return;
                int visibleItemCount = mLayoutManager.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();
                int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                // Load the next page when getting close to the end of the list
                if ((visibleItemCount*2 + pastVisiblesItems) > totalItemCount) {
                    isLoading = true;
                    callSearch(title, totalItemCount);
                }
            }
        });
        xml.resultsList.setAdapter(adapter);
        xml.resultsRefresher.setOnRefreshListener(() -> refreshResults());

        getActivity().setTitle(title);
        MenuItem searchMenu = ((MainActivity) getActivity()).searchMenuItem;
        ((MainActivity) getActivity()).ignoreSearchClose = true;
        searchMenu.collapseActionView();
        callSearch(title, 0);

        return xml.getRoot();
    }

    private void callSearch(String title, int offset) {
        // The title must match one of these strings exactly; any other title makes no request and
        // the list stays empty. The third argument picks the variant of each search (1 for artists
        // and artist songs, 0 otherwise).
        switch (title) {
            case "Artists":
                DataManager.getInstance().searchUsers(query, offset, 1, this);
                break;
            case "Users":
                DataManager.getInstance().searchUsers(query, offset, 0, this);
                break;
            case "Songs":
                DataManager.getInstance().searchSongs(query, offset, 0, this);
                break;
            case "Artist Songs":
                DataManager.getInstance().searchSongs(query, offset, 1, this);
                break;
        }
    }

    private void refreshResults() {
        // Rows are dropped and the loading flag reset so the first page at offset 0 starts a fresh
        // list.
        data.clear();
        adapter.notifyDataSetChanged();
        isLoading = false;
        callSearch(title, 0);
    }

    @Override
    @UiThread
    public void onResultsArrived(String searchQuery, Collection<ResponseItem> results) {
        // The query is fixed for this fragment's lifetime, so unlike the Explore tab the incoming
        // query is not compared.
        if (!isVisible())
            return;

        int start = data.size();
        data.addAll(results);
        // The first page redraws everything; later pages only insert their range, e.g. 20 rows
        // plus 10 new gives an insert at 20 for 10 items.
        if (start == 0)
            adapter.notifyDataSetChanged();
        else
            adapter.notifyItemRangeInserted(start, results.size());

        if (results.size() > 0)
            isLoading = false;
        if (xml.resultsRefresher != null && xml.resultsRefresher.isRefreshing())
            xml.resultsRefresher.setRefreshing(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This lets the screen that opened the list, such as the Explore tab, restore its search
        // bar once this list goes away.
        if (finishListener != null)
            finishListener.onFinished();
    }
}

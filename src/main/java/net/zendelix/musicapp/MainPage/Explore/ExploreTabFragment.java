/*
 * Builds the Explore tab's result list: a default "popular" layout when the search query is empty,
 * and combined search results otherwise. Queries arrive as EventBus events on the main thread,
 * trigger DataManager.searchAll, and come back through onResultsArrived, which discards answers
 * for outdated queries. The popular songs are cached in defaultList, so clearing the query
 * rebuilds the default layout without another request. When a screen opened from these results
 * finishes, onFinished reopens the activity's search bar with the last query.
 */
package net.zendelix.musicapp.MainPage.Explore;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendelix.music.common.response.ResponseItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;

import net.zendelix.musicapp.Data.Model.Song;
import net.zendelix.musicapp.DataManager;
import net.zendelix.musicapp.Interfaces;
import net.zendelix.musicapp.MainActivity;
import net.zendelix.musicapp.Misc.CustomViews.BetterFragment;
import net.zendelix.musicapp.R;
import net.zendelix.musicapp.Util;
import net.zendelix.musicapp.databinding.FragmentExploreTabBinding;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExploreTabFragment extends BetterFragment implements DataManager.SearchListener, Interfaces.FragmentFinished {
    /**
     * The same list instance is handed to the adapter, so it is always changed in place and
     * followed by a notify call rather than replaced.
     */
    private ArrayList<ResponseItem> data = new ArrayList<>();
    SearchView search;
    String query = "";
    FragmentExploreTabBinding xml;
    SearchResultsAdapter adapter;
    private ArrayList<Song> defaultList = new ArrayList<>();

    public ExploreTabFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check keeps a second onCreate on the same instance from registering it twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        xml = DataBindingUtil.inflate(inflater, R.layout.fragment_explore_tab, container, false);
        // fillPopularResults appends rows instead of replacing them, so without this clear a
        // recreated view would show the headers and songs twice.
        data.clear();
        DataManager.getInstance().getPopularSongs(0, this::fillPopularResults);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        xml.resultsList.setLayoutManager(mLayoutManager);
        xml.resultsList.setEmptyView(xml.emptyBucket);
        adapter = new SearchResultsAdapter(getActivity(), data, this);
        xml.resultsList.setAdapter(adapter);

        xml.resultsRefresher.setOnRefreshListener(() -> refreshResults());
        return xml.getRoot();
    }

    private void refreshResults() {
        // With an empty query the popular list is not reloaded here, so the spinner is just
        // stopped.
        if (!query.isEmpty()) {
            ((MainActivity) getActivity()).ongoingRefresh = new WeakReference<>(xml.resultsRefresher);
            DataManager.getInstance().searchAll(query, this);
        } else
            xml.resultsRefresher.setRefreshing(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void searchEvent(MainActivity.SearchEvent event) {
        query = event.query;
        if (query.isEmpty()) {
            data.clear();
            // Passing the cached list itself relies on the identity check in fillPopularResults,
            // which skips copying defaultList onto itself.
            fillPopularResults(defaultList);
            adapter.notifyDataSetChanged();
        }
        else {
            DataManager.getInstance().searchAll(query, this);
            // The adapter keeps the query so a header's "see all" action can search for the same
            // text.
            adapter.query = query;
        }
    }

    @Override
    @UiThread
    public void onResultsArrived(String searchQuery, Collection<ResponseItem> results) {
        // Results for a query that has since changed are dropped; if "ab" then "abc" was typed and
        // the "ab" answer arrives last, it is ignored.
        if (!isVisible())
            return;
        if (!searchQuery.equals(query))
            return;

        data.clear();
        data.addAll(results);
        adapter.notifyDataSetChanged();

        if (xml.resultsRefresher != null && xml.resultsRefresher.isRefreshing())
            xml.resultsRefresher.setRefreshing(false);
    }

    @Override
    public void onFinished() {
        if (getActivity() == null)
            return;
        ((MainActivity) getActivity()).searchMenuItem.expandActionView();
        ((MainActivity) getActivity()).searchView.clearFocus();
        ((MainActivity) getActivity()).searchView.setQuery(query, false);
        Util.hideKeyboard(getActivity());
    }

    // Item types: 3 = header, 1 = song, 4 = user
    public void fillPopularResults(ArrayList<Song> results) {
        // Clearing and then refilling from the same list would leave it empty, so the copy is done
        // only for a new list.
        if (results != defaultList) {
            defaultList.clear();
            defaultList.addAll(results);
        }
        // Both headers are always added; with five or more results the list gets 7 rows (header,
        // two songs, header, three users), with one result only header, song, header.
        data.add(new ResponseItem(3, "Songs"));
        for (int i = 0; i < 2 && i < results.size(); i++)
            data.add(new ResponseItem(1, results.get(i)));
        data.add(new ResponseItem(3, "Users"));
        for (int i = 2; i < 5 && i < results.size(); i++)
            data.add(new ResponseItem(4, results.get(i).getPartis().get(0)));
        adapter.notifyDataSetChanged();
    }
}

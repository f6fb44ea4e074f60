/*
 * Binds search results to a RecyclerView using two holders: a header row with a "see all" action
 * and a row for a user or a song. The result list is owned by the calling fragment; this adapter
 * only reads it, and the view type of each row is the ResponseItem type. Tapping a result
 * collapses the activity's search bar and opens a profile, a project page, or the song player, and
 * when that screen finishes the row is redrawn and the optional listener is told. Tapping a header
 * opens SearchAllFragment for that category with the current query.
 */
package net.zendelix.musicapp.MainPage.Explore;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendelix.music.common.response.ResponseItem;
import com.zendelix.music.common.response.TypeKeys;

import java.util.ArrayList;

import net.zendelix.musicapp.ArtistProject.ProjectFragment;
import net.zendelix.musicapp.Data.Model.Song;
import net.zendelix.musicapp.Data.Model.User;
import net.zendelix.musicapp.Interfaces;
import net.zendelix.musicapp.MainActivity;
import net.zendelix.musicapp.Misc.CustomViews.BetterFragment;
import net.zendelix.musicapp.Misc.SlidingUpPanelLayout;
import net.zendelix.musicapp.ProfileArtistFragment;
import net.zendelix.musicapp.Song.SongPlayerFragment;
import net.zendelix.musicapp.UserProfile.ProfileUserFragment;
import net.zendelix.musicapp.databinding.ResultHeaderItemBinding;
import net.zendelix.musicapp.databinding.ResultItemBinding;

import org.greenrobot.eventbus.EventBus;

public class SearchResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SongPlayerFragment.SongListener {

    /**
     * Shared with the fragment that created the adapter; the fragment changes it and calls the
     * notify methods.
     */
    private ArrayList<ResponseItem> data;
    private Context mContext;
    private RecyclerView mRecyclerList;
    private Interfaces.FragmentFinished listener;
    String query;



    public interface SearchAdapterListener {
        void onResultClicked(int position);
        void onSeeAllClicked(int position);
    }

    public SearchResultsAdapter(Context context, ArrayList<ResponseItem> data, Interfaces.FragmentFinished listener) {
        this.mContext = context;
        this.data = data;
        this.listener = listener;
    }

    // Item types: 3 = header, 1 = song, 4 = user
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only type 3 gets the header layout; every other type is drawn with the result item
        // layout.
        if (viewType == 3) {
            final ResultHeaderItemBinding headerBinding =
                    ResultHeaderItemBinding.inflate(LayoutInflater.from(mContext), parent, false);
            return new HeaderHolder(headerBinding);
        }

        final ResultItemBinding binding =
                ResultItemBinding.inflate(LayoutInflater.from(mContext), parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows hold their title string as the object, and the subtitle is passed empty.
        if (holder.getItemViewType() == 3) {
            ((HeaderHolder) holder).bind((String) data.get(position).getObject(), "");
            return;
        }

        // Song and user rows are told apart by comparing the item type with the TypeKeys
        // constants.
        if (data.get(position).getType() == TypeKeys.USER) {
            ((ViewHolder) holder).bind("USER", (User) data.get(position).getObject(), null);
        }
        else if (data.get(position).getType() == TypeKeys.SONG) {
            ((ViewHolder) holder).bind("SONG", null, (Song) data.get(position).getObject());
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getType();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ResultItemBinding binding;

        public ViewHolder(ResultItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(String type, User u, Song s) {
            // Display text is filled into the model only while its search title is empty, so later
            // binds reuse it; e.g. 12 followers gives "12 Followers", 0 gives "Be the first to
            // follow".
            if (u != null && u.getMetadata().getSearchTitle().isEmpty()) {
                u.getMetadata().setSearchTitle(u.getFullName());
                u.getMetadata().setSearchDesc(u.getMetadata().getFollowersCount() > 0 ? u.getMetadata().getFollowersCount() +
                        " Followers" : "Be the first to follow");
            }
            if (s != null && s.getMetadata().getSearchTitle().isEmpty()) {
                s.getMetadata().setSearchTitle(s.getTitle());
                s.getMetadata().setSearchDesc(s.getMetadata().getLovedCount() > 0 ? s.getMetadata().getLovedCount() +
                        " Loves" : "Be the first to love");
            }
            // Both objects are set, one of them null, so a recycled holder does not keep the
            // object from its previous row.
            binding.setUser(u);
            binding.setSong(s);
            binding.setHandler(this);
            binding.setType(type);
            // Applies the bindings right away instead of on the next frame, so the row is correct
            // before it is drawn.
            binding.executePendingBindings();
        }

        public void itemClick(View view) {
            ((MainActivity) mContext).ignoreSearchClose = true;
            ((MainActivity) mContext).searchMenuItem.collapseActionView();
            // The search bar is collapsed even when the holder no longer has a position
            // (negative), and only then does the click stop.
            if (getAdapterPosition() < 0)
                return;

            BetterFragment fragmentToOpen = null;
            // The item is captured so its index can be looked up again when the opened screen
            // finishes, since rows may have moved; if it is gone, indexOf gives -1 and no row is
            // redrawn.
            final ResponseItem item = data.get(getAdapterPosition());
            if (data.get(getAdapterPosition()).getObject() instanceof User) {
                User u = (User) data.get(getAdapterPosition()).getObject();
                // Users with level 1 open the artist profile; all other levels open the user
                // profile.
                if (u.getUserLevel() == 1)
                    fragmentToOpen = new ProfileArtistFragment().setParams(u).setOnFinished(() -> updateItem(data.indexOf(item)));
                else
                    fragmentToOpen = new ProfileUserFragment().setParams(u).setOnFinished(() -> updateItem(data.indexOf(item)));
            }
            else {
                Song s = (Song) data.get(getAdapterPosition()).getObject();
                // A song without artist info is played in the expanded player through an event and
                // leaves fragmentToOpen null; otherwise its project page is opened.
                if (s.getMetadata().getArtistInfo() == null)
                    EventBus.getDefault().post(new SongPlayerFragment.PlayEvent(s, SlidingUpPanelLayout.PanelState.EXPANDED, () -> updateItem(data.indexOf(item))));
                else
                    fragmentToOpen = new ProjectFragment().setParams(s).setOnFinished(() -> updateItem(data.indexOf(item)));
            }

            if (fragmentToOpen != null)
                ((MainActivity) mContext).gotoFragment(fragmentToOpen, "Search");
        }

        void updateItem(int position) {
            // Redraws the row so changes made to the model while the other screen was open are
            // shown, then forwards completion to the owning fragment.
            if (position >= 0)
                notifyItemChanged(position);
            if (listener != null)
                listener.onFinished();
        }

    }

    public class HeaderHolder extends RecyclerView.ViewHolder {
        private final ResultHeaderItemBinding binding;

        HeaderHolder(ResultHeaderItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(String title, String subtitle) {
            // The header title is used both as the visible title and as the "see all" type.
            binding.setSeeAllType(title);
            binding.setTitle(title);
            binding.setHandler(this);
            binding.executePendingBindings();
        }

        public void seeAllClick(View view) {
            if (getAdapterPosition() < 0)
                return;
            String title = (String) data.get(getAdapterPosition()).getObject();
            // The title becomes the SearchAllFragment category, so it must match one of the names
            // that fragment searches for; the listener passed here is called when that list's view
            // is destroyed.
            SearchAllFragment fragment = new SearchAllFragment().setParams(title, query).setOnFinished(listener);
            ((MainActivity)mContext).gotoFragment(fragment, "Search");
        }
    }

    @Override
    public void onSongChanged(Song t) {
    }

}

/*
 * Turns each ResponseItem into one row. getItemViewType returns the item's type code, and
 * onCreateViewHolder makes a SongHolder for TypeKeys.SONG and a SectionHolder for every other
 * code. onBindViewHolder then fills the holder. Clicks go back to the screen through
 * AdapterListener, with the position read from the holder when the click fires. Each bind of a
 * section row builds a fresh child adapter, passes it the same listener and gives it the item's
 * object as its data.
 */
package net.zendelix.musicapp.MainPage.Home;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendelix.music.common.response.ResponseItem;
import com.zendelix.music.common.response.TypeKeys;

import java.util.ArrayList;

import net.zendelix.musicapp.Data.Model.Song;
import net.zendelix.musicapp.Data.Model.User;
import net.zendelix.musicapp.DataManager;
import net.zendelix.musicapp.R;
import net.zendelix.musicapp.Util;

/**
 * The home feed. Song items are song cards; the artist spotlight and the suggested users are
 * horizontal lists with a "see all" link; title items are plain headers. data is the fragment's
 * own list, and the fragment sends the notify calls.
 */
public class HomeFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each method stands for a user action; the positions this class passes are feed positions
     * taken from getAdapterPosition at click time.
     */
    public interface AdapterListener {
        void onSongClicked(int position);
        void onSongPlayClicked(int position);
        void onSongPauseClicked();
        void onSongJoinClicked(int position);
        void onArtistClicked(int position);
        void onArtistJoinClicked(int position);
        void onArtistProfileClicked(int position);
        void onArtistProfileClicked(User userInfo);
        void onUserClicked(User user, int position);
        void onFollowUserClicked(long userId, boolean isFollow);
        void onCommentClicked(Song song, int position);
        void onSuggestionsSeeAllClicked(int position);
        void onSpotlightSeeAllClicked(int position);
    }

    private Context mContext;
    private AdapterListener listener;
    private ArrayList<ResponseItem> data;
    /**
     * Shared by all song cards, like the spotlight's: one love per second across the feed.
     */
    long lastLoveCallTime = 0L;

    public HomeFeedAdapter(Context context, AdapterListener listener, ArrayList<ResponseItem> data) {
        this.mContext = context;
        this.listener = listener;
        this.data = data;
    }

    @Override
    public int getItemViewType(int position) {
        // The type code doubles as the view type, so RecyclerView reuses a holder only for rows
        // with the same code, even where two codes share the SectionHolder class.
        return data.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // SONG gets a song card; any other code, known or not, gets a section row.
        if (viewType == TypeKeys.SONG)
            return new SongHolder(inflater.inflate(R.layout.feed_song_item, parent, false));
        return new SectionHolder(inflater.inflate(R.layout.feed_section_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ResponseItem item = data.get(position);
        // The branch is chosen by holder class here, while the section branch below switches on
        // the item's type code.
        if (holder instanceof SongHolder) {
            SongHolder songHolder = (SongHolder) holder;
            // A SONG item whose object is not a Song throws a ClassCastException here.
            Song song = (Song) item.getObject();
            // Passes the holder's own onClick as the click handler that fillSongData is given.
            songHolder.fillSongData(songHolder::onClick, song);
            songHolder.fillParticipantsFaces(song);
            return;
        }

        SectionHolder sectionHolder = (SectionHolder) holder;
        switch (item.getType()) {
            case TypeKeys.ARTISTS_SECTION:
                // A new child adapter is made on every bind, so a section scrolled off and back is
                // rebuilt from the item's object.
                ArtistsSpotlightAdapter artistsAdapter = new ArtistsSpotlightAdapter(mContext, listener);
                // The object must be an ArrayList, but its element type is not checked here, so
                // wrong elements fail only when they are read.
                artistsAdapter.mData = (ArrayList<Song>) item.getObject();
                sectionHolder.bind("Artists Spotlight", artistsAdapter);
                break;
            case TypeKeys.SUGGESTIONS_SECTION:
                SuggestionsListAdapter usersAdapter = new SuggestionsListAdapter(mContext, listener);
                usersAdapter.mData = (ArrayList<User>) item.getObject();
                sectionHolder.bind("Suggested for you", usersAdapter);
                break;
            default:
                // For a title item, the object's text becomes the header with no list and no link;
                // a null object shows as "null".
                sectionHolder.bind(String.valueOf(item.getObject()), null);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class SongHolder extends GeneralHolder {

        public SongHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this::onClick);
        }

        /**
         * The card and its picture open the song; the other buttons are told apart by view id.
         */
        public void onClick(View view) {
            int position = getAdapterPosition();
            // A position of -1 means the row is no longer bound to a place in the adapter, so the
            // tap is dropped.
            if (position < 0) return;
            Song song = (Song) data.get(position).getObject();

            switch (view.getId()) {
                case R.id.commentBtn:
                case R.id.allCommentsText:
                    listener.onCommentClicked(song, position);
                    break;
                case R.id.loveBtn:
                    // Taps within 1000 ms of the last accepted love are ignored. After one at
                    // 1000, a tap at 1500 is dropped and one at 2000 goes through; since the field
                    // starts at 0, the first tap always passes.
                    if (System.currentTimeMillis() - lastLoveCallTime < 1000) break;
                    lastLoveCallTime = System.currentTimeMillis();
                    // State and count flip on the device first: an unloved song with 5 loves
                    // becomes loved with 6, and the next accepted tap brings it back to unloved
                    // with 5.
                    song.getMetadata().setLovedByUser(!song.getMetadata().isLovedByUser());
                    if (song.getMetadata().isLovedByUser()) song.getMetadata().setLovedCount(song.getMetadata().getLovedCount() + 1L);
                    else song.getMetadata().setLovedCount(song.getMetadata().getLovedCount() - 1L);
                    // The empty callback ignores the reply, so nothing here undoes the toggle
                    // above.
                    DataManager.getInstance().loveSong(song.getSongId(), love -> {});
                    // Redraws only this card, so the new state and count show.
                    notifyItemChanged(position);
                    break;
                case R.id.shareBtn:
                    Util.share(mContext, song);
                    break;
                case R.id.artistPicture:
                    // Passes the artist's User object itself rather than a position.
                    listener.onArtistProfileClicked(song.getMetadata().getArtistInfo());
                    break;
                case R.id.buttonJoin:
                    listener.onSongJoinClicked(position);
                    break;
                default:
                    listener.onSongClicked(position);
            }
        }
    }

    /**
     * A header, with a horizontal list and a "see all" link when it heads a section.
     */
    public class SectionHolder extends RecyclerView.ViewHolder {
        TextView sectionTitle;
        TextView seeAllText;
        RecyclerView sectionList;

        public SectionHolder(View itemView) {
            super(itemView);
            sectionTitle = itemView.findViewById(R.id.sectionTitle);
            seeAllText = itemView.findViewById(R.id.seeAllText);
            sectionList = itemView.findViewById(R.id.sectionList);
            // Set once per holder, since the holder is reused for later binds.
            sectionList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            // Picks the callback from this holder's view type at click time, so any section code
            // other than ARTISTS_SECTION reaches the suggestions callback. Title rows hide the
            // link, so they never get here.
            seeAllText.setOnClickListener(v -> {
                if (getItemViewType() == TypeKeys.ARTISTS_SECTION)
                    listener.onSpotlightSeeAllClicked(getAdapterPosition());
                else
                    listener.onSuggestionsSeeAllClicked(getAdapterPosition());
            });
        }

        void bind(String title, RecyclerView.Adapter adapter) {
            sectionTitle.setText(title);
            // A null adapter marks a plain title: the link and the list are both hidden, and
            // setAdapter(null) drops any list left over from an earlier bind of this reused
            // holder.
            seeAllText.setVisibility(adapter == null ? View.GONE : View.VISIBLE);
            sectionList.setVisibility(adapter == null ? View.GONE : View.VISIBLE);
            sectionList.setAdapter(adapter);
        }
    }
}

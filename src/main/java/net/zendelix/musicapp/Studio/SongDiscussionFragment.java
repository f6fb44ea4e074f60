/*
 * Keeps the song's comments in a list whose index 0 is drawn at the bottom, next to the input
 * field. Pages are fetched from DataManager using the current item count as the offset. Each page
 * is appended at the end of the list, so it appears above the rows already shown. A scroll
 * listener asks for the next page once the user nears the top, and isLoading keeps a second
 * request from starting while one is pending. A newly sent comment is inserted at index 0 when the
 * server confirms it. Results that arrive after the view is gone are ignored.
 */
package net.zendelix.musicapp.Studio;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import net.zendelix.musicapp.Data.Model.Comment;
import net.zendelix.musicapp.Data.Model.Song;
import net.zendelix.musicapp.DataManager;
import net.zendelix.musicapp.Misc.CustomViews.BetterFragment;
import net.zendelix.musicapp.Misc.CustomViews.BetterRecyclerView;
import net.zendelix.musicapp.Misc.Report;
import net.zendelix.musicapp.R;
import net.zendelix.musicapp.Util;

/**
 * Studio tab with the song's comments, newest at the bottom next to the input, loaded page by page
 * as the list scrolls up.
 */
public class SongDiscussionFragment extends BetterFragment implements DataManager.CommentsListener {
    Song song;
    ArrayList<Comment> data = new ArrayList<>();
    DiscussionAdapter adapter;
    BetterRecyclerView commentsList;
    EditText newComment;
    /**
     * Set by the scroll listener and cleared only when a non-empty page arrives; the first request
     * in onCreateView does not set it.
     */
    boolean isLoading = false;

    /**
     * song is the studio's working copy; its id is read whenever comments are loaded or sent.
     */
    public SongDiscussionFragment setParams(Song song) {
        this.song = song;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_song_discussion, container, false);
        commentsList = view.findViewById(R.id.commentsList);
        newComment = view.findViewById(R.id.newComment);
        view.findViewById(R.id.sendCommentBtn).setOnClickListener(v -> sendClick());

        // As in CommentsFragment: index 0 is the bottom row and later pages appear above.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        commentsList.setLayoutManager(layoutManager);
        commentsList.setEmptyView(view.findViewById(R.id.emptyView));
        adapter = new DiscussionAdapter();
        commentsList.setAdapter(adapter);

        // The fragment can outlive its view, so rows left over from a previous view are dropped
        // before the first page is requested.
        data.clear();
        DataManager.getInstance().getCommentsForSong(0, song.getSongId(), this);

        commentsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (isLoading)
                    return;
                int totalItemCount = layoutManager.getItemCount();
                // With the reversed layout, the first visible position is the lowest index on
                // screen, at the bottom. For example, with 20 rows loaded, row 8 lowest on screen
                // and 6 rows attached, 8 + 6 × 2 = 20 ≥ 20, so the next page is fetched.
                if (layoutManager.findFirstVisibleItemPosition() + layoutManager.getChildCount() * 2 >= totalItemCount) {
                    isLoading = true;
                    // The count of rows already held is used as the offset, so the next page
                    // starts after them.
                    DataManager.getInstance().getCommentsForSong(totalItemCount, song.getSongId(), SongDiscussionFragment.this);
                }
            }
        });
        return view;
    }

    /**
     * Empty text only shows a toast. The field is cleared before the server replies.
     */
    void sendClick() {
        // The text is read again when the request is built, so the check and the sent body come
        // from the same field content.
        if (newComment.getText().toString().isEmpty())
            Util.toast("Write some comment...");
        else
            DataManager.getInstance().addCommentToSong(song.getSongId(), newComment.getText().toString(), this);
        newComment.setText("");
    }

    @Override
    public void onCommentsArrived(ArrayList<Comment> comments) {
        // Pages arriving after the view is gone are dropped.
        if (getView() == null) return;
        int oldSize = data.size();
        data.addAll(comments);
        // Inserted at the end of the list, so the new rows appear above the ones already shown and
        // the visible rows do not move.
        adapter.notifyItemRangeInserted(oldSize, comments.size());
        // An empty page leaves isLoading set, so no further pages are requested.
        if (comments.size() > 0) isLoading = false;
    }

    @Override
    public void onCommentAdded(Comment comment) {
        if (getView() == null) return;
        // Fills in the current user's info when the server's reply lacks it, because the adapter
        // reads getUserInfo() for the avatar and name.
        if (comment.getUserInfo() == null)
            comment.setUserInfo(DataManager.getInstance().userInfo);
        // Index 0 is the bottom row, so the new comment lands just above the input; scrolling to
        // it keeps it in view.
        data.add(0, comment);
        adapter.notifyItemInserted(0);
        commentsList.scrollToPosition(0);
        Report.commentAdded(song.getSongId());
    }

    class DiscussionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
            // inflated row; views are found again on every bind.
            return new RecyclerView.ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.comment_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Comment comment = data.get(position);
            // Glide shows the placeholder until the avatar loads, and also shows it if the load
            // fails.
            Glide.with(getContext())
                    .load(comment.getUserInfo().getAvatarFilename())
                    .apply(RequestOptions.placeholderOf(R.drawable.profile_pic_user_without_pic))
                    .into((ImageView) holder.itemView.findViewById(R.id.commenterPicture));
            // Name and body are escaped so user text can't inject markup.
            ((TextView) holder.itemView.findViewById(R.id.commentText)).setText(Html.fromHtml("<b>" + TextUtils.htmlEncode(String.valueOf(comment.getUserInfo().getFullName())) + "</b> " + TextUtils.htmlEncode(String.valueOf(comment.getBody()))));
            ((TextView) holder.itemView.findViewById(R.id.commentTimeText)).setText(Util.formatAgo(comment.getDateCreated()));
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }
}

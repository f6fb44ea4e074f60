/*
 * Shows a song's comments in a full-screen dialog, loads older ones as the user scrolls, and posts
 * new ones. setParams must run before the view is created, because onCreateView reads song to
 * request the first page from offset 0. DataManager reports each page through onCommentsArrived
 * and each post through onCommentAdded. Both callbacks edit the list that the adapter shares.
 * Index 0 holds the newest comment, and isLoading blocks paging while a request is out. Closing
 * slides the panel off-screen, then dismisses it. onDestroyView then hides the keyboard, unbinds
 * the views and notifies finishListener.
 */
package net.zendelix.musicapp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import net.zendelix.musicapp.Data.Model.Comment;
import net.zendelix.musicapp.Data.Model.Song;
import net.zendelix.musicapp.Data.Model.User;
import net.zendelix.musicapp.Misc.CustomViews.BetterRecyclerView;
import net.zendelix.musicapp.Misc.Report;
import net.zendelix.musicapp.Misc.SlidingUpPanelLayout;
import net.zendelix.musicapp.UserProfile.ProfileUserFragment;

/**
 * The fragment is its own DataManager.CommentsListener, so both page requests and posts report
 * back to these methods.
 */
public class CommentsFragment extends DialogFragment implements DataManager.CommentsListener {
    Unbinder unbinder;
    @BindView(R.id.newComment)
    EditText newComment;
    @BindView(R.id.sendCommentBtn)
    ImageView sendCommentBtn;
    @BindView(R.id.commentsFragment)
    ConstraintLayout commentsFragment;
    @BindView(2131296396)
    ImageView closeBtn;
    @BindView(2131296496)
    TextView emptyView;
    @BindView(R.id.commentsList)
    BetterRecyclerView commentsList;
    CommentsAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so every change here must be followed by a
     * matching notify call on the adapter.
     */
    ArrayList<Comment> data;
    Song song;
    private CommentsFragListener finishListener;
    /**
     * Id of the comment to highlight; the adapter compares each row's comment id against a copy of
     * it.
     */
    private long commentId;
    private boolean statusBarWasVisible;
    String oldTitle;
    /**
     * Set before a next-page request. It is cleared only when a page arrives with at least one
     * comment, so an empty page ends paging for this dialog.
     */
    boolean isLoading = false;

    public CommentsFragment() {
    }

    /**
     * Returns this for chaining.
     */
    public CommentsFragment setParams(Song song, long commentId) {
        this.song = song;
        this.commentId = commentId;
        return this;
    }

    public CommentsFragment setOnFinished(CommentsFragListener finishListener) {
        this.finishListener = finishListener;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup group, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_comments, group, false);
        unbinder = ButterKnife.bind(this, view);

        // While the host activity's sliding panel is expanded, the layout's padding is dropped;
        // otherwise the padding from the layout file stays.
        if (((MainActivity) getActivity()).slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED)
            commentsFragment.setPadding(0, 0, 0, 0);

        // Starts one full screen height below its place and slides to 0 over 200 ms; onCloseClick
        // plays the same move in reverse.
        commentsFragment.setTranslationY(Util.screenSize.heightPixels);
        commentsFragment.animate()
                .setDuration(200)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .translationY(0)
                .start();

        // Inside the anonymous scroll listener, this would mean the listener itself, so the
        // fragment is captured here for the callback and the lambdas.
        final CommentsFragment listener = this;

        // A touch outside cancels the dialog at once, without the slide-out played by
        // onCloseClick.
        getDialog().setCanceledOnTouchOutside(true);

        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        // Reverse layout with stack-from-end draws position 0 at the bottom, so the newest
        // comment, inserted at index 0, sits next to the input.
        mLayoutManager.setReverseLayout(true);
        mLayoutManager.setStackFromEnd(true);
        commentsList.setLayoutManager(mLayoutManager);
        commentsList.setEmptyView(emptyView);

        data = new ArrayList<>();

        adapter = new CommentsAdapter(getContext(), data, commentId);

        commentsList.setAdapter(adapter);

        DataManager.getInstance().getCommentsForSong(0, song.getSongId(), this);

        commentsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (isLoading)
                    return;

                int visibleItemCount = mLayoutManager.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();
                int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();

                // If fetching the next page
                if (firstVisibleItem + (visibleItemCount * 2) >= totalItemCount) {
                    // The offset sent is the number of comments already loaded. With 10 loaded, 6
                    // on screen and first visible position 0, 0 + 12 >= 10, so the next page is
                    // requested from offset 10. This happens once less than two screenfuls lie
                    // beyond the first visible row.
                    isLoading = true;
                    DataManager.getInstance().getCommentsForSong(totalItemCount, song.getSongId(), listener);
                }
            }
        });

        // Any layout change of the list jumps back to position 0. That includes the shrink caused
        // by the keyboard under the resize mode set in onAttach.
        commentsList.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            listener.commentsList.scrollToPosition(0);
        });


        commentsList.setNestedScrollingEnabled(false);

        // Consuming the back key on ACTION_UP runs the animated close instead of the dialog's own
        // back handling; other keys and ACTION_DOWN return false and pass on.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> {

            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
                listener.onCloseClick();
                return true;
            } else {
                return false;
            }
        });

        Report.commentsOpen();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart, when the dialog window exists. A full-size, transparent window lets only
        // the layout's background show and lets the slide span the whole screen.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Text that is only spaces counts as non-empty and is posted. The field is cleared in both
     * branches before any reply, and the new comment appears only when onCommentAdded runs.
     */
    @OnClick(2131296875)
    public void onClick() {
        if (newComment.getText().toString().isEmpty())
            Util.toast("Write some comment...");
        else
            DataManager.getInstance().addCommentToSong(song.getSongId(), newComment.getText().toString(), this);

        newComment.setText("");
    }

    /**
     * When the slide-out ends, dismiss runs, which leads to onDestroyView.
     */
    @OnClick(2131296396)
    public void onCloseClick() {
        commentsFragment.animate()
                .setDuration(200)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .translationY(Util.screenSize.heightPixels)
                .withEndAction(this::dismiss)
                .start();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Resize mode makes the host window shrink above the soft keyboard, so the input and the
        // list stay visible.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // finishListener runs after the views are unbound, so it must not reach into this
        // fragment's views.
        super.onDestroyView();
        Util.hideKeyboard(getActivity());
        unbinder.unbind();
        if (finishListener != null)
            finishListener.onFinished();
    }

    @Override
    public void onCommentsArrived(ArrayList<Comment> comments) {
        // A page that arrives after the dialog is hidden is dropped, and isLoading is left as it
        // was.
        if (!isVisible()) return;

        // A page holds older comments, so it is appended after the current end. With 20 loaded and
        // 20 arriving, positions 20 to 39 are announced as inserted.
        int oldLimit = data.size();
        data.addAll(comments);
        int firstVisiblePosition = ((LinearLayoutManager) commentsList.getLayoutManager()).findFirstVisibleItemPosition();
        adapter.notifyItemRangeInserted(oldLimit, comments.size());
        // restore scroll position
        commentsList.getLayoutManager().scrollToPosition(firstVisiblePosition + 1);

        // An empty page leaves isLoading true, so onScrolled sends no further requests.
        if (comments.size() > 0) isLoading = false;

        // On the first page, the list starts at the newest comment.
        if (oldLimit == 0) {
            commentsList.scrollToPosition(0);
        }

        // With no comment or only one, the input takes focus and the keyboard opens.
        if (data.size() < 2) {
            newComment.requestFocus();
            Util.showKeyboard(getActivity());
        }
    }

    @Override
    public void onCommentAdded(Comment comment) {
        if (!isVisible()) return;

        // A returned comment without user info gets the current user's info from DataManager, so
        // the row and the metadata below have a name and an avatar.
        if (comment.getUserInfo() == null)
            comment.setUserInfo(DataManager.getInstance().userInfo);

        // Inserted at index 0 as the newest, which the reversed layout draws at the bottom.
        data.add(0, comment);
        adapter.notifyItemInserted(0);
        commentsList.scrollToPosition(0);

        // Turning focusable off clears the input's focus, and turning it back on lets the user tap
        // in again for the next comment.
        newComment.setFocusableInTouchMode(false);
        newComment.setFocusable(false);
        newComment.setFocusableInTouchMode(true);
        newComment.setFocusable(true);

        // Updates the passed-in Song in place, so any screen holding the same Song object sees the
        // new last comment and the higher count.
        song.getMetadata().setLastComment(comment.getBody());
        song.getMetadata().setLastCommenter(comment.getUserInfo().getFullName());
        song.getMetadata().setCommentsCount(song.getMetadata().getCommentsCount() + 1);

        Report.commentAdded(song.getSongId());
    }

    /**
     * Called from onDestroyView each time this fragment's view is destroyed.
     */
    public interface CommentsFragListener {
        void onFinished();
    }

    /**
     * An inner class rather than a static one, so rows can call the enclosing fragment's dismiss
     * and getActivity.
     */
    public class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        protected ArrayList<Comment> mData;
        private Context mContext;
        long commentId;

        public CommentsAdapter(Context context, ArrayList<Comment> data, long commentId) {
            this.mContext = context;
            this.commentId = commentId;
            this.mData = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.comment_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;

            final Comment comment = mData.get(position);

            // Loads the avatar asynchronously and shows the placeholder drawable until it arrives.
            Glide.with(mContext)
                    .load(comment.getUserInfo().getAvatarFilename())
                    .apply(RequestOptions.placeholderOf(R.drawable.profile_pic_user_without_pic))
                    .into(viewHolder.commenterPicture);

            // Name and body are escaped so user text can't inject markup
            viewHolder.commentText.setText(Html.fromHtml("<b>" + TextUtils.htmlEncode(String.valueOf(comment.getUserInfo().getFullName())) + "</b> " + TextUtils.htmlEncode(String.valueOf(comment.getBody()))));
            // Shows the creation time as a relative age through Util.formatAgo.
            viewHolder.commentTimeText.setText(Util.formatAgo(comment.getDateCreated()));

            // Both branches set a background, because a recycled holder would otherwise keep the
            // green from an earlier highlighted row.
            if (comment.getCommentId() == commentId)
                viewHolder.commentItem.setBackgroundColor(viewHolder.green);
            else
                viewHolder.commentItem.setBackground(viewHolder.defaultBackground);

            // A tap closes the dialog at once, without the slide-out, and opens the commenter's
            // profile, passing "HomeFeed" to gotoFragment.
            viewHolder.commenterPicture.setOnClickListener(v -> {
                dismiss();
                ((MainActivity) getActivity()).gotoFragment(
                        new ProfileUserFragment().
                                setParams(User.convert(comment.getUserInfo())),
                        "HomeFeed");
            });


        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.commentItem)
            ConstraintLayout commentItem;
            @BindView(R.id.commenterPicture)
            CircleImageView commenterPicture;
            @BindView(R.id.commentText)
            TextView commentText;
            @BindView(R.id.commentTimeText)
            TextView commentTimeText;
            @BindColor(R.color.green)
            int green;
            Drawable defaultBackground;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                // Saved right after binding, before any row is highlighted, so onBindViewHolder
                // can restore the layout's own background.
                defaultBackground = commentItem.getBackground();
            }
        }
    }

}

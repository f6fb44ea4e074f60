/*
 * Shows suggested users as rows with picture, name, location and a follow button that reflects
 * each user's followed flag. UserHolder.onClick handles taps. A row tap opens the user's profile
 * and redraws that row when the profile returns. A follow tap flips the flag locally, redraws the
 * row and passes the new state to the HomeFeedAdapter listener. The constructor doesn't set mData,
 * so it must be assigned before the list asks for its item count.
 */
package net.zendelix.musicapp.MainPage.Home;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import net.zendelix.musicapp.Data.Model.User;
import net.zendelix.musicapp.MainActivity;
import net.zendelix.musicapp.R;
import net.zendelix.musicapp.UserProfile.ProfileUserFragment;

public class SuggestionsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Users to show, one per row, read by adapter position in both binding and clicks.
     */
    protected ArrayList<User> mData;
    private Context mContext;
    private HomeFeedAdapter.AdapterListener listener;

    private RecyclerView mRecyclerList;

    public SuggestionsListAdapter(Context context, HomeFeedAdapter.AdapterListener listener) {
        mContext = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);

        mRecyclerList = (RecyclerView) parent;

        return new UserHolder(inflater.inflate(R.layout.feed_suggestion_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserHolder vh = (UserHolder) holder;

        User user = mData.get(position);

        // The placeholder picture shows while the avatar loads.
        Glide.with(mContext)
                .load(user.getAvatarFilename())
                .apply(RequestOptions.placeholderOf(R.drawable.profile_pic_user_without_pic)).into(vh.userPicture);

        vh.userNameText.setText(user.getFullName());
        vh.locationText.setText(user.getLocation());

        // One flag drives all three button settings: followed gives black text, the followed
        // background and "Followed"; not followed gives white text, the follow background and
        // "Follow".
        vh.buttonFollow.setTextColor(user.getMetadata().isFollowed() ? Color.BLACK : Color.WHITE);
        vh.buttonFollow.setBackgroundResource(user.getMetadata().isFollowed() ? R.drawable.button_followed : R.drawable.button_follow);
        vh.buttonFollow.setText(user.getMetadata().isFollowed() ? "Followed" : "Follow");

        // The button gets its own listener so its taps reach onClick too; onClick tells them apart
        // from row taps by view id.
        vh.buttonFollow.setOnClickListener(vh::onClick);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    public class UserHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.suggestionItem) ConstraintLayout suggestionItem;
        @BindView(R.id.userPicture) CircleImageView userPicture;
        @BindView(R.id.userNameText) TextView userNameText;
        @BindView(R.id.locationText) TextView locationText;
        @BindView(R.id.buttonFollow) Button buttonFollow;

        public UserHolder(View rootView) {
            super(rootView);

            ButterKnife.bind(this, rootView);
            // A row tap opens the profile only if the root view's id is suggestionItem, since
            // onClick matches on that id.
            rootView.setOnClickListener(this::onClick);
        }

        public void onClick(View view) {
            // Read at tap time so the row's current position is used, not the one it was bound at.
            int position = getAdapterPosition();
            User user = mData.get(position);

            switch (view.getId()) {

                case R.id.suggestionItem:
                    ProfileUserFragment fragment = new ProfileUserFragment().setParams(user).setOnFinished(() -> SuggestionsListAdapter.this.notifyItemChanged(position));
                    ((MainActivity) mContext).gotoFragment(fragment, "HomeFeed");
                    break;

                case R.id.buttonFollow:
                    // The flag is flipped before the redraw and the listener call, so both the
                    // button and the listener see the new state.
                    user.getMetadata().setFollowed(!user.getMetadata().isFollowed());

                    SuggestionsListAdapter.this.notifyItemChanged(position);
                    SuggestionsListAdapter.this.listener.onFollowUserClicked(user.getUserId(), user.getMetadata().isFollowed());
                    break;
            }
        }

    }
}

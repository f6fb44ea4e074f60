/*
 * Shows a list of follow entries as rows with an avatar, a name and a follow button. Taps on the
 * button or on the rest of the row are reported to a listener by adapter position. The adapter
 * keeps the list it is given, so the caller must add to or clear that same list and then call the
 * notify methods. Each bound row reads the entry's user info and follow flag to choose the
 * button's text, colors, background, elevation and visibility.
 */
package net.zendelix.musicapp.MainPage.Followers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import net.zendelix.musicapp.Data.Model.Follow;
import net.zendelix.musicapp.DataManager;
import net.zendelix.musicapp.R;

public class FollowListAdapter extends RecyclerView.Adapter<FollowListAdapter.ViewHolder>  {

    RecyclerView mRecyclerView;

    /**
     * Callbacks receive adapter positions, which the listener uses to index the same list the
     * adapter shows.
     */
    public interface AdapterListener {
        void onFollowClicked(int position);
        void onUserClicked(int position);
    }
    private AdapterListener listener;
    private ArrayList<Follow> data;
    private Context mContext;
    
    public FollowListAdapter(Context context, AdapterListener listener, ArrayList<Follow> data) {
        mContext = context;
        this.listener = listener;
        this.data = data;
    }

    /**
     * The fields are filled by the binding that ButterKnife.bind creates in the constructor. That
     * binding also routes the two click targets to onClick and onClick2.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindColor(R.color.black) int black;
        @BindColor(R.color.white) int white;
        @BindDrawable(R.drawable.rounded_button) Drawable btnRounded;
        @BindView(R.id.profileImage) CircleImageView imagePhoto;
        @BindView(R.id.textName) TextView textName;
        @BindView(com.facebook.R.id.button) TextView btnFollow;
        @BindView(R.id.followItemRegion) ConstraintLayout followItemRegion;

        @OnClick(com.facebook.R.id.button)
        public void onClick() {
            listener.onFollowClicked(getAdapterPosition());
        }
        @OnClick(R.id.followItemRegion)
        public void onClick2() {
            listener.onUserClicked(getAdapterPosition());
        }

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public FollowListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.followers_item, parent, false);
        return new FollowListAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(FollowListAdapter.ViewHolder holder, int position) {
        Follow item = data.get(position);
        
        // Glide shows the placeholder picture while the avatar file loads into the circular image.
        Glide.with(mContext)
                .load(item.getUserInfo().getAvatarFilename())
                .apply(RequestOptions.placeholderOf(R.drawable.profile_pic_user_without_pic))
                .into(holder.imagePhoto);

        holder.textName.setText(item.getUserInfo().getFullName());
        // A followed entry shows Following for user level 0 and Fan for any other level. An entry
        // that is not followed shows Follow for level 0 and Be a Fan otherwise.
        holder.btnFollow.setText(
                item.isiFollowHim()?
                    (item.getUserInfo().getUserLevel().intValue()==0)?"Following":"Fan" :
                    (item.getUserInfo().getUserLevel().intValue()==0)?"Follow":"Be a Fan");
        holder.btnFollow.setTextColor(item.isiFollowHim()?holder.black:holder.white);
        holder.btnFollow.setBackground(mContext.getResources().getDrawable(
                item.isiFollowHim()?R.drawable.rounded_button_pressed:R.drawable.rounded_button_released));
        // The button is hidden on the row whose user id matches the user info held by DataManager.
        holder.btnFollow.setVisibility(
                (item.getUserInfo().getUserId()==DataManager.getInstance().userInfo.getUserId())?View.GONE:View.VISIBLE);
        // A followed entry's button lies flat, with black text on the pressed background. An
        // unfollowed one is raised by 10, with white text on the released background.
        holder.btnFollow.setElevation( item.isiFollowHim()?0f:10f );
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }
}

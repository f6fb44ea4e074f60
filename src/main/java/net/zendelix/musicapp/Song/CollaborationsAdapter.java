/*
 * Shows a list of users as rows with a Glide-loaded avatar and the user's full name, and reports
 * the tapped row's user to the hosting fragment. The constructor casts that fragment to Listener,
 * so it must implement the interface or construction fails with a ClassCastException. Each
 * ViewHolder binds its views with ButterKnife and registers itself as the row's click listener.
 * The adapter keeps the caller's list reference, so it reads whatever that list holds at bind and
 * click time.
 */
package net.zendelix.musicapp.Song;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import net.zendelix.musicapp.Data.Model.User;
import net.zendelix.musicapp.R;

public class CollaborationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // Fields
    private Context mContext;
    private ArrayList<User> data;
    Listener listener;

    // Interface
    public interface Listener {
        void onUserClicked(User user);
    }

    // Constructor
    public CollaborationsAdapter(Fragment fragment, ArrayList<User> data) {
        this.mContext = fragment.getContext();
        this.data = data;

        // Throws ClassCastException if the fragment does not implement Listener.
        this.listener = (Listener) fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.song_collaboration_item, parent, false);
        CollaborationsAdapter.ViewHolder holder = new CollaborationsAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder myHolder = (ViewHolder) holder;
        // The placeholder picture is shown while the avatar loads.
        Glide.with(mContext)
                .load(data.get(position).getAvatarFilename())
                .apply(RequestOptions.placeholderOf(R.drawable.profile_pic_user_without_pic))
                .into(myHolder.userPicture);

        myHolder.userNameText.setText(data.get(position).getFullName());
    }

    @Override
    public int getItemCount() { return data.size(); }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.itemCard)        CardView CardView;
        @BindView(R.id.instrumentPicture)    CircleImageView instrumentPicture;
        @BindView(R.id.userPicture)          CircleImageView userPicture;
        @BindView(R.id.userNameText)         TextView userNameText;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The whole row view is clickable, not just the card or picture.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at click time, so it matches the row's current place in the
            // adapter rather than where it was first bound.
            User clickedUser = data.get(getAdapterPosition());
            listener.onUserClicked(clickedUser);
        }
    }
}

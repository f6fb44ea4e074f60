/*
 * Feeds a RecyclerView with a list of songs. Position 0 is a header that shows the artist of
 * data.get(0), and every later position is a collaboration row. getItemViewType picks type 0 or 1
 * from the position, onCreateViewHolder builds a data-bound header or a ButterKnife-bound row for
 * that type, and onBindViewHolder fills it from the song at the same index. Rows read the static
 * ProjectFragment.playingPosition and use ProjectFragment.fillParticipantFaces, and they pass item
 * and plus clicks to the listener by position. The header's follow button flips the followed flag
 * at once, then reports it through DataManager.followChange and refreshes the follower count in
 * the callback.
 */
package net.zendelix.musicapp.ArtistProject;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import net.zendelix.musicapp.Data.Model.Song;
import net.zendelix.musicapp.Data.Model.User;
import net.zendelix.musicapp.DataManager;
import net.zendelix.musicapp.Misc.CustomViews.SmartImageView;
import net.zendelix.musicapp.R;
import net.zendelix.musicapp.Util;
import net.zendelix.musicapp.databinding.CollabsHeaderItemBinding;

public class CollaborationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference, not copied. Index 0 must hold the song whose artist info drives both the
     * header and the "playing with" captions of every row.
     */
    ArrayList<Song> data;
    private CollaborationsAdapterListener listener;
    private long projectId;

    public CollaborationsAdapter(Context context, ArrayList<Song> data, CollaborationsAdapterListener listener) {
        this.mContext = context;
        this.data = data;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View view;

        // Type 0 only ever comes from position 0 (see getItemViewType), so exactly one header sits
        // at the top.
        if (viewType == 0) {
            CollabsHeaderItemBinding xml =
                    CollabsHeaderItemBinding.inflate(layoutInflater, viewGroup, false);
            return new HeaderHolder(xml);
        }

        view = layoutInflater.inflate(R.layout.collaboration_item, viewGroup, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {

        // The header reads a song too, but it uses only that song's artist info.
        Song song = data.get(position);

        if (holder1 instanceof HeaderHolder) {
            HeaderHolder holder = (HeaderHolder) holder1;
            holder.bind(song.getMetadata().getArtistInfo());
            return;
        }

        ViewHolder holder = (ViewHolder) holder1;

        // The counts are objects and are turned into text with toString before display.
        holder.loveText.setText(song.getMetadata().getLovedCount().toString());
        holder.commentText.setText(song.getMetadata().getCommentsCount().toString());
        holder.playsText.setText(song.getMetadata().getPlayedCount().toString());

        holder.textNames.setText(extractNames(song));

        // The lambdas capture the position passed to this bind, so listeners receive the index the
        // row had when it was last bound.
        holder.collaborationItem.setOnClickListener(view -> listener.onItemClicked(position));
        holder.plusBtn.setOnClickListener(view -> listener.onPlusClicked(position));

        // Position 0 is the header, so only rows 1 to 3 get a rank badge ("#1" to "#3"). Later
        // rows use INVISIBLE, which hides the badge but keeps its space in the layout.
        if (position <= 3) {
            holder.numberText.setText("#" + position);
            holder.numberText.setVisibility(View.VISIBLE);
        } else
            holder.numberText.setVisibility(View.INVISIBLE);

        // Visibility is decided only here, so the now-playing button moves only when rows are
        // rebound after ProjectFragment.playingPosition changes.
        holder.buttonNowPlaying.setVisibility(position == ProjectFragment.playingPosition ? View.VISIBLE : View.INVISIBLE);

        // A non-null task id marks the song as still processing, which shows the spinner.
        holder.processingSpinner.setVisibility(song.getMetadata().getTaskId() == null ? View.GONE : View.VISIBLE);

        ProjectFragment.fillParticipantFaces(holder.facesLayout, song, 4);

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Builds the row caption. A song with no root song is labelled "Original song". Otherwise the
     * names of all participants other than the header artist are joined with ", ", then " playing
     * with " and the artist's name are appended. For example, participants A, Artist and B give
     * "A, B playing with Artist".
     */
    private String extractNames(Song song) {

        if (song.getMetadata().getRootSong() == null)
            return "Original song";

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < song.getPartis().size(); i ++) {
            if (song.getPartis().get(i).getUserId() != data.get(0).getMetadata().getArtistInfo().getUserId()) {
                if (sb.length() > 0)
                    sb.append(", ");
                sb.append(song.getPartis().get(i).getFullName());
            }
        }

        // If every participant is the artist, sb is still empty here and the caption starts with "
        // playing with ".
        sb.append(" playing with ").append(data.get(0).getMetadata().getArtistInfo().getFullName());

        return sb.toString();

    }


    /**
     * An inner class, so the constructor can read the adapter's mContext for the margin dimension.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.collaborationItem)
        ConstraintLayout collaborationItem;
        @BindView(R.id.facesLayout)
        LinearLayout facesLayout;
        @BindView(R.id.loveText)
        TextView loveText;
        @BindView(R.id.commentText)
        TextView commentText;
        @BindView(R.id.playsText)
        TextView playsText;
        @BindView(R.id.textNames)
        TextView textNames;
        @BindView(R.id.plusBtn)
        CircleImageView plusBtn;
        @BindView(R.id.numberText)
        TextView numberText;
        @BindView(R.id.facePlus)
        SmartImageView facePlus;
        @BindView(R.id.buttonNowPlaying)
        Button buttonNowPlaying;
        @BindView(R.id.processingSpinner)
        ProgressBar processingSpinner;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // The extra "plus" face starts hidden for every new row.
            facePlus.setVisibility(View.GONE);

            // Children 1 to 4 of facesLayout get a negative start margin equal to the
            // collabs_faces_margin dimension, so each face overlaps the one before it; child 0
            // keeps its margin. facesLayout needs at least five children, since getChildAt returns
            // null past the end.
            for (int i = 1; i < 5; i ++) {
                ((ViewGroup.MarginLayoutParams)facesLayout.getChildAt(i)
                        .getLayoutParams())
                        .setMarginStart((int) -mContext
                                .getResources()
                                .getDimension(R.dimen.collabs_faces_margin));
            }
            // Requests a new layout so the changed margins take effect.
            facesLayout.requestLayout();
        }
    }

    /**
     * An inner class, so bind can read mContext and fanClick can read the adapter's data.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder {

        CollabsHeaderItemBinding xml;

        public HeaderHolder(CollabsHeaderItemBinding xml) {
            super(xml.getRoot());
            this.xml = xml;
            // Hands this holder to the binding as its handler; fanClick takes a View, the form a
            // layout click handler takes.
            this.xml.setHandler(this);
        }

        public void bind(User user) {
            xml.setUser(user);
            // Applies the new user to the views at once, before the button background below is
            // chosen.
            xml.executePendingBindings();
            xml.buttonBeAFan.setBackground(mContext.getResources()
                            .getDrawable(
                                    (user.metadata.isFollowed().booleanValue())
                                            ? R.drawable.button_followed
                                            : R.drawable.button_follow));
        }

        /**
         * Flips the followed flag locally before the request and sends the new value to
         * followChange. The callback then adds 1 or subtracts 1 from the follower count according
         * to the reported state, and rebinds. For example, unfollowed with 10 followers becomes
         * followed, and a callback with true shows 11.
         */
        public void fanClick(View view) {

            User user = data.get(0).getMetadata().getArtistInfo();

            user.getMetadata().setFollowed(!user.getMetadata().isFollowed());

            // The holder is captured so the callback can rebind this header.
            HeaderHolder holder = this;

            DataManager.getInstance().followChange(user.getUserId(),
                    user.getMetadata().isFollowed(), isFollowing -> {
                        user.getMetadata().setFollowersCount(user.getMetadata().getFollowersCount() + (isFollowing ? 1 : -1));
                        holder.bind(user);
                        Util.log("Follow status changed. New = " + isFollowing);
                    });

        }

    }


    @Override
    public int getItemViewType(int position) {
        return (position == 0) ? 0 : 1;
    }


    public interface CollaborationsAdapterListener {
        void onItemClicked(int position);
        void onPlusClicked(int position);
    }


}

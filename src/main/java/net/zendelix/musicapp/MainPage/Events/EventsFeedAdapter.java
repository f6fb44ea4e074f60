/*
 * Shows a feed of events in a RecyclerView, one feed_event_item row per event. Rows come from the
 * invites list when it is non-null, or otherwise from the ResponseItem list, whose objects are
 * cast to Event. getItemCount and onBindViewHolder make the same choice, so positions line up.
 * Binding fills in the avatar, message and age text, then shows at most one action area chosen by
 * the event's action key. Clicks go back to the host as adapter positions through
 * EventsAdapterListener.
 */
package net.zendelix.musicapp.MainPage.Events;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zendelix.music.common.response.ResponseItem;
import com.zendelix.music.common.response.TypeKeys;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import net.zendelix.musicapp.Data.Model.Event;
import net.zendelix.musicapp.Data.Model.Song;
import net.zendelix.musicapp.Misc.Report;
import net.zendelix.musicapp.R;
import net.zendelix.musicapp.Song.SongPlayerFragment;
import net.zendelix.musicapp.Util;

public class EventsFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SongPlayerFragment.SongListener {

    private Context mContext;
    private RecyclerView mRecyclerList;

    private EventsAdapterListener listener;
    private ArrayList<ResponseItem> data;

    private ArrayList<Event> invites;

    private Drawable song_placeholder;

    private RecyclerView.RecycledViewPool viewPool;

    @Override
    public void onSongChanged(Song s) {
    }

    /**
     * The lists are stored as passed, not copied; whether invites is null decides which one feeds
     * the rows.
     */
    public EventsFeedAdapter(Context mContext, EventsAdapterListener listener, ArrayList<ResponseItem> data, ArrayList<Event> invites) {
        this.mContext = mContext;
        this.listener = listener;
        this.data = data;
        this.invites = invites;
        song_placeholder = mContext.getResources().getDrawable(R.drawable.song_image_borna_bevanda);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.feed_event_item, viewGroup, false);
        // The parent handed to onCreateViewHolder is the RecyclerView itself, and this cast relies
        // on that.
        mRecyclerList = (RecyclerView) viewGroup;

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder genericHolder, final int position) {

        final ViewHolder holder = ((ViewHolder) genericHolder);
        // With invites null, each ResponseItem must wrap an Event. An item whose object is null is
        // logged, and its row is left as it was last bound.
        Event e = (invites == null) ? (Event) data.get(position).getObject() : invites.get(position);
        if (e == null) {
            Util.log("Error: Event should not be null!");
            return;
        }
        Glide.with(mContext)
                .load(e.getUser().getAvatarFilename())
                .apply(RequestOptions.placeholderOf(R.drawable.profile_pic_user_without_pic))
                .into(holder.icon);

        // The age from Util.formatAgo follows a bullet after the message, and the whole string is
        // parsed as HTML.
        holder.text.setText(Html.fromHtml(e.getMessage() + "  \u2022" + Util.formatAgo(e.getTime())));
        // New events get a green row background; all others get white.
        holder.eventItem.setBackgroundColor(mContext.getResources().getColor(e.getNew() ? R.color.green : R.color.white));

        // Holders are reused, so all action views are hidden first and each case shows only what
        // it needs.
        holder.actionButton.setVisibility(View.GONE);
        holder.actionSong.setVisibility(View.GONE);
        holder.actionArrow.setVisibility(View.GONE);

        //110 follow
        //111 fan
        //112 song or video
        //120 bio

        switch (e.getAction()) {
            case TypeKeys.ACTION_SONG_COMMENT:
            case TypeKeys.ACTION_OPEN_URL:
                holder.actionArrow.setVisibility(View.VISIBLE);
                break;
            case TypeKeys.ACTION_ARTIST:
                // For artist events, a followed artist shows "Fan" in black on a transparent tint;
                // otherwise the button shows "Be a fan" in white on turquoise.
                holder.actionButton.setText(e.getUser().getMetadata().isFollowed() ? "Fan" : "Be a fan");
                holder.actionButton.setTextColor(e.getUser().getMetadata().isFollowed() ? holder.black : holder.white);
                holder.actionButton.setBackgroundTintList(mContext.getResources().getColorStateList(e.getUser().getMetadata().isFollowed() ? R.color.transparent : R.color.turquoise));
                holder.actionButton.setVisibility(View.VISIBLE);
                // The click listener is set again on every bind, replacing the one left from the
                // holder's earlier row. It passes the position captured when the row was bound.
                holder.actionButton.setOnClickListener(v -> listener.onFollowClicked(position));
                break;
            case TypeKeys.ACTION_USER:
                // User events use the same rule with "Following" or "Follow", and a white tint
                // when the user is followed.
                holder.actionButton.setText(e.getUser().getMetadata().isFollowed() ? "Following" : "Follow");
                holder.actionButton.setTextColor(e.getUser().getMetadata().isFollowed() ? holder.black : holder.white);
                holder.actionButton.setBackgroundTintList(mContext.getResources().getColorStateList(e.getUser().getMetadata().isFollowed() ? R.color.white : R.color.turquoise));
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.actionButton.setOnClickListener(v -> listener.onFollowClicked(position));
                break;
            case TypeKeys.ACTION_SONG:
                String imageURL = e.getSong().getImageFilename();
                // An empty image filename falls back to the bundled song drawable, and the corners
                // are rounded with a 15 px radius.
                Glide.with(mContext).load(imageURL.isEmpty() ?
                        mContext.getDrawable(R.drawable.song_image_borna_bevanda) : imageURL)
                        .apply(RequestOptions.placeholderOf(R.drawable.pic_and_ph))
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(15)))
                        .into(holder.picture);

                // One icon is used when the event has no artist and the other when it has one.
                holder.audioVideo.setImageResource(e.getArtist() == null ? R.drawable.ic_play_songs_2_b : R.drawable.ic_video_icon_notifi);
                holder.actionSong.setVisibility(View.VISIBLE);
                break;

            case TypeKeys.ACTION_EDIT_INFO:
                // Edit-info events set a fixed image on picture and show the arrow.
                holder.picture.setImageResource(R.drawable.ic_icon_bio_2);
                holder.actionArrow.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Counts the same list that onBindViewHolder reads from.
        return (invites == null) ? data.size() : invites.size();
    }

    /**
     * Both callbacks receive an adapter position; onFollowClicked is fired both by the action
     * button and by the arrow.
     */
    public interface EventsAdapterListener {
        void onFollowClicked(int position); // clicked on one of the buttons

        void onEventClicked(int position); // whole event block was clicked
    }

    /**
     * An inner class, so its click handlers can reach the adapter's listener; its fields are
     * filled by the generated ButterKnife binding.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindDrawable(R.drawable.rounded_button)
        Drawable btnRounded;
        @BindColor(R.color.black)
        int black;
        @BindColor(R.color.white)
        int white;
        @BindColor(R.color.turquoise)
        int turquoise;

        @BindView(R.id.eventItem)
        ConstraintLayout eventItem;
        @BindView(R.id.icon)
        CircleImageView icon;
        @BindView(R.id.text)
        TextView text;
        @BindView(R.id.actionArrow)
        ImageView actionArrow;
        @BindView(R.id.actionSong)
        FrameLayout actionSong;
        @BindView(R.id.picture)
        ImageView picture;
        @BindView(R.id.audioVideo)
        ImageView audioVideo;
        @BindView(R.id.actionButton)
        Button actionButton;


        public ViewHolder(View itemView) {
            super(itemView);
            // Must run before the listeners below, because eventItem and actionArrow are null
            // until they are bound.
            ButterKnife.bind(this, itemView);

            eventItem.setOnClickListener(v -> {
                // The position is read at click time and can be RecyclerView.NO_POSITION if the
                // row is being removed; the tap is also reported.
                listener.onEventClicked(getAdapterPosition());
                Report.notificationTap();
            });

            // the arrow shares the follow listener with the button
            actionArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onFollowClicked(getAdapterPosition());
                }
            });
        }
    }
}

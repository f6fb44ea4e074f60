/*
 * Renders a user's songs and drafts in a RecyclerView: each row shows a cover loaded with Glide,
 * counters, a participants line, the age and several badges. A row that matches BackgroundWorker's
 * current song is marked processing, which ignores row taps, shows a spinner and hides the more
 * button. The more button or a long press opens a bottom sheet whose invite and delete entries,
 * like row taps, report the adapter position through AdapterListener. The song list is passed in
 * by the caller; the adapter reads it by position and never changes it.
 */
package net.zendelix.musicapp.UserProfile;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Iterator;

import net.zendelix.musicapp.BackgroundWorker;
import net.zendelix.musicapp.Data.Model.Song;
import net.zendelix.musicapp.Data.Model.User;
import net.zendelix.musicapp.DataManager;
import net.zendelix.musicapp.R;
import net.zendelix.musicapp.Util;

public class SongsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private RecyclerView list;
    private Context mContext;
    private ArrayList<Song> data;
    /**
     * The profile owner whose rows these are; used to remove them from the participants line and
     * to write "Me".
     */
    private User user;
    /**
     * False hides the more button on every row.
     */
    private boolean moreEnabled = true;
    private AdapterListener listener;
    /**
     * Replaced by a new dialog on each moreClick.
     */
    BottomSheetDialog mBottomSheetDialog;

    public interface AdapterListener {
        void onDeleteClicked(int position);
        void onInviteClicked(int position);
        void onItemClicked(int position);
    }

    public class ProjectHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.projectImage) ImageView projectImage;
        @BindView(R.id.playIcon) ImageView playIcon;
        @BindView(R.id.playsIcon) ImageView playsIcon;
        @BindView(R.id.songNameText) TextView songNameText;
        @BindView(R.id.participantsText) TextView participantsText;
        @BindView(R.id.timeText) TextView timeText;
        @BindView(R.id.privateIcon) ImageView privateIcon;
        @BindView(R.id.loveText) TextView loveText;
        @BindView(R.id.commentText) TextView commentText;
        @BindView(R.id.playsText) TextView playsText;
        @BindView(R.id.processingSpinner) ProgressBar processingSpinner;
        @BindView(R.id.draftText) TextView draftText;
        @BindView(R.id.moreBtn) ImageView moreBtn;

        /**
         * Set on every bind; true while this row matches BackgroundWorker's current song.
         */
        boolean processing = false;
        /**
         * Captured from the layout when the holder is created, so a recycled row that showed
         * collab icons can get the original drawables back.
         */
        Drawable playIconDefault;
        Drawable playsIconDefault;

        public ProjectHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            playIconDefault = playIcon.getDrawable();
            playsIconDefault = playsIcon.getDrawable();

            itemView.setOnClickListener(v -> {
                if (!processing) {
                    listener.onItemClicked(getAdapterPosition());
                }
            });

            itemView.setOnLongClickListener(this::onLongClick);
        }

        @OnClick(R.id.moreBtn)
        void moreClick(View v){
            Song item = data.get(getAdapterPosition());

            mBottomSheetDialog = new BottomSheetDialog(mContext);
            // Inflated without a parent, so sheetView is the layout root and setContentView
            // attaches it to the dialog.
            ViewGroup root = null;
            View sheetView = LayoutInflater.from(mContext).inflate(R.layout.bottom_sheet_songs, root);
            mBottomSheetDialog.setContentView(sheetView);

            LinearLayout songInvite = mBottomSheetDialog.findViewById(R.id.song_invite);
            LinearLayout songDelete = mBottomSheetDialog.findViewById(R.id.song_delete);

            songInvite.setOnClickListener(arg0 -> {
                mBottomSheetDialog.dismiss();
                // The position is read when the entry is tapped, not when the sheet opened.
                listener.onInviteClicked(getAdapterPosition());
            });

            // Drafts with draftIndex >= 0 get no invite option.
            songInvite.setVisibility(item.draftIndex >= 0 ? View.GONE : View.VISIBLE);

            songDelete.setOnClickListener(arg0 -> {
                mBottomSheetDialog.dismiss();
                listener.onDeleteClicked(getAdapterPosition());
            });

            mBottomSheetDialog.show();
        }

        boolean onLongClick(View v) {
            // Opens the sheet only when the more button is shown and no spinner runs; always
            // returns true so the long press is consumed either way.
            if (moreBtn.getVisibility() == View.VISIBLE && processingSpinner.getVisibility() != View.VISIBLE)
                moreClick(v);
            return true;
        }
    }

    public SongsAdapter(Context mContext, User user, ArrayList<Song> data, boolean moreEnabled, AdapterListener listener) {
        this.mContext = mContext;
        this.user = user;
        this.data = data;
        this.listener = listener;
        this.moreEnabled = moreEnabled;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.project_item, parent, false);
        ProjectHolder holder = new ProjectHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProjectHolder projectHolder = (ProjectHolder) holder;
        Song item = data.get(position);

        Song curSong = BackgroundWorker.INSTANCE.getCurrentSong();
        // A row is processing when it matches BackgroundWorker's current song. A current draftIndex
        // of 0 or more matches by draftIndex; a negative one matches by song id, and id 0 never
        // matches. E.g. a current draftIndex of 3 marks only the row whose draftIndex is 3.
        projectHolder.processing = (curSong.draftIndex >= 0 && item.draftIndex == curSong.draftIndex) ||
                (curSong.draftIndex < 0 && item.getSongId() == curSong.getSongId() && item.getSongId() != 0);

        Glide.with(mContext).load(item.getImageFilename())
                .apply(RequestOptions.placeholderOf(R.drawable.song_image_borna_bevanda))
                .into(projectHolder.projectImage);

        projectHolder.songNameText.setText(item.getTitle());

        // Drafts show "0" for all three counters instead of reading their metadata.
        projectHolder.loveText.setText(item.draftIndex < 0 ? Util.formatNum(item.getMetadata().getLovedCount()) : "0");
        projectHolder.commentText.setText(item.draftIndex < 0 ? Util.formatNum(item.getMetadata().getCommentsCount()) : "0");
        projectHolder.playsText.setText(item.draftIndex < 0 ? Util.formatNum(item.getMetadata().getPlayedCount()) : "0");

        // Only non-draft private songs show the lock; INVISIBLE keeps the row layout from
        // shifting.
        projectHolder.privateIcon.setVisibility(item.isPrivate() && item.draftIndex < 0 ? View.VISIBLE : View.INVISIBLE);

        ArrayList<User> partis = item.getPartis();
        ArrayList<User> participants = new ArrayList<>();
        // Copies the list so removing the owner below leaves the song's own participant list
        // untouched.
        participants.addAll(partis);
        Iterator<User> iter = participants.iterator();
        while(iter.hasNext()) {
            if (iter.next().getUserId() == user.getUserId())
                iter.remove();
        }

        // E.g. viewing one's own profile with three other participants gives "Me and <first one's
        // full name> with 2 others"; on another profile it starts with that user's name.
        String temp = (DataManager.getInstance().userInfo.getUserId() == user.getUserId()) ? "Me" : user.getName();

        if (participants.size() > 0) temp += " and " + participants.get(0).getFullName();
        if (participants.size() > 1) temp += " with " + (participants.size() - 1) + " others";

        projectHolder.participantsText.setText(temp);

        projectHolder.timeText.setText("\u2022" + Util.formatAgo(item.getDateCreated()));

        // Collab icons for songs with artist info
        if (item.getMetadata().getArtistInfo() != null) {
            projectHolder.playIcon.setImageResource(R.drawable.ic_video_icon_collab);
            projectHolder.playsIcon.setImageResource(R.drawable.ic_video_player_collab);
        } else {
            // Resets the icons a recycled row may still show from a collab song.
            projectHolder.playIcon.setImageDrawable(projectHolder.playIconDefault);
            projectHolder.playsIcon.setImageDrawable(projectHolder.playsIconDefault);
        }

        projectHolder.processingSpinner.setVisibility(projectHolder.processing ? View.VISIBLE : View.GONE);

        projectHolder.draftText.setVisibility(item.draftIndex >= 0 ? View.VISIBLE : View.INVISIBLE);

        // Hidden when more is disabled, the row is processing, or the song's master id differs
        // from the signed-in user and saveType is not "Draft"; e.g. another master's "Draft" still
        // shows the button.
        projectHolder.moreBtn.setVisibility(!moreEnabled ||
                projectHolder.processing ||
                (item.getMasterId() != DataManager.getInstance().userInfo.getUserId() && !item.saveType.equals("Draft")) ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}

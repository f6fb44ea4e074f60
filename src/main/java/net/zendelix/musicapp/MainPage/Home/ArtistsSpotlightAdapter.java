/*
 * Shows a list of Song items as SpotlightSongHolder rows inflated from feed_artist_item. Binding a
 * row loads the artist avatar and name, then reuses GeneralHolder's fillSongData and
 * fillParticipantsFaces for the shared song card. Each clickable child gets the holder's onClick,
 * which picks an action by view id. Actions that change the song call notifyItemChanged so the row
 * rebinds with the new counts.
 */
package net.zendelix.musicapp.MainPage.Home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import net.zendelix.musicapp.ArtistProject.ProjectFragment;
import net.zendelix.musicapp.CommentsFragment;
import net.zendelix.musicapp.Data.Model.Song;
import net.zendelix.musicapp.DataManager;
import net.zendelix.musicapp.MainActivity;
import net.zendelix.musicapp.ProfileArtistFragment;
import net.zendelix.musicapp.R;
import net.zendelix.musicapp.Studio.StudioFragment;
import net.zendelix.musicapp.Util;

public class ArtistsSpotlightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Assigned by callers, not by the constructor. getItemCount and onBindViewHolder read it
         * directly, so it must be set before the list asks for items, and adapter positions index
         * straight into it.
         */
        public ArrayList<Song> mData;
        private HomeFeedAdapter.AdapterListener listener;
        private Context mContext;
        private RecyclerView mRecyclerList;
        /**
         * Time in milliseconds of the last accepted love tap. It is shared by all rows of this
         * adapter, so a tap on any row within one second of it is ignored.
         */
        long lastLoveCallTime=0L;

        public ArtistsSpotlightAdapter(Context context, HomeFeedAdapter.AdapterListener listener) {
            mContext = context;
            this.listener = listener;

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            mRecyclerList = (RecyclerView) parent;
            final View v = inflater.inflate(R.layout.feed_artist_item, parent, false);

            SpotlightSongHolder svh = new SpotlightSongHolder(v);
            return svh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SpotlightSongHolder viewHolder = (SpotlightSongHolder) holder;

            Song song = mData.get(position);
            Glide.with(mContext).load(song.getMetadata().getArtistInfo().getAvatarFilename()).apply(RequestOptions.placeholderOf(R.drawable.profile_pic_user_without_pic)).into(viewHolder.artistPicture);
            viewHolder.artistNameText.setText(song.getMetadata().getArtistInfo().getFullName());
            // The method reference makes the holder's onClick the single listener for every
            // clickable child that fillSongData sets up.
            viewHolder.fillSongData(viewHolder::onClick, song);
            viewHolder.fillParticipantsFaces(song);
        }


        @Override
        public int getItemCount() {
            return mData.size();
        }

        public class SpotlightSongHolder extends GeneralHolder {

            @BindView(R.id.artistNameText)
            TextView artistNameText;
            @BindView(R.id.playsIcon)
            ImageView playsIcon;

            public SpotlightSongHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
                // Replaces the plays icon from the layout and pushes the second face down by the
                // face_lower dimension; requestLayout makes the new top margin take effect.
                playsIcon.setImageDrawable(mContext.getDrawable(R.drawable.video_icon_2));
                ((ViewGroup.MarginLayoutParams) faces.get(1).getLayoutParams()).setMargins(0, (int) mContext.getResources().getDimension(R.dimen.face_lower), 0, 0);
                faces.get(1).requestLayout();
                view.setOnClickListener(v -> onClick(view));
            }

            public void onClick(View view) {
                // NO_POSITION means the holder was removed or its position waits on a layout pass,
                // so there is no song to act on.
                final int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                Song song = mData.get(position);

                switch (view.getId()) {
                    case R.id.commentBtn:
                    case R.id.allCommentsText:
                        CommentsFragment commentsFragment = new CommentsFragment().setParams(song, -1L).setOnFinished(() -> notifyItemChanged(position));
                        // mContext here is the inherited GeneralHolder field, the item view's
                        // context, which must be a MainActivity for this cast and the ones below.
                        commentsFragment.show(((MainActivity) mContext).getSupportFragmentManager(), "");
                        break;
                    case R.id.loveBtn:
                        // Example: a tap at 5000 ms after an accepted one at 4500 ms differs by
                        // 500, which is under 1000, so it is dropped and lastLoveCallTime stays
                        // 4500.
                        if(System.currentTimeMillis() - lastLoveCallTime < 1000) {
                            break;  //safeguard against spamming 'likes'
                        }
                        lastLoveCallTime=System.currentTimeMillis();
                        // Local state changes at once, before the server call: a song not loved
                        // with 10 loves becomes loved with 11, and tapping again gives back 10.
                        song.getMetadata().setLovedByUser(!song.getMetadata().isLovedByUser());
                        if(song.getMetadata().isLovedByUser()) song.getMetadata().setLovedCount(song.getMetadata().getLovedCount()+1L);
                        else song.getMetadata().setLovedCount(song.getMetadata().getLovedCount()-1L);
                        // The result callback does nothing, so the local flip and count stay as
                        // set whatever the call returns.
                        DataManager.getInstance().loveSong(song.getSongId(), getDataResult -> {});
                        notifyItemChanged(position);
                        return;
                    case R.id.shareBtn:
                        Util.share(mContext, song);
                        return;
                    case R.id.artistPicture:
                        ProfileArtistFragment profileArtistFragment = new ProfileArtistFragment().setParams(song.getMetadata().getArtistInfo());
                        ((MainActivity) mContext).gotoFragment(profileArtistFragment, "HomeFeed");
                        return;
                    case R.id.projectPicture:
                        ProjectFragment projectFragment = new ProjectFragment().setParams(song).setOnFinished(() -> notifyItemChanged(position));
                        ((MainActivity) mContext).gotoFragment(projectFragment, "HomeFeed");
                        return;
                    case R.id.buttonJoin:
                        StudioFragment studioFragment = new StudioFragment().setParams(song, 1);
                        ((MainActivity) mContext).gotoFragment(studioFragment, "StartingRecord");
                        return;


                }
            }
        }

}

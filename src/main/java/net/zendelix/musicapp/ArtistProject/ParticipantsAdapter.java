/*
 * Lists the participants of one song, one row per entry of song.getPartis(). Each row shows the
 * user's avatar and name, a crown when the user id equals masterId, and the icons of the
 * instruments that user plays in the song's channels. Instruments are found by scanning all
 * channels for the user's id, and their count decides whether the single, double or triple icon
 * group is shown. Tapping a row reports its adapter position to the listener.
 */
package net.zendelix.musicapp.ArtistProject;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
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
import com.zendelix.music.common.response.InstrumentResponse;
import com.zendelix.music.common.response.MiniChannelInfoResponse;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Iterator;

import net.zendelix.musicapp.Data.Model.Song;
import net.zendelix.musicapp.Data.Model.User;
import net.zendelix.musicapp.Misc.Instruments;
import net.zendelix.musicapp.R;

public class ParticipantsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private Song song;
    private ParticipantsAdapterListener listener;
    /**
     * User id that gets the king icon.
     */
    private long masterId;

    public ParticipantsAdapter(Context context, Song song, long masterId, ParticipantsAdapterListener listener) {
        this.mContext = context;
        this.song = song;
        this.listener = listener;
        this.masterId = masterId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // There is only one row layout, so viewType is not consulted.
        View view = LayoutInflater.from(mContext).inflate(R.layout.participant_item, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (! (holder instanceof ViewHolder))
            return;

        ViewHolder holder1 = (ViewHolder) holder;

        User user = song.getPartis().get(position);

        // The iterator hands instruments to the icon slots in channel order, so the first matching
        // channel fills the first slot.
        ArrayList<InstrumentResponse> insts = getInstsForUser(user.getUserId());
        Iterator<InstrumentResponse> iterator = insts.iterator();

        // Glide loads the avatar from its file name and shows the no-picture drawable until the
        // image arrives.
        Glide.with(mContext)
                .load(user.getAvatarFilename())
                .apply(RequestOptions.placeholderOf(R.drawable.profile_pic_user_without_pic))
                .into(holder1.userPicture);

        holder1.userNameText.setText(user.getFullName());

        if (user.getUserId() == masterId)
            holder1.iconKing.setVisibility(View.VISIBLE);
        else
            holder1.iconKing.setVisibility(View.GONE);

        // All three groups are hidden first because a recycled holder may still show another row's
        // group. A user with no instruments keeps all three hidden.
        holder1.singleInsts.setVisibility(View.GONE);
        holder1.doubleInsts.setVisibility(View.GONE);
        holder1.tripleInsts.setVisibility(View.GONE);
        if (insts.size() == 1) {
            holder1.singleInsts.setVisibility(View.VISIBLE);
            Instruments.getInstance().setFullIcon(mContext, holder1.inst6, iterator.next().getInstrumentId());
        }
        else if (insts.size() == 2) {
            holder1.doubleInsts.setVisibility(View.VISIBLE);
            Instruments.getInstance().setFullIcon(mContext, holder1.inst4, iterator.next().getInstrumentId());
            Instruments.getInstance().setFullIcon(mContext, holder1.inst5, iterator.next().getInstrumentId());
        }
        else if (insts.size() > 2) {

            holder1.tripleInsts.setVisibility(View.VISIBLE);
            Instruments.getInstance().setFullIcon(mContext, holder1.inst1, iterator.next().getInstrumentId());
            Instruments.getInstance().setFullIcon(mContext, holder1.inst2, iterator.next().getInstrumentId());

            if (insts.size() == 3) {
                // The text is cleared because a recycled holder may still carry an earlier "+N".
                holder1.plusParticipantsText.setText("");
                Instruments.getInstance().setFullIcon(mContext, holder1.inst3, iterator.next().getInstrumentId());
            } else {
                holder1.plusParticipantsText.setText("+" + (insts.size() - 2));
                holder1.inst3.setImageResource(R.drawable.rounded_corners_white);
            }
        }

    }

    /**
     * Adds one instrument per channel whose user id matches, so a user with two channels on the
     * same instrument gets it twice and counts two toward the icon group.
     */
    private ArrayList<InstrumentResponse> getInstsForUser(long id) {
        ArrayList<InstrumentResponse> insts = new ArrayList<>();
        for (MiniChannelInfoResponse channel : song.getAllChannels()) {
            if (channel.getUserId() == id)
                insts.add(channel.getInstrument());
        }
        return insts;
    }

    @Override
    public int getItemCount() {
        return song.getPartis().size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.suggestionItem)
        ConstraintLayout suggestionItem;
        @BindView(R.id.userPicture)
        CircleImageView userPicture;
        @BindView(R.id.iconKing)
        ImageView iconKing;
        @BindView(R.id.userNameText)
        TextView userNameText;
        @BindView(R.id.tripleInsts)
        ConstraintLayout tripleInsts;
        @BindView(R.id.doubleInsts)
        ConstraintLayout doubleInsts;
        @BindView(R.id.singleInsts)
        ConstraintLayout singleInsts;
        @BindView(R.id.inst1)
        CircleImageView inst1;
        @BindView(R.id.inst2)
        CircleImageView inst2;
        @BindView(R.id.inst3)
        CircleImageView inst3;
        @BindView(R.id.inst4)
        CircleImageView inst4;
        @BindView(R.id.inst5)
        CircleImageView inst5;
        @BindView(R.id.inst6)
        CircleImageView inst6;
        @BindView(R.id.plusParticipantsText)
        TextView plusParticipantsText;

        public ViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);

            // getAdapterPosition is read at click time, so the index follows later moves.
            // RecyclerView returns NO_POSITION (-1) while the holder has no current position.
            suggestionItem.setOnClickListener(view1 -> listener.onUserClicked(getAdapterPosition()));
        }
    }

    public interface ParticipantsAdapterListener {
        void onUserClicked(int position);
    }

}

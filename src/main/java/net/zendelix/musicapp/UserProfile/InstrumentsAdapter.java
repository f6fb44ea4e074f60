/*
 * Shows a list of instruments as round icons in a RecyclerView, one row per InstrumentResponse.
 * Each row's icon and fill colour come from the shared Instruments lookup, keyed by the instrument
 * id. The first row loses its left margin, and every other row keeps the margin defined by the row
 * layout.
 */
package net.zendelix.musicapp.UserProfile;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendelix.music.common.response.InstrumentResponse;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import net.zendelix.musicapp.Misc.Instruments;
import net.zendelix.musicapp.R;
import net.zendelix.musicapp.Util;

public class InstrumentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Taken from the fragment when the adapter is built, so the fragment must already be attached;
     * it is used to inflate rows and to resolve icons and colours.
     */
    private Context mContext;
    /**
     * Held directly, not copied, so later changes to this list show up once the adapter is
     * notified.
     */
    private ArrayList<InstrumentResponse> data;

    public InstrumentsAdapter(Fragment fragment, ArrayList<InstrumentResponse> data) {
        this.mContext = fragment.getContext();
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.instrument_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateViewHolder always returning this class's ViewHolder.
        ViewHolder vh = (ViewHolder) holder;

        // The id is narrowed to int to match what the Instruments icon and colour lookups take.
        int instrumentId = (int)data.get(position).getInstrumentId();

        vh.thumb.setImageDrawable (Instruments.getInstance().getIcon(mContext, instrumentId));
        vh.thumb.setFillColor(Instruments.getInstance().getBackColor(mContext, instrumentId));

        // Holders are recycled, so the margin must be set on every bind. If the layout gives a
        // left margin of 8, a holder first shown at position 0 gets 0, and gets 8 back when it is
        // reused for position 3.
        if (position == 0) {
            Util.setMargin(vh.instItem, "Left", 0);
        } else {
            Util.setMargin(vh.instItem, "Left", vh.defaultLeftMargin);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.thumb)
        CircleImageView thumb;

        @BindView(R.id.inst_item)
        LinearLayout instItem;

        /**
         * The left margin the row layout set when inflated, read once before any bind changes it,
         * so it can be restored on recycled holders.
         */
        private int defaultLeftMargin;

        public ViewHolder(View v) {
            super(v);
            // Fields must be bound before the layout params are read on the next line.
            ButterKnife.bind(this, v);
            defaultLeftMargin = ((ViewGroup.MarginLayoutParams) instItem.getLayoutParams()).leftMargin;
        }
    }
}

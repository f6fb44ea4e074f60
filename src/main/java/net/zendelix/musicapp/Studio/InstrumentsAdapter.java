/*
 * Lists instruments as round images, each with an icon and fill color looked up by instrument id
 * from the Instruments singleton. Tapping an image smooth-scrolls the list that holds it so that
 * item comes into view.
 */
package net.zendelix.musicapp.Studio;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zendelix.music.common.response.InstrumentResponse;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import net.zendelix.musicapp.Misc.Instruments;

public class InstrumentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    protected ArrayList<InstrumentResponse> data;
    public InstrumentsAdapter(Context context, ArrayList<InstrumentResponse> data){
        mContext=context;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No layout is inflated because the image view itself is the row. That is why ViewHolder
        // casts the root view directly.
        CircleImageView view = new CircleImageView(parent.getContext());
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderIn, int position) {
        ViewHolder holder = (ViewHolder) holderIn;
        long instId = data.get(position).getInstrumentId();
        // Both the icon and the background color are keyed by the instrument id, not by the list
        // position, so reordering data moves them together.
        holder.image.setImageDrawable(Instruments.getInstance().getIcon(mContext, instId));
        holder.image.setFillColor(Instruments.getInstance().getBackColor(mContext, instId));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public CircleImageView image;

        public ViewHolder(View v){
            super(v);
            image = (CircleImageView)v;
            // getAdapterPosition is read when the click happens, not at bind time, so it follows
            // the row's current position. It returns RecyclerView.NO_POSITION (-1) while a layout
            // is pending.
            v.setOnClickListener(c ->
                    ((RecyclerView)c.getParent()).smoothScrollToPosition(getAdapterPosition())
                );
        }
    }
}

/*
 * Shows a fixed array of effect names as a scrolling list, inflating one text row per name. The
 * row whose position equals centerItem is painted turquoise and every other row gray. The caller
 * moves the highlight with setCenterItem, but bound rows only change color when they are bound
 * again.
 */
package net.zendelix.musicapp.Studio;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.zendelix.musicapp.R;

public class EffectsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    public String[] data;
    /**
     * Position of the highlighted row. It starts at 0, so the first name is highlighted until the
     * caller changes it, and a value outside the array highlights no row.
     */
    private int centerItem = 0;

    public EffectsAdapter(Context context, String[] dataset){
        mContext=context;
        data=dataset;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.effect_name_item, parent, false);
        return new EffectsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderIn, int position) {
        ViewHolder holder = (ViewHolder)holderIn;
        holder.name.setText(data[position]);
        // The color is set on every bind in both branches, so a recycled row never keeps the
        // highlight of the position it showed before.
        final boolean isCenter = position == centerItem;
        holder.name.setTextColor(mContext.getResources().getColor(isCenter ? R.color.turquoise : R.color.gray));
    }

    @Override
    public int getItemCount() {
        return data.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView name;

        public ViewHolder(View v){
            super(v);
            name = (TextView) v.findViewById(R.id.name);
        }
    }

    /**
     * Only stores the index. Rows already on screen keep their old colors until RecyclerView binds
     * them again, for example after a notify call.
     */
    public void setCenterItem(int centerItem) {
        this.centerItem = centerItem;
    }
    public int getCenterItem() {
        return centerItem;
    }
}

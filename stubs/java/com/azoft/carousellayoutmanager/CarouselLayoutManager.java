// Stand-in for azoft CarouselLayoutManager (not served): only the members the app calls. Horizontal only, not circular: a row of same-size items centred on the current one.
package com.azoft.carousellayoutmanager;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class CarouselLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;

    public interface PostLayoutListener {
        /** itemPositionToCenterDiff is the child's distance from the centre, in items. */
        void transformChild(View child, float itemPositionToCenterDiff);
    }

    public interface OnItemSelectionListener {
        void onItemSelected(int adapterPosition);
    }

    private final List<OnItemSelectionListener> selectionListeners = new ArrayList<>();
    private PostLayoutListener postLayoutListener;
    private int maxVisibleItems = 2;
    private int itemWidth;
    private int scrollOffset;
    private int pendingPosition = RecyclerView.NO_POSITION;
    private int selectedPosition = RecyclerView.NO_POSITION;

    /** Only HORIZONTAL without circle is laid out. */
    public CarouselLayoutManager(int orientation, boolean circleLayout) {
    }

    public void setPostLayoutListener(PostLayoutListener postLayoutListener) {
        this.postLayoutListener = postLayoutListener;
        requestLayout();
    }

    /** Items shown on each side of the centre one. */
    public void setMaxVisibleItems(int maxVisibleItems) {
        this.maxVisibleItems = maxVisibleItems;
        requestLayout();
    }

    public void addOnItemSelectionListener(OnItemSelectionListener listener) {
        selectionListeners.add(listener);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Always true here, since the orientation argument is dropped; the azoft class scrolls
     * horizontally only when built HORIZONTAL, and vertically otherwise.
     */
    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        if (itemWidth == 0) {
            View first = recycler.getViewForPosition(0);
            addView(first);
            measureChildWithMargins(first, 0, 0);
            itemWidth = Math.max(1, getDecoratedMeasuredWidth(first));
            removeAndRecycleView(first, recycler);
        }
        if (pendingPosition != RecyclerView.NO_POSITION) {
            scrollOffset = pendingPosition * itemWidth;
            pendingPosition = RecyclerView.NO_POSITION;
        }
        scrollOffset = Math.max(0, Math.min(scrollOffset, (state.getItemCount() - 1) * itemWidth));
        fill(recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0) return 0;
        int newOffset = Math.max(0, Math.min(scrollOffset + dx, (state.getItemCount() - 1) * itemWidth));
        int consumed = newOffset - scrollOffset;
        scrollOffset = newOffset;
        fill(recycler, state);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        pendingPosition = position;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (itemWidth > 0) recyclerView.smoothScrollBy(position * itemWidth - scrollOffset, 0);
    }

    int getCenterItemPosition() {
        return itemWidth == 0 ? 0 : Math.round(scrollOffset / (float) itemWidth);
    }

    private void fill(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int center = getCenterItemPosition();
        int first = Math.max(0, center - maxVisibleItems), last = Math.min(state.getItemCount() - 1, center + maxVisibleItems);
        for (int position = first; position <= last; position++) {
            View child = recycler.getViewForPosition(position);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int left = (getWidth() - itemWidth) / 2 + position * itemWidth - scrollOffset;
            int top = (getHeight() - getDecoratedMeasuredHeight(child)) / 2;
            layoutDecoratedWithMargins(child, left, top, left + itemWidth, top + getDecoratedMeasuredHeight(child));
            if (postLayoutListener != null)
                postLayoutListener.transformChild(child, (position * itemWidth - scrollOffset) / (float) itemWidth);
        }
        for (RecyclerView.ViewHolder scrapped : new ArrayList<>(recycler.getScrapList()))
            recycler.recycleView(scrapped.itemView);

        // Listeners run after this layout or scroll pass, since they may change the adapter.
        if (center != selectedPosition) {
            selectedPosition = center;
            postOnAnimation(() -> {
                for (OnItemSelectionListener listener : selectionListeners) listener.onItemSelected(center);
            });
        }
    }
}

// Stand-in for azoft CenterScrollListener (not served): when scrolling stops, glides to the nearest item so it sits in the centre.
package com.azoft.carousellayoutmanager;

import android.support.v7.widget.RecyclerView;

public class CenterScrollListener extends RecyclerView.OnScrollListener {
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager instanceof CarouselLayoutManager)
            recyclerView.smoothScrollToPosition(((CarouselLayoutManager) layoutManager).getCenterItemPosition());
    }
}

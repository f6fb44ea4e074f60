/*
 * Measures in pixels how far a ScrollView, ListView or RecyclerView can still scroll: the space
 * above the visible content when isSlidingUpward is true, otherwise the space below. Any other
 * view type, a null view, a list with no children or a missing adapter yields 0.
 */
package net.zendelix.musicapp.Misc;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

public class ScrollableViewHelper {

    public int getScrollableViewScrollPosition(View scrollableView, boolean isSlidingUpward) {
        if (scrollableView == null) {
            return 0;
        } else if (scrollableView instanceof ScrollView) {
            if (isSlidingUpward) {
                return scrollableView.getScrollY();
            } else {
                // Needs a child at index 0. With a child bottom of 2000, a height of 800 and a
                // scrollY of 500, the result is 2000 - 1300 = 700.
                ScrollView scrollView = (ScrollView) scrollableView;
                View child = scrollView.getChildAt(0);
                return (child.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));
            }
        } else if (scrollableView instanceof ListView) {
            ListView listView = (ListView) scrollableView;
            if (listView.getChildCount() > 0) {
                if (listView.getAdapter() == null) {
                    return 0;
                }
                if (isSlidingUpward) {
                    View firstVisibleChild = listView.getChildAt(0);
                    // Assumes every row has the first visible row's height: rows of 100, first
                    // position 3 and top -20 give 300 + 20 = 320.
                    int spaceAbove = firstVisibleChild.getHeight()
                            * listView.getFirstVisiblePosition() - firstVisibleChild.getTop();
                    return spaceAbove;
                } else {
                    View lastVisibleChild = listView.getChildAt(listView.getChildCount() - 1);
                    // Rows after the last visible one are counted at its height, so 10 items with
                    // last visible position 6 give 100 × 3 = 300; the child's bottom minus the
                    // list's bottom is then added.
                    int spaceBelow = lastVisibleChild.getHeight()
                            * (listView.getAdapter().getCount() - listView.getLastVisiblePosition() - 1)
                            + lastVisibleChild.getBottom() - listView.getBottom();
                    return spaceBelow;
                }
            }
        } else if (scrollableView instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) scrollableView;
            if (recyclerView.getChildCount() > 0) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (recyclerView.getAdapter() == null) {
                    return 0;
                }
                if (isSlidingUpward) {
                    View firstVisibleItem = recyclerView.getChildAt(0);
                    // Same uniform-height estimate as the ListView branch, using decorated sizes
                    // so that item decorations count toward the distance.
                    int spaceAbove = layoutManager.getDecoratedMeasuredHeight(firstVisibleItem) * recyclerView.getChildLayoutPosition(firstVisibleItem) - layoutManager.getDecoratedTop(firstVisibleItem);
                    return spaceAbove;
                } else {
                    View lastVisibleChild = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                    int spaceBelow = layoutManager.getDecoratedMeasuredHeight(lastVisibleChild)
                            * (recyclerView.getAdapter().getItemCount() - recyclerView.getChildLayoutPosition(lastVisibleChild) - 1)
                            + layoutManager.getDecoratedBottom(lastVisibleChild)
                            - recyclerView.getBottom();
                    return spaceBelow;
                }
            }
        }
        return 0;
    }
}

package net.zendelix.musicapp.Misc;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * CoordinatorLayout that passes the nested scrolls of its content on to an enclosing
 * CoordinatorLayout, so a screen with its own app bar still scrolls the main toolbar away. With
 * scrolling disallowed it takes no nested scroll at all, which keeps its app bar fixed.
 */
public class NestedScrollCoordinatorLayout extends CoordinatorLayout {
    private boolean allowScrolling = true;

    public NestedScrollCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
    }

    public void setAllowScrolling(boolean allowScrolling) {
        this.allowScrolling = allowScrolling;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes, int type) {
        if (!allowScrolling) return false;
        boolean own = super.onStartNestedScroll(child, target, axes, type);
        // Both are asked, so the outer layout also follows a scroll this one takes.
        boolean outer = type == ViewCompat.TYPE_TOUCH && startNestedScroll(axes);
        return own || outer;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(target, dx, dy, consumed, type);
        int[] outerConsumed = new int[2];
        if (type == ViewCompat.TYPE_TOUCH && dispatchNestedPreScroll(dx - consumed[0], dy - consumed[1], outerConsumed, null)) {
            consumed[0] += outerConsumed[0];
            consumed[1] += outerConsumed[1];
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        if (type == ViewCompat.TYPE_TOUCH)
            dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null);
    }

    @Override
    public void onStopNestedScroll(View target, int type) {
        super.onStopNestedScroll(target, type);
        if (type == ViewCompat.TYPE_TOUCH) stopNestedScroll();
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        boolean own = super.onNestedPreFling(target, velocityX, velocityY);
        return dispatchNestedPreFling(velocityX, velocityY) || own;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        boolean own = super.onNestedFling(target, velocityX, velocityY, consumed);
        return dispatchNestedFling(velocityX, velocityY, consumed) || own;
    }
}

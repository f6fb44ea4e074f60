package net.zendelix.musicapp.Misc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * The library's sliding panel, plus swiping the collapsed panel sideways to dismiss it. A swipe
 * past a third of the width flies the panel out and calls the swipe listener, which is expected to
 * hide the panel; a shorter one snaps back.
 */
public class SlidingUpPanelLayout extends com.sothree.slidinguppanel.SlidingUpPanelLayout {

    public interface SwipeListener {
        void onSwipedAway();
    }

    private SwipeListener swipeListener;
    private final int touchSlop;
    private float downX, downY;
    private boolean swiping = false;

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Once hidden, the panel is out of sight, so it is put back for the next time it shows.
        addPanelSlideListener(new SimplePanelSlideListener() {
            @Override
            public void onPanelStateChanged(View panel, PanelState previousState, PanelState newState) {
                if (newState == PanelState.HIDDEN) {
                    panel.setTranslationX(0);
                    panel.setAlpha(1);
                }
            }
        });
    }

    public void setSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (swipeListener != null && getPanelState() == PanelState.COLLAPSED) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                downY = ev.getY();
            } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && downY >= getChildAt(1).getTop()) {
                float dx = Math.abs(ev.getX() - downX);
                if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swiping) return super.onTouchEvent(ev);
        View panel = getChildAt(1);
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                panel.setTranslationX(dx);
                panel.setAlpha(1 - Math.min(1f, Math.abs(dx) / getWidth()));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                boolean away = ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > getWidth() / 3f;
                panel.animate()
                        .translationX(away ? Math.signum(dx) * getWidth() : 0)
                        .alpha(away ? 0 : 1)
                        .withEndAction(away ? swipeListener::onSwipedAway : null);
                break;
        }
        return true;
    }
}

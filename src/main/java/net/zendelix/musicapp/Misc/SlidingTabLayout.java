/*
 * setViewPager connects the strip to a pager. It clears old tabs, adds a page-change listener that
 * moves the selected state and the bar, and builds one tab per adapter page. Tapping a tab
 * switches to its page, or calls the reselect listener if that page is already shown.
 * setCustomTabView must come before setViewPager, because tabs are built only there.
 * SlidingTabStrip keeps the page and drag offset that the bar is drawn from.
 */
package net.zendelix.musicapp.Misc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.zendelix.musicapp.R;

/**
 * Tab strip for a ViewPager: one tab per page, spread evenly, with a bar under the selected tab
 * that follows the page while it is dragged. Tabs are the page titles, or views inflated from a
 * custom layout with one icon each.
 */
public class SlidingTabLayout extends FrameLayout {

    public interface OnPageReselectListener {
        void onPageReselected();
    }

    /**
     * Holds the tab views, in page order.
     */
    public final SlidingTabStrip mTabStrip;

    /**
     * Zero means tabs are plain bold TextViews built in code instead of being inflated.
     */
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    /**
     * Indexed by page position, so it needs at least as many entries as the adapter has pages, and
     * none may be null because each one is unboxed.
     */
    private Integer[] tabIcons;
    private ViewPager viewPager;
    private OnPageReselectListener reselectListener;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTabStrip = new SlidingTabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * textViewId 0 means the layout shows no title. Each tab shows its icon in the layout's tabIcon
     * view.
     */
    public void setCustomTabView(int layoutResId, int textViewId, Integer[] icons) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
        tabIcons = icons;
    }

    public void setDividerColors(int color) {
        // The paint is read again on every onDraw, so invalidating is enough to redraw the
        // dividers in the new color.
        mTabStrip.dividerPaint.setColor(color);
        mTabStrip.invalidate();
    }

    /**
     * Called when the tab of the page already shown is tapped.
     */
    public void setOnPageReselectListener(OnPageReselectListener listener) {
        reselectListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Clears the tabs from any earlier call so the strip holds exactly one tab per page of
        // this adapter.
        mTabStrip.removeAllViews();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // positionOffset runs from 0 to 1 as the page at position is dragged toward
                // position + 1, and onDraw uses it to slide the bar.
                mTabStrip.onViewPagerPageChanged(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Marks only the chosen tab as selected, so a tab layout's selector can highlight
                // it.
                for (int i = 0; i < mTabStrip.getChildCount(); i++)
                    mTabStrip.getChildAt(i).setSelected(i == position);
                mTabStrip.onViewPagerPageChanged(position, 0f);
            }
        });
        populateTabStrip();
    }

    private void populateTabStrip() {
        // The pager must already have its adapter, because its count sets the number of tabs.
        PagerAdapter adapter = viewPager.getAdapter();
        // This is 16 dp in pixels; at density 2.0 the padding is 32 px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView;
            TextView tabTitleView = null;
            if (tabViewLayoutId != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, mTabStrip, false);
                // A zero id skips the title lookup, so no text is set on inflated tabs.
                if (tabViewTextViewId != 0) tabTitleView = tabView.findViewById(tabViewTextViewId);
                if (tabIcons != null)
                    ((ImageView) tabView.findViewById(R.id.tabIcon)).setImageResource(tabIcons[i]);
            } else {
                tabTitleView = new TextView(getContext());
                tabTitleView.setGravity(Gravity.CENTER);
                tabTitleView.setTypeface(Typeface.DEFAULT_BOLD);
                tabTitleView.setPadding(padding, padding, padding, padding);
                tabView = tabTitleView;
            }
            if (tabTitleView != null) tabTitleView.setText(adapter.getPageTitle(i));

            tabView.setOnClickListener(v -> {
                // Reads the tab's index from the strip when it is clicked instead of keeping i.
                int index = mTabStrip.indexOfChild(v);
                if (index == viewPager.getCurrentItem()) {
                    if (reselectListener != null) reselectListener.onPageReselected();
                } else {
                    viewPager.setCurrentItem(index);
                }
            });
            tabView.setSelected(i == viewPager.getCurrentItem());
            // Zero width with weight 1 gives every tab an equal share; three tabs on a 900 px
            // strip are 300 px each.
            mTabStrip.addView(tabView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Places the bar under the current page right away, before any scroll event arrives.
        mTabStrip.onViewPagerPageChanged(viewPager.getCurrentItem(), 0f);
    }

    /**
     * Draws the selection bar and the dividers between the tabs.
     */
    public static class SlidingTabStrip extends LinearLayout {
        final Paint dividerPaint = new Paint();
        private final Paint indicatorPaint = new Paint();
        private final float density;
        /**
         * The page the bar starts from; selectionOffset is how far, from 0 to 1, it has moved
         * toward the next page.
         */
        private int selectedPosition;
        private float selectionOffset;

        SlidingTabStrip(Context context) {
            super(context);
            // A LinearLayout without a background skips onDraw by default, and this line makes the
            // bar and dividers draw.
            setWillNotDraw(false);
            density = getResources().getDisplayMetrics().density;
            indicatorPaint.setColor(getResources().getColor(R.color.turquoise));
            dividerPaint.setColor(0x20000000);
            dividerPaint.setStrokeWidth(density);
        }

        void onViewPagerPageChanged(int position, float positionOffset) {
            selectedPosition = position;
            selectionOffset = positionOffset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int height = getHeight();
            // getChildAt gives null when there are no tabs yet or the position is past the last
            // tab, and then no bar is drawn.
            View selected = getChildAt(selectedPosition);
            if (selected != null) {
                float left = selected.getLeft();
                float right = selected.getRight();
                View next = getChildAt(selectedPosition + 1);
                // Between two pages the bar slides from one tab to the next.
                if (selectionOffset > 0f && next != null) {
                    // Both edges are interpolated. With tab 0 at 0–300, tab 1 at 300–600 and
                    // offset 0.5, the bar runs from 150 to 450.
                    left += selectionOffset * (next.getLeft() - left);
                    right += selectionOffset * (next.getRight() - right);
                }
                // The bar is 3 dp tall and sits along the bottom edge.
                canvas.drawRect(left, height - 3 * density, right, height, indicatorPaint);
            }
            // Draws one divider at the right edge of every tab except the last, spanning the
            // middle half of the height.
            for (int i = 0; i < getChildCount() - 1; i++) {
                float x = getChildAt(i).getRight();
                canvas.drawLine(x, height / 4f, x, height * 3 / 4f, dividerPaint);
            }
        }
    }
}

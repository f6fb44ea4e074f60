// Stand-in for azoft CarouselZoomPostLayoutListener (not served): shrinks items by their distance from the centre.
package com.azoft.carousellayoutmanager;

import android.view.View;

public class CarouselZoomPostLayoutListener implements CarouselLayoutManager.PostLayoutListener {
    @Override
    public void transformChild(View child, float itemPositionToCenterDiff) {
        float scale = 1 / (1 + Math.abs(itemPositionToCenterDiff) / 2);
        child.setScaleX(scale);
        child.setScaleY(scale);
    }
}

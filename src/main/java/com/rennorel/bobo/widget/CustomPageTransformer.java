/*
 * Scales each ViewPager page by its distance from the centre: full size for the current page, down
 * to 0.9 for pages one or more positions away.
 */
package com.rennorel.bobo.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shrinks the pages beside the current one, so the neighbours show as smaller cards at its edges.
 */
public class CustomPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.9f;

    @Override
    public void transformPage(View page, float position) {
        // Position 0.5 gives 1 - 0.5*0.1 = 0.95. Beyond ±1 the max holds the scale at 0.9.
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position) * (1 - MIN_SCALE));
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}

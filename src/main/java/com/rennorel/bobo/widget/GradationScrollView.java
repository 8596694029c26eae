/*
 * Passes each scroll change, with the new and old offsets, to one optional listener. Setting a
 * listener replaces the previous one, and null stops the reports.
 */
package com.rennorel.bobo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports each scroll change, so a screen can fade its header in.
 */
public class GradationScrollView extends ScrollView {

    public interface ScrollListener {
        void onScroll(GradationScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    private ScrollListener scrollListener;

    public GradationScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGradationScrollViewListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // super runs first, so ScrollView's own handling is done before the listener sees the new
        // position.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollListener != null) {
            scrollListener.onScroll(this, x, y, oldx, oldy);
        }
    }
}

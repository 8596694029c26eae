/*
 * A horizontal scroller for a row whose single child is wider than the view. When the finger
 * lifts, the row snaps either to the right end, showing the extra width as a menu, or back to 0.
 * The listener hears when a touch starts on the row and when the menu has been opened.
 */
package com.rennorel.bobo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 侧滑删除行：内容占满一屏宽，向左滑出其右侧的删除按钮。
 */
public class SlidingButtonView extends HorizontalScrollView {

    private SlidingListener listener;

    public SlidingButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setSlidingButtonListener(SlidingListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The row's content takes the down event for its click, so the start is seen here.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && listener != null) listener.onSlidingStart(this);
        // Calling super keeps HorizontalScrollView's own decision to take over a horizontal drag.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // super handles the move first, so getScrollX below already includes the last drag step.
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Released past half the button's width it snaps open, otherwise shut.
            int menuWidth = getChildAt(0).getWidth() - getWidth();
            if (menuWidth > 0 && getScrollX() * 2 >= menuWidth) {
                smoothScrollTo(menuWidth, 0);
                if (listener != null) listener.onMenuOpened(this);
            } else {
                closeMenu();
            }
        }
        return handled;
    }

    public void closeMenu() {
        smoothScrollTo(0, 0);
    }

    public interface SlidingListener {
        void onMenuOpened(View v);

        void onSlidingStart(SlidingButtonView v);
    }
}

package com.jude.rollviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.jude.rollviewpager.hintview.ColorPointHintView;

/**
 * Stand-in for RollViewPager's RollPagerView: a ViewPager that turns to the next page every few
 * seconds (after the last comes the first again, through the loop adapter) with a row of dots at
 * the bottom marking the page shown.
 */
public class RollPagerView extends RelativeLayout {

    private static final int DELAY = 3000;

    private final ViewPager pager;
    private ColorPointHintView hintView;
    private int realCount;

    private final Runnable roll = new Runnable() {
        @Override
        public void run() {
            if (realCount > 1) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            }
            // Reposts itself every time, and touching the pager does not pause it. The library's
            // view stops rolling while it is touched.
            postDelayed(this, DELAY);
        }
    };

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (hintView != null && realCount > 0) {
                    hintView.setCurrent(position % realCount);
                }
            }
        });
    }

    public void setHintView(ColorPointHintView hintView) {
        removeView(this.hintView);
        this.hintView = hintView;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        addView(hintView, params);
        hintView.setCount(realCount);
    }

    public void setAdapter(PagerAdapter adapter) {
        pager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /** Called by the loop adapter when its pages change: starts in the middle of the loop on page 0. */
    public void onPagesChanged(int realCount) {
        this.realCount = realCount;
        if (hintView != null) {
            hintView.setCount(realCount);
        }
        pager.setCurrentItem(realCount > 1 ? realCount * 500 : 0, false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(roll, DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(roll);
        super.onDetachedFromWindow();
    }
}

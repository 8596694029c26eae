package com.rennorel.bobo.adpter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 循环 {@link PagerAdapter} 适配器
 */
public class LoopPagerAdapter extends PagerAdapter {

    private static final int LOOP_COUNT = 300;

    private List<ImageView> images;
    private boolean looping = true;
    private ViewPager viewPager;

    public LoopPagerAdapter(List<ImageView> images) {
        this.images = images;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public int getCount() {
        // With looping on and three or more images, the pager reports 300 copies of the list. For
        // example, 3 images give 900 positions. Fewer images would put one view on two live pages.
        return looping && getRealCount() > 2 ? LOOP_COUNT * getRealCount() : getRealCount();
    }

    private int getRealCount() {
        return images != null ? images.size() : 0;
    }

    private int getRealPosition(int position) {
        int realCount = getRealCount();
        // Maps a looped position onto the list. With 3 images, position 7 shows image 1. Zero
        // images yield 0, but the count is then 0 as well.
        return realCount == 0 ? 0 : position % realCount;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = images.get(getRealPosition(position));
        // The same ImageView serves every copy of its position, so it is added at index 0 of the
        // container.
        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object arg2) {
        container.removeView(images.get(getRealPosition(position)));
    }
}

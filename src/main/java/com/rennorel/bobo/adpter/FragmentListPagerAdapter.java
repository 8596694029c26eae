/*
 * Pages through a supplied list of fragments. A null list shows no pages. The list is stored as
 * given, so changes to it show after notifyDataSetChanged.
 */
package com.rennorel.bobo.adpter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 片段列表 {@link FragmentStatePagerAdapter} 适配器
 */
public class FragmentListPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;

    public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments != null ? fragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    /**
     * Reporting every fragment as gone makes the pager destroy and rebuild all live pages on each
     * data change, not only the pages that moved.
     */
    @Override
    public int getItemPosition(Object object) {
        // 重写此方法可实现 notifyDataSetChanged 方法
        return POSITION_NONE;
    }
}

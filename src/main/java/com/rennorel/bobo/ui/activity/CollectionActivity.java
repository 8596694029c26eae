/*
 * Favourites screen with three tabs backed by three fragments in a fixed list, indexed like the
 * tabs. showFragment adds each fragment lazily on its first selection, using its index as the tag.
 * That tag lets a recreated activity swap the restored instances into the list. Every switch is
 * one transaction that hides the current fragment and shows the chosen one, after which currentTab
 * is updated.
 */
package com.rennorel.bobo.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.rennorel.bobo.R;
import com.rennorel.bobo.base.BaseActivity;
import com.rennorel.bobo.ui.fragment.CollectionDiscoveryFragment;
import com.rennorel.bobo.ui.fragment.CollectionInfoFragment;
import com.rennorel.bobo.ui.fragment.CollectionProjectFragment;

import app.callback2.BaseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏：产品、文章、社群三个页卡。页卡以 hide/show 切换，所以只有显示中的那个 isVisible()，
 * 删除收藏的回复只由它处理。
 */
public class CollectionActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {

    /**
     * Index i holds tab i's fragment. Restored instances replace the new ones, so the fragment
     * manager and this list refer to the same objects.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private int currentTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        setHeadHeight(findViewById(R.id.rl_common_head));
        ((TextView) findViewById(R.id.txt_title)).setText("我的收藏");
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fragments.add(CollectionProjectFragment.newInstance());
        fragments.add(CollectionInfoFragment.newInstance());
        fragments.add(CollectionDiscoveryFragment.newInstance());
        // A recreated screen takes back its restored pages, hidden until showFragment shows one.
        FragmentTransaction restoring = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
            if (restored != null) {
                fragments.set(i, restored);
                restoring.hide(restored);
            }
        }
        restoring.commit();
        TabLayout tabs = (TabLayout) findViewById(R.id.tabs_collection);
        for (String title : new String[]{"产品", "文章", "社群"}) {
            tabs.addTab(tabs.newTab().setText(title));
        }
        // The first tab is shown directly, because the listener is attached only afterwards and
        // adding tabs triggers no callback. currentTab is still 0 here, so the transaction hides
        // and then shows the same fragment, leaving it visible.
        showFragment(0);
        tabs.addOnTabSelectedListener(this);
    }

    private void showFragment(int position) {
        Fragment fragment = fragments.get(position);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fragment.isAdded()) {
            // A tab shown again takes back the failure callbacks.
            attachPageCallback((BaseCallback) fragment);
        } else {
            transaction.add(R.id.fl_collection_container, fragment, String.valueOf(position));
        }
        // commitAllowingStateLoss lets a switch go through even after the state was saved, at the
        // cost of that change being lost if the activity is restored.
        transaction.hide(fragments.get(currentTab)).show(fragment).commitAllowingStateLoss();
        currentTab = position;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        showFragment(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}

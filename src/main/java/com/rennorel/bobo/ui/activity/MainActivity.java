/*
 * Main screen: three fragments are added once and hidden in onCreate, tagged by index so a
 * recreated activity reuses them, and the TabLayout's selection decides which one is shown.
 * handleIntent runs from onPostCreate and again from onNewIntent. It picks the tab from the
 * intent, forwards a community sub-tab over the event bus, and handles a login conflict.
 * onTabSelected hides the previous fragment and shows the new one.
 */
package com.rennorel.bobo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.rennorel.bobo.App;
import com.rennorel.bobo.R;
import com.rennorel.bobo.base.BaseActivity;
import com.rennorel.bobo.ui.fragment.HigouFragment;
import com.rennorel.bobo.ui.fragment.MainCommonFragment;
import com.rennorel.bobo.ui.fragment.MineFragment;
import com.rennorel.bobo.utils.EventBusUtils;
import com.rennorel.bobo.utils.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen. Tab indexes as the callers send them in "index": 0 mine, 1 shop (the home page),
 * 2 community, whose own tab "tab_position" selects.
 */
public class MainActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {

    private static final int HOME_TAB = 1;

    private final List<Fragment> fragments = new ArrayList<>();
    private TabLayout tabs;
    /**
     * -1 until the first selection. It tells handleIntent to default to the home tab and tells
     * onTabSelected that there is nothing to hide.
     */
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabs = (TabLayout) findViewById(R.id.tabs_main);
        fragments.add(MineFragment.newInstance());
        fragments.add(HigouFragment.newInstance());
        fragments.add(MainCommonFragment.newInstance());
        // All tabs start hidden: a tab shown later hears onHiddenChanged and refreshes itself.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
            if (restored != null) {
                fragments.set(i, restored);
                transaction.hide(restored);
            } else {
                transaction.add(R.id.fl_main_container, fragments.get(i), String.valueOf(i)).hide(fragments.get(i));
            }
        }
        transaction.commitAllowingStateLoss();
        // Runs the transaction now, so all fragments are attached before any tab is selected.
        getSupportFragmentManager().executePendingTransactions();
        for (String title : getResources().getStringArray(R.array.main_tabs)) {
            // Tabs are added unselected, so no tab is selected before handleIntent. Otherwise tab
            // 0 would already be selected, and asking for it would only reach onTabReselected,
            // which does nothing, leaving every fragment hidden.
            tabs.addTab(tabs.newTab().setText(title), false);
        }
        tabs.addOnTabSelectedListener(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // After onStart the tabs have their views, so the first one shown can refresh itself.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // Without an index extra, the first call picks HOME_TAB and later calls keep the current
        // tab; e.g. a new intent with only tab_position stays on the tab already shown. An index
        // with no tab makes getTabAt return null and changes nothing.
        selectTab(intent.getIntExtra("index", currentTab < 0 ? HOME_TAB : currentTab));
        if (intent.hasExtra("tab_position")) {
            EventBusUtils.postWithTag(intent.getIntExtra("tab_position", 0), "com.rennorel.bobo.ACTION_SWITCH_TO_TAB_FRAGMENT");
        }
        // ChatSdkManager.openMainActivity(context, "conflict"): the account signed in on another device.
        if (intent.getBooleanExtra("conflict", false)) {
            // Runs on every intent carrying the conflict extra, including the first one handled
            // from onPostCreate.
            clearSession();
            App.getInstance().setLoginConflict(false);
            ToastUtils2.showLongToast(this, R.string.main_login_conflict);
        }
    }

    public void selectTab(int index) {
        TabLayout.Tab tab = tabs.getTabAt(index);
        if (tab != null) {
            tab.select();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int index = tab.getPosition();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = fragments.get(index);
        if (currentTab >= 0) {
            transaction.hide(fragments.get(currentTab));
        }
        transaction.show(fragment).commitAllowingStateLoss();
        // Lets a tab_position event sent right after reach the community fragment's subscriber.
        getSupportFragmentManager().executePendingTransactions();
        currentTab = index;
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}

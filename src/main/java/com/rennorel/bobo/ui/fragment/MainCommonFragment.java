/*
 * Hosts two child pages, SquareFragment and ConcernFragment, under a two-tab TabLayout, and
 * switches between them by hiding and showing on the child FragmentManager. The fragments list and
 * currentTab are shared state: index i in the list matches tab i and the tag String.valueOf(i)
 * used when adding, which lets initTabs find existing children after recreation. Tab clicks flow
 * from onTabSelected to selectTab, which sends logged-out users to CommonLoginActivity instead of
 * showing tab 1. EventBus subscribers registered in onCreate react to logout and tab-switch
 * requests until onDestroy unregisters them.
 */
package com.rennorel.bobo.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rennorel.bobo.R;
import com.rennorel.bobo.base.BaseFragment;
import com.rennorel.bobo.ui.activity.CommonLoginActivity;
import com.rennorel.bobo.utils.EventBusUtils;
import com.rennorel.bobo.utils.IntentUtils;

import app.api.ApiConfig;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class MainCommonFragment extends BaseFragment implements TabLayout.OnTabSelectedListener, View.OnClickListener {
    private Unbinder unbinder;
    /**
     * Index of the child page currently shown; it starts at 0, which matches the initial
     * showFragment(0).
     */
    private int currentTab;
    private List<Fragment> fragments;
    @BindView(R.id.rl_common)
    RelativeLayout rlCommon;
    @BindView(R.id.tabs_common)
    TabLayout tabs;
    @BindView(R.id.img_common_search)
    ImageView imgSearch;

    public static MainCommonFragment newInstance(){
        Bundle args = new Bundle();
        MainCommonFragment fragment = new MainCommonFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_main_common, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        initTabs();
        return rootView;
    }

    private void initView() {
        activity.setHeadHeight(rlCommon);
        imgSearch.setOnClickListener(this);
    }

    private void initTabs() {
        List<String> tabTitles = new ArrayList<>();
        fragments = new ArrayList<>();
        tabTitles.add("广场");
        tabTitles.add("关注");
        // The tags "0" and "1" match those that showFragment assigns, so children restored after
        // recreation are reused instead of added twice. A restored ConcernFragment is hidden
        // because only tab 0 is shown at start.
        Fragment square = getChildFragmentManager().findFragmentByTag("0");
        Fragment concern = getChildFragmentManager().findFragmentByTag("1");
        fragments.add(square != null ? square : SquareFragment.newInstance());
        fragments.add(concern != null ? concern : ConcernFragment.newInstance());
        if (concern != null) {
            getChildFragmentManager().beginTransaction().hide(concern).commitAllowingStateLoss();
        }
        for (String title:tabTitles){
            tabs.addTab(tabs.newTab().setText(title));
        }
        // The first page is shown before the listener is attached, so adding the tabs and the
        // initial selection trigger neither selectTab nor trackTab.
        showFragment(0);
        tabs.setOnTabSelectedListener(this);
    }

    /**
     * Tab 1 requires login. When isLoggedIn is false, the login screen opens and tab 0 is selected
     * again, which calls onTabSelected with 0 and shows the first page. Every other position goes
     * straight to showFragment.
     */
    public void selectTab(int position) {
        if (position == 1) {
            if (!activity.isLoggedIn()) {
                IntentUtils.startActivity(activity, CommonLoginActivity.class);
                TabLayout.Tab firstTab = tabs.getTabAt(0);
                if (firstTab != null) {
                    firstTab.select();
                }
            } else {
                showFragment(position);
            }
        } else {
            showFragment(position);
        }
    }

    /**
     * Loops over all children but commits a transaction only for the one at position. For example,
     * moving from 0 to 1 adds fragment 1 with tag "1" if needed, hides fragment 0, shows fragment
     * 1 and sets currentTab to 1. A position outside the list commits nothing and leaves
     * currentTab unchanged.
     */
    public void showFragment(int position) {
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if (i == position) {
                //判断该fragment是否被add过
                if (!fragment.isAdded()) {
                    transaction.add(R.id.fl_common_fragment_container, fragment, String.valueOf(i));
                }
                // When position equals currentTab, the same fragment is hidden and shown in one
                // transaction, so it stays visible.
                transaction.hide(fragments.get(currentTab)).show(fragment);
                transaction.commitAllowingStateLoss();
                currentTab = position;
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        selectTab(position);
        trackTab(position);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onClick(View view) {
        activity.openWebView(ApiConfig.buildUrl("/w.php?a=search&hidenavbar"));
    }

    /**
     * Logs a view hit with a different code for each tab and ignores other positions; it runs
     * after selectTab, so tab 1 is logged even when the user is redirected to login.
     */
    private void trackTab(int position){
        if(position==0){
            activity.recordHit("401","v",ApiConfig.buildUrl("/api.php?m=sns&a=snsindex"));
        }else if(position==1){
            activity.recordHit("402","v",ApiConfig.buildUrl("/api.php?m=sns&a=mysns"));
        }
    }

    @Subscriber(tag = "com.rennorel.bobo.ACTION_LOG_OUT")
    public void onLogOutEvent(String msg){
        reselectTabIfCurrent(1,0);
    }

    @Subscriber(tag = "com.rennorel.bobo.ACTION_SWITCH_TO_TAB_FRAGMENT")
    public void onFragmentSeleted(int position){
        TabLayout.Tab tab = tabs.getTabAt(position);
        if (tab != null && !tab.isSelected()) {
            tab.select();
        }
    }

    private void reselectTabIfCurrent(int currentPosition, int targetPosition){
        if(tabs.getSelectedTabPosition()==currentPosition){
            TabLayout.Tab tab = tabs.getTabAt(targetPosition);
            if(tab!=null){
                tab.select();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        EventBusUtils.unregister(this);
    }
}

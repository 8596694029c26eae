/*
 * Shows the user's beauty circles as ViewPager pages: one MeiliCommonFragment for each map in a
 * response's "data" list, then one MeiliCreateFragment page. onCreate binds the views, onRefresh
 * sets up the header and pager, and persistSession requests the list. onRegistered rebuilds the
 * fragment list and a new adapter from each response. currentPage carries the selected page across
 * rebuilds. EventBus tags for login, add, write, modify and preoperation trigger a reload, and
 * logout cuts the pager down to the create page.
 */
package com.rennorel.bobo.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennorel.bobo.R;
import com.rennorel.bobo.adpter.FragmentListPagerAdapter;
import com.rennorel.bobo.base.BaseActivity;
import com.rennorel.bobo.ui.fragment.MeiliCommonFragment;
import com.rennorel.bobo.ui.fragment.MeiliCreateFragment;
import com.rennorel.bobo.utils.DensityUtils;
import com.rennorel.bobo.utils.EventBusUtils;
import com.rennorel.bobo.utils.IntentUtils;
import com.rennorel.bobo.widget.CustomPageTransformer;

import app.api.ApiConfig;
import app.callback2.RegisterListener;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.Subscriber;

/**
 * Desc 美丽圈详情页
 */
public class MeiliActivity extends BaseActivity implements ViewPager.OnPageChangeListener, RegisterListener {
    @BindView(R.id.rl_common_head)
    RelativeLayout rlHead;//头部视图
    @BindView(R.id.img_back)
    ImageView imgBack;//返回按钮
    @BindView(R.id.txt_title)
    TextView txtTitle;//页面标题
    @BindView(R.id.img_setting)
    ImageView imgAdd;//添加按钮
    @BindView(R.id.vp_meili)
    ViewPager vps;//列表滑动视图

    /**
     * Created in onRefresh, so it stays null until onCreate has reached that step; onRegistered,
     * onRegisterFailed and onLogOutEvent all change this same list in place.
     */
    private LinkedList<Fragment> fragments;//美丽圈可滑动的列表
    private int currentPage = 0;//viewpager的当前页面
    private FragmentListPagerAdapter pagerAdapter;//列表视图适配器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meili);
        // Binding has to come first, because onRefresh uses every bound view.
        ButterKnife.bind(this);
        // onRefresh creates the fragments list before persistSession starts the load, so
        // onRegistered always has a list to clear and fill.
        onRefresh();
        persistSession();
    }

    public void onRefresh() {
        // Registering here lets the Subscriber methods below receive events from the end of
        // onCreate until onDestroy.
        EventBusUtils.register(this);
        setHeadHeight(rlHead);
        rlHead.setBackgroundColor(Color.TRANSPARENT);
        attachPageCallback(this);
        imgBack.setImageResource(R.mipmap.ic_back_meili);
        txtTitle.setText("美历");
        txtTitle.setTextColor(getResources().getColor(R.color.white));
        imgAdd.setImageResource(R.mipmap.ic_meili_add);
        imgAdd.setVisibility(View.VISIBLE);
        fragments = new LinkedList<>();
        //调整页面间的距
        vps.setPageMargin(-DensityUtils.dpToPx(this, 10.0F));
        vps.setOffscreenPageLimit(3);//预留三页
        vps.setPageTransformer(true, new CustomPageTransformer());//定制特殊h滑动效果
        vps.addOnPageChangeListener(this);//页面滑动监听
        recordHit("300", "v", ApiConfig.buildUrl("/api.php?m=item&a=myitems"));
    }

    public void persistSession() {
        loadMeiliList();
    }

    /**
     * 按钮监听
     *
     * @param view 相应的视图
     */
    @OnClick({R.id.img_back, R.id.img_setting})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                recordHit("300", "b", ApiConfig.buildUrl("/api.php?m=item&a=myitems"));
                finish();
                break;
            case R.id.img_setting://创建新的美丽圈
                IntentUtils.startActivity(this, CreateMeiliActivity.class);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the hardware back key through the back button's click handler, so it records the
        // same "b" hit and finishes.
        imgBack.performClick();
    }

    /**
     * 获取用户的美丽圈列表
     */
    private void loadMeiliList() {
        postRequest("/api.php?m=item&a=myitems", new HashMap());
    }

    @Override
    public void onRegistered(Map<String, Object> params) {
        if (fragments.size() > 0) {
            fragments.clear();
        }
        List<Map> list = (List<Map>) params.get("data");
        if (list != null && !"null".equals(list)) {
            for (Map map : list) {
                MeiliCommonFragment meiliVariousFragment = MeiliCommonFragment.newInstance(map);
                fragments.add(meiliVariousFragment);
            }
        }
        //增加添加美丽圈的页面
        fragments.add(MeiliCreateFragment.newInstance());

        // A new adapter is built for each response, and setCurrentItem restores the saved page;
        // with 3 items there are 4 pages, and a currentPage of 2 reselects the third item.
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        vps.setAdapter(pagerAdapter);
        vps.setCurrentItem(currentPage, true);

    }

    @Override
    public void onRegisterFailed(Map<String, Object> params) {
        //移除当前页面
        int index = vps.getCurrentItem();
        // Removes the fragment shown at the pager's current index (remove(Object) drops the first
        // equal element) and refreshes the pages. This depends on pagerAdapter having been set by
        // onRegistered or onLogOutEvent.
        fragments.remove(fragments.get(index));
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFail(String str) {

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // The last index is always the create page, so selecting it stores 0. With 4 pages,
        // selecting index 3 leaves currentPage at 0, while selecting index 2 stores 2.
        if (i == fragments.size() - 1) {
            currentPage = 0;
        } else {
            currentPage = i;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * 用户从别的页面登录后 跳转过来 重新加载数据
     */
    @Subscriber(tag = "com.rennorel.bobo.ACTION_LOGIN")
    public void onLoginCompleteEvent(String str) {
        loadMeiliList();
    }

    /**
     * 添加新的美丽圈
     */
    @Subscriber(tag = "com.rennorel.bobo.ACTION_ADD_MEILI")
    public void onMeiliAddEvent(String str) {
        // Resetting before the reload makes the rebuilt pager open on its first page.
        currentPage = 0;
        loadMeiliList();
    }

    /**
     * 预操作完成
     */
    @Subscriber(tag = "com.rennorel.bobo.ACTION_CONFIRM_PREOPERATION")
    public void onPreoperationConfirmedEvent(String str) {
        loadMeiliList();
    }

    /**
     * 退出登录事件
     */
    @Subscriber(tag = "com.rennorel.bobo.ACTION_LOG_OUT")
    public void onLogOutEvent(String str) {
        // After logout only the create page remains; the existing adapter is reused, or one is set
        // if none exists yet.
        fragments.clear();
        fragments.add(MeiliCreateFragment.newInstance());
        if (pagerAdapter == null) {
            pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
            vps.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Subscriber(tag = "com.rennorel.bobo.ACTION_WRITE_MEILI")
    public void onMeiliWriteEvent(String str) {
        loadMeiliList();
    }

    @Subscriber(tag = "com.rennorel.bobo.ACTION_MODIFY_MEILI")
    public void onMeiliModifiedEvent(String str) {
        loadMeiliList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call made in onRefresh.
        EventBusUtils.unregister(this);
    }

}

/*
 * Shows the shopping page: a pull-to-refresh scroll view holding a rotating top banner, three
 * grids of links and a looping activity pager, all filled from one market index request. Views are
 * bound first, then each adapter is created over an empty list that the fragment keeps and later
 * fills in place. The result comes back through onClose or onFail, and onRefresh sets the flags
 * those handlers read to decide whether to clear the old lists and play the pull sound. Sound
 * resources are released in onDestroyView and view bindings in onDestroy.
 */
package com.rennorel.bobo.ui.fragment;

import android.media.SoundPool;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import com.rennorel.bobo.R;
import com.rennorel.bobo.adpter.BannerPagerAdapter;
import com.rennorel.bobo.adpter.HigouAgesGvAdapter;
import com.rennorel.bobo.adpter.HigouCategoryGvAdapter;
import com.rennorel.bobo.adpter.HigouProjectGvAdapter;
import com.rennorel.bobo.adpter.LoopPagerAdapter;
import com.rennorel.bobo.base.BaseFragment;
import com.rennorel.bobo.ui.activity.ProductListActivity;
import com.rennorel.bobo.utils.ColorUtils;
import com.rennorel.bobo.utils.DensityUtils;
import com.rennorel.bobo.utils.ImageLoader;
import com.rennorel.bobo.utils.IntentUtils;
import com.rennorel.bobo.utils.SoundPlayer;
import com.rennorel.bobo.utils.ToastUtils2;
import com.rennorel.bobo.widget.CustomGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;

import app.api.ApiConfig;
import app.callback2.CloseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 嗨购页面
 */
public class HigouFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ScrollView>, CloseListener {
    /**
     * Holds the bindings made in onCreateView, released in onDestroy.
     */
    private Unbinder unbinder;
    @BindView(R.id.rl_common_head)
    RelativeLayout rlHead;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.img_setting)
    ImageView imgSetting;
    @BindView(R.id.ptrSv_higou)
    PullToRefreshScrollView ptrSv;
    @BindView(R.id.rpv_higou)
    RollPagerView rpv;
    @BindView(R.id.gv_higou_ages)
    GridView gvAges;
    @BindView(R.id.gv_higou_project)
    CustomGridView gvProject;
    @BindView(R.id.gv_higou_category)
    CustomGridView gvCategory;
    @BindView(R.id.vp_higou)
    ViewPager vpActivity;

    /**
     * Each adapter below shares its list object with the fragment, so onClose refills these same
     * lists and then notifies the adapter rather than replacing the lists.
     */
    private BannerPagerAdapter bannerAdapter;
    private ArrayList<Map<String, Object>> topActs;
    private HigouAgesGvAdapter agesAdapter;
    private ArrayList<Map<String, Object>> agesList;
    private HigouProjectGvAdapter projectAdapter;
    private ArrayList<Map<String, Object>> projectList;
    private HigouCategoryGvAdapter categoryAdapter;
    private ArrayList<Map<String, Object>> categoryList;
    private LoopPagerAdapter bannerPagerAdapter;

    /**
     * Built in initSound; soundIds maps key 1 to the loaded pull sound.
     */
    private SoundPool soundPool;
    private HashMap<Integer, Integer> soundIds;
    /**
     * Set by a pull refresh so onClose clears the old lists before adding the new response; only
     * onFail sets it back to false.
     */
    private boolean refreshing;
    /**
     * True from a pull refresh until the next response, so the pull sound plays once per pull and
     * never on the first load.
     */
    private boolean loadPending = false;

    /**
     * ImageViews built by loadBanners from actList; the looping pager adapter reads this same
     * list.
     */
    private ArrayList<ImageView> bannerViews;
    private ArrayList<Map<String, Object>> actList;


    public static HigouFragment newInstance() {
        Bundle args = new Bundle();
        HigouFragment fragment = new HigouFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_higou, container, false);
        // Binding must come before initViews and initData, which both use the bound views.
        unbinder = ButterKnife.bind(this, view);

        initViews();
        initData();
        return view;
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        activity.setHeadHeight(rlHead);
        imgBack.setVisibility(View.GONE);
        txtTitle.setText("嗨购");
        imgSetting.setImageResource(R.mipmap.ic_higou_search);
        imgSetting.setVisibility(View.VISIBLE);

        initListeners();

        initHintView();

        initPageMargin();
    }

    /**
     * 初始化监听器
     */
    private void initListeners() {
        ptrSv.setOnRefreshListener(this);
    }

    /**
     * 初始化提示View
     */
    private void initHintView() {
        rpv.setHintView(new ColorPointHintView(activity, ColorUtils.getColor(activity, R.color.white), ColorUtils.getColor(activity, R.color.gray)));
    }

    private void initPageMargin() {
        vpActivity.setPageMargin(DensityUtils.dpToPx(activity, 10));
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Registers this fragment, whose onClose and onFail handle the request result.
        activity.attachPageCallback(this); // 关联页面请求回调

        // Lists and adapters must exist before requestData, since onClose writes into them.
        initBannerList();
        initAgesGrid();
        initProjectGrid();
        initCategoryGrid();
        initBanner();

        // Loaded before the request so the sound is ready for the first pull refresh.
        initSound();

        requestData();
        activity.recordHit("204", "v", ApiConfig.buildUrl("/api.php?m=market&a=index"));
    }

    private void initBannerList() {
        topActs = new ArrayList<>();
        bannerAdapter = new BannerPagerAdapter(rpv, topActs);
        rpv.setAdapter(bannerAdapter);
    }

    private void initAgesGrid() {
        agesList = new ArrayList<>();
        agesAdapter = new HigouAgesGvAdapter(activity, agesList);
        gvAges.setAdapter(agesAdapter);
    }

    private void initProjectGrid() {
        projectList = new ArrayList<>();
        projectAdapter = new HigouProjectGvAdapter(activity, projectList);
        gvProject.setAdapter(projectAdapter);
    }

    private void initCategoryGrid() {
        categoryList = new ArrayList<>();
        categoryAdapter = new HigouCategoryGvAdapter(activity, categoryList);
        gvCategory.setAdapter(categoryAdapter);
    }

    private void initBanner() {
        actList = new ArrayList<>();
        bannerViews = new ArrayList<>();
        bannerPagerAdapter = new LoopPagerAdapter(bannerViews);
        vpActivity.setAdapter(bannerPagerAdapter);
        bannerPagerAdapter.setViewPager(vpActivity);
    }

    private void requestData() {
        // Same endpoint, with no parameters, for the first load and every refresh.
        activity.postRequest("/api.php?m=market&a=index", new HashMap<String, Object>());
    }

    /**
     * 初始化声音
     */
    private void initSound() {
        // The pool stays alive until onDestroyView releases it.
        soundPool = SoundPlayer.createSoundPool(1);
        soundIds = new HashMap<>();
        soundIds.put(1, SoundPlayer.loadPullSound(soundPool, activity));
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Both flags are read by onClose when the response arrives.
        refreshing = true;
        loadPending = true;

        // Attaches again before each refresh request, as initData does before the first one.
        activity.attachPageCallback(this);
        requestData();
    }

    @OnClick({R.id.img_setting})
    void onClick(View view) {
        activity.openWebView(ApiConfig.buildUrl("/w.php?a=search&hidenavbar"));
    }

    /**
     * gridview点击
     */
    @OnItemClick({R.id.gv_higou_ages, R.id.gv_higou_project, R.id.gv_higou_category})
    void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        switch (parent.getId()) {
            case R.id.gv_higou_ages:
                // Ages and project items each open the URL stored under "addr" in their row map.
                String agesUrl = String.valueOf(agesList.get(position).get("addr"));
                activity.openWebView(agesUrl);
                break;
            case R.id.gv_higou_project:
                String projectUrl = String.valueOf(projectList.get(position).get("addr"));
                activity.openWebView(projectUrl);
                break;
            case R.id.gv_higou_category:
                // The last category cell opens the native product list instead of a web page; with
                // five categories, positions 0 to 3 open their "addr" and position 4 starts
                // ProductListActivity.
                if (position < categoryList.size() - 1) { // 打开对应网页
                    String categoryUrl = String.valueOf(categoryList.get(position).get("addr"));
                    activity.openWebView(categoryUrl);
                } else { // 跳转到原生商品列表页面
                    IntentUtils.startActivity(activity, ProductListActivity.class);
                }
                break;
        }
    }

    @Override
    public void onClose(Map<String, Object> params) {
        if (refreshing) {
            // Old content is cleared only on a refresh, and only when some list has entries, so
            // the new response replaces it instead of being appended.
            if (topActs.size() > 0 || agesList.size() > 0 || projectList.size() > 0
                    || categoryList.size() > 0 || actList.size() > 0 || bannerViews.size() > 0) {
                topActs.clear();
                agesList.clear();
                projectList.clear();
                categoryList.clear();
                actList.clear();
                bannerViews.clear();
            }
        }
        // The response body is read from "data" as a map whose list values fill each section.
        final Map<String, Object> data = (Map<String, Object>) params.get("data");
        if (data != null && !"null".equals(data)) {
            // Each list is filled and its own adapter notified; the activity pager is filled
            // through loadBanners.
            topActs.addAll((List<Map<String, Object>>) data.get("topacts"));
            bannerAdapter.notifyDataSetChanged();
            agesList.addAll((List<Map<String, Object>>) data.get("custadvice"));
            agesAdapter.notifyDataSetChanged();
            projectList.addAll((List<Map<String, Object>>) data.get("posadvice"));
            projectAdapter.notifyDataSetChanged();
            categoryList.addAll((List<Map<String, Object>>) data.get("hotadvice"));
            categoryAdapter.notifyDataSetChanged();
            actList.addAll((List<Map<String, Object>>) data.get("acts"));
            loadBanners();
        }

        // Hides the refresh header one second after the response, whether or not data came back.
        ptrSv.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrSv.onRefreshComplete();
            }
        }, 1000);
        // Reset before playing so a later response not started by a pull stays silent.
        if (loadPending) {
            loadPending = false;
            SoundPlayer.playDelayed(soundPool, soundIds.get(1));
        }
    }

    /**
     * Builds one 325 by 181 dp ImageView per entry of actList, loads its "thumb" through
     * ApiConfig.buildUrl with a placeholder, appends it to bannerViews and then notifies the loop
     * adapter once. Tapping a view opens its "url" when that text is not empty.
     */
    public void loadBanners() {
        for (final Map<String, Object> banner : actList) {
            final ImageView view = new ImageView(activity);
            view.setLayoutParams(new ViewGroup.LayoutParams(DensityUtils.dpToPx(activity, 325), DensityUtils.dpToPx(activity, 181)));
            view.setAdjustViewBounds(true);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.loadImageWithPlaceholder(activity,
                    ApiConfig.buildUrl(String.valueOf(banner.get("thumb"))),
                    R.mipmap.ic_homepage_banner_holder, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = String.valueOf(banner.get("url"));
                    if (!TextUtils.isEmpty(url)) {
                        activity.openWebView(url);
                    }
                }
            });
            bannerViews.add(view);
        }
        bannerPagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFail(String error) {
        // Clearing both flags means a failed pull neither clears the lists on a later response nor
        // plays the sound.
        refreshing = false;
        loadPending = false;
        // Unlike onClose, the header is hidden at once, with no delay.
        ptrSv.onRefreshComplete();
        ToastUtils2.showShortToast(activity, error);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released with the view, so the next onCreateView runs initSound again and builds a new
        // pool.
        soundPool.release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Bindings are cleared here, after onDestroyView; a second unbind throws.
        unbinder.unbind();
    }
}

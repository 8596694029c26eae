/*
 * Shows a paged list of cases with pull-to-refresh at both ends. page counts the pages that have
 * arrived, and loadPage requests the next one. onUpdate appends each reply and, after resetPage,
 * clears the old rows first. A pull-down also plays a sound when its reply arrives. Taps on a
 * row's parts come through onItemClick2: a profile tap opens a web view, a follow tap sends a
 * follow request, and a report tap opens the report popup. The follow result returns in
 * onProfileUpdated, and a login event reloads the list from page 1.
 */
package com.rennorel.bobo.ui.activity;

import android.media.SoundPool;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennorel.bobo.R;
import com.rennorel.bobo.adpter.CasePtrLvAdapter;
import com.rennorel.bobo.base.BaseActivity;
import com.rennorel.bobo.utils.EventBusUtils;
import com.rennorel.bobo.utils.IntentUtils;
import com.rennorel.bobo.utils.SoundPlayer;
import com.rennorel.bobo.utils.ToastUtils2;
import com.rennorel.bobo.utils.ViewClickListener;
import com.rennorel.bobo.widget.CommonHintPopupWindow;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import app.api.ApiConfig;
import app.callback2.UpdateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.Subscriber;

public class CaseActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        ViewClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, UpdateListener {
    @BindView(R.id.rl_common_head)
    RelativeLayout rlHead;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.ptr_case)
    PullToRefreshListView ptrLv;
    /**
     * 列表适配器
     */
    private CasePtrLvAdapter adapter;
    /**
     * 数据列表
     */
    private ArrayList<Map<String, Object>> dataList;
    /**
     * 当前页数
     */
    private int page;
    /**
     * 举报的弹出框
     */
    private CommonHintPopupWindow hintPopup;
    /**
     * 是否重置页面
     */
    private boolean isReloading;
    /**
     * 被关注的用户id
     */
    private String followUserId = "";
    /**
     * 被举报条目的位置
     */
    private int reportPosition = -1;
    /**
     * 音效
     */
    private SoundPool soundPool;
    /**
     * 音效id
     */
    private HashMap<Integer, Integer> soundIds;
    /**
     * 是否为下拉刷新
     */
    private boolean isPullRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case);
        ButterKnife.bind(this);

        // Runs after ButterKnife.bind because onRefresh reads the bound views.
        onRefresh();
    }

    /**
     * Registers with the event bus; onDestroy unregisters. Calling onRefresh again would register
     * again and create a new dataList that the new adapter uses.
     */
    public void onRefresh() {
        //注册事件
        EventBusUtils.register(this);
        //初始化监听器
        attachPageCallback(this);
        //初始化头部
        setHeadHeight(rlHead);
        //初始化标题
        txtTitle.setText(getString(R.string.case_activity_title));
        //初始化数据列表
        dataList = new ArrayList<>();
        //初始化列表组件
        ptrLv.setMode(PullToRefreshBase.Mode.BOTH);
        // Dividers are set on the inner ListView that the pull-to-refresh wrapper holds.
        ListView lv = ptrLv.getRefreshableView();
        // getDimension returns a float, and the cast drops its fractional part.
        lv.setDividerHeight((int) getResources().getDimension(R.dimen.space_case_height));
        lv.setHeaderDividersEnabled(false);
        lv.setFooterDividersEnabled(false);
        //初始化适配器
        adapter = new CasePtrLvAdapter(this, dataList, this);
        // The adapter holds this same dataList instance, so later code changes the list in place
        // and calls notifyDataSetChanged instead of replacing it.
        ptrLv.setAdapter(adapter);
        //设置监听器
        ptrLv.setOnRefreshListener(this);
        ptrLv.setOnItemClickListener(this);
        //加载数据
        loadPage();
        //举报弹窗
        hintPopup = createHintPopupWithListener(this, this);
        //初始化埋点
        recordHit("101", "v", ApiConfig.buildUrl("/api.php?a=caselist"));
        //初始化音效
        persistSession();
        //添加点击事件
        imgBack.setOnClickListener(this);
    }

    /**
     * 初始化音效
     */
    private void persistSession() {
        // The pool is created with 1, and the one pull sound is loaded under key 1.
        soundPool = SoundPlayer.createSoundPool(1);
        soundIds = new HashMap<Integer, Integer>();
        soundIds.put(1, SoundPlayer.loadPullSound(soundPool, this));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        //设置下拉刷新标志
        isPullRefresh = true;
        // Sets the flag before the reset so that this reply, and only this reply, plays the sound.
        resetPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Loads the next page without a reset, so its rows are appended.
        loadPage();
    }

    /**
     * 重置页面
     */
    private void resetPage() {
        // The flag makes onUpdate clear dataList when the first reply arrives, so the old rows
        // stay on screen until then.
        isReloading = true;
        // page counts the pages that have arrived, so a reset requests page 1.
        page = 0;
        loadPage();
    }

    /**
     * 发送请求
     */
    private void loadPage() {
        HashMap<String, Object> getMap = new HashMap<String, Object>();
        // Asks for the page after the last one that arrived; onUpdate counts it on arrival.
        getMap.put("page", String.valueOf(page + 1));
        // The reply arrives in onUpdate or onFail.
        postRequest("/api.php?a=caselist", getMap);
    }

    @Override
    public void onClick(View view) {
        // Also handles the hint popup's yes and no buttons, because hintPopup was created with
        // this as its listener.
        switch (view.getId()) {
            case R.id.img_back:
                recordHit("101", "b", ApiConfig.buildUrl("/api.php?a=caselist"));
                finish();
                break;
            case R.id.txt_popup_common_prompt_no:
                hintPopup.dismiss();
                break;
            case R.id.txt_popup_common_prompt_yes:
                hintPopup.dismiss();
                // Reads the row saved in reportPosition by onItemClick2 and sends its "catid" and
                // "id".
                reportMessageAlert(String.valueOf(dataList.get(reportPosition).get("catid")),
                        String.valueOf(dataList.get(reportPosition).get("id")));
                break;
        }
    }

    @Override
    public void onItemClick2(View view, int position, Object object) {
        switch (view.getId()) {
            case R.id.img_homepage_common_head_avatar:
            case R.id.txt_homepage_common_head_nickname:
                // The adapter's object is appended directly as the uid query value.
                openWebView(ApiConfig.buildUrl("/w.php?a=uindex&uid=") + object);
                break;
            case R.id.txt_homepage_common_head_concern:
                // A user who is not logged in is sent to login; the ACTION_LOGIN event later
                // reloads the list.
                if (isLoggedIn()) {
                    // Kept so that onProfileUpdated knows which user's rows to change.
                    followUserId = String.valueOf(object);
                    followUser(followUserId);
                } else IntentUtils.startActivity(this, CommonLoginActivity.class);
                break;
            case R.id.img_homepage_common_function_report:
                showReportDialog(hintPopup);
                // Saved after the popup opens, but it is only read when the yes button is tapped,
                // so the order still works.
                this.reportPosition = position;
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the id argument as the index into dataList.
        openWebView(String.valueOf(dataList.get((int) id).get("url")));
    }

    /**
     * The String parameter is not used; any post with this tag reloads from page 1.
     */
    @Subscriber(tag = "com.rennorel.bobo.ACTION_LOGIN")
    public void onLoginCompleteEvent(String use_less) {
        resetPage();
    }

    @Override
    public void onBackPressed() {
        // Back goes through imgBack so that the "b" hit is recorded before finish.
        imgBack.performClick();
    }

    @Override
    public void onFail(String message) {
        // Only ends the refresh animation; page and isReloading stay as they were, so the next
        // pull asks for the same page again.
        finishRefreshLater(ptrLv);
    }

    @Override
    public void onUpdate(Map<String, Object> resultMap) {
        // The first response after a reset clears the old rows and ends the reload.
        if (isReloading) {
            isReloading = false;
            dataList.clear();
        }
        // page grows even when the reply has no list. For example, after a reset page is 0 and "1"
        // is requested; when the reply arrives page becomes 1, so a pull-up then requests "2".
        page++;
        List<Map<String, Object>> list = (List<Map<String, Object>>) resultMap.get("data");
        // Missing data adds no rows, but the refresh still ends below.
        if (list != null && !"null".equals(list)) {
            dataList.addAll(list);
            adapter.notifyDataSetChanged();
        }
        finishRefreshLater(ptrLv);
        // Plays the sound only for replies to a pull-down; pull-ups and login reloads stay silent.
        if (isPullRefresh) {
            isPullRefresh = false;
            SoundPlayer.playDelayed(soundPool, soundIds.get(1));
        }
    }

    @Override
    public void onProfileUpdated(Map<String, Object> resultMap) {
        // Acts only while a follow request is pending.
        if (!TextUtils.isEmpty(followUserId)) {
            Map<String, Object> dataMap = (Map<String, Object>) resultMap.get("data");
            if (dataMap != null && !"null".equals(dataMap)) {
                String follow = String.valueOf(dataMap.get("follow"));
                int mSize = dataList.size();
                // Every row with that userid is updated, since one user can appear in several
                // cases.
                for (int i = 0; i < mSize; i++) {
                    String userId = String.valueOf(dataList.get(i).get("userid"));
                    if (followUserId.equals(userId)) {
                        dataList.get(i).put("follow", follow);
                    }
                }
                // Cleared only when data was present, so later profile callbacks are ignored.
                followUserId = "";
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onProfileFailed(Map<String, Object> resultMap) {
        // Shows the message only when a report row is set, then clears it.
        if (reportPosition != -1) {
            ToastUtils2.showLongToastCentered(this, String.valueOf(resultMap.get("msg")));
            reportPosition = -1;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering matches the registration in onRefresh.
        super.onDestroy();
        //释放音效
        soundPool.release();
        //取消事件注册
        EventBusUtils.unregister(this);
    }
}

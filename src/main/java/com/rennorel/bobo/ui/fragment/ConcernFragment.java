/*
 * Shows a feed of followed content: a horizontal row of followed users sits in a list header above
 * a paged, pull-to-refresh list of cases. Page requests go out through the host activity, and
 * replies come back to onAccept. After a refresh, onAccept clears both lists; on every reply it
 * counts the page and appends the new users and cases. Follow and report taps store a user id or a
 * position, and the later profile callbacks act on it. A login event reloads from page one, and a
 * sound plays when a pull-down reply arrives.
 */
package com.rennorel.bobo.ui.fragment;

import android.media.SoundPool;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rennorel.bobo.R;
import com.rennorel.bobo.adpter.CommunityConcernRvAdapter;
import com.rennorel.bobo.adpter.CommunitySquarePtrLvAdapter;
import com.rennorel.bobo.base.BaseFragment;
import com.rennorel.bobo.ui.activity.CommonLoginActivity;
import com.rennorel.bobo.utils.EventBusUtils;
import com.rennorel.bobo.utils.IntentUtils;
import com.rennorel.bobo.utils.SoundPlayer;
import com.rennorel.bobo.utils.ToastUtils2;
import com.rennorel.bobo.utils.ViewClickListener;
import com.rennorel.bobo.widget.CommonHintPopupWindow;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import app.callback2.AcceptListener;

import app.api.ApiConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.Subscriber;

public class ConcernFragment
        extends BaseFragment
        implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        CommunityConcernRvAdapter.ItemClickListener,
        ViewClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>,
        AcceptListener {

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroy.
     */
    private Unbinder unbinder;

    @BindView(R.id.ptr_community_concern)
    PullToRefreshListView ptrLv;

    /**
     * Built in initView before the list adapter is set, so its view can be added as a list header.
     */
    private HeadHolder headHolder;

    /**
     * Backing list shared with the feed adapter; onAccept appends each page to it and empties it
     * after a refresh.
     */
    private List<Map<String, Object>> items;

    private CommunitySquarePtrLvAdapter adapter;

    /**
     * 页码
     */
    private int page;

    /**
     * Set by refreshFirstPage so that the next reply replaces the lists instead of appending to
     * them.
     */
    private boolean reloading;

    /**
     * User id of the follow request in flight; while it is empty, onProfileUpdated ignores
     * replies.
     */
    private String followingUserId = "";

    // 用于举报
    private CommonHintPopupWindow popupWindow;
    private int pendingReportPosition = -1;   // 待举报事项的下标 没有在举报时为 -1

    private SoundPool soundPool;
    /**
     * Maps key 1 to the pull sound loaded in initSound.
     */
    private HashMap<Integer, Integer> soundIds;

    /**
     * True only for a pull-down refresh, so the sound plays on that reply and not on pull-up or
     * login-triggered loads.
     */
    private boolean pullRefreshing;

    public static ConcernFragment newInstance() {

        Bundle args = new Bundle();

        ConcernFragment fragment = new ConcernFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_concern, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    /**
     * The fields are bound from headView, so the constructor must inflate and bind it before
     * initRecycler uses rv.
     */
    class HeadHolder {
        @BindView(R.id.ll_community_concern_none)
        LinearLayout llConcernNone;
        @BindView(R.id.rv_community_concern)
        RecyclerView rv;

        private View headView;

        private ArrayList<Map<String, Object>> users;
        private CommunityConcernRvAdapter userAdapter;

        public HeadHolder() {
            // Inflated without a parent because the list adds it as a header view.
            headView = getLayoutInflater(null).inflate(R.layout.widget_community_concern_head_layout, null);
            ButterKnife.bind(this, headView);
            initRecycler();
        }

        private void initRecycler() {
            users = new ArrayList<>();
            // Users scroll sideways in one row; users is the same list that onAccept fills and
            // onItemClick3 reads.
            rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            userAdapter = new CommunityConcernRvAdapter(getActivity(), users);
            rv.setAdapter(userAdapter);
            userAdapter.setOnItemClickListener(ConcernFragment.this);
        }

    }

    private void initView() {

        // Hands this fragment, an AcceptListener, to the activity so that replies to its requests
        // can be delivered here.
        activity.attachPageCallback(this);

        items = new ArrayList<>();
        page = 0;

        ptrLv.setMode(PullToRefreshBase.Mode.BOTH);//设置上拉下拉加载和刷新

        // ListView wraps its adapter to show headers when setAdapter is called, so the header is
        // added before the adapter is set.
        headHolder = new HeadHolder();
        ((ListView) ptrLv.getRefreshableView()).addHeaderView(headHolder.headView);

        adapter = new CommunitySquarePtrLvAdapter(getActivity(), items, this);
        ptrLv.setAdapter(adapter);
        ptrLv.setOnRefreshListener(this);
        ptrLv.setOnItemClickListener(this);

        // The first load asks for page 1, since page is 0 here.
        loadPage();

        // Clicks on the popup's yes and no buttons come back to onClick.
        popupWindow = activity.createHintPopupWithListener(activity, this);

        initSound();

    }

    /**
     * 加载一页
     */
    private void loadPage() {
        Map<String, Object> params = new HashMap<>();
        // page counts the pages that arrived, so the first request asks for page 1.
        // refreshFirstPage sets page back to 0 so that its request also asks for page 1.
        params.put("page", String.valueOf(page + 1));
        if (activity != null) activity.postRequest("/api.php?m=sns&a=mysns", params);
    }

    private void initSound() {
        soundPool = SoundPlayer.createSoundPool(1);
        soundIds = new HashMap<>();
        soundIds.put(1, SoundPlayer.loadPullSound(soundPool, activity));
    }

    @Override
    public void onItemClick3(View view, int position) {
        // The position indexes users directly, because this RecyclerView has no header rows.
        String url = String.valueOf(headHolder.users.get(position).get("url"));
        if (!TextUtils.isEmpty(url)) activity.openWebView(url);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows report a negative id through ListView's header wrapping and are ignored; the
        // id, not the position, is used as the index into items, since the position also counts
        // headers.
        if (id < 0) return;
        String url = String.valueOf(items.get((int) id).get("url"));
        if (!TextUtils.isEmpty(url)) activity.openWebView(url);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Set before the request so that onAccept knows this reply came from a pull-down.
        pullRefreshing = true;
        refreshFirstPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Asks for the page after the last one received, without clearing, so the reply is
        // appended.
        loadPage();
    }

    private void refreshFirstPage() {
        this.reloading = true;
        this.page = 0;
        loadPage();
    }

    @Override
    public void onAccept(Map<String, Object> result) {
        // 清除
        if (this.reloading) {
            // The flag is cleared by the first reply after a refresh, whether or not the lists
            // hold anything.
            this.reloading = false;
            // The size check only skips clearing when both lists are already empty.
            if (headHolder.users.size() > 0 || items.size() > 0) {
                headHolder.users.clear();
                items.clear();
            }
        }
        // Counted before the data is checked, so a reply without data still advances the page:
        // after a refresh page goes 0 to 1, and the next pull-up asks for page 2.
        page++;

        Map data = (Map) result.get("data");
        if (data != null && !("null").equals(data)) {

            // 关注显示
            if ("0".equals(String.valueOf(data.get("followers")))) {
                headHolder.llConcernNone.setVisibility(View.VISIBLE);
            } else {
                headHolder.llConcernNone.setVisibility(View.GONE);
            }

            // 用户列表
            List us = (List) data.get("users");
            if (us != null && !("null").equals(us)) {
                // Users from each page are appended, so later pages add to the header row rather
                // than replace it.
                headHolder.users.addAll(us);
                headHolder.userAdapter.notifyDataSetChanged();
            }

            // 案列
            List cases = (List) data.get("cases");
            if (cases != null && !("null").equals(cases)) {
                items.addAll(cases);
                adapter.notifyDataSetChanged();
            }

        }

        // Ends the refresh indicator on every reply, whatever the data held; onFail does the same
        // for failures.
        activity.finishRefreshLater(ptrLv);

        if (pullRefreshing) {
            pullRefreshing = false;
            // Plays the sound stored under key 1 by initSound.
            SoundPlayer.playDelayed(soundPool, soundIds.get(1));
        }

    }

    @Override
    public void onProfileUpdated(Map<String, Object> result) {
        // Only acts while visible and a follow is pending; for example, after following user 42,
        // every case whose userid is "42" gets the new follow value.
        if (isVisible() && !TextUtils.isEmpty(followingUserId)) {
            Map data = (Map) result.get("data");
            if (data != null && !("null").equals(data)) {
                String follow = String.valueOf(data.get("follow"));
                int pos, size = items.size();
                String itemUserId;
                for (pos = 0; pos < size; pos++) {
                    itemUserId = String.valueOf(items.get(pos).get("userid"));
                    if (followingUserId.equals(itemUserId)) {
                        // Every match is updated, because one user can own several cases in the
                        // list.
                        items.get(pos).put("follow", follow);
                    }
                }
                // 清空记录的 userId
                followingUserId = "";
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFail(String reason) {
        // Cleared here too, so a later successful reply does not play the pull sound.
        pullRefreshing = false;
        activity.finishRefreshLater(ptrLv);
    }

    @Override
    public void onProfileFailed(Map<String, Object> result) {
        // The server message is shown only while this visible fragment has a report pending, and
        // the pending position is then reset.
        if (isVisible() && pendingReportPosition != -1) {
            ToastUtils2.showLongToastCentered(activity, String.valueOf(result.get("msg")));
            pendingReportPosition = -1;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pool is created again by initView each time a view is made, so it is released with
        // the view.
        soundPool.release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding happens after the view is destroyed, which leaves ptrLv null from here on.
        unbinder.unbind();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_popup_common_prompt_no:
                popupWindow.dismiss();
                break;
            case R.id.txt_popup_common_prompt_yes:
                popupWindow.dismiss();
                // Uses the position stored when the report icon was tapped in onItemClick2.
                activity.reportMessageAlert(String.valueOf(items.get(pendingReportPosition).get("catid")), String.valueOf(items.get(pendingReportPosition).get("id")));
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick2(View view, int position, Object extra) {
        switch (view.getId()) {
            // 点击个人跳转
            case R.id.img_homepage_common_head_avatar:   // 点击头像
            case R.id.txt_homepage_common_head_nickname: // 点击昵称
                // extra carries the user id, which is appended to the profile page URL.
                activity.openWebView(ApiConfig.buildUrl("/w.php?a=uindex&uid=") + extra);
                break;
            // 关注
            case R.id.txt_homepage_common_head_concern:  // 点击关注
                if (activity.isLoggedIn()) {
                    // Remembered so that onProfileUpdated can find which cases belong to this
                    // user.
                    followingUserId = String.valueOf(extra);
                    activity.followUser(followingUserId);
                } else {
                    IntentUtils.startActivity(getActivity(), CommonLoginActivity.class);
                }
                break;
            // 评论操作
            case R.id.ll_square_product: // 推荐商品
                // The product link sits inside the item's attachment map under prod_url.
                String prodUrl = String.valueOf(((Map) items.get(position).get("attachment")).get("prod_url"));
                if (!TextUtils.isEmpty(prodUrl)) activity.openWebView(prodUrl);
                break;
            case R.id.rl_square_bottom:
            case R.id.llv_homepage_common_bottom_comment: // 评论
                String url = String.valueOf(items.get(position).get("url2"));
                if (!TextUtils.isEmpty(url)) activity.openWebView(url);
                break;
            // 举报
            case R.id.img_homepage_common_function_report: // 点击举报
                activity.showReportDialog(popupWindow);
                // Stored for onClick, which reads it when the popup's yes button is tapped.
                pendingReportPosition = position;
                break;
        }
    }

    @Subscriber(tag = "com.rennorel.bobo.ACTION_LOGIN")
    public void onLoginCompleteEvent(String any) {
        // After login the feed is reloaded from page one, and the reply replaces the lists.
        refreshFirstPage(); // 刷新列表
    }

    @Subscriber(tag = "com.rennorel.bobo.ACTION_LOG_OUT")
    public void onLogOutEvent(String any) {
        // Redraws the current items without requesting new data.
        adapter.notifyDataSetChanged();
    }

}

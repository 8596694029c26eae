/*
 * Shows the community square as one pull-to-refresh list, with a horizontal RecyclerView of topics
 * added as its header. loadPage asks for page number page + 1, and onReject appends the posts of
 * each reply. Topics are taken only while the topic list is empty, so that happens once after each
 * reload. Taps open the item's URL in a web view. A follow or a report remembers its target in a
 * field until onProfileUpdated or the report confirmation consumes it.
 */
package com.rennorel.bobo.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennorel.bobo.R;
import com.rennorel.bobo.adpter.CommunitySquarePtrLvAdapter;
import com.rennorel.bobo.adpter.CommunitySquareRvAdapter;
import com.rennorel.bobo.base.BaseFragment;
import com.rennorel.bobo.ui.activity.CommonLoginActivity;
import com.rennorel.bobo.utils.IntentUtils;
import com.rennorel.bobo.utils.ToastUtils2;
import com.rennorel.bobo.utils.ViewClickListener;
import com.rennorel.bobo.widget.CommonHintPopupWindow;

import app.api.ApiConfig;
import app.callback2.RejectListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The community square: topics in a header row above the posts of everyone. Replies of
 * /api.php?m=sns&a=snsindex reach onReject.
 */
public class SquareFragment extends BaseFragment implements RejectListener, ViewClickListener,
        CommunitySquareRvAdapter.OnItemClickListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {

    private PullToRefreshListView ptrLv;
    private final List<Map<String, Object>> topics = new ArrayList<>();
    private final List<Map<String, Object>> items = new ArrayList<>();
    private CommunitySquareRvAdapter topicAdapter;
    private CommunitySquarePtrLvAdapter adapter;
    private CommonHintPopupWindow popupWindow;
    /**
     * Number of pages loaded so far. For example, after two replies with data it is 2, and the
     * next pull-up asks for page "3".
     */
    private int page;
    /**
     * Set by pull-down. The next reply with data clears both lists before adding, so old rows stay
     * visible until new ones arrive.
     */
    private boolean reloading;
    /**
     * Empty when no follow is pending. Otherwise it holds the user whose rows onProfileUpdated
     * must update.
     */
    private String followingUserId = "";
    /**
     * The post waiting for report confirmation, or -1 when none is waiting.
     */
    private int pendingReportPosition = -1;

    public static SquareFragment newInstance() {
        SquareFragment fragment = new SquareFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_square, container, false);
        ptrLv = (PullToRefreshListView) view.findViewById(R.id.ptr_community_square);
        activity.attachPageCallback(this);

        View head = inflater.inflate(R.layout.widget_community_square_head_layout, null);
        RecyclerView rv = (RecyclerView) head.findViewById(R.id.rv_community_square);
        rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        topicAdapter = new CommunitySquareRvAdapter(getActivity(), topics);
        topicAdapter.setOnItemClickListener(this);
        rv.setAdapter(topicAdapter);
        ((ListView) ptrLv.getRefreshableView()).addHeaderView(head);

        // Pull down reloads from the first page, and pull up loads the next page.
        ptrLv.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new CommunitySquarePtrLvAdapter(getActivity(), items, this);
        ptrLv.setAdapter(adapter);
        ptrLv.setOnRefreshListener(this);
        ptrLv.setOnItemClickListener(this);
        popupWindow = activity.createHintPopupWithListener(activity, this);
        // page is still 0 here, so the first request asks for page "1".
        loadPage();
        return view;
    }

    private void loadPage() {
        Map<String, Object> params = new HashMap<>();
        params.put("page", String.valueOf(page + 1));
        activity.postRequest("/api.php?m=sns&a=snsindex", params);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        reloading = true;
        // Reset so the request asks for page "1".
        page = 0;
        loadPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadPage();
    }

    @Override
    public void onReject(Map<String, Object> result) {
        Map data = (Map) result.get("data");
        // With no data, nothing changes and page does not advance, but the refresh indicator is
        // still finished below.
        if (data != null && !"null".equals(data)) {
            if (reloading) {
                reloading = false;
                topics.clear();
                items.clear();
            }
            // Advances only on a reply with data, so a failed load leaves page alone and the next
            // pull-up asks for the same page again.
            page++;
            List topicList = (List) data.get("topics");
            // Topics from later pages are ignored while the list already has entries.
            if (topicList != null && topics.isEmpty()) {
                topics.addAll(topicList);
                topicAdapter.notifyDataSetChanged();
            }
            List cases = (List) data.get("cases");
            if (cases != null) {
                items.addAll(cases);
                adapter.notifyDataSetChanged();
            }
        }
        // Ends the pull animation for every reply, with or without data.
        activity.finishRefreshLater(ptrLv);
    }

    @Override
    public void onItemClick4(View view, int position) {
        openUrl(topics.get(position).get("url"));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows give id -1 and carry no post.
        if (id < 0) return;
        // The row id skips the header row.
        openUrl(items.get((int) id).get("url"));
    }

    private void openUrl(Object url) {
        // Null or empty URLs are ignored.
        if (url != null && !TextUtils.isEmpty(url.toString())) activity.openWebView(url.toString());
    }

    @Override
    public void onItemClick2(View view, int position, Object extra) {
        switch (view.getId()) {
            case R.id.img_homepage_common_head_avatar:
            case R.id.txt_homepage_common_head_nickname:
                // extra is the user id, appended after the built base URL.
                activity.openWebView(ApiConfig.buildUrl("/w.php?a=uindex&uid=") + extra);
                break;
            case R.id.txt_homepage_common_head_concern:
                // Logged-out users get the login screen instead of a follow request.
                if (activity.isLoggedIn()) {
                    // Remembered so the follow reply can find every row of this user.
                    followingUserId = String.valueOf(extra);
                    activity.followUser(followingUserId);
                } else {
                    IntentUtils.startActivity(getActivity(), CommonLoginActivity.class);
                }
                break;
            case R.id.ll_square_product:
                // Assumes the post has an "attachment" map holding the product URL.
                openUrl(((Map) items.get(position).get("attachment")).get("prod_url"));
                break;
            case R.id.rl_square_bottom:
            case R.id.llv_homepage_common_bottom_comment:
                openUrl(items.get(position).get("url2"));
                break;
            case R.id.img_homepage_common_function_report:
                // The position is remembered so the confirmation in onClick knows which post to
                // report.
                activity.showReportDialog(popupWindow);
                pendingReportPosition = position;
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Either popup button closes it, and only "yes" sends the report.
        popupWindow.dismiss();
        if (view.getId() == R.id.txt_popup_common_prompt_yes) {
            // Uses the position stored when the report icon was tapped. The report carries the
            // post's "catid" and "id".
            Map<String, Object> item = items.get(pendingReportPosition);
            activity.reportMessageAlert(String.valueOf(item.get("catid")), String.valueOf(item.get("id")));
        }
    }

    @Override
    public void onProfileUpdated(Map<String, Object> result) {
        Map data = (Map) result.get("data");
        // Acts only while visible and only for a follow this screen started. Every post by that
        // user is updated, so a user with three posts gets three rows changed.
        if (isVisible() && !TextUtils.isEmpty(followingUserId) && data != null) {
            for (Map<String, Object> item : items) {
                if (followingUserId.equals(String.valueOf(item.get("userid")))) {
                    item.put("follow", String.valueOf(data.get("follow")));
                }
            }
            // Cleared so that later profile replies leave the list alone.
            followingUserId = "";
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onProfileFailed(Map<String, Object> result) {
        // Shows the server message only while a report is pending, and then clears the pending
        // position.
        if (isVisible() && pendingReportPosition != -1) {
            ToastUtils2.showLongToastCentered(activity, String.valueOf(result.get("msg")));
            pendingReportPosition = -1;
        }
    }

    @Override
    public void onFail(String reason) {
        // Only the pull animation is ended. reloading stays set, so the next successful reply
        // still replaces the lists.
        activity.finishRefreshLater(ptrLv);
    }
}

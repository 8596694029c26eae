/*
 * Paged list of comments received by the user. loadPage posts the next page number as page + 1.
 * onVote is the result callback attached in onCreate: it appends each reply's data, advances page,
 * and shows a lazily inflated empty view when the list holds nothing. A pull-down restarts from
 * page 1 but clears the old items only when the reply arrives, so the list stays filled while
 * waiting.
 */
package com.rennorel.bobo.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennorel.bobo.R;
import com.rennorel.bobo.adpter.CommentPtrLvAdapter;
import com.rennorel.bobo.base.BaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import app.callback2.VoteListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的评论：分页列出别人对我的评论，点一条打开被评论的页面。
 */
public class CommentActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, VoteListener {

    @BindView(R.id.rl_common_head)
    RelativeLayout rlHead;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.ptr_comment)
    PullToRefreshListView ptrLv;
    private View noDataView;
    private ArrayList<Map<String, Object>> items = new ArrayList<>();
    private CommentPtrLvAdapter adapter;
    /**
     * Number of pages already loaded. It is 0 before the first reply, so the first request asks
     * for page 1.
     */
    private int page;
    /**
     * Set by pull-down so that the next successful reply replaces the items instead of appending.
     * onFail leaves it set, so the following successful reply still clears.
     */
    private boolean reloadPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        ButterKnife.bind(this);
        setHeadHeight(rlHead);
        attachPageCallback(this);
        txtTitle.setText("我的评论");
        // BOTH enables pull-down to reload and pull-up to load the next page.
        ptrLv.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new CommentPtrLvAdapter(this, items);
        ptrLv.setAdapter(adapter);
        ptrLv.setOnRefreshListener(this);
        ptrLv.setOnItemClickListener(this);
        loadPage();
    }

    private void loadPage() {
        Map<String, Object> params = new HashMap<>();
        params.put("page", String.valueOf(page + 1));
        postRequest("/api.php?a=comments", params);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        reloadPending = true;
        page = 0;
        loadPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadPage();
    }

    void onClick(View view) {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the row id as the index into items and opens that comment's url in the web view.
        openWebView(String.valueOf(items.get((int) id).get("url")));
    }

    @Override
    public void onVote(Map<String, Object> map) {
        if (reloadPending) {
            reloadPending = false;
            items.clear();
        }
        // Example: after two replies page is 2, so the next pull-up requests page 3; a pull-down
        // resets it to 0 and requests page 1.
        page++;
        List<Map<String, Object>> data = (List) map.get("data");
        if (data != null) items.addAll(data);
        adapter.notifyDataSetChanged();
        // The pull animation is ended here and in onFail, so the list can be pulled again after
        // either outcome.
        finishRefreshLater(ptrLv);
        if (items.isEmpty()) {
            showEmpty();
        } else if (noDataView != null) {
            noDataView.setVisibility(View.GONE);
            ptrLv.setVisibility(View.VISIBLE);
        }
    }

    private void showEmpty() {
        ptrLv.setVisibility(View.GONE);
        // The ViewStub is inflated only on the first empty result, and later empty results just
        // show the kept view. A non-empty reply hides the view and shows the list again.
        if (noDataView == null) {
            noDataView = ((ViewStub) findViewById(R.id.viewstub_comment_no_data)).inflate();
            ((TextView) noDataView.findViewById(R.id.txt_no_data)).setText("您现在还没有评论哦~");
            noDataView.findViewById(R.id.btn_no_data).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The empty view's button returns RESULT_OK to the caller and closes.
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
        noDataView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFail(String error) {
        finishRefreshLater(ptrLv);
    }
}

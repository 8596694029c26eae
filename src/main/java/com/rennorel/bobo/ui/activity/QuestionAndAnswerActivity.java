/*
 * Shows the user's question-and-answer list in a pull-to-refresh list that pages through one
 * server endpoint. onCreate binds the views and calls onRefresh, which builds the item list and
 * adapter, requests the first page, logs a view hit and prepares the pull sound. Results arrive in
 * onDelete, which advances page, appends rows or replaces them through reloadPending, and switches
 * between the list and an empty-state view. A pull-down, or a RESULT_OK from a started activity,
 * restarts from page 1 through reload. A pull-up asks for the next page, and onFail only ends the
 * refresh animation.
 */
package com.rennorel.bobo.ui.activity;

import android.content.Intent;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennorel.bobo.R;
import com.rennorel.bobo.adpter.QuestionAndAnswerPtrLvAdapter;
import com.rennorel.bobo.base.BaseActivity;
import com.rennorel.bobo.utils.SoundPlayer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import app.api.ApiConfig;
import app.callback2.DeleteListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionAndAnswerActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, DeleteListener {

    @BindView(R.id.rl_common_head)
    RelativeLayout rlHead;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.ptr_question_and_answer)
    PullToRefreshListView ptrLv;
    private View noDataView;
    private QuestionAndAnswerPtrLvAdapter adapter;
    /**
     * Backing list shared with the adapter; it is changed in place and followed by
     * notifyDataSetChanged, so a new list object would no longer be the one the adapter shows.
     */
    private ArrayList<Map<String, Object>> items;
    /**
     * Number of the last page that arrived; 0 means none yet.
     */
    private int page;
    /**
     * Set by reload and cleared by the next successful response; a failed reload leaves it set, so
     * the following success still clears the list first.
     */
    private boolean reloadPending;
    private SoundPool soundPool;
    private HashMap<Integer, Integer> soundMap;
    /**
     * Set only by a pull-down and cleared in showList after the pull sound plays, so it decides
     * whether the sound plays.
     */
    private boolean refreshing = false;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_question_and_answer);
        ButterKnife.bind(this);
        onRefresh();
    }

    public void onRefresh() {
        setHeadHeight(rlHead);
        attachPageCallback(this);
        items = new ArrayList<Map<String, Object>>();
        txtTitle.setText("我的问答");
        // BOTH allows pulling down and pulling up, which the library reports to
        // onPullDownToRefresh and onPullUpToRefresh through the listener set below.
        ptrLv.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new QuestionAndAnswerPtrLvAdapter(this,items);
        ptrLv.setAdapter(adapter);
        ptrLv.setOnRefreshListener(this);
        ptrLv.setOnItemClickListener(this);
        loadPage();
        recordHit("505", "v", ApiConfig.buildUrl("/api.php?m=sns&a=consults"));
        persistSession();
    }

    private void persistSession() {
        // The pool and the sound stored under key 1 are what showList plays after a pull-down
        // refresh.
        soundPool = SoundPlayer.createSoundPool(1);
        soundMap = new HashMap<Integer, Integer>();
        soundMap.put(1, SoundPlayer.loadPullSound(soundPool, this));
    }

    private void loadPage() {
        Map<String,Object> params = new HashMap<String, Object>();
        // Asks for the page after the last one that arrived; onDelete counts it. reload() sets page
        // to 0 first, so it sends "1" again.
        params.put("page", String.valueOf(page + 1));
        postRequest("/api.php?m=sns&a=consults", params);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshing = true;
        reload();
    }

    private void reload() {
        reloadPending = true;
        page = 0;
        loadPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-up leaves page and reloadPending unchanged, so rows are appended; with two pages
        // received it sends page 3.
        loadPage();
    }

    @OnClick(R.id.img_back)
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                recordHit("505", "b", ApiConfig.buildUrl("/api.php?m=sns&a=consults"));
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        imgBack.performClick();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id from the adapter view picks the map whose url value opens in the web view.
        openWebView(String.valueOf(items.get((int) id).get("url")));
    }

    @Override
    public void onDelete(Map<String, Object> map) {
        // After reload(), the first response that arrives clears the list before adding, so a
        // refresh replaces rows instead of appending.
        if (reloadPending) {
            reloadPending = false;
            items.clear();
        }
        // page advances on every success, even when data is null, while onFail leaves it
        // unchanged, so a failed page is asked for again on the next pull-up. For example, from 0
        // the first response makes it 1, and the next pull-up sends 2.
        page++;
        // The response's data entry must be a List of row maps; any other non-null type fails this
        // cast.
        List<Map<String,Object>> data = (List)map.get("data");
        if (data != null && !"null".equals(data)) {
            items.addAll(data);
            adapter.notifyDataSetChanged();
        }
        showContent();
    }

    private void showContent() {
        // A reload that returns nothing shows the empty state; refreshing then stays true until a
        // later response shows the list.
        if (items.size() <= 0) {
            showEmpty();
        } else {
            showList();
        }
    }

    private void showEmpty() {
        ptrLv.setVisibility(View.GONE);
        // A ViewStub can be inflated only once and then leaves the hierarchy, so the inflated view
        // is cached and later calls only make it visible again.
        if (noDataView == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.viewstub_question_no_data);
            noDataView = viewStub.inflate();
            ImageView imgNoData = (ImageView) findViewById(R.id.img_no_data);
            TextView txtNoData = (TextView) findViewById(R.id.txt_no_data);
            Button btnNoData = (Button) findViewById(R.id.btn_no_data);
            imgNoData.setImageResource(R.mipmap.ic_question_and_answer_empty);
            txtNoData.setText("您现在还没有问答哦~");
            // The empty-state button returns RESULT_OK to the caller and closes this screen.
            btnNoData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_OK);
                    finish();
                }
            });
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    private void showList() {
        if (noDataView != null) {
            noDataView.setVisibility(View.GONE);
        }
        ptrLv.setVisibility(View.VISIBLE);
        // finishRefreshLater ends the pull animation after a success; onFail calls it as well, so
        // the indicator stops on either outcome.
        finishRefreshLater(ptrLv);
        if (refreshing) {
            refreshing = false;
            SoundPlayer.playDelayed(soundPool, soundMap.get(1));
        }
    }

    @Override
    public void onFail(String error) {
        finishRefreshLater(ptrLv);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Any activity that returns RESULT_OK, whatever the request code, restarts the list
            // from page 1 and replaces the rows.
            reload();
        }
    }
}

/*
 * Lists paged favourite articles from the fav articles endpoint in a pull-to-refresh list, with a
 * lazily inflated empty view when there are no rows. onCreateView binds ptrLv, attaches this
 * fragment to the activity and posts the first page request. Replies come back through onItem,
 * which appends rows or replaces them after a reload, then chooses the list or the empty view.
 * Pull-down and the web-return event reload from page 1, and a delete tap keeps its index until
 * onSent removes the row.
 */
package com.rennorel.bobo.ui.fragment;

import android.app.Activity;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rennorel.bobo.R;
import com.rennorel.bobo.adpter.CollectionInfoPtrLvAdapter;
import com.rennorel.bobo.base.BaseFragment;
import com.rennorel.bobo.utils.EventBusUtils;
import com.rennorel.bobo.utils.SoundPlayer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import app.callback2.ItemListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.Subscriber;

/**
 * 我的收藏之文章
 */
public class CollectionInfoFragment extends BaseFragment implements CollectionInfoPtrLvAdapter.CollectionInfoItemListener, PullToRefreshBase.OnRefreshListener2<ListView>, ItemListener {

    //音效
    private SoundPool soundPool;
    /**
     * Key 1 maps to the pull sound id that showList plays after a pull-down.
     */
    private HashMap<Integer, Integer> soundIds;

    private Unbinder unbinder;
    @BindView(R.id.ptr_collection)
    PullToRefreshListView ptrLv;
    private CollectionInfoPtrLvAdapter adapter;
    private View emptyView;    //空布局
    /**
     * Server rows, read for "url" when an item is clicked and for "fid" when one is deleted.
     */
    private ArrayList<Map<String, Object>> items;
    private View rootView;

    /**
     * Marks a reload from page 1; the next onItem clears old rows before adding the new ones.
     */
    private boolean refreshing;
    /**
     * Set only by pull-down, so the web-return reload is silent.
     */
    private boolean pendingRefresh = false;
    /**
     * Pages received so far. Requests use page + 1, and each reply increments it.
     */
    private int page;
    /**
     * Index of the row whose delete was requested, consumed by onSent.
     */
    private int position;

    public static CollectionInfoFragment newInstance() {
        CollectionInfoFragment fragment = new CollectionInfoFragment();
        Bundle args = new Bundle();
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
        rootView = inflater.inflate(R.layout.fragment_collection_project, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // The activity gets this fragment as its callback before initList sends the first request.
        registerBus();
        initList();
        return rootView;
    }

    private void registerBus() {
        activity.attachPageCallback(this);
    }

    private void initList() {
        items = new ArrayList<>();
        // Enables both pull-down reload and pull-up paging.
        ptrLv.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new CollectionInfoPtrLvAdapter(activity, items, this);
        ptrLv.setAdapter(adapter);
        ptrLv.setOnRefreshListener(this);
        // Uses page's current value, which is 0 on a new instance, so this asks for page "1".
        loadPage();
        initSound();
    }

    private void initSound() {
        soundPool = SoundPlayer.createSoundPool(1);
        soundIds = new HashMap<>();
        soundIds.put(1, SoundPlayer.loadPullSound(soundPool, activity));
    }

    private void loadPage() {
        Map<String, Object> params = new HashMap<>();
        // Converts the received-page count to the 1-based page to fetch: after two replies page is
        // 2 and this sends "3".
        params.put("page", String.valueOf(page + 1));
        activity.postRequest("/api.php?m=fav&a=articles", params);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pendingRefresh = true;
        resetAndLoad();
    }

    /**
     * page 0 restarts paging at "1", and refreshing tells onItem to replace the rows rather than
     * append to them.
     */
    private void resetAndLoad() {
        refreshing = true;
        page = 0;
        loadPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Fetches the next page; the reply is appended because refreshing stays false.
        loadPage();
    }

    @Override
    public void onItem(Map<String, Object> map) {
        // The old rows are cleared only when the reload's reply arrives, so they stay visible
        // meanwhile.
        if (refreshing) {
            refreshing = false;
            if (items.size() > 0) {
                items.clear();
            }
        }
        // Incremented even when the reply carries no data.
        page++;

        List<Map<String, Object>> data = (List<Map<String, Object>>) map.get("data");

        // Null data adds nothing; after a reload this leaves the list empty.
        if (!(data == null || "null".equals(data))) {
            items.addAll(data);
            adapter.notifyDataSetChanged();
        }
        refreshView();
    }

    private void refreshView() {
        // With no rows left the empty view is shown, otherwise the list.
        if (items.size() <= 0) {
            showEmpty();
        } else {
            showList();
        }
    }

    private void showEmpty() {
        ptrLv.setVisibility(View.GONE);

        // A ViewStub inflates only once and then detaches, so the result is cached and only its
        // visibility is toggled later.
        if (emptyView == null) {
            emptyView = ((ViewStub) rootView.findViewById(R.id.viewstub_collection_no_data)).inflate();
            Button btn = (Button) emptyView.findViewById(R.id.btn_no_data);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The empty view's button finishes the host activity with RESULT_OK.
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            });
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void showList() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }

        ptrLv.setVisibility(View.VISIBLE);
        // The activity receives ptrLv to end the pull indicator.
        activity.finishRefreshLater(ptrLv);
        // The sound plays only for a pull-down that brought rows; an empty reply keeps the flag
        // set.
        if (pendingRefresh) {
            pendingRefresh = false;
            SoundPlayer.playDelayed(soundPool, soundIds.get(1));
        }
    }

    @Override
    public void onFail(String error) {
        // Only ends the pull indicator; the error text is not shown and the rows stay.
        activity.finishRefreshLater(ptrLv);
    }

    @Subscriber(tag = "com.rennorel.bobo.ACTION_RETURN_FROM_WEB")
    public void onWebReturnEvent(String event) {
        // Reloads from page 1 when another screen posts this tag, without the sound.
        resetAndLoad();
    }

    @Override
    public void onDestroy() {
        // Tears down what onCreate and onCreateView set up: the sound pool, the view binding and
        // the bus registration.
        super.onDestroy();
        soundPool.release();
        unbinder.unbind();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onSent(Map<String, Object> map) {
        if (isVisible()) {
            // The adapter removes the row stored by onDeleteClick, but only while this fragment is
            // visible.
            adapter.removeItem(position);
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // A missing "url" becomes the string "null" through String.valueOf.
        activity.openWebView(String.valueOf(items.get(position).get("url")));
    }

    @Override
    public void onDeleteClick(View v, int position) {
        // The index is saved because onSent, called when the delete completes, receives no
        // position.
        this.position = position;
        activity.deleteItem(String.valueOf(items.get(position).get("fid")));
    }
}

/*
 * Lets the user pick up to three tags from a grouped catalogue and posts the chosen list on an
 * event bus tag. Extras may preload the current labels and switch the title to modify mode. Group
 * data arrives through onBind, fills groupList and drives both the left group index and the right
 * expandable list, which onScroll and left-row clicks keep in step. Tapping a child appends a
 * label entry to labelList, and tapping a shown label either jumps to its group or removes it.
 */
package com.rennorel.bobo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.rennorel.bobo.R;
import com.rennorel.bobo.adpter.AddLabelLeftLvAdapter;
import com.rennorel.bobo.adpter.AddLabelRightElvAdapter;
import com.rennorel.bobo.adpter.AddLabelRvAdapter;
import com.rennorel.bobo.base.BaseActivity;
import com.rennorel.bobo.utils.ToastUtils2;
import com.rennorel.bobo.utils.ColorUtils;
import com.rennorel.bobo.utils.EventBusUtils;

import app.api.ApiConfig;
import app.callback2.BindListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 类描述：添加标签(和扩展列表)
 */
public class addLabelActivity extends BaseActivity
        implements AbsListView.OnScrollListener,
                   ExpandableListView.OnChildClickListener,
                   ExpandableListView.OnGroupClickListener,
                   AddLabelRvAdapter.ItemClickCallback, BindListener {
    /** 最多可添加标签数 */
    private static final int maxLabelCount = 3;
    /**
     * Filled by addLabelActivity_ViewBinding during ButterKnife.bind in onCreate and set back to
     * null by its unbind, so these fields are only usable between the two calls.
     */
    @BindView(R.id.rl_common_head)          RelativeLayout             rlHead;
    @BindView(R.id.img_back)                ImageView                  imgBack;
    @BindView(R.id.txt_title)               TextView                   txtTitle;
    @BindView(R.id.txt_save)                TextView                   txtSave;
    @BindView(R.id.txt_add_label_illustration)TextView                   txtIllustration;
    @BindView(R.id.rv_add_label)            RecyclerView               rv;
    @BindView(R.id.lv_add_label_left)       ListView                   lvLeft;
    @BindView(R.id.elv_add_label_right)     ExpandableListView         lvRight;
    private AddLabelRvAdapter labelAdapter;
    private AddLabelLeftLvAdapter leftAdapter;
    private AddLabelRightElvAdapter rightAdapter;
    /**
     * Chosen labels in display order. Each entry holds group_position and child_position as
     * Integers plus the tag value, and locateGroup needs group_position to be present.
     */
    private LinkedList<Map<String, Object>> labelList;
    /**
     * Tag groups from onBind. Each group map carries a subtags list, and a group's index is both
     * its row in the left list and its group in the right list.
     */
    private ArrayList<Map<String, Object>> groupList;
    private String title = "";

    /**
     * Binding must run before persistSession, which uses the bound views. onRefresh must also run
     * before it because persistSession reads labelList and title.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_label);
        ButterKnife.bind(this);
        onRefresh();
        persistSession();
    }

    /**
     * A present extras bundle switches the screen to modify mode: the serialized labels list is
     * copied into labelList and the modify title is used. Without extras the add title is used.
     */
    @SuppressWarnings("unchecked")
    private void onRefresh() {
        labelList = new LinkedList<>();
        groupList = new ArrayList<>();
        Intent intent = getIntent();
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                List<Map<String, Object>> labels = (List<Map<String, Object>>) bundle.getSerializable("labels");
                labelList.addAll(labels);
                title = getString(R.string.consult_doctor_modify_label);
            } else title = getString(R.string.add_label_activity_title);
        }
    }

    private void persistSession() {
        attachPageCallback(this);
        setHeadHeight(rlHead);
        txtTitle.setText(title);
        txtSave.setTextColor(ColorUtils.getColor(this, R.color.gray20));
        txtSave.setText(getString(R.string.confirm));
        txtSave.setVisibility(View.VISIBLE);
        // Exactly one of the label row and the illustration text is visible, chosen by whether any
        // labels were preloaded.
        if (labelList.size() > 0) {
            txtIllustration.setVisibility(View.GONE);
            rv.setVisibility(View.VISIBLE);
        }else {
            rv.setVisibility(View.GONE);
            txtIllustration.setVisibility(View.VISIBLE);
        }
        labelAdapter    = new AddLabelRvAdapter(this, labelList);
        rv.setAdapter(labelAdapter);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        labelAdapter.setItemClickCallback(this);
        leftAdapter     = new AddLabelLeftLvAdapter(this, groupList);
        lvLeft.setAdapter(leftAdapter);
        rightAdapter    = new AddLabelRightElvAdapter(this, groupList, labelList);
        lvRight.setAdapter(rightAdapter);
        loadTags();
        // Group clicks are consumed and child clicks add labels. The scroll listener keeps the
        // left-list highlight on the group at the top of the right list.
        lvRight.setOnGroupClickListener(this);
        lvRight.setOnChildClickListener(this);
        lvRight.setOnScrollListener(this);
        recordHit("306", "", ApiConfig.buildUrl(""));
    }

    @OnClick({R.id.img_back, R.id.txt_save})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back://返回
                recordHit("306", "", ApiConfig.buildUrl(""));
                finish();
                break;
            case R.id.txt_save://确认
                saveAndFinish();
                break;
        }
    }

    /**
     * Sends the system back key through the back image, so it takes the same path as a tap:
     * onClick records the hit and finishes.
     */
    @Override
    public void onBackPressed() {
        imgBack.performClick();
    }

    /** 保存标签 */
    private void saveAndFinish() {
        // With an empty list nothing is posted, and the screen stays open behind a hint toast.
        if (labelList.size() > 0) {
            EventBusUtils.postWithTag(labelList, "com.rennorel.bobo.ACTION_CONSULT_DOCTOR_ADD_LABEL");
            finish();
        }else {
            ToastUtils2.showShortToastCentered(this, R.string.add_label_min_hint);
        }
    }

    @Override
    public void onItemChildClick(View view, int position) {
        switch (view.getId()) {
            case R.id.rl_item_recycler_add_label_root://定位
                locateGroup(position);
                break;
            case R.id.img_item_recycler_add_label_delete://删除
                removeLabel(position);
                break;
        }
    }

    /** 移除标签 */
    private void removeLabel(int position) {
        // Both adapters are refreshed because the right list was also given labelList. Once the
        // last label is gone, the illustration replaces the empty row.
        labelList.remove(position);
        labelAdapter.notifyDataSetChanged();
        rightAdapter.notifyDataSetChanged();
        if (labelList.size() <= 0) {
            rv.setVisibility(View.GONE);
            txtIllustration.setVisibility(View.VISIBLE);
        }
    }

    /** 定位到标签所属的分组 */
    private void locateGroup(int position) {
        // 这些信息在添加标签时就已经放进去了。
        int groupPosition = (int) labelList.get(position).get("group_position");
        // For a label added from child 4 of group 2, group_position is 2, so the right list
        // selects group 2.
        lvRight.setSelectedGroup(groupPosition);
    }

    @OnItemClick(R.id.lv_add_label_left)
    void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Left row i and right group i come from the same groupList index, so the position maps
        // across directly.
        lvRight.setSelectedGroup(position);
    }

    @Override
    public void onBind(Map<String, Object> params) {
        // Clearing first stops repeated onBind calls from appending duplicate groups.
        if (groupList.size() > 0) groupList.clear();
        List<Map<String, Object>> list = (List<Map<String, Object>>) params.get("data");
        if (null != list && !"null".equals(list)) {
            groupList.addAll(list);
            int groupCount = groupList.size();
            // Every group is expanded, and onGroupClick stops groups from collapsing, so all
            // children stay visible.
            for (int i = 0; i < groupCount; i++) lvRight.expandGroup(i);
            leftAdapter.notifyDataSetChanged();
            rightAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFail(String code) {

    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        //不让它收缩
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        //如果当前子项没有被选中(没有被添加为标签)，才添加。
        if (labelList.size() < maxLabelCount) {
            // The cap is checked first: at 2 labels a tap may add the third, and at 3 every tap
            // only shows the max-label toast. A child whose name view is selected is treated as
            // already added and ignored.
            TextView txtName = (TextView) view.findViewById(R.id.txt_item_list_name);
            if (!txtName.isSelected()) addLabel(groupPosition, childPosition);
        }else ToastUtils2.showShortToastCentered(this,R.string.add_label_max_hint);
        return true;
    }

    /**
     * Reads the tag from the subtags list of groupList at groupPosition, index childPosition. It
     * then appends an entry recording both positions, which locateGroup later reads back.
     */
    public void addLabel(int groupPosition, int childPosition) {
        Map<String, Object> params = new HashMap<>();
        ArrayList<Map<String, Object>> subtags = (ArrayList<Map<String, Object>>) groupList.get(groupPosition).get("subtags");
        params.put("group_position", groupPosition);
        params.put("child_position", childPosition);
        params.put("tag", subtags.get(childPosition).get("tag"));
        labelList.add(params);
        if (rv.getVisibility() != View.VISIBLE) {
            txtIllustration.setVisibility(View.GONE);
            rv.setVisibility(View.VISIBLE);
        }
        rightAdapter.notifyDataSetChanged();
        lvRight.setSelectedGroup(groupPosition);
        // The new entry is always last, so only that RecyclerView slot is announced as inserted.
        labelAdapter.notifyItemInserted(labelList.size() - 1);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Converts the first visible flat row to a packed position and takes its group. If the top
        // row is child 3 of group 1, the left list highlights row 1, and a group header row gives
        // its own group.
        long pos = ((ExpandableListView) view).getExpandableListPosition(firstVisibleItem);
        int groupPosition = ExpandableListView.getPackedPositionGroup(pos);
        leftAdapter.setSelectedPosition(groupPosition);
    }
}

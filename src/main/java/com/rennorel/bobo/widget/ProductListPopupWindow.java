/*
 * A full-width dropdown whose content is a plain ListView created in the constructor. The adapter
 * starts with no items until setItems passes a list in. The list's tag holds type, so a click
 * listener shared by several dropdowns can read the type from the AdapterView it receives.
 */
package com.rennorel.bobo.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.rennorel.bobo.R;
import com.rennorel.bobo.adpter.MeimiHigouPopupLvAdapter;

import java.util.List;
import java.util.Map;

/**
 * 商品列表的筛选下拉框: 一列选项, 列表的 tag 为 type, 点击交给 listener.
 */
public class ProductListPopupWindow extends PopupWindow {

    private final MeimiHigouPopupLvAdapter adapter;

    public ProductListPopupWindow(Context context, int type, AdapterView.OnItemClickListener listener) {
        // The false makes the popup not focusable. setOutsideTouchable together with the white
        // background below lets a tap outside the popup dismiss it.
        super(new ListView(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        ListView listView = (ListView) getContentView();
        adapter = new MeimiHigouPopupLvAdapter(context, null, R.layout.item_list_add_label_left_layout);
        listView.setAdapter(adapter);
        listView.setTag(type);
        listView.setOnItemClickListener(listener);
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
        setOutsideTouchable(true);
    }

    public void setItems(List<Map<String, Object>> items) {
        // The caller's list is assigned directly, so the adapter reads that list object from then
        // on.
        adapter.items = items;
        adapter.notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        adapter.setSelectedPosition(position);
    }
}

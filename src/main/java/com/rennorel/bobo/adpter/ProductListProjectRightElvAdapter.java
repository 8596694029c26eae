/*
 * Drives a two-level list. Each group is a map with a "name" and a "subitems" list of child maps
 * that also carry a "name". The expandable list asks for counts, items and ids, and then
 * getGroupView and getChildView inflate or reuse rows through tagged holders and set their text.
 * One group and child pair is the current selection. setSelection stores it and redraws, and both
 * row builders read it to set each TextView's selected state, so a group row shows as selected
 * when its index equals the selected group.
 */
package com.rennorel.bobo.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennorel.bobo.R;
import com.rennorel.bobo.base.BaseExpandableAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProductListProjectRightElvAdapter extends BaseExpandableAdapter<Map<String, Object>> {
    /**
     * The selection starts at group 0, child 0. It is stored as plain indices, so after the data
     * changes it stays on the same positions, not the same items.
     */
    private int selectedGroup = 0;
    private int selectedChild = 0;

    public ProductListProjectRightElvAdapter(Context context, List<Map<String, Object>> data) {
        super(context, data);
    }

    public void setSelection(int groupPosition, int childPosition) {
        // The list redraws only when either index differs, so repeating the current choice costs
        // nothing.
        if (selectedGroup != groupPosition || selectedChild != childPosition) {
            selectedGroup = groupPosition;
            selectedChild = childPosition;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getGroupCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (items != null) {
            // A group whose "subitems" is missing or is not a List reports zero children instead
            // of failing.
            Object groupObj = items.get(groupPosition).get("subitems");
            if (groupObj instanceof List) {
                return ((List) groupObj).size();
            }
        }

        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Unlike getChildrenCount, this casts without checking. It relies on being asked only for
        // child indices below the count reported for that group.
        return ((List) items.get(groupPosition).get("subitems")).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The ids are just positions, which is why hasStableIds returns false: an id moves to
        // another item when the data is reordered.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups; for example, the first child of every group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_add_label_right_group_layout, parent, false);
            viewHolder = new GroupViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }

        Map<String, Object> data = items.get(groupPosition);
        viewHolder.txtGroupName.setText(String.valueOf(data.get("name")));

        // This runs on every bind so that a recycled group row does not keep the selected state it
        // had at another position.
        updateGroupSelection(groupPosition, viewHolder);

        return convertView;
    }

    private void updateGroupSelection(int groupPosition, GroupViewHolder viewHolder) {
        if (selectedGroup == groupPosition) {
            viewHolder.txtGroupName.setSelected(true);
        } else {
            viewHolder.txtGroupName.setSelected(false);
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_add_label_right_child_layout, parent, false);
            viewHolder = new ChildViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }

        // This casts to ArrayList, while getChildrenCount accepts any List, so rendering children
        // needs "subitems" to be an ArrayList of maps.
        ArrayList subItems = (ArrayList) items.get(groupPosition).get("subitems");
        viewHolder.txtChildName.setText(String.valueOf(((Map<String, Object>) subItems.get(childPosition)).get("name")));
        updateChildSelection(groupPosition, childPosition, viewHolder);

        return convertView;
    }

    private void updateChildSelection(int groupPosition, int childPosition, ChildViewHolder viewHolder) {
        // Both indices must match. Every group has a child 1, so checking childPosition alone with
        // a selection of (2, 1) would highlight child 1 in each group.
        if (selectedGroup == groupPosition && selectedChild == childPosition) {
            viewHolder.txtChildName.setSelected(true);
        } else {
            viewHolder.txtChildName.setSelected(false);
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child is clickable, so the list reports a click for every child row.
        return true;
    }

    static class GroupViewHolder {
        @BindView(R.id.txt_item_list_add_label_right_group_name)
        TextView txtGroupName;

        GroupViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class ChildViewHolder {
        @BindView(R.id.txt_item_list_name)
        TextView txtChildName;

        ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

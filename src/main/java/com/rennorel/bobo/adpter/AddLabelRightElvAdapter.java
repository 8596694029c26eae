/*
 * Feeds an expandable list in which each group is a tag map and its children are the maps in that
 * group's "subtags" list. The count and lookup methods read the group list directly. The view
 * methods reuse rows through holders kept in view tags, show the "tag" text, then set the
 * highlight by scanning a shared list of selected entries. Each selected entry names a cell by its
 * "group_position" and, for children, its "child_position".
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

public class AddLabelRightElvAdapter extends BaseExpandableAdapter<Map<String, Object>> {

    /**
     * Supplied by the caller and only read here, so changes the caller makes show up on the next
     * redraw. The selection scans call size() on it, so it must not be null.
     */
    private List<Map<String, Object>> selectedItems;

    public AddLabelRightElvAdapter(Context context, List<Map<String, Object>> items, List<Map<String, Object>> selectedItems) {
        super(context, items);
        this.selectedItems = selectedItems;
    }

    @Override
    public int getGroupCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (items != null) {
            // A group whose "subtags" value is missing or is not a List counts as having 0
            // children, so it cannot expand.
            Object obj = items.get(groupPosition).get("subtags");
            if (obj instanceof List) {
                List<Map<String, Object>> subItems = (List<Map<String, Object>>) obj;
                return subItems.size();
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
        // Unlike getChildrenCount, this cast has no type check, so it is only valid for groups
        // that report at least one child.
        List<Map<String, Object>> subItems = (List<Map<String, Object>>) items.get(groupPosition).get("subtags");
        return subItems.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups (the first child of every group has id 0); hasStableIds
        // returns false, so the list does not rely on them to track rows.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_add_label_right_group_layout, parent, false);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        Map<String, Object> item = items.get(groupPosition);
        holder.txtGroupName.setText(String.valueOf(item.get("tag")));

        // Selection is reapplied on every bind because the convertView may be a recycled row that
        // is still highlighted.
        bindGroupSelection(groupPosition, holder);

        return convertView;
    }

    /**
     * Highlights a group when any selected entry has a matching "group_position". For example,
     * with entries for (2,0) and (4,1), groups 2 and 4 are highlighted and every other group is
     * cleared. The loop clears the highlight on each mismatch and stops at the first match, so the
     * final state comes from the last entry checked. The cast unboxes the value, so every entry
     * must hold an Integer under "group_position".
     */
    private void bindGroupSelection(int groupPosition, GroupViewHolder holder) {
        // When nothing is selected the loop body never runs, so this branch must clear the
        // highlight explicitly.
        if (selectedItems.size() > 0) {
            for (Map<String, Object> selecteditem : selectedItems) {
                int pos = (int) selecteditem.get("group_position");

                if (groupPosition == pos) {
                    holder.txtGroupName.setSelected(true);
                    break;
                } else {
                    holder.txtGroupName.setSelected(false);
                }
            }

        } else {
            holder.txtGroupName.setSelected(false);
        }
    }

    static class GroupViewHolder {
        @BindView(R.id.txt_item_list_add_label_right_group_name)
        TextView txtGroupName;

        GroupViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_add_label_right_child_layout, parent, false);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        Object obj = items.get(groupPosition).get("subtags");

        // Casts to ArrayList, so a group's "subtags" must be an ArrayList for its children to
        // render.
        List<Map<String, Object>> subItems = (ArrayList<Map<String, Object>>) obj;
        Map<String, Object> item = subItems.get(childPosition);
        holder.txtChildName.setText(String.valueOf(item.get("tag")));

        bindChildSelection(groupPosition, childPosition, holder);
        return convertView;
    }

    /**
     * Highlights a child only when an entry matches both indices. For example, with the entry
     * (2,0), child 0 of group 2 is highlighted, while child 1 of group 2 and child 0 of group 3
     * are not. Every entry needs Integer values under both "group_position" and "child_position".
     */
    private void bindChildSelection(int groupPosition, int childPosition, ChildViewHolder holder) {
        if (selectedItems.size() > 0) {
            for (Map<String, Object> selecteditem : selectedItems) {
                int gp = (int) selecteditem.get("group_position");
                int cp = (int) selecteditem.get("child_position");

                if (groupPosition == gp && childPosition == cp) {
                    holder.txtChildName.setSelected(true);
                    break;
                } else {
                    holder.txtChildName.setSelected(false);
                }
            }

        } else {
            holder.txtChildName.setSelected(false);
        }
    }

    static class ChildViewHolder {
        @BindView(R.id.txt_item_list_name)
        TextView txtChildName;

        ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Lets every child receive clicks, which the host needs in order to toggle child
        // selection.
        return true;
    }

}

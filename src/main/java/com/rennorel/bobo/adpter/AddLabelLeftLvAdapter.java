/*
 * Shows a list of tag maps as single-text rows and highlights exactly one of them.
 * setSelectedPosition stores the highlighted index and redraws the list. getItemView reuses row
 * views through a ViewHolder kept in the view's tag, shows each map's "tag" value, and marks a row
 * selected only when its position equals the stored index.
 */
package com.rennorel.bobo.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennorel.bobo.R;
import com.rennorel.bobo.base.ListItemAdapter;

import java.util.List;
import java.util.Map;

public class AddLabelLeftLvAdapter extends ListItemAdapter<Map<String, Object>> {

    /**
     * Starts at 0, so the first row shows as selected until another index is set.
     */
    private int selectedPosition;

    public AddLabelLeftLvAdapter(Context context, List<Map<String, Object>> items) {
        super(context, items);
    }

    /**
     * 设置选中位置
     */
    public void setSelectedPosition(int selectedPosition) {
        // Redraws only when the index actually changes, which avoids a full refresh on repeated
        // taps of the same row.
        if (this.selectedPosition != selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_add_label_left_layout, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Map<String, Object> item = items.get(position);
        holder.txtName.setText(String.valueOf(item.get("tag")));
        // Keeps the row's position on the text view, so code that holds only the view can tell
        // which row it shows.
        holder.txtName.setTag(position);

        // Both branches must run because a recycled row may still carry the selected state from
        // the position it showed before.
        if (selectedPosition == position) {
            holder.txtName.setSelected(true);
        } else {
            holder.txtName.setSelected(false);
        }

        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.txt_item_list_name)
        TextView txtName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

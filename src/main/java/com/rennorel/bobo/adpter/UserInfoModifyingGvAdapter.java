/*
 * Grid adapter that shows each item's "name" as a selectable text cell. The selection shown when a
 * row is bound comes from selectedPositions, while taps record changes in selectedValues; both
 * lists hold 1-based positions as strings. Each text view carries its row position in its tag, so
 * one click listener type can tell which cell was tapped.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserInfoModifyingGvAdapter extends ListItemAdapter<Map<String, Object>> {

    private List<String> selectedPositions;
    private ArrayList<String> selectedValues;

    public UserInfoModifyingGvAdapter(Context context, List<String> selectedPositions,
                                      List<Map<String, Object>> items,
                                      ArrayList<String> selectedValues) {
        super(context, items);
        this.selectedPositions = selectedPositions;
        this.selectedValues = selectedValues;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_grid_user_info_modifying_layout,
                    parent,
                    false);
            holder = new ViewHolder(convertView);
            // The listener is attached once per inflated row; the position it acts on is read from
            // the tag, which is reset on every bind below.
            holder.txt.setOnClickListener(new SelectClickListener());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txt.setTag(position);
        Map<String, Object> map = items.get(position);
        final String itemName = (String) map.get("name");
        holder.txt.setText(itemName);
        // Cleared first because a recycled row may still show the previous item's selection.
        holder.txt.setSelected(false);
        final int size = selectedPositions.size();
        for (int i = 0; i < size; i++) {
            // Positions are stored 1-based, so row 0 matches the string "1".
            int p = position + 1;
            if (String.valueOf(p).equals(selectedPositions.get(i))) {
                holder.txt.setSelected(true);
                break;
            } else {
                holder.txt.setSelected(false);
            }
        }
        return convertView;
    }

    private class SelectClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // For a tap on row 4 the tag holds 4, so "5" is added to or removed from
            // selectedValues.
            final int position = (int) v.getTag() + 1;
            if (v.isSelected()) {
                v.setSelected(false);
                selectedValues.remove(String.valueOf(position));
            } else {
                v.setSelected(true);
                selectedValues.add(String.valueOf(position));
            }
        }
    }

    static class ViewHolder {
        @BindView(R.id.txt_item_grid_user_info_modifying_item)
        TextView txt;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

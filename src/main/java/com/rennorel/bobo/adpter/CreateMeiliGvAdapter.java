/*
 * Shows a grid of names from string-keyed maps with at most one cell marked selected.
 * setSelectedPosition records which cell, and getItemView sets each cell's selected state from it
 * while reusing recycled holders.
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

public class CreateMeiliGvAdapter extends ListItemAdapter<Map<String, Object>> {

    /**
     * -1 matches no position, so nothing is selected until a position is set.
     */
    private int selectedPosition = -1;

    public CreateMeiliGvAdapter(Context context, List<Map<String, Object>> items) {
        super(context, items);
    }

    /**
     * Only stores the index; a cell picks up the change the next time getItemView runs for it.
     */
    public void setSelectedPosition(int position) {
        if (selectedPosition != position) {
            selectedPosition = position;
        }
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_grid_create_meili_layout, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (selectedPosition == position) {
            holder.txt.setSelected(true);
        } else {
            holder.txt.setSelected(false);
        }
        // The name value is cast to String, so a non-string value throws ClassCastException.
        holder.txt.setText((String) items.get(position).get("name"));
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.txt_item_grid_create_meili_item)
        TextView txt;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

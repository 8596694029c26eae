/*
 * Feeds a single-choice list of names: each row is a map whose "name" value is shown in one
 * TextView, and one row is drawn as selected. The caller supplies the row layout id. Rows are
 * inflated once and then reused through a holder stored in the view's tag. setSelectedPosition
 * stores the choice and redraws the list only when the choice changes, and getItemView reads the
 * current choice on every bind.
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

public class MeimiHigouPopupLvAdapter extends ListItemAdapter<Map<String, Object>> {
    private int layoutId;
    /**
     * Index of the row drawn as selected, starting at the first row. Nothing checks its range, so
     * a value outside the list leaves no row marked.
     */
    private int selectedPosition = 0;

    public MeimiHigouPopupLvAdapter(Context ctx, List<Map<String, Object>> data, int item_layout_id) {
        super(ctx, data);
        layoutId = item_layout_id;
    }

    @Override
    public int getCount() {
        // A null data list counts as zero rows instead of failing.
        return items == null ? 0 : items.size();
    }

    public void setSelectedPosition(int position) {
        if (selectedPosition != position) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both branches are needed because a recycled row may still carry the selected state from
        // another position.
        if (selectedPosition == position) {
            viewHolder.txt.setSelected(true);
        } else {
            viewHolder.txt.setSelected(false);
        }
        // String.valueOf turns a missing "name" into the visible text "null".
        viewHolder.txt.setText(String.valueOf(items.get(position).get("name")));

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.txt_item_list_name)
        TextView txt;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

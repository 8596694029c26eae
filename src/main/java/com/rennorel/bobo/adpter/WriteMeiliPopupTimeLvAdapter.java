/*
 * List adapter for a popup of time entries. Each row shows an item's "date" value as it is, and
 * puts its "day" value into the write_meili_the_several_day string resource through String.format.
 * Rows are reused through a holder stored in the view's tag.
 */
package com.rennorel.bobo.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennorel.bobo.R;
import com.rennorel.bobo.base.ListItemAdapter;

import java.util.List;
import java.util.Map;

public class WriteMeiliPopupTimeLvAdapter extends ListItemAdapter<Map<String, String>> {

    public WriteMeiliPopupTimeLvAdapter(Context context, List<Map<String, String>> items) {
        super(context, items);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_popup_write_meili_time, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Map<String, String> map = items.get(position);
        holder.txtTime.setText(map.get("date"));
        // The "day" value is passed as a String argument to the resource's format pattern, so the
        // pattern must accept a string; for a day of "3" the row shows the resource text with "3"
        // filled in.
        holder.txtDay.setText(String.format(context.getString(R.string.write_meili_the_several_day),
                map.get("day")));
        return convertView;

    }

    static class ViewHolder {
        @BindView(R.id.ll_item_list_popup_write_meili)
        LinearLayout ll;
        @BindView(R.id.txt_item_list_popup_write_meili_time)
        TextView txtTime;
        @BindView(R.id.txt_item_list_popup_write_meili_day)
        TextView txtDay;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

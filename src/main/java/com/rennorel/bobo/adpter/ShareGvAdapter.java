/*
 * Fills a share grid from maps that hold two resource ids: "img" for the icon drawable and "txt"
 * for the label string. Cells are reused through the holder in the view's tag, and each bind
 * overwrites both views.
 */
package com.rennorel.bobo.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennorel.bobo.R;
import com.rennorel.bobo.base.ListItemAdapter;

import java.util.List;
import java.util.Map;

public class ShareGvAdapter extends ListItemAdapter<Map<String, Integer>> {

    public ShareGvAdapter(Context ctx, List<Map<String, Integer>> data) {
        super(ctx, data);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_grid_share_layout, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Map<String, Integer> data = items.get(position);
        // Both values are unboxed from Integer into resource ids, so a map without "img" or "txt"
        // makes the unboxing throw NullPointerException.
        viewHolder.img.setImageResource(data.get("img"));
        // "txt" is a string resource id, resolved through the context, not literal label text.
        viewHolder.txt.setText(context.getString(data.get("txt")));

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.img_item_grid_share)
        ImageView img;
        @BindView(R.id.txt_item_grid_share)
        TextView txt;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

/*
 * Fills a grid of web-menu actions from a list of key strings, mapping each known key to a fixed
 * icon and label. Cells are inflated once and then reused through the holder kept in the view's
 * tag.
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

public class ShareFunctionGvAdapter extends ListItemAdapter<String> {

    public ShareFunctionGvAdapter(Context ctx, List<String> data) {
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

        // The keys "report", "refresh" and "copylink" each set their own icon and label. Any other
        // key sets neither, so the cell keeps whatever it already showed.
        switch (items.get(position)) {
            case "report":
                viewHolder.img.setImageResource(R.mipmap.ic_share_report);
                viewHolder.txt.setText(context.getString(R.string.web_menu_report));
                break;
            case "refresh":
                viewHolder.img.setImageResource(R.mipmap.ic_share_refresh);
                viewHolder.txt.setText(context.getString(R.string.web_menu_refresh));
                break;
            case "copylink":
                viewHolder.img.setImageResource(R.mipmap.ic_share_copy_link);
                viewHolder.txt.setText(context.getString(R.string.web_menu_copy_link));
                break;
        }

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

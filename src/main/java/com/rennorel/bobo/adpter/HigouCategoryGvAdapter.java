/*
 * Shows a grid of category icons, with no text, from string-keyed maps. getItemView reuses the
 * recycled holder, reads the row's cid and thumb, and passes them to loadIcon. loadIcon sets a
 * bundled image for the four known ids and otherwise loads the thumb through ImageLoader.
 */
package com.rennorel.bobo.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennorel.bobo.R;
import com.rennorel.bobo.base.ListItemAdapter;
import com.rennorel.bobo.utils.ImageLoader;

import java.util.List;
import java.util.Map;

public class HigouCategoryGvAdapter extends ListItemAdapter<Map<String, Object>> {

    /**
     * Ids compared with each row's cid in loadIcon; each selects one bundled icon.
     */
    private static final String CATEGORY_SKIN = "3_1";
    private static final String CATEGORY_LUNCH = "3_2";
    private static final String CATEGORY_SURGERY = "3_3";
    private static final String CATEGORY_ALL = "3_4";

    public HigouCategoryGvAdapter(Context context, List<Map<String, Object>> items) {
        super(context, items);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_grid_higou_category_layout, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Map<String, Object> map = items.get(position);
        // A missing cid becomes the text "null" through String.valueOf, which keeps the switch
        // from throwing on null and sends the row to the default branch.
        String cid = String.valueOf(map.get("cid"));
        String thumb = String.valueOf(map.get("thumb"));
        loadIcon(cid, thumb, holder);

        return convertView;
    }

    // known ids use bundled icons, anything else loads the thumbnail
    private void loadIcon(String cid, String thumb, ViewHolder holder) {
        switch (cid) {
            case CATEGORY_SKIN:
                holder.img.setImageResource(R.mipmap.ic_higou_category_skin);
                break;
            case CATEGORY_LUNCH:
                holder.img.setImageResource(R.mipmap.ic_higou_category_lunch);
                break;
            case CATEGORY_SURGERY:
                holder.img.setImageResource(R.mipmap.ic_higou_category_surgery);
                break;
            case CATEGORY_ALL:
                holder.img.setImageResource(R.mipmap.ic_higou_category_all);
                break;
            default:
                // Example: cid "3_5" matches none of the four cases, so the cell shows the image
                // at its thumb value instead of a bundled icon.
                ImageLoader.loadImage(context, thumb, holder.img);
                break;
        }
    }

    static class ViewHolder {
        @BindView(R.id.img_item_grid_higou_category)
        ImageView img;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

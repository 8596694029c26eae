/*
 * Shows a grid of age groups from string-keyed maps, each cell with an icon and a name.
 * getItemView reuses the recycled holder, reads cid, thumb and name, and hands the icon choice to
 * loadIcon. loadIcon uses a bundled image for three known ids and loads the thumb URL through
 * ImageLoader for all others.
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
import com.rennorel.bobo.utils.ImageLoader;

import java.util.List;
import java.util.Map;

public class HigouAgesGvAdapter extends ListItemAdapter<Map<String, Object>> {

    /**
     * Ids matched against each row's cid; each picks one bundled icon in loadIcon.
     */
    private static final String AGE_GIRL = "1_1";
    private static final String AGE_MUMMY = "1_2";
    private static final String AGE_COUGAR = "1_3";

    public HigouAgesGvAdapter(Context context, List<Map<String, Object>> items) {
        super(context, items);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_grid_higou_ages_layout, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Map<String, Object> map = items.get(position);
        // String.valueOf turns a missing cid into "null", so the switch below never gets null and
        // falls to the default.
        String cid = String.valueOf(map.get("cid"));
        String thumb = String.valueOf(map.get("thumb"));
        loadIcon(cid, thumb, holder);
        String name = String.valueOf(map.get("name"));
        holder.txt.setText(name);

        return convertView;
    }

    // known ids use bundled icons, anything else loads the thumbnail
    private void loadIcon(String cid, String thumb, ViewHolder holder) {
        switch (cid) {
            case AGE_GIRL:
                holder.img.setImageResource(R.mipmap.ic_higou_age_girl);
                break;
            case AGE_MUMMY:
                holder.img.setImageResource(R.mipmap.ic_higou_age_mummy);
                break;
            case AGE_COUGAR:
                holder.img.setImageResource(R.mipmap.ic_higou_age_cougar);
                break;
            default:
                // Example: a row with cid "1_4" loads its thumb here; a missing thumb is passed on
                // as the text "null".
                ImageLoader.loadImage(context, thumb, holder.img);
                break;
        }        
    }

    static class ViewHolder {
        @BindView(R.id.img_item_grid_higou_ages)
        ImageView img;
        @BindView(R.id.txt_item_grid_higou_ages)
        TextView txt;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

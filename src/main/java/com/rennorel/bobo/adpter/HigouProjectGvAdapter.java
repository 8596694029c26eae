/*
 * Shows a grid of projects from string-keyed maps, each cell with an icon and a name. getItemView
 * reuses the recycled holder, reads cid, thumb and name, and lets loadIcon pick the icon. Twelve
 * known ids map to bundled images, and every other cid loads the row's thumb through ImageLoader.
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

public class HigouProjectGvAdapter extends ListItemAdapter<Map<String, Object>> {

    /**
     * Ids matched against each row's cid, running from "2_1" to "2_12"; each selects a single
     * bundled icon in loadIcon.
     */
    private static final String PROJECT_FACE_LIFT = "2_1";
    private static final String PROJECT_HYALURONIC_ACID = "2_2";
    private static final String PROJECT_WATER_NEEDLE = "2_3";
    private static final String PROJECT_ACNE = "2_4";
    private static final String PROJECT_DOUBLE_EYELIDS = "2_5";
    private static final String PROJECT_ANTI_WRINKLE = "2_6";
    private static final String PROJECT_SLIMMING = "2_7";
    private static final String PROJECT_RHINOPLASTY = "2_8";
    private static final String PROJECT_FAT_FILLING = "2_9";
    private static final String PROJECT_SEMIPERMANENT = "2_10";
    private static final String PROJECT_EPILATION = "2_11";
    private static final String PROJECT_POUCH = "2_12";

    public HigouProjectGvAdapter(Context context, List<Map<String, Object>> items) {
        super(context, items);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new row is inflated only when no recycled view is offered; otherwise the holder stored
        // in its tag is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_grid_higou_project_layout, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Map<String, Object> map = items.get(position);
        // String.valueOf turns a missing cid into "null", which matches no case, so the switch
        // never sees null.
        String cid = String.valueOf(map.get("cid"));
        String thumb = String.valueOf(map.get("thumb"));
        loadIcon(cid, thumb, holder);
        // The name is set on every call, so a recycled cell never keeps the previous row's label.
        String name = String.valueOf(map.get("name"));
        holder.txt.setText(name);

        return convertView;
    }

    // known ids use bundled icons, anything else loads the thumbnail
    private void loadIcon(String cid, String thumb, ViewHolder holder) {
        // Matching is exact string equality, so "2_1" and "2_10" are different cases and an id
        // with extra spaces falls to the default.
        switch (cid) {
            case PROJECT_FACE_LIFT:
                holder.img.setImageResource(R.mipmap.ic_higou_project_face_lift);
                break;
            case PROJECT_HYALURONIC_ACID:
                holder.img.setImageResource(R.mipmap.ic_higou_project_hyaluronic_acid);
                break;
            case PROJECT_WATER_NEEDLE:
                holder.img.setImageResource(R.mipmap.ic_higou_project_water_needle);
                break;
            case PROJECT_ACNE:
                holder.img.setImageResource(R.mipmap.ic_higou_project_acne);
                break;
            case PROJECT_DOUBLE_EYELIDS:
                holder.img.setImageResource(R.mipmap.ic_higou_project_double_eyelids);
                break;
            case PROJECT_ANTI_WRINKLE:
                holder.img.setImageResource(R.mipmap.ic_higou_project_anti_wrinkle);
                break;
            case PROJECT_SLIMMING:
                holder.img.setImageResource(R.mipmap.ic_higou_project_slimming);
                break;
            case PROJECT_RHINOPLASTY:
                holder.img.setImageResource(R.mipmap.ic_higou_project_rhinoplasty);
                break;
            case PROJECT_FAT_FILLING:
                holder.img.setImageResource(R.mipmap.ic_higou_project_fat_filling);
                break;
            case PROJECT_SEMIPERMANENT:
                holder.img.setImageResource(R.mipmap.ic_higou_project_semipermanent);
                break;
            case PROJECT_EPILATION:
                holder.img.setImageResource(R.mipmap.ic_higou_project_epilation);
                break;
            case PROJECT_POUCH:
                holder.img.setImageResource(R.mipmap.ic_higou_project_pouch);
                break;
            default:
                // Example: cid "2_13" has no bundled icon, so the cell shows the image loaded from
                // its thumb value; a missing thumb is passed on as the text "null".
                ImageLoader.loadImage(context, thumb, holder.img);
                break;
        }
    }

    /**
     * Holds the icon and label found in a row; it is kept in the row's tag so recycled rows skip
     * the lookup.
     */
    static class ViewHolder {
        @BindView(R.id.img_item_grid_higou_project)
        ImageView img;
        @BindView(R.id.txt_item_grid_higou_project)
        TextView txt;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

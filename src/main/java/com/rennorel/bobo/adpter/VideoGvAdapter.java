/*
 * Grid adapter for video thumbnails with an extra first cell. Position 0 shows a fixed record icon
 * with the flag and info row hidden. Every later position shows the video at position minus one,
 * with its thumbnail, formatted size and formatted duration. Each cell's image is forced to a
 * square of itemSize pixels when its holder is created.
 */
package com.rennorel.bobo.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennorel.bobo.R;
import com.rennorel.bobo.base.ListItemAdapter;
import com.rennorel.bobo.utils.DateTimeUtils;
import com.rennorel.bobo.utils.ImageLoader;
import com.hyphenate.util.TextFormater;

import app.model.VideoEntity;

import java.util.List;

/**
 * 视频
 */
public class VideoGvAdapter extends ListItemAdapter<VideoEntity> {

    private int itemSize;

    public VideoGvAdapter(Context context, List<VideoEntity> items, int itemSize) {
        super(context, items);
        this.itemSize = itemSize;
    }

    @Override
    public int getCount() {
        // For 4 videos the grid has 5 cells; a null list gives none, not even the record cell.
        return items != null ? items.size() + 1 : 0;
    }

    @Override
    public Object getItem(int position) {
        // The record cell has no data item, so it maps to null.
        return position == 0 ? null : items.get(position - 1);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_grid_video_layout, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (position == 0) {
            holder.img.setImageResource(R.mipmap.ic_video_grid_record);
            holder.imgFlag.setVisibility(View.GONE);
            holder.llInfo.setVisibility(View.GONE);
        } else {
            // Restored here because a recycled view may come from the record cell, which hid them.
            holder.imgFlag.setVisibility(View.VISIBLE);
            holder.llInfo.setVisibility(View.VISIBLE);

            VideoEntity model = items.get(position - 1);
            ImageLoader.loadImageWithPlaceholder(context,
                    model.getPath(),
                    R.mipmap.ic_video_grid_holder,
                    holder.img);
            holder.txtSize.setText(TextFormater.getDataSize(model.getSize()));
            holder.txtDuration.setText(DateTimeUtils.formatDuration(model.getDuration()));
        }
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.img_item_grid_video)
        ImageView img;
        @BindView(R.id.img_item_grid_video_flag)
        ImageView imgFlag;
        @BindView(R.id.ll_info_grid_video)
        LinearLayout llInfo;
        @BindView(R.id.txt_size_grid_video)
        TextView txtSize;
        @BindView(R.id.txt_duration_grid_video)
        TextView txtDuration;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);

            // The image must sit in a RelativeLayout for this cast to work; the holder is an inner
            // class so it can read itemSize.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img.getLayoutParams();
            params.width = itemSize;
            params.height = itemSize;
            img.setLayoutParams(params);
        }
    }
}

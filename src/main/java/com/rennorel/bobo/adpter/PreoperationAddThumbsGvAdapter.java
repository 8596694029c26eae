/*
 * Drives a grid that always shows three thumbnail slots. Slots that have a photo in items show
 * that photo and a delete icon; the remaining slots show fixed placeholders for front, 45-degree
 * and 90-degree shots. The adapter skips binding data while the parent grid reports that it is
 * measuring. Both image views carry their slot position in their tag, and a per-view listener
 * forwards clicks with that position and an empty string.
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
import com.rennorel.bobo.widget.CustomGridView;

import com.rennorel.bobo.utils.ImageLoader;
import com.rennorel.bobo.utils.ViewClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 术前受术者的缩略图
 */
public class PreoperationAddThumbsGvAdapter extends ListItemAdapter<String> {
    // 私有变量
    private ViewClickListener listener;
    /**
     * Placeholder images for slots 0, 1 and 2, used only when that slot has no photo yet.
     */
    private int frontThumbRes = R.drawable.ic_add_preoperation_thumb_front;
    private int thumb45Res = R.drawable.ic_add_preoperation_thumb_45_degrees;
    private int thumb90Res = R.drawable.ic_add_preoperation_thumb_90_degrees;
    /**
     * Read at the same index as items, so it needs at least as many entries as items.
     */
    private ArrayList<String> localPaths;

    public PreoperationAddThumbsGvAdapter(Context context, List<String> list, ViewClickListener listener, ArrayList<String> localPaths) {
        super(context, list);
        this.listener = listener;
        this.localPaths = localPaths;
    }

    /**
     * The count ignores the size of items. With more than three items, the extra entries are never
     * shown.
     */
    @Override
    public int getCount() {
        // 固定显示三张缩略图
        return 3;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_grid_common_add_thumbs_layout, parent, false);
            holder = new ViewHolder(convertView);
            // The add and delete clicks are told apart only by the clicked view, since both pass
            // the same slot position and an empty string.
            holder.imgAdd.setOnClickListener(new ThumbClickListener());
            holder.imgDelete.setOnClickListener(new ThumbClickListener());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The parent must be a CustomGridView, otherwise this cast throws.
        CustomGridView customGridView = (CustomGridView) parent;
        boolean isLock = customGridView.measuring;
        // 网格处于锁定状态时不设置数据源
        if (!isLock) {
            holder.imgAdd.setTag(position);
            // Example: with one photo in items, slot 0 shows that photo with its delete icon, and
            // slots 1 and 2 show the 45-degree and 90-degree placeholders.
            if (position < items.size()) { // 添加“+”号之前的部分加载为所选照片
                ImageLoader.loadSignedImageCenterCrop(context, items.get(position), localPaths.get(position), R.drawable.ic_higou_holder, holder.imgAdd);
                holder.imgDelete.setVisibility(View.VISIBLE);
                // The delete tag is set only here, because the delete icon is visible only for
                // slots that hold a photo.
                holder.imgDelete.setTag(position);
            } else { // 添加“+”号时设为标识缩略图
                switch (position) {
                    case 0:
                        holder.imgAdd.setImageResource(frontThumbRes);
                        break;
                    case 1:
                        holder.imgAdd.setImageResource(thumb45Res);
                        break;
                    case 2:
                        holder.imgAdd.setImageResource(thumb90Res);
                        break;
                }
                // Hidden again for placeholder slots, since a recycled cell may have shown a photo
                // before.
                holder.imgDelete.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.img_item_grid_common_add_thumbs) ImageView imgAdd;
        @BindView(R.id.img_item_grid_common_add_thumbs_delete) ImageView imgDelete;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private class ThumbClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int position = (Integer) view.getTag();
            if (listener != null) {
                listener.onItemClick2(view, position, "");
            }
        }
    }
}

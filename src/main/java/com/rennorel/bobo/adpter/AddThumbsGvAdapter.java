/*
 * Lays out image thumbnails in a grid, with a trailing add cell while the list is below a maximum
 * size. getCount adds the extra cell, and getItemView decides per position whether to show the add
 * icon or load an image with a delete badge. Both images store the position in their tags, and one
 * listener per row sends every click to thumbActionListener. Cell contents are filled in only when
 * the parent CustomGridView is not measuring.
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
import com.rennorel.bobo.utils.ViewClickListener;
import com.rennorel.bobo.widget.CustomGridView;

import java.util.ArrayList;
import java.util.List;

public class AddThumbsGvAdapter extends ListItemAdapter<String> {

    /**
     * Caps the number of cells, including the add cell; constructors without a maxCount argument
     * keep 3.
     */
    private int maxCount = 3;
    private int addIconRes;

    private ViewClickListener thumbActionListener;
    private ArrayList<String> imagePaths;

    public AddThumbsGvAdapter(Context context, List<String> items, int addIconRes,
                              ViewClickListener thumbActionListener
    ) {
        super(context, items);
        this.addIconRes = addIconRes;
        this.thumbActionListener = thumbActionListener;
    }

    public AddThumbsGvAdapter(Context context, List<String> items, int addIconRes,
                              ViewClickListener thumbActionListener, int maxCount
    ) {
        super(context, items);
        this.addIconRes = addIconRes;
        this.thumbActionListener = thumbActionListener;
        this.maxCount = maxCount;
    }

    public AddThumbsGvAdapter(Context context, List<String> items,
                              ViewClickListener thumbActionListener, int maxCount, ArrayList<String> imagePaths
    ) {
        super(context, items);
        // These two constructors always use the built-in add-thumb icon, while the other two take
        // an icon resource from the caller.
        addIconRes = R.mipmap.ic_add_thumb;
        this.thumbActionListener = thumbActionListener;
        this.maxCount = maxCount;
        // When set, imagePaths is read at the same index as items, so it must be at least as long
        // as items.
        this.imagePaths = imagePaths;
    }

    public AddThumbsGvAdapter(Context context, List<String> items,
                              ViewClickListener thumbActionListener, ArrayList<String> imagePaths
    ) {
        super(context, items);
        addIconRes = R.mipmap.ic_add_thumb;
        this.thumbActionListener = thumbActionListener;
        this.imagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        if (items != null) {
            // Worked cases with maxCount 3: 0 items gives 1 cell (add only), 2 items give 3 cells
            // with the add cell last, and 3 or 5 items give 3 cells with no add cell. Items past
            // the cap are never shown.
            return items.size() < maxCount ? items.size() + 1 : maxCount;
        }
        return 0;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_grid_common_add_thumbs_layout, parent, false);
            holder = new ViewHolder(convertView);

            // The listener is attached only when a row is inflated; recycled rows keep it and just
            // get new position tags below.
            ThumbClickListener listener = new ThumbClickListener();
            holder.imgAdd.setOnClickListener(listener);
            holder.imgDelete.setOnClickListener(listener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        // The parent must be a CustomGridView, or this cast throws. During a measuring pass the
        // row is returned without new content, which keeps measurement from loading images.
        if (!((CustomGridView) parent).measuring) {
            // The add cell also gets a tag, so clicking it reports position == items.size(). With
            // 2 items, for example, that position is 2.
            holder.imgAdd.setTag(position);

            int size = items.size();
            // The last cell is the add cell only while items.size() is below maxCount, matching
            // the extra cell counted in getCount.
            if (size < maxCount && position == size) {
                //add btn
                holder.imgAdd.setImageResource(addIconRes);
                holder.imgDelete.setVisibility(View.GONE);
            } else {
                // items.get(position) is passed as the first argument, and imagePaths, when given,
                // replaces it as the second; otherwise the same string fills both.
                ImageLoader.loadSignedImageCenterCrop(context, items.get(position),
                        imagePaths != null ? imagePaths.get(position) : items.get(position),
                        R.mipmap.ic_higou_holder, holder.imgAdd);
                holder.imgDelete.setVisibility(View.VISIBLE);
                // Only image cells get a delete tag. The delete icon is hidden on the add cell, so
                // its untagged state is never clicked there.
                holder.imgDelete.setTag(position);
            }
        }

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.img_item_grid_common_add_thumbs)
        ImageView imgAdd;
        @BindView(R.id.img_item_grid_common_add_thumbs_delete)
        ImageView imgDelete;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private class ThumbClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            if (thumbActionListener != null) {
                // Add and delete clicks arrive through the same call with an empty string, so the
                // receiver tells them apart by the view passed in.
                thumbActionListener.onItemClick2(v, position, "");
            }
        }
    }

}

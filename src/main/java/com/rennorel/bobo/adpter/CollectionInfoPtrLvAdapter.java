/*
 * Fills a swipe-to-delete list of collected info entries, each one a Map<String, Object> whose
 * "thumb", "title" and "description" values go into one row. getItemView reuses or inflates a row,
 * tags the row and its delete view with the position, and sizes the delete view to the row's
 * measured height. Acting as the click and sliding listener of every row, the adapter tracks the
 * row whose menu was last opened in openedButton. It closes that menu when another row starts
 * sliding, when a row is tapped or when an item is removed. Clicks are forwarded by position to
 * the CollectionInfoItemListener.
 */
package com.rennorel.bobo.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennorel.bobo.R;
import com.rennorel.bobo.base.ListItemAdapter;
import com.rennorel.bobo.utils.DeviceUtils;
import com.rennorel.bobo.utils.ImageLoader;
import com.rennorel.bobo.widget.SlidingButtonView;

import app.api.ApiConfig;

import java.util.List;
import java.util.Map;

public class CollectionInfoPtrLvAdapter extends ListItemAdapter<Map<String, Object>> implements View.OnClickListener, SlidingButtonView.SlidingListener {
    private CollectionInfoItemListener listener;
    private SlidingButtonView openedButton;

    public CollectionInfoPtrLvAdapter(Context context, List<Map<String, Object>> items, CollectionInfoItemListener listener) {
        super(context, items);
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The tag is refreshed on every bind, so a recycled view still yields its current
        // position.
        int position = (int) v.getTag();

        switch (v.getId()) {
            case R.id.txt_delete:
                if (listener != null) listener.onDeleteClick(v, position);
                break;

            case R.id.rl_info_global:
                // A tap while a menu is open only closes that menu; the item click is not
                // reported.
                if (hasOpenedButton()) closeOpenedButton();
                else listener.onItemClick(v, position);
                break;
        }
    }

    @Override
    public void onMenuOpened(View v) {
        openedButton = (SlidingButtonView)v;
    }

    @Override
    public void onSlidingStart(SlidingButtonView v) {
        // The row already open may keep sliding; any other row closes it first.
        if (hasOpenedButton() && openedButton != v) closeOpenedButton();
    }

    //关闭menu
    private void closeOpenedButton() {
        openedButton.closeMenu();
        openedButton = null;
    }

    private Boolean hasOpenedButton() {
        return openedButton != null;
    }

    /**
     * Closing the menu before notifyDataSetChanged keeps an open menu from staying on a recycled
     * view that then shows another item; position must index items.
     */
    public void removeItem(int position) {
        items.remove(position);
        if (hasOpenedButton()) closeOpenedButton();
        notifyDataSetChanged();
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_collection_info_layout, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        Map<String, Object> data = items.get(position);
        // A missing value becomes the text "null" through String.valueOf, and title and
        // description would show that text.
        ImageLoader.loadImageWithPlaceholder(context, ApiConfig.buildUrl(String.valueOf(data.get("thumb"))), R.mipmap.ic_collection_info_holder, holder.img);
        holder.txtTitle.setText(String.valueOf(data.get("title")));
        holder.txtDesc.setText(String.valueOf(data.get("description")));
        holder.rlGlobal.setTag(position);
        holder.txtDelete.setTag(position);

        // Measure specs of 0 are UNSPECIFIED, which gives rlGlobal a natural measured height
        // before layout; the delete view copies that height.
        convertView.measure(0, 0); // 测量 item 布局
        holder.txtDelete.setHeight(holder.rlGlobal.getMeasuredHeight());

        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.rl_info_global) RelativeLayout rlGlobal;
        @BindView(R.id.img_item_list_collection_info) ImageView img;
        @BindView(R.id.txt_item_list_collection_info_title) TextView txtTitle;
        @BindView(R.id.txt_item_list_collection_info_desc) TextView txtDesc;
        @BindView(R.id.txt_delete) TextView txtDelete;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);

            setupViews(view);
        }

        /**
         * The cast needs a SlidingButtonView as the row's root view. The row is set to screen
         * width, and listeners are attached once, because later binds only change tags and
         * content.
         */
        private void setupViews(View view) {
            ((SlidingButtonView)view).setSlidingButtonListener(CollectionInfoPtrLvAdapter.this);

            ViewGroup.LayoutParams params = rlGlobal.getLayoutParams();
            params.width = DeviceUtils.getScreenWidth(context);
            rlGlobal.setLayoutParams(params);
            rlGlobal.setOnClickListener(CollectionInfoPtrLvAdapter.this);

            txtDelete.setOnClickListener(CollectionInfoPtrLvAdapter.this);
        }
    }


    public interface CollectionInfoItemListener{
        /**
         * item 点击事件
         */
        void onItemClick(View view, int position);

        /**
         * 删除点击事件
         */
        void onDeleteClick(View view, int position);
    }
}

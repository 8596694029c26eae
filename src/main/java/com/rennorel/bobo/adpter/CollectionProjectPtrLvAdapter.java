/*
 * Fills a swipe-to-delete list of collected projects, each one a Map<String, Object> giving a
 * thumbnail, a name, the doctor's name and level, and a hospital name. getItemView reuses or
 * inflates a row and writes those values into it. It tags the row and its delete view with the
 * position and sets the delete view to the row's measured height. The adapter listens to every
 * row's clicks and slides: openedButton holds the row whose menu was last opened, and that menu is
 * closed on a tap, on another row sliding, or on removeItem. Clicks are forwarded by position to
 * the CollectionProjectItemListener.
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

public class CollectionProjectPtrLvAdapter extends ListItemAdapter<Map<String, Object>> implements View.OnClickListener, SlidingButtonView.SlidingListener {
    private CollectionProjectItemListener listener;
    private SlidingButtonView openedButton;

    public CollectionProjectPtrLvAdapter(Context context, List<Map<String, Object>> items, CollectionProjectItemListener listener) {
        super(context, items);
        this.listener = listener;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_collection_project_layout, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        Map<String, Object> data = items.get(position);
        // A missing value becomes the text "null" through String.valueOf and is still passed to
        // buildUrl.
        ImageLoader.loadImageWithPlaceholder(context, ApiConfig.buildUrl(String.valueOf(data.get("thumb"))), R.mipmap.ic_collection_project_holder, holder.img);
        holder.txtName.setText(String.valueOf(data.get("name")));
        String docname = String.valueOf(data.get("docname"));
        String doclevel = String.valueOf(data.get("doclevel"));
        // The pattern receives docname then doclevel; for example, if it joins them with a space,
        // "X" and "Y" give "X Y". A missing doclevel shows as "null".
        String string = context.getString(R.string.concat_string_with_space);
        holder.txtDoctor.setText(String.format(string, docname, doclevel));
        holder.txtHospital.setText(String.valueOf(data.get("hname")));
        holder.rlGlobal.setTag(position);
        holder.txtDelete.setTag(position);

        // UNSPECIFIED specs of 0 measure the row at its natural size, so rlGlobal has a height to
        // copy to the delete view before layout runs.
        convertView.measure(0, 0); // 测量 item 布局
        holder.txtDelete.setHeight(holder.rlGlobal.getMeasuredHeight());

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Positions come from tags that getItemView rewrites on each bind, so recycled views give
        // the current index.
        int position = (int) v.getTag();

        switch (v.getId()) {
            case R.id.txt_delete:
                if (listener != null) listener.onDeleteClick(v, position);
                break;

            case R.id.rl_project_global:
                // With a menu open, a tap only closes it and is not passed on as an item click.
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
        // Sliding the already open row keeps it open; sliding a different row closes it, so a new
        // menu does not open beside an old one.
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
     * position must be a valid index into items. The open menu is closed before rows are rebound,
     * because its recycled view may then show another item.
     */
    public void removeItem(int position) {
        items.remove(position);
        if (hasOpenedButton()) closeOpenedButton();
        notifyDataSetChanged();
    }

    class ViewHolder {
        @BindView(R.id.rl_project_global) RelativeLayout rlGlobal;
        @BindView(R.id.img_item_list_collection_project) ImageView img;
        @BindView(R.id.txt_item_list_collection_project_name) TextView txtName;
        @BindView(R.id.txt_item_list_collection_project_doctor) TextView txtDoctor;
        @BindView(R.id.txt_item_list_collection_project_hospital) TextView txtHospital;
        @BindView(R.id.txt_delete) TextView txtDelete;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);

            setupViews(view);
        }

        /**
         * The row's root view must be a SlidingButtonView, or the cast throws. The row is sized to
         * the screen width, and listeners are attached once per inflated row, because rebinding
         * changes only tags and content.
         */
        private void setupViews(View view) {
            ((SlidingButtonView)view).setSlidingButtonListener(CollectionProjectPtrLvAdapter.this);

            ViewGroup.LayoutParams params = rlGlobal.getLayoutParams();
            params.width = DeviceUtils.getScreenWidth(context);
            rlGlobal.setLayoutParams(params);
            rlGlobal.setOnClickListener(CollectionProjectPtrLvAdapter.this);

            txtDelete.setOnClickListener(CollectionProjectPtrLvAdapter.this);
        }
    }


    public interface CollectionProjectItemListener{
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

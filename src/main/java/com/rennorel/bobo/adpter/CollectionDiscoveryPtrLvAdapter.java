/*
 * Fills a swipe-to-delete list of collected discovery entries, each one a Map<String, Object> from
 * the base adapter's items list. getItemView reuses or inflates a row, tags the row and its delete
 * view with the position, and passes the map to bindByType. bindByType shows either the discovery
 * block or the class block, depending on the "tpid" value. The adapter is also the click and
 * sliding listener of every row. openedButton remembers the row whose menu was last opened, so
 * sliding another row, tapping a row or removing an item closes that menu first. Clicks are
 * forwarded by position to the CollectionDiscoveryItemListener.
 */
package com.rennorel.bobo.adpter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import com.rennorel.bobo.utils.ColorUtils;
import com.rennorel.bobo.utils.DeviceUtils;
import com.rennorel.bobo.utils.ImageLoader;
import com.rennorel.bobo.widget.SlidingButtonView;

import app.api.ApiConfig;

import java.util.List;
import java.util.Map;

public class CollectionDiscoveryPtrLvAdapter extends ListItemAdapter<Map<String, Object>> implements View.OnClickListener, SlidingButtonView.SlidingListener {
    private CollectionDiscoveryItemListener listener;
    /**
     * Row whose delete menu was last reported open, or null; it is cleared whenever
     * closeOpenedButton runs.
     */
    private SlidingButtonView openedButton;

    /**
     * Compared with String.valueOf(data.get("tpid")), so an Integer 1 in the map matches TPID_1
     * just as the string "1" does, but a Double 1.0 becomes "1.0" and matches nothing.
     */
    private static final String TPID_1 = "1";
    private static final String TPID_2 = "2";
    private static final String TPID_3 = "3";
    private static final String TPID_4 = "4";
    private static final String TPID_5 = "5";
    private static final String TPID_7 = "7";



    public CollectionDiscoveryPtrLvAdapter(Context context, List<Map<String, Object>> items, CollectionDiscoveryItemListener listener) {
        super(context, items);
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // getItemView sets the tags on every bind, so this reads the current position even for a
        // recycled row; the cast unboxes the Integer tag.
        int position = (int) v.getTag();

        switch (v.getId()) {
            case R.id.rl_discovery_global:
                // While any menu is open, a tap on a row only closes that menu and is not reported
                // as an item click.
                if (hasOpenedButton()) closeOpenedButton();
                else listener.onItemClick(v, position);break;

            case R.id.txt_delete:
                if (listener != null) listener.onDeleteClick(v, position);
                break;
        }
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_collection_discovery_layout, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        Map<String, Object> data = items.get(position);
        holder.rlGlobal.setTag(position);
        holder.txtDelete.setTag(position);

        // Binding comes before measuring, because which blocks are visible, and their text, decide
        // the row's height.
        bindByType(holder, data);

        // Measure specs of 0 mean UNSPECIFIED, so the row is measured at its natural size before
        // layout. The next line copies rlGlobal's height to the delete view so that it matches
        // this item's content.
        convertView.measure(0, 0); // 测量 item 布局
        holder.txtDelete.setHeight(holder.rlGlobal.getMeasuredHeight());

        return convertView;
    }

    /**
     * 根据数据绑定不同视图
     */
    private void bindByType(ViewHolder holder, Map<String, Object> data) {
        // A missing value becomes the string "null". Any tpid not listed below, such as "6" or
        // "null", matches no case and leaves the recycled row's views as they were last bound.
        final String tpid = String.valueOf(data.get("tpid"));

        switch (tpid) {
            case TPID_1:
            case TPID_3:
            case TPID_4:
            case TPID_5:
            case TPID_7: bindDiscoveryItem(holder, data);break;

            case TPID_2: bindClassItem(holder, data);break;
        }
    }

    private void bindDiscoveryItem(ViewHolder holder, Map<String, Object> data) {

        // The class block is hidden first, because a recycled row may last have shown a tpid 2
        // item; bindClassItem does the reverse with rlOther.
        holder.llClass.setVisibility(View.GONE);

        /* 绑定缩略图 */
        String thumbUrl = String.valueOf(data.get("thumb"));

        // A missing thumb arrives as the text "null" from String.valueOf, so both that and an
        // empty string hide the image instead of loading it.
        if (TextUtils.isEmpty(thumbUrl) || "null".equals(thumbUrl)) {
            holder.img.setVisibility(View.GONE);
        }else {
            ImageLoader.loadImageWithPlaceholder(context, ApiConfig.buildUrl(thumbUrl), R.mipmap.ic_collection_project_holder, holder.img);
            holder.img.setVisibility(View.VISIBLE);
        }

        /* 绑定文本 */
        bindDescription(holder, String.valueOf(data.get("title")), String.valueOf(data.get("description")));

        // 绑定头像
        String avatarUrl = String.valueOf(data.get("avatar"));

        ImageLoader.loadCircleImageWithPlaceholder(context, ApiConfig.buildUrl(avatarUrl), R.mipmap.ic_collection_discovery_avatar_holder, holder.imgAvatar);

        // 绑定昵称
        holder.txtNickname.setText(String.valueOf(data.get("username")));


        holder.rlOther.setVisibility(View.VISIBLE);
    }

    private void bindClassItem(ViewHolder holder, Map<String, Object> data) {

        holder.rlOther.setVisibility(View.GONE);

        String thumb = String.valueOf(data.get("thumb"));

        ImageLoader.loadImageWithPlaceholder(context, ApiConfig.buildUrl(thumb), R.mipmap.ic_homepage_class_holder, holder.imgClass);
        holder.txtClassLabel.setText(String.valueOf(data.get("title")));

        holder.llClass.setVisibility(View.VISIBLE);
    }

    /**
     * Colours by character index: the first title.length() characters get yellow7 and everything
     * after gets gray20, so the title is highlighted only if the format pattern puts the title
     * first. For example, if the pattern turns "Nose" and "tips" into "Nose tips", indices 0 to 4
     * are yellow7 and indices 4 to 9, the space included, are gray20.
     */
    private void bindDescription(ViewHolder holder, String title, String description) {
        String string = String.format(context.getString(R.string.concat_string_with_space), title, description);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ColorUtils.getColor(context, R.color.yellow7)), 0, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ColorUtils.getColor(context, R.color.gray20)), title.length(), string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.txtDesc.setText(spannableStringBuilder);
    }

    @Override
    public void onMenuOpened(View v) {
        // The sliding view reports itself when its menu opens; a later open replaces the earlier
        // reference.
        openedButton = (SlidingButtonView) v;
    }

    @Override
    public void onSlidingStart(SlidingButtonView v) {
        // Starting to slide the row that is already open leaves it as it is; sliding any other row
        // closes the open one first.
        if (hasOpenedButton() && openedButton != v) closeOpenedButton();
    }

    //关闭menu
    private void closeOpenedButton() {
        // Clearing the reference right after closing keeps hasOpenedButton false until the next
        // onMenuOpened.
        openedButton.closeMenu();
        openedButton = null;
    }

    private Boolean hasOpenedButton() {
        return openedButton != null;
    }

    /**
     * position must be a valid index into items. Any open menu is closed before
     * notifyDataSetChanged rebinds the rows, because the recycled view holding that menu may then
     * show a different item.
     */
    public void removeItem(int position) {
        items.remove(position);
        if (hasOpenedButton()) closeOpenedButton();
        notifyDataSetChanged();
    }

    class ViewHolder {
        @BindView(R.id.rl_discovery_global) RelativeLayout rlGlobal;
        @BindView(R.id.rl_discovery_other) RelativeLayout rlOther;
        @BindView(R.id.txt_item_list_collection_discovery_desc) TextView txtDesc;
        @BindView(R.id.img_item_list_collection_discovery) ImageView img;
        @BindView(R.id.img_item_list_collection_discovery_avatar) ImageView imgAvatar;
        @BindView(R.id.txt_item_list_collection_discovery_nickname) TextView txtNickname;
        @BindView(R.id.ll_discovery_class) LinearLayout llClass;
        @BindView(R.id.img_item_list_collection_discovery_class) ImageView imgClass;
        @BindView(R.id.txt_item_list_collection_discovery_class_label) TextView txtClassLabel;
        @BindView(R.id.txt_delete) TextView txtDelete;

        public ViewHolder(View view) {
            // Binding has to come first, because setupViews uses rlGlobal and txtDelete.
            ButterKnife.bind(this, view);

            setupViews(view);
        }

        /**
         * The row's root view must be a SlidingButtonView, or the cast throws. Listeners are
         * registered here once per inflated row, so a recycled row needs no new ones.
         */
        private void setupViews(View view) {
            ((SlidingButtonView)view).setSlidingButtonListener(CollectionDiscoveryPtrLvAdapter.this);

            // Sets the content row to the full screen width, whatever the layout XML declares.
            ViewGroup.LayoutParams params = rlGlobal.getLayoutParams();
            params.width = DeviceUtils.getScreenWidth(context);
            rlGlobal.setLayoutParams(params);
            rlGlobal.setOnClickListener(CollectionDiscoveryPtrLvAdapter.this);

            txtDelete.setOnClickListener(CollectionDiscoveryPtrLvAdapter.this);
        }
    }


    /**
     * Both callbacks receive the clicked view and the position read from its tag.
     */
    public interface CollectionDiscoveryItemListener{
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

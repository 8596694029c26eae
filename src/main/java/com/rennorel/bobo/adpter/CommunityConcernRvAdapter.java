/*
 * Fills RecyclerView items for a list of followed users, each a map with string keys.
 * onCreateViewHolder inflates an item and binds a MyViewHolder. onBindViewHolder sizes the avatar
 * and name from the screen width, sets padding by position, loads the avatar, badge and name, and
 * wires a click that is forwarded to the listener registered through setOnItemClickListener.
 * getItemCount treats a null list as empty.
 */
package com.rennorel.bobo.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.ApiConfig;

import com.rennorel.bobo.R;
import com.rennorel.bobo.utils.DensityUtils;
import com.rennorel.bobo.utils.DeviceUtils;
import com.rennorel.bobo.utils.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * 关注列表适配器
 */

public class CommunityConcernRvAdapter extends RecyclerView.Adapter<CommunityConcernRvAdapter.MyViewHolder> {

    // 社群标记
    private static final String TYPE_TALENT = "1";     // 头像右下角标记：达人
    private static final String TYPE_OFFICIAL = "2";   // 头像右下角标记：官方
    private static final String TYPE_DOCTOR = "9";     // 头像右下角标记：医生

    private Context context;
    private List<Map<String, Object>> items;
    /**
     * May stay null; clicks are then ignored.
     */
    private ItemClickListener itemClickListener;

    public CommunityConcernRvAdapter(Context context, List<Map<String, Object>> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface ItemClickListener {
        /**
         * Receives the clicked item's layout and the position it was bound at.
         */
        void onItemClick3(View view, int position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(
                R.layout.item_recycler_community_concern_layout,parent,false);
        MyViewHolder holder = new MyViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // 设置头像的尺寸：(屏幕宽度 - 75dp) / 4.5，昵称与头像同宽
        RelativeLayout.LayoutParams lpAvatar = (RelativeLayout.LayoutParams) holder.imgAvatar.getLayoutParams();
        RelativeLayout.LayoutParams lpTxt = (RelativeLayout.LayoutParams) holder.txtName.getLayoutParams();
        // The division by 4.5 is done in floating point and the cast truncates. For example, on a
        // 1080px screen where 75dp converts to 225px, (1080 - 225) / 4.5 gives 190px.
        lpAvatar.width = (int) ((DeviceUtils.getScreenWidth(context) -
                DensityUtils.dpToPx(context, 75.0F)) / 4.5);
        // The name is given the avatar's width so the text is centred or wrapped within the same
        // column.
        lpTxt.width = lpAvatar.width;
        holder.imgAvatar.setLayoutParams(lpAvatar);
        holder.txtName.setLayoutParams(lpTxt);

        // 首个元素左右边距各为 17dp；其他元素只有右侧边距为 17dp
        if (position == 0) {
            // The first item also gets left padding, so the list starts with a 17dp gap.
            holder.rl.setPadding(DensityUtils.dpToPx(context, 17.0F), 0, DensityUtils.dpToPx(context, 17.0F), 0);
        } else {
            // Left padding is reset to 0 because a holder last bound at position 0 would otherwise
            // keep it.
            holder.rl.setPadding(0, 0, DensityUtils.dpToPx(context, 17.0F), 0);
        }

        Map<String, Object> map = items.get(position);

        // 加载头像图片
        ImageLoader.loadCircleImageWithPlaceholder(context,
                ApiConfig.buildUrl(String.valueOf(map.get("avatar"))),
                R.mipmap.ic_community_friend_holder,
                holder.imgAvatar);
        // 在头像右下角添加社群标记
        setGroupBadge(holder, String.valueOf(map.get("groupid")));

        // 昵称
        String author = String.valueOf(map.get("username"));
        holder.txtName.setText(author);
        
        // 设置点击事件
        holder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read when the click happens, so one registered after binding
                // still receives it; the position is the one captured at bind time.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick3(holder.rl, position);
                }
            }
        });
        
    }

    /**
     * Uses the same group ids as the comment list: "1" talent, "2" official, "9" doctor. Any other
     * value hides the badge, which clears a badge left from a recycled holder.
     */
    private void setGroupBadge(MyViewHolder holder, String type) {

        switch (type) {
            case TYPE_TALENT:
                setGroupImage(holder.imgGroup, R.mipmap.ic_homepage_talent);
                break;
            case TYPE_OFFICIAL:
                setGroupImage(holder.imgGroup, R.mipmap.ic_homepage_official);
                break;
            case TYPE_DOCTOR:
                setGroupImage(holder.imgGroup, R.mipmap.ic_homepage_doctor);
                break;
            default:
                holder.imgGroup.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Sets the image before making the view visible, so it never shows with the old image.
     */
    private void setGroupImage(ImageView imgView, int imgId) {
        imgView.setImageResource(imgId);
        imgView.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items, so binding is never asked for.
        return items != null ? items.size() : 0;
    }


    /**
     * Fields are injected by ButterKnife.bind through the matching ViewBinding class.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_item_recycler_community_concern)
        RelativeLayout rl;
        @BindView(R.id.img_item_recycler_community_concern_avatar)
        ImageView imgAvatar;
        @BindView(R.id.img_item_recycler_community_concern_group)
        ImageView imgGroup;
        @BindView(R.id.txt_item_recycler_community_concern_name)
        TextView txtName;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}

/*
 * Feeds a strip of avatar images into a RecyclerView from a list of string-keyed maps. Creation
 * inflates one image row per holder. Each bind sets the image width from the screen width and sets
 * margins by position. It then loads the URL built from the row's avatar value, with a
 * placeholder, and wires a click that reports the image and position to the optional listener set
 * through setOnItemClickListener.
 */
package com.rennorel.bobo.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennorel.bobo.R;
import com.rennorel.bobo.utils.DensityUtils;
import com.rennorel.bobo.utils.DeviceUtils;
import com.rennorel.bobo.utils.ImageLoader;

import app.api.ApiConfig;

import java.util.List;
import java.util.Map;

public class CommunitySquareRvAdapter extends RecyclerView.Adapter<CommunitySquareRvAdapter.MyViewHolder> {

    private Context context;
    private List<Map<String, Object>> items;
    private CommunitySquareRvAdapter.OnItemClickListener listener;

    public void setOnItemClickListener(CommunitySquareRvAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public CommunitySquareRvAdapter(Context context, List<Map<String, Object>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public CommunitySquareRvAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(CommunitySquareRvAdapter.MyViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no bind is ever requested for it.
        return items != null ? items.size() : 0;
    }

    public CommunitySquareRvAdapter.MyViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recycler_community_square_layout, parent, false);
        return new CommunitySquareRvAdapter.MyViewHolder(view);
    }

    public void bindItem(final CommunitySquareRvAdapter.MyViewHolder holder, final int position) {
        // The cast assumes the image sits in a LinearLayout; any other parent gives a
        // ClassCastException here.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.img.getLayoutParams();
        // about 3.5 items fit across the screen
        int width = ((int) (((DeviceUtils.getScreenWidth(context)) - DensityUtils.dpToPx(context, 40.0F)) / 3.5));
        // Example: a 1080 px wide screen at 3x density subtracts 120 px for the 40 dp, and 960 /
        // 3.5 gives 274 px after truncation.
        params.width = width;
        // Only the first item also gets a 10 dp left margin, so the strip starts with the same gap
        // that sits between items; both branches reset the margins because holders are reused.
        if (0 == position) {
            params.setMargins(DensityUtils.dpToPx(context, 10.0F), 0, DensityUtils.dpToPx(context, 10.0F), 0);
        } else {
            params.setMargins(0, 0, DensityUtils.dpToPx(context, 10.0F), 0);
        }
        holder.img.setLayoutParams(params);

        Map<String, Object> map = items.get(position);
        // A missing avatar key becomes the text "null" rather than null.
        String avatar = String.valueOf(map.get("avatar"));
        String url = ApiConfig.buildUrl(avatar);
        ImageLoader.loadImageWithPlaceholder(context, url, R.mipmap.ic_community_topic_holder, holder.img);
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still gets the
                // event.
                if (listener != null) {
                    listener.onItemClick4(holder.img, position);
                }
            }
        });
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_item_recycler_community_square)
        ImageView img;

        MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick4(View view, int position);
    }
}

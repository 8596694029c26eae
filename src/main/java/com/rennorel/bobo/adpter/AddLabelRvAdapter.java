/*
 * Shows tag maps as removable label cards in a RecyclerView. Each bind writes the "tag" text and
 * stores the item's position in the tags of the card root and the delete icon. One shared listener
 * reads that tag back on click and hands the view and position to the optional ItemClickCallback.
 * The caller then tells a body click from a delete click by the view it receives.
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

import com.rennorel.bobo.R;

import java.util.List;
import java.util.Map;

public class AddLabelRvAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Map<String, Object>> items;

    private ItemClickCallback itemClickCallback;

    //item click listener
    private RvItemClickListener clickListener;

    public AddLabelRvAdapter(Context context, List<Map<String, Object>> items) {
        this.context = context;
        this.items = items;

        // A single listener instance serves all holders, because each click carries its own
        // position in the clicked view's tag.
        clickListener = new RvItemClickListener();
    }

    public void setItemClickCallback(ItemClickCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(context).inflate(R.layout.item_recycler_add_label_label,
                parent, false);
        return new MyViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;

        Map<String, Object> item = items.get(position);
        // The positions tagged below are the ones the listener reports, so they are refreshed on
        // every bind; a recycled holder would otherwise report its old row.
        myHolder.txtLabel.setText(String.valueOf(item.get("tag")));

        ((MyViewHolder) holder).rl.setTag(position);
        ((MyViewHolder) holder).imgDelete.setTag(position);
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 cards instead of failing.
        return items != null ? items.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_item_recycler_add_label_root)
        RelativeLayout rl;
        @BindView(R.id.txt_item_recycler_add_label_label)
        TextView txtLabel;
        @BindView(R.id.img_item_recycler_add_label_delete)
        ImageView imgDelete;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // Listeners are attached once per holder at creation; onBindViewHolder only updates
            // the position tags.
            rl.setOnClickListener(clickListener);
            imgDelete.setOnClickListener(clickListener);
        }
    }

    private class RvItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The cast unboxes the Integer set by onBindViewHolder; a view bound without a tag
            // would fail here.
            int position = (int) v.getTag();

            // Clicks are dropped while no callback is set.
            if (itemClickCallback != null) {
                itemClickCallback.onItemChildClick(v, position);
            }
        }
    }

    public interface ItemClickCallback {
        void onItemChildClick(View view, int position);
    }

}

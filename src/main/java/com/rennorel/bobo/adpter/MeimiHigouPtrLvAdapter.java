/*
 * Renders a product list where each row is a map of server fields. A row shows a thumbnail loaded
 * through ImageLoader with a placeholder, the title, the doctor's name and level joined by a
 * string resource, the hospital, the current price, a struck-through original price and an
 * order-count line. getItemView inflates a row or reuses it through the holder tag, then fills
 * every view from the map. setRecommendText and buildHighlightedText turn the count into
 * two-colour text.
 */
package com.rennorel.bobo.adpter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.ApiConfig;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennorel.bobo.R;
import com.rennorel.bobo.base.ListItemAdapter;
import com.rennorel.bobo.utils.ImageLoader;

import java.util.List;
import java.util.Map;

public class MeimiHigouPtrLvAdapter extends ListItemAdapter<Map<String, Object>> {

    public MeimiHigouPtrLvAdapter(Context ctx, List<Map<String, Object>> data) {
        super(ctx, data);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_product_layout, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Every value below passes through String.valueOf, so a key missing from the map shows as
        // the word "null" rather than failing.
        Map<String, Object> data = items.get(position);
        // The "thumb" value is cast to String before the URL is built, so it must be a string or
        // absent.
        String pic = ApiConfig.buildUrl((String) data.get("thumb"));
        ImageLoader.loadImageWithPlaceholder(context, pic, R.mipmap.ic_higou_holder, viewHolder.img);
        viewHolder.txtTitle.setText(String.valueOf(data.get("pname")));
        viewHolder.txtDoctor.setText(String.format(context.getString(R.string.concat_string_with_space),
                String.valueOf(data.get("docname")),
                String.valueOf(data.get("doclevel"))));
        viewHolder.txtHospital.setText(String.valueOf(data.get("hname")));
        viewHolder.txtPrice.setText(String.format(context.getString(R.string.price),
                String.valueOf(data.get("price"))));
        // This runs on every bind. setFlags replaces the paint's whole flag set with
        // strike-through alone instead of adding to the existing flags.
        viewHolder.txtCost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.txtCost.setText(String.format(context.getString(R.string.price),
                String.valueOf(data.get("cost"))));

        // When "orders" is absent, String.valueOf yields "null", and setRecommendText tests for
        // exactly that text.
        String orders = String.valueOf(data.get("orders"));
        setRecommendText(viewHolder.txtPrecontract, orders);

        return convertView;
    }

    /**
     * Formats the count into product_list_recommend and colours the text from index 0 up to the
     * length of the count. For example, "128" colours the first three characters, which covers the
     * number only when the template starts with the count.
     */
    private void setRecommendText(TextView tv, String count) {
        // Even in this branch the template is filled with the count text itself, so an absent
        // count is formatted as "null".
        if (TextUtils.isEmpty(count) || "null".equals(count)) {
            // 没有数量时，只高亮第一个字符
            tv.setText(buildHighlightedText(String.format(context.getResources().getString(R.string.product_list_recommend), count), 1));
        } else {
            tv.setText(buildHighlightedText(String.format(context.getResources().getString(R.string.product_list_recommend), count), count.length()));
        }
    }

    /**
     * Colours characters from 0 up to endIndex with yellow6 and the rest with gray. Because the
     * first span is INCLUSIVE_EXCLUSIVE, text inserted at position 0 later would also turn yellow.
     * If endIndex is greater than text.length(), setSpan throws.
     */
    private SpannableStringBuilder buildHighlightedText(String text, int endIndex){
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.yellow6)),
                0, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.gray)),
                endIndex, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Holds the seven views of one row so that reused rows skip the id lookups; ButterKnife fills
     * the fields through the binding class.
     */
    static class ViewHolder {
        @BindView(R.id.img_item_list_higou)
        ImageView img;
        @BindView(R.id.txt_item_list_higou_title)
        TextView txtTitle;
        @BindView(R.id.txt_item_list_higou_doctor)
        TextView txtDoctor;
        @BindView(R.id.txt_item_list_higou_hospital)
        TextView txtHospital;
        @BindView(R.id.txt_item_list_higou_price)
        TextView txtPrice;
        @BindView(R.id.txt_item_list_higou_cost)
        TextView txtCost;
        @BindView(R.id.txt_item_list_higou_precontract)
        TextView txtPrecontract;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

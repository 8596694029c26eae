/*
 * Shows a list of coupons held as string-keyed maps, giving each row one of three looks from its
 * status: usable, selected or disabled. getItemView reuses a recycled view's holder, sets
 * backgrounds, button and text colours through the bind helpers, and builds a two-size price text
 * with buildPriceSpan. One shared click listener serves every status button; it reads the row
 * position from the button's tag and passes it, with the coupon id, to the ViewClickListener given
 * at construction.
 */
package com.rennorel.bobo.adpter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennorel.bobo.R;
import com.rennorel.bobo.base.ListItemAdapter;
import com.rennorel.bobo.utils.DateTimeUtils;
import com.rennorel.bobo.utils.ViewClickListener;

import java.util.List;
import java.util.Map;

public class CouponListPtrLvAdapter extends ListItemAdapter<Map<String, Object>> {

    private ViewClickListener listener;
    /**
     * Values of a coupon's valuetype key; any other value leaves the content and price text empty.
     */
    private static final String TYPE_DISCOUNT = "1";
    private static final String TYPE_DEDUCTION = "2";
    /**
     * Values of a coupon's status key; anything else, including a missing key, is drawn as
     * disabled.
     */
    private static final String STATUS_USABLE = "0";
    private static final String STATUS_SELECTED = "1";
    /**
     * One instance serves every row's button, which works because each button carries its position
     * in its tag.
     */
    private StatusClickListener clickListener;

    public CouponListPtrLvAdapter(Context context, List<Map<String, Object>> items, ViewClickListener listener) {
        super(context, items);
        this.listener = listener;
        clickListener = new StatusClickListener();
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_coupon_list_layout, parent, false);
            holder = new ViewHolder(convertView);
            // Attached only when a row is first inflated; recycled rows keep this listener.
            holder.btnStatus.setOnClickListener(clickListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Map<String, Object> map = items.get(position);
        String status = String.valueOf(map.get("status"));
        String cname = String.valueOf(map.get("cname"));
        // Only the usable branch leaves the button clickable; selected and disabled rows show the
        // button but do not react to clicks.
        if (STATUS_USABLE.equals(status)) {
            bindStatusButton(holder, R.mipmap.bg_coupon_useable, R.drawable.bg_btn_item_list_status_useable_shape, R.color.white, R.string.coupon_list_use_immediately, true);
            bindTitle(holder, R.color.black11, cname);
            bindContentAndValue(holder, map, R.color.gray11, R.color.black11);
        } else if (STATUS_SELECTED.equals(status)) {
            bindStatusButton(holder, R.mipmap.bg_coupon_useable, R.drawable.bg_btn_item_list_status_selected_shape, R.color.red7, R.string.coupon_list_selected, false);
            bindTitle(holder, R.color.black11, cname);
            bindContentAndValue(holder, map, R.color.gray11, R.color.black11);
        } else {
            bindStatusButton(holder, R.mipmap.bg_coupon_disable, R.drawable.bg_btn_item_list_status_disable_shape, R.color.white, R.string.coupon_list_disable, false);
            bindTitle(holder, R.color.gray, cname);
            bindContentAndValue(holder, map, R.color.gray, R.color.gray);
        }
        // Refreshed on every call, since a recycled button would otherwise report the position of
        // the row it showed before.
        holder.btnStatus.setTag(position);
        return convertView;
    }

    /**
     * Builds the description and price for a row from the map's valuetype, expiretime, limitrange
     * and cvalue, plus minfee for discount or maxfee for deduction coupons. With an unknown
     * valuetype the content stays empty and the price builder stays null.
     */
    private void bindContentAndValue(ViewHolder holder, Map<String, Object> map, int contentColor, int valueColor) {
        String valueType = String.valueOf(map.get("valuetype"));
        String time = String.valueOf(map.get("expiretime"));
        String date = DateTimeUtils.formatDateText(time);
        String limitrange = String.valueOf(map.get("limitrange"));
        String content = "";
        String moneyText = String.valueOf(map.get("cvalue"));
        SpannableStringBuilder moneyBuilder = null;

        if (TYPE_DISCOUNT.equals(valueType)) {
            String useable = String.valueOf(map.get("minfee"));
            content = String.format(context.getString(R.string.coupon_list_discount_validity_apply), useable, date, limitrange);
            String discountFormat = String.format(context.getString(R.string.price), moneyText);

            // small currency sign, large amount
            moneyBuilder = buildPriceSpan(discountFormat, 1, R.dimen.txt_size_12, R.dimen.txt_size_25);

        } else if (TYPE_DEDUCTION.equals(valueType)) {
            // Deduction coupons fill the same three-argument text from maxfee instead of minfee.
            String useable = String.valueOf(map.get("maxfee"));
            content = String.format(context.getString(R.string.coupon_list_deduction_validity_apply), useable, date, limitrange);
            String deductionFormat = String.format(context.getString(R.string.coupon_list_discount), moneyText);

            // large amount, small suffix
            moneyBuilder = buildPriceSpan(deductionFormat, moneyText.length(), R.dimen.txt_size_25, R.dimen.txt_size_12);
        }
        holder.txtContent.setTextColor(ContextCompat.getColor(context, contentColor));
        holder.txtContent.setText(content);
        holder.txtValue.setTextColor(ContextCompat.getColor(context, valueColor));
        holder.txtValue.setText(moneyBuilder);
    }

    private void bindTitle(ViewHolder holder, int color, String cname) {
        holder.txtTitle.setTextColor(ContextCompat.getColor(context, color));
        holder.txtTitle.setText(cname);
    }

    /**
     * bgRl styles the whole row, bgButton and txtColor the button, and status is a string resource
     * id for the button label.
     */
    private void bindStatusButton(ViewHolder holder, int bgRl, int bgButton, int txtColor, int status, boolean clickable) {
        holder.rl.setBackgroundResource(bgRl);
        holder.btnStatus.setBackgroundResource(bgButton);
        holder.btnStatus.setTextColor(ContextCompat.getColor(context, txtColor));
        holder.btnStatus.setText(context.getString(status));
        holder.btnStatus.setClickable(clickable);
    }

    /**
     * Splits the text at end: characters before it get dimen1 and the rest dimen2, both read as
     * pixel sizes and truncated to int. For discounts end is 1, so only the first character is
     * small. For deductions with cvalue "50", end is 2 and the first two characters are large. end
     * must lie within the text or setSpan throws.
     */
    private SpannableStringBuilder buildPriceSpan(String discountFormat, int end, int dimen1, int dimen2) {
        SpannableStringBuilder builder = new SpannableStringBuilder(discountFormat);
        AbsoluteSizeSpan smallSizeSpan = new AbsoluteSizeSpan(((int) context.getResources().getDimension(dimen1)));
        builder.setSpan(smallSizeSpan, 0, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        AbsoluteSizeSpan largerSizeSpan = new AbsoluteSizeSpan(((int) context.getResources().getDimension(dimen2)));
        builder.setSpan(largerSizeSpan, end, discountFormat.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    private class StatusClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The tag holds the position set in getItemView, boxed as an Integer and unboxed here.
            int position = (int) v.getTag();
            if (listener != null) {
                String id = String.valueOf(items.get(position).get("id"));
                listener.onItemClick2(v, position, id);
            }
        }
    }

    static class ViewHolder {
        @BindView(R.id.rl_item_list_coupon_list)
        RelativeLayout rl;
        @BindView(R.id.txt_item_list_coupon_list_title)
        TextView txtTitle;
        @BindView(R.id.txt_item_list_coupon_list_content)
        TextView txtContent;
        @BindView(R.id.txt_item_list_coupon_list_value)
        TextView txtValue;
        @BindView(R.id.btn_item_list_coupon_list_status)
        Button btnStatus;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

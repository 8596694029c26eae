/*
 * Binds each coupon map to a recycled list row. The row's look follows the "status" value (usable,
 * selected, disabled), and the value area follows "valuetype" and "def_cvalue". Each row has one
 * button that stores its row position in its tag, and a single shared click listener reads that
 * position back to report the coupon's "id". Layout parameters and selected states are set
 * explicitly on every bind, because a recycled row still carries the settings of whatever row it
 * showed before.
 */
package com.rennorel.bobo.adpter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

import com.rennorel.bobo.utils.DensityUtils;
import com.rennorel.bobo.utils.ViewClickListener;

import java.util.List;
import java.util.Map;

/**
 * 卡券列表适配器
 */
public class CouponListLvAdapter extends ListItemAdapter<Map<String, Object>> {
    /**
     * Receives the button clicks of every row, and may be null, in which case clicks are ignored.
     */
    private ViewClickListener listener;
    /**
     * One instance is shared by all rows because it finds the row from the clicked view's tag, not
     * from its own state.
     */
    private ItemClickListener itemClickListener;

    public CouponListLvAdapter(Context context, List<Map<String, Object>> list, ViewClickListener listener) {
        super(context, list);
        this.listener = listener;
        this.itemClickListener = new ItemClickListener();
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is offered. Otherwise the holder is
        // read back from the view's tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_coupon_list_layout, parent, false);
            holder = new ViewHolder(convertView);
            // The listener is attached once per inflated row. The position tag is rewritten on
            // every bind, so a recycled button always reports the row it now shows.
            holder.btnStatus.setOnClickListener(itemClickListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 数据源
        Map<String, Object> map = items.get(position);
        // String.valueOf turns a missing key into the text "null", so such a status falls into the
        // disabled branch.
        String status = String.valueOf(map.get("status")); //(0/1/其他):(未使用/已选择/不可用)
        String name = String.valueOf(map.get("cname"));

        // 状态
        if ("0".equals(status)) { //未使用
            // Usable: the button is enabled but not selected, and the three texts are marked
            // selected.
            applyStatusState(holder, true, false, R.string.coupon_list_use_immediately);
            setHolderSelected(holder, true);
            bindValue(holder, map);
        } else if ("1".equals(status)) { //已选择
            // Selected: same as usable, but the button is also selected so its state shows the
            // coupon is picked.
            applyStatusState(holder, true, true, R.string.coupon_list_selected);
            setHolderSelected(holder, true);
            bindValue(holder, map);
        } else { //不可用
            // Any status other than "0" or "1" disables the row container and the button, and
            // clears the selected state of the texts.
            applyStatusState(holder, false, false, R.string.coupon_list_disable);
            setHolderSelected(holder, false);
            bindValue(holder, map);
        }
        // 标题
        holder.txtTitle.setText(name);
        // 内容
        bindContent(holder, map);
        // 按钮
        holder.btnStatus.setTag(position);
        return convertView;
    }

    /**
     * Sets all four button-related states on every call, so no state is left over from a recycled
     * row.
     */
    private void applyStatusState(ViewHolder holder, boolean enabled, boolean selected, int textRes) {
        holder.rl.setEnabled(enabled);
        holder.btnStatus.setEnabled(enabled);
        holder.btnStatus.setSelected(selected);
        holder.btnStatus.setText(context.getString(textRes));
    }

    private void setHolderSelected(ViewHolder holder, boolean selected) {
        holder.txtTitle.setSelected(selected);
        holder.txtContent.setSelected(selected);
        holder.txtValue.setSelected(selected);
    }

    /**
     * Fills the content format string with minfee, expiretime and limitrange in that order. A
     * missing key prints as "null".
     */
    private void bindContent(ViewHolder holder, Map<String, Object> map) {
        String minFee = String.valueOf(map.get("minfee"));
        String expireTime = String.valueOf(map.get("expiretime"));
        String limitRange = String.valueOf(map.get("limitrange"));
        String content = String.format(context.getString(R.string.coupon_list_content_newline), minFee, expireTime, limitRange);
        holder.txtContent.setText(content);
    }

    /**
     * Picks how the value is shown and where the button sits. When the value is visible, the
     * button goes to the bottom; when the value is hidden, the button is centered. Every branch
     * sets rl visibility itself, because a recycled row may have been hidden by the last branch.
     */
    private void bindValue(ViewHolder holder, Map<String, Object> map) {
        String valueType = String.valueOf(map.get("valuetype")); //(1/2):(现金/折扣)
        String cValue = String.valueOf(map.get("cvalue")); //金额或折扣
        valueType = valueType == null ? "" : valueType;
        switch (valueType) {
            case "1": //现金
                // Cash: only the first character of the formatted price gets txt_size_12, and the
                // rest gets txt_size_25.
                SpannableStringBuilder cashBuilder = buildSizedText(String.format(context.getString(R.string.price), cValue), 1, R.dimen.txt_size_12, R.dimen.txt_size_25);
                holder.txtValue.setText(cashBuilder);
                holder.txtValue.setVisibility(View.VISIBLE);
                alignButtonBottom(holder);
                holder.rl.setVisibility(View.VISIBLE);
                break;
            case "2": //折扣
                // Discount: the split point is the length of cValue, so for "8.5" the first three
                // characters get txt_size_25 and the rest get txt_size_12.
                SpannableStringBuilder discountBuilder = buildSizedText(String.format(context.getString(R.string.coupon_list_discount), cValue), cValue.length(), R.dimen.txt_size_25, R.dimen.txt_size_12);
                holder.txtValue.setText(discountBuilder);
                holder.txtValue.setVisibility(View.VISIBLE);
                alignButtonBottom(holder);
                holder.rl.setVisibility(View.VISIBLE);
                break;
            // Types 3 and 4 show no value text and center the button.
            case "3":
            case "4":
                holder.txtValue.setVisibility(View.GONE);
                centerButton(holder);
                holder.rl.setVisibility(View.VISIBLE);
                break;
            default: // 根据def_cvalue字段展示
                String defCValue = String.valueOf(map.get("def_cvalue"));
                if ("0".equals(defCValue)) {
                    holder.txtValue.setVisibility(View.GONE);
                    centerButton(holder);
                    holder.rl.setVisibility(View.VISIBLE);
                } else if ("1".equals(defCValue)) {
                    // Both sizes are txt_size_25, so the whole raw cValue is shown at one size and
                    // the split point does not change the result.
                    SpannableStringBuilder defaultBuilder = buildSizedText(cValue, cValue.length(), R.dimen.txt_size_25, R.dimen.txt_size_25);
                    holder.txtValue.setText(defaultBuilder);
                    holder.txtValue.setVisibility(View.VISIBLE);
                    alignButtonBottom(holder);
                    holder.rl.setVisibility(View.VISIBLE);
                } else {
                    // Any other def_cvalue hides the row container.
                    holder.rl.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * 居中布局按钮
     */
    private void centerButton(ViewHolder holder) {
        // Zeroing entries in the array returned by getRules removes the bottom and horizontal
        // rules that alignButtonBottom may have added to this recycled button. Without that, they
        // would conflict with centering.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.btnStatus.getLayoutParams();
        int[] rules = lp.getRules();
        rules[RelativeLayout.ALIGN_PARENT_BOTTOM] = 0;
        rules[RelativeLayout.CENTER_HORIZONTAL] = 0;
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The 20dp bottom margin from alignButtonBottom is removed so the button sits truly
        // centered.
        lp.setMargins(0, 0, 0, 0);
        holder.btnStatus.setLayoutParams(lp);
    }

    /**
     * Mirror of centerButton: it clears CENTER_IN_PARENT before adding the bottom and horizontal
     * rules, and it adds a bottom margin of 20dp converted to pixels.
     */
    private void alignButtonBottom(ViewHolder holder) {
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) holder.btnStatus.getLayoutParams();
        int[] rules2 = lp2.getRules();
        rules2[RelativeLayout.CENTER_IN_PARENT] = 0;
        lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp2.setMargins(0, 0, 0, DensityUtils.dpToPx(context, 20.0F));
        holder.btnStatus.setLayoutParams(lp2);
    }

    /**
     * Gives characters before splitIndex one absolute size and the rest another, with sizes read
     * from dimension resources in pixels. splitIndex must lie between 0 and the text length, or
     * setSpan throws.
     */
    private SpannableStringBuilder buildSizedText(String text, int splitIndex, int firstSizeRes, int secondSizeRes) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // 前部分字体大小
        AbsoluteSizeSpan span1 = new AbsoluteSizeSpan((int) context.getResources().getDimension(firstSizeRes));
        builder.setSpan(span1, 0, splitIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // 后部分字体大小
        AbsoluteSizeSpan span2 = new AbsoluteSizeSpan((int) context.getResources().getDimension(secondSizeRes));
        builder.setSpan(span2, splitIndex, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    static class ViewHolder {
        @BindView(R.id.rl_item_list_coupon_list) RelativeLayout rl;
        @BindView(R.id.txt_item_list_coupon_list_title) TextView txtTitle;
        @BindView(R.id.txt_item_list_coupon_list_content) TextView txtContent;
        @BindView(R.id.txt_item_list_coupon_list_value) TextView txtValue;
        @BindView(R.id.btn_item_list_coupon_list_status) Button btnStatus;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Reads the row position from the clicked button's tag and passes it together with the
     * coupon's "id" as text.
     */
    private class ItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int position = (Integer) view.getTag();
            if (listener != null) {
                listener.onItemClick2(view, position, String.valueOf(items.get(position).get("id"))); // 传递【卡券id】
            }
        }
    }
}

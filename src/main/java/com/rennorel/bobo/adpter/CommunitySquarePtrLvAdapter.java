/*
 * Renders each map in a list of community posts as one list row, choosing which parts of a shared
 * row layout to show by the item's "tpid" value. getItemView inflates or reuses a row and its
 * ViewHolder, and bindItem then sends activity items to bindActivity, the post types to an image
 * binder followed by bindItemBody, and any other type to hideAll. Rows are recycled, so the
 * binders set the visibility of the sections they own in both directions. Clicks on the avatar,
 * nickname, follow label, report icon, product, comment area and comment rows all go through one
 * SquareClickListener. It reads the row position stored as the clicked view's tag and passes it,
 * with the item's "userid", to the ViewClickListener.
 */
package com.rennorel.bobo.adpter;

import android.content.Context;
import android.support.v4.widget.Space;
import android.text.Spannable;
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
import com.rennorel.bobo.base.BaseActivity;
import com.rennorel.bobo.base.ListItemAdapter;
import com.rennorel.bobo.utils.ColorUtils;
import com.rennorel.bobo.utils.DateTimeUtils;
import com.rennorel.bobo.utils.ImageLoader;
import com.rennorel.bobo.utils.ViewClickListener;
import com.rennorel.bobo.widget.LinearListView.LinearListView;

import app.api.ApiConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 社区 广场 中 展现item
 */
public class CommunitySquarePtrLvAdapter extends ListItemAdapter<Map<String, Object>> {

    /**
     * bindItem turns item.get("tpid") into a string with String.valueOf, so these constants are
     * strings: a stored 6 and a stored "6" both match TPID_ACTIVITY, and a missing key becomes
     * "null", which falls to the default branch.
     */
    private static final String TPID_CLASS = "2"; // tpid = 2
    private static final String TPID_DOCTOR = "3"; // tpid = 3，医生
    private static final String TPID_MEILI = "4"; // tpid = 4，魅力照
    private static final String TPID_CONSULT_BUYER = "5"; // tpid = 5，求购
    private static final String TPID_ACTIVITY = "6"; // tpid = 6，活动
    private static final String TPID_CONSULT_DOCTOR = "7"; // tpid = 7，咨询医生
    private static final String TPID_BOJIE_TALK = "8"; // tpid = 8，波姐说
    /**
     * Matched against String.valueOf(item.get("groupid")) in bindGroupIcon; any other value hides
     * the group icon.
     */
    private static final String GROUP_TALENT = "1"; // 博主 达人
    private static final String GROUP_OFFICIAL = "2"; // 博主 官方
    private static final String GROUP_DOCTOR = "9"; // 博主 医生

    /**
     * May be null; dispatchChildClick checks it before forwarding a click.
     */
    private ViewClickListener callback;
    /**
     * One listener instance serves every row; it tells rows apart by the position tag on the
     * clicked view, not by holding row state.
     */
    private SquareClickListener clickListener;

    public CommunitySquarePtrLvAdapter(Context context, List<Map<String, Object>> items, ViewClickListener callback) {
        super(context, items);
        this.callback = callback;
        this.clickListener = new SquareClickListener();
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View itemView = convertView;
        if (itemView == null) {
            itemView = inflater.inflate(R.layout.item_list_community_square_layout, parent, false);
            holder = new ViewHolder(itemView, context);
            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) itemView.getTag();
        }
        // Binding runs on every call, including for reused rows, so each row is redrawn from its
        // item and not from what the recycled view last showed.
        bindItem(position, holder);

        // Only the last row hides its divider; with 10 items that is position 9, and every other
        // row turns it back on because the view may have been the last row before.
        if (position == items.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return itemView;
    }

    private void bindItem(int position, ViewHolder holder) {
        Map<String, Object> item = items.get(position);
        // A missing "tpid" becomes the string "null" and ends in hideAll.
        String tpid = String.valueOf(item.get("tpid"));
        // A "thumb" that is no List counts as none. "attachment" must be a Map (or absent), or its
        // cast throws.
        Object thumb = item.get("thumb");
        List<String> thumbs = thumb instanceof List ? (List<String>) thumb : null;
        // attachments may be null; bindProduct allows for that.
        Map<String, Object> attachments = (Map<String, Object>) item.get("attachment");
        // The flags passed to bindItemBody are goneFavor, goneReport and visibleProduct. Class and
        // talk posts get one image and hide the report icon. Doctor and charm-photo posts show
        // both favor and report. The two consult types hide favor and use the consult_reply text.
        // Only the buyer consult type shows the product.
        switch (tpid) {
            case TPID_ACTIVITY : // 活动
                bindActivity(holder, item, attachments, thumbs);
                break;
            case TPID_CLASS :
                bindSingleImage(holder, thumbs);
                bindItemBody(position, holder, item, attachments, context.getString(R.string.comment), R.mipmap.ic_label_class, false, true, false);
                break;
            case TPID_BOJIE_TALK : // 波姐说
                bindSingleImage(holder, thumbs);
                bindItemBody(position, holder, item, attachments, context.getString(R.string.comment), R.mipmap.ic_label_bojie_talk, false, true, false);
                break;
            case TPID_DOCTOR : // 医生
                bindMultipleImages(holder, thumbs);
                bindItemBody(position, holder, item, attachments, context.getString(R.string.comment), R.mipmap.ic_label_doctor, false, false, false);
                break;
            case TPID_MEILI : // 魅力照
                bindMultipleImages(holder, thumbs);
                bindItemBody(position, holder, item, attachments, context.getString(R.string.comment), R.mipmap.ic_label_meili, false, false, false);
                break;
            case TPID_CONSULT_DOCTOR : // 咨询医生
                bindMultipleImages(holder, thumbs);
                bindItemBody(position, holder, item, attachments, context.getString(R.string.consult_reply), R.mipmap.ic_label_consult_doctor, true, false, false);
                break;
            case TPID_CONSULT_BUYER: // 求购
                bindMultipleImages(holder, thumbs);
                bindItemBody(position, holder, item, attachments, context.getString(R.string.consult_reply), R.mipmap.ic_label_consult_buyer, true, false, true);
                break;
            default: // 全部隐藏
                // Collapses every section; the divider is still set afterwards by getItemView.
                hideAll(holder);
                break;
        }
    }

    /**
     * Hides the seven top-level sections, including the activity card, leaving a row that shows
     * nothing but its divider.
     */
    private void hideAll(ViewHolder holder) {
        holder.llHead.setVisibility(View.GONE);
        holder.llContent.setVisibility(View.GONE);
        holder.llImg.setVisibility(View.GONE);
        holder.llProduct.setVisibility(View.GONE);
        holder.rlFunction.setVisibility(View.GONE);
        holder.rlBottom.setVisibility(View.GONE);
        holder.rlActivity.setVisibility(View.GONE);
    }

    /**
     * Hides the post sections and fills the activity card from item and attachments, reading
     * "apply_users", "view_users" and "end_times" from attachments and the title from item.
     */
    private void bindActivity(ViewHolder holder, Map<String, Object> item, Map<String, Object> attachments, List<String> thumbs) {
        // 隐藏不需要的部分
        holder.llHead.setVisibility(View.GONE);
        holder.llContent.setVisibility(View.GONE);
        holder.llImg.setVisibility(View.GONE);
        holder.llProduct.setVisibility(View.GONE);
        holder.rlFunction.setVisibility(View.GONE);
        holder.rlBottom.setVisibility(View.GONE);

        // The first thumb, resolved through ApiConfig.buildUrl, becomes the card background, with
        // a placeholder image until it loads.
        if (thumbs != null && !"null".equals(thumbs) && thumbs.size() > 0) {
            // 背景
            ImageLoader.loadImageWithPlaceholder(context,
                    ApiConfig.buildUrl(thumbs.get(0)),
                    R.mipmap.ic_homepage_class_holder,
                    holder.imgActivityBg);
        }

        // 活动标题
        String activityTitle = String.valueOf(item.get("title"));
        holder.txtActivityTitle.setText(activityTitle);

        // 报名人数
        String enrollments = String.valueOf(attachments.get("apply_users"));
        // The count goes into the square_enrollments format string; the visitors line below works
        // the same way with square_visitors.
        holder.txtActivityApply.setText(String.format(context.getString(R.string.square_enrollments), enrollments));

        // 围观人数
        String visitors = String.valueOf(attachments.get("view_users"));
        holder.txtActivityView.setText(String.format(context.getString(R.string.square_visitors), visitors));

        // 活动结束
        String endTimes = String.valueOf(attachments.get("end_times"));
        // An empty or "null" end time leaves the time text as it is. "0" shows the
        // closed-registration text in gray. Any other value is appended to the five-character
        // prefix "距离结束:". For example "2d" gives "距离结束:2d": characters 0 to 4 are gray and 5 to 6
        // are red.
        if (!TextUtils.isEmpty(endTimes) && !"null".equals(endTimes)) {
            if ("0".equals(endTimes)) {
                holder.txtActivityTime.setTextColor(ColorUtils.getColor(context, R.color.gray11));
                holder.txtActivityTime.setText("报名结束");
            } else {
                String activePeriod = "距离结束:" + endTimes;
                SpannableStringBuilder builder = buildTwoToneText(activePeriod, 5);
                holder.txtActivityTime.setText(builder);
            }
        }

        // The activity card is made visible only after all its fields are filled.
        holder.rlActivity.setVisibility(View.VISIBLE);
    }

    /**
     * Colors the characters before start gray11 and the rest red8. start must not exceed the text
     * length or setSpan throws; here the prefix alone is five characters, so start 5 always fits.
     */
    private SpannableStringBuilder buildTwoToneText(String activePeriod, int start) {
        SpannableStringBuilder builder = new SpannableStringBuilder(activePeriod);
        builder.setSpan(new ForegroundColorSpan(ColorUtils.getColor(context, R.color.gray11)), 0, start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(ColorUtils.getColor(context, R.color.red8)), start, activePeriod.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Shared body for every non-activity type: it hides the activity card, then binds the header,
     * content, function bar, comments and product. The three flags and the reply text and label
     * are the only differences between post types.
     */
    private void bindItemBody(int position, ViewHolder holder, Map<String, Object> item, Map<String, Object> attachments,
                              String replyText, int labelResId,
                              boolean goneFavor,
                              boolean goneReport,
                              boolean visibleProduct) {
        // 隐藏活动视图
        holder.rlActivity.setVisibility(View.GONE);
        bindHeader(position, holder, item);

        bindContent(holder, item);

        bindFunctionBar(holder, item, goneFavor, goneReport, position);

        bindComments(position, holder, item, replyText, labelResId);

        bindProduct(holder, attachments, visibleProduct, position);
    }

    /**
     * The product strip appears only when the type asks for it and attachments exist; otherwise it
     * is hidden so a recycled row cannot keep showing a product.
     */
    private void bindProduct(ViewHolder holder, Map<String, Object> attachments, boolean visibleProduct, int position) {
        if (visibleProduct && attachments != null && !"null".equals(attachments)) {
            String imgUrl = String.valueOf(attachments.get("prod_thumb"));
            ImageLoader.loadImageWithPlaceholder(context,
                    ApiConfig.buildUrl(imgUrl),
                    R.mipmap.ic_community_product_holder,
                    holder.imgProduct);

            String productName = String.valueOf(attachments.get("prod_name"));
            holder.txtProductName.setText(productName);
            holder.llProduct.setVisibility(View.VISIBLE);
            // The position tag lets a click on the product strip find its item in
            // dispatchChildClick.
            holder.llProduct.setTag(position);
        } else {
            holder.llProduct.setVisibility(View.GONE);
        }
    }

    /**
     * The function bar is always shown for posts. The likes count is shown unless goneFavor is
     * set, and the view count is always written.
     */
    private void bindFunctionBar(ViewHolder holder, Map<String, Object> item, boolean goneFavor, boolean goneReport, int position) {
        holder.rlFunction.setVisibility(View.VISIBLE);
        if (goneFavor) {
            holder.txtFavor.setVisibility(View.GONE);
        } else {
            String likes = String.valueOf(item.get("likes"));
            holder.txtFavor.setText(likes);
            holder.txtFavor.setVisibility(View.VISIBLE);
        }

        String views = String.valueOf(item.get("views"));
        holder.txtView.setText(views);

        if (goneReport) {
            holder.imgReport.setVisibility(View.GONE);
        } else {
            holder.imgReport.setVisibility(View.VISIBLE);
            // Only a visible report icon gets a fresh position tag, since a hidden one cannot be
            // clicked.
            holder.imgReport.setTag(position);
        }
    }

    private void bindHeader(int position, ViewHolder holder, Map<String, Object> item) {
        // 头像
        String imgUrl = ApiConfig.buildUrl(String.valueOf(item.get("avatar")));
        // The avatar is loaded as a circle with a placeholder and tagged with the position for
        // clicks, as the nickname is below.
        ImageLoader.loadCircleImageWithPlaceholder(context, imgUrl, R.mipmap.ic_avatar_holder, holder.imgAvatar);
        holder.imgAvatar.setTag(position);
        // 昵称
        holder.txtNickname.setTag(position);
        String nickname = String.valueOf(item.get("username"));
        holder.txtNickname.setText(nickname);
        // 博主级别
        String blogLevel = String.valueOf(item.get("groupid"));
        bindGroupIcon(holder, blogLevel);
        // 发表时间
        String publishTime = String.valueOf(item.get("updatetime"));
        // The raw "updatetime" string is passed to DateTimeUtils.formatDateText for display.
        holder.txtTime.setText(DateTimeUtils.formatDateText(publishTime));

        // 关注状态
        String followStatus = String.valueOf(item.get("follow"));
        bindConcern(position, holder, followStatus);
        holder.llHead.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the comment area only when "comment" is a List with at least one entry; the list
     * itself feeds the holder's own comment adapter.
     */
    private void bindComments(int position, ViewHolder holder, Map<String, Object> item,
                              String replyText, int labelResId) {
        Object commentsObj = item.get("comment");
        if (commentsObj instanceof List) {
            ArrayList<Map<String, Object>> comments = (ArrayList<Map<String, Object>>) commentsObj;
            int size = comments.size();
            if (size == 0) {// 不展示底部视图
                holder.rlBottom.setVisibility(View.GONE);
            } else { // 有评论，显示评论视图

                // The count shown comes from the separate "comments" key, not from the size of the
                // list, so it can exceed the number of rows shown.
                String commentSize = String.valueOf(item.get("comments"));
                holder.llvComment.setTag(position);
                holder.commentAdapter.setData(comments);

                // homepage_view_comments takes the count and then replyText, which is the comment
                // or consult_reply string chosen in bindItem.
                holder.txtCommentAmount.setText(String.format(context.getString(R.string.homepage_view_comments), commentSize, replyText));

                holder.rlBottom.setVisibility(View.VISIBLE);
                holder.rlBottom.setTag(position);

                // The label icon depends on the post type, chosen by the labelResId passed from
                // bindItem.
                showImageResource(holder.imgBottomLabel, labelResId);
            }
        }
    }

    /**
     * Joins title and description through the concat_string_with_space format and colors the title
     * yellow7 and the rest gray20. The span offsets take the formatted text to start with the
     * title: for title "Hi", the spans cover 0 to 2 and 2 to the end.
     */
    private void bindContent(ViewHolder holder, Map<String, Object> item) {
        String title = String.valueOf(item.get("title"));
        String description = String.valueOf(item.get("description"));

        // Only an empty description string hides the content section; the title alone is never
        // shown.
        if (TextUtils.isEmpty(description)) {
            holder.llContent.setVisibility(View.GONE);
        } else {
            //设置不同颜色的字体
            String title_description = String.format(context.getString(R.string.concat_string_with_space), title, description);
            SpannableStringBuilder descriptionBuilder = new SpannableStringBuilder(title_description);
            descriptionBuilder.setSpan(new ForegroundColorSpan(ColorUtils.getColor(context, R.color.yellow7)), 0, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            descriptionBuilder.setSpan(new ForegroundColorSpan(ColorUtils.getColor(context, R.color.gray20)), title.length(), title_description.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.txtContent.setText(descriptionBuilder);
            holder.llContent.setVisibility(View.VISIBLE);
        }
    }


    /**
     * context must be a BaseActivity, or this cast throws ClassCastException. Signed-out users
     * always see the unselected follow text, whatever "follow" holds.
     */
    private void bindConcern(int position, ViewHolder holder, String followStatus) {
        holder.txtConcern.setTag(position);
        if (((BaseActivity) context).isLoggedIn()) {
            bindConcernText(followStatus, holder.txtConcern);
        } else {
            holder.txtConcern.setText(context.getString(R.string.plus_concern));
            holder.txtConcern.setSelected(false);
        }
    }

    /**
     * Shows one of three group badges, or hides the icon so a recycled row does not keep another
     * user's badge.
     */
    private void bindGroupIcon(ViewHolder holder, String blogLevel) {
        switch (blogLevel) {
            case GROUP_TALENT: // 达人
                showImageResource(holder.imgGroup, R.mipmap.ic_homepage_talent);
                break;
            case GROUP_DOCTOR:// 医生
                showImageResource(holder.imgGroup, R.mipmap.ic_homepage_doctor);
                break;
            case GROUP_OFFICIAL: // 官方
                showImageResource(holder.imgGroup, R.mipmap.ic_homepage_official);
                break;
            default: // 没有图标
                holder.imgGroup.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Setting visibility together with the image makes sure a view hidden while it showed an
     * earlier item shows again.
     */
    private void showImageResource(ImageView view, int resId) {
        view.setImageResource(resId);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Only "0" counts as not followed. Any other value, including "null" from a missing key, shows
     * the already-followed text with the view selected.
     */
    private void bindConcernText(String followStatus, TextView txtPlusConcern) {
        if ("0".equals(followStatus)) { // 未关注
            txtPlusConcern.setText(context.getString(R.string.plus_concern));
            txtPlusConcern.setSelected(false);
        } else { // 已关注
            txtPlusConcern.setText(context.getString(R.string.already_concern));
            txtPlusConcern.setSelected(true);
        }
    }

    /**
     * Keeps only the first image slot: both spacers and the second and third images are hidden,
     * and the first thumb loads into imgFirst with the class placeholder.
     */
    private void bindSingleImage(ViewHolder holder, List<String> thumbs) {
        if (thumbs != null && !"null".equals(thumbs) && thumbs.size() > 0) {
            holder.spaceFirst.setVisibility(View.GONE);
            holder.spaceSecond.setVisibility(View.GONE);
            holder.imgSecond.setVisibility(View.GONE);
            holder.imgThird.setVisibility(View.GONE);
            ImageLoader.loadImageWithPlaceholder(context,
                    ApiConfig.buildUrl(thumbs.get(0)),
                    R.mipmap.ic_homepage_class_holder,
                    holder.imgFirst);
            holder.llImg.setVisibility(View.VISIBLE);
        } else {
            holder.llImg.setVisibility(View.GONE);
        }
    }

    /**
     * Fills up to three slots from the thumbs, and any thumbs after the third are ignored. With
     * one thumb the second and third slots are INVISIBLE, and with two only the third is.
     * INVISIBLE, unlike GONE, keeps the empty slots' layout space, so the filled images stay in
     * place.
     */
    private void bindMultipleImages(ViewHolder holder, List<String> thumbs) {
        if (thumbs != null && !"null".equals(thumbs) && thumbs.size() > 0) {
            int size = thumbs.size();
            holder.spaceFirst.setVisibility(View.VISIBLE);
            holder.spaceSecond.setVisibility(View.VISIBLE);

            ImageLoader.loadImageWithPlaceholder(context,
                    ApiConfig.buildUrl(thumbs.get(0)),
                    R.mipmap.ic_homepage_meili_holder,
                    holder.imgFirst);
            holder.imgFirst.setVisibility(View.VISIBLE);

            if (size == 1) {
                holder.imgSecond.setVisibility(View.INVISIBLE);
                holder.imgThird.setVisibility(View.INVISIBLE);
            } else if (size == 2) {
                holder.imgThird.setVisibility(View.INVISIBLE);
                ImageLoader.loadImageWithPlaceholder(context,
                        ApiConfig.buildUrl(thumbs.get(1)),
                        R.mipmap.ic_homepage_meili_holder,
                        holder.imgSecond);
                holder.imgSecond.setVisibility(View.VISIBLE);
            } else {
                ImageLoader.loadImageWithPlaceholder(context,
                        ApiConfig.buildUrl(thumbs.get(1)),
                        R.mipmap.ic_homepage_meili_holder,
                        holder.imgSecond);
                ImageLoader.loadImageWithPlaceholder(context,
                        ApiConfig.buildUrl(thumbs.get(2)),
                        R.mipmap.ic_homepage_meili_holder,
                        holder.imgThird);

                holder.imgSecond.setVisibility(View.VISIBLE);
                holder.imgThird.setVisibility(View.VISIBLE);
            }
            holder.llImg.setVisibility(View.VISIBLE);
        } else {
            holder.llImg.setVisibility(View.GONE);
        }
    }

    /**
     * The clicked view's tag must be the Integer position set while binding; a view with no tag
     * would fail when the tag is unboxed. The position picks the item whose "userid" goes to the
     * callback, and v is passed along so the callback can tell which child was clicked.
     */
    private void dispatchChildClick(View v) {
        int position = (int) v.getTag();
        if (callback != null) {
            callback.onItemClick2(v, position, items.get(position).get("userid"));
        }
    }

    /**
     * Every clickable child shares this one listener; it adds nothing beyond forwarding to
     * dispatchChildClick.
     */
    private class SquareClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            dispatchChildClick(v);
        }
    }

    /**
     * An inner, non-static class, so initViews can reach the adapter's clickListener and
     * dispatchChildClick.
     */
    class ViewHolder {
        @BindView(R.id.ll_square_head)
        LinearLayout llHead;

        @BindView(R.id.img_homepage_common_head_avatar)
        ImageView imgAvatar;

        @BindView(R.id.img_homepage_common_head_group)
        ImageView imgGroup;

        @BindView(R.id.txt_homepage_common_head_nickname)
        TextView txtNickname;

        @BindView(R.id.txt_homepage_common_head_time)
        TextView txtTime;

        @BindView(R.id.txt_homepage_common_head_concern)
        TextView txtConcern;

        @BindView(R.id.ll_square_content)
        LinearLayout llContent;

        @BindView(R.id.txt_homepage_common_head_content)
        TextView txtContent;

        @BindView(R.id.txt_homepage_common_head_content_details)
        TextView txtContentDetails;

        @BindView(R.id.ll_square_img)
        LinearLayout llImg;

        @BindView(R.id.img_homepage_common_img_first)
        ImageView imgFirst;

        @BindView(R.id.space_homepage_common_img_first)
        Space spaceFirst;

        @BindView(R.id.img_homepage_common_img_second)
        ImageView imgSecond;

        @BindView(R.id.space_homepage_common_img_second)
        Space spaceSecond;

        @BindView(R.id.img_homepage_common_img_third)
        ImageView imgThird;

        @BindView(R.id.ll_square_product)
        LinearLayout llProduct;

        @BindView(R.id.img_square_common_product)
        ImageView imgProduct;

        @BindView(R.id.txt_square_common_product_name)
        TextView txtProductName;

        @BindView(R.id.rl_square_function)
        RelativeLayout rlFunction;

        @BindView(R.id.txt_homepage_common_function_view)
        TextView txtView;

        @BindView(R.id.txt_homepage_common_function_favor)
        TextView txtFavor;

        @BindView(R.id.img_homepage_common_function_report)
        ImageView imgReport;

        @BindView(R.id.rl_square_bottom)
        RelativeLayout rlBottom;

        @BindView(R.id.llv_homepage_common_bottom_comment)
        LinearListView llvComment;

        @BindView(R.id.txt_homepage_common_bottom_comment_amount)
        TextView txtCommentAmount;

        @BindView(R.id.img_homepage_common_bottom_label)
        ImageView imgBottomLabel;

        @BindView(R.id.rl_square_activity)
        RelativeLayout rlActivity;

        @BindView(R.id.img_square_common_activity_bg)
        ImageView imgActivityBg;

        @BindView(R.id.txt_square_common_activity_title)
        TextView txtActivityTitle;

        @BindView(R.id.txt_square_common_activity_apply)
        TextView txtActivityApply;

        @BindView(R.id.txt_square_common_activity_view)
        TextView txtActivityView;

        @BindView(R.id.txt_square_common_activity_time)
        TextView txtActivityTime;

        @BindView(R.id.divider_square)
        View divider;


        /**
         * Starts empty and is handed to commentAdapter; bindComments later passes each item's
         * comments through setData.
         */
        private ArrayList<Map<String, Object>> commentItems;
        /**
         * Each holder owns its comment adapter, so the comment list moves with the recycled row.
         */
        private HomepageLLvAdapter commentAdapter;

        ViewHolder(View convertView, Context context) {
            // Binding must come before initViews, which sets listeners on the bound fields.
            ButterKnife.bind(this, convertView);
            initViews(context);
        }

        private void initViews(Context context) {
            commentItems = new ArrayList<>();
            commentAdapter = new HomepageLLvAdapter(context, commentItems);
            llvComment.setAdapter(commentAdapter);
            // A click on any comment row reports llvComment itself, whose tag is the post's row
            // position, so the callback gets the post position and not the position of the comment
            // in the list.
            llvComment.setOnItemClickListener(new LinearListView.OnItemClickListener() {
                @Override
                public void onItemClick(LinearListView parent, View view, int position, long id) {
                    dispatchChildClick(llvComment);
                }
            });

            imgAvatar.setOnClickListener(clickListener);
            txtNickname.setOnClickListener(clickListener);
            txtConcern.setOnClickListener(clickListener);
            imgReport.setOnClickListener(clickListener);
            llProduct.setOnClickListener(clickListener);

            // Clicks on the comment area outside the rows also go through the shared listener,
            // using the position tag that bindComments set.
            rlBottom.setOnClickListener(clickListener);
        }
    }
}

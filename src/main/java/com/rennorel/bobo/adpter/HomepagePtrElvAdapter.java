/*
 * Feeds an expandable homepage list: each group is a channel map in items, and its children are
 * the post maps in that map's "contents" list. getGroupView picks a channel icon by "cid".
 * getChildView reuses a ChildViewHolder from the view tag and hands the post to bindChildView,
 * whose helpers fill the header, follow state, text, thumbnails, counts and nested replies.
 * Binding tags each clickable view with an int array {group, child}. The shared ItemClickListener
 * and the reply list's item listener pass the clicked view to notifyReplyClick, which reads that
 * tag and reports the post's "userid" to the ReplyClickListener. Most helpers set visibility in
 * each branch, because rows are recycled between posts.
 */
package com.rennorel.bobo.adpter;

import android.content.Context;
import android.support.v4.widget.Space;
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

import app.api.ApiConfig;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennorel.bobo.R;
import com.rennorel.bobo.base.BaseActivity;
import com.rennorel.bobo.base.BaseExpandableAdapter;
import com.rennorel.bobo.utils.ColorUtils;
import com.rennorel.bobo.utils.DateTimeUtils;
import com.rennorel.bobo.utils.ImageLoader;
import com.rennorel.bobo.widget.LinearListView.LinearListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 首页下拉刷新可折叠列表适配器
 */

public class HomepagePtrElvAdapter extends BaseExpandableAdapter<Map<String, Object>> {

    /**
     * Values of a post's "groupid" that get a badge in bindGroupLabel; any other value hides the
     * badge.
     */
    private static final String GROUP_TALENT = "1";
    private static final String GROUP_OFFICIAL = "2";
    private static final String GROUP_DOCTOR = "9";

    /**
     * Values of a group's "cid" that have bundled channel icons; getGroupView treats any other cid
     * as an image path.
     */
    private static final String CHANNEL_DOCTOR = "10";
    private static final String CHANNEL_MEILI = "12";
    private static final String CHANNEL_CLASS = "13";

    /**
     * Values of a post's "tpid": the CLASS pair selects the single-image layout and the MEILI pair
     * the up-to-three-image layout.
     */
    private static final String CONTENT_TYPE_IMAGE_CLASS = "2";
    private static final String CONTENT_TYPE_IMAGE_CLASS_ALT = "8";
    private static final String CONTENT_TYPE_IMAGE_MEILI = "3";
    private static final String CONTENT_TYPE_IMAGE_MEILI_ALT = "4";

    /**
     * Receives avatar, nickname, follow, bottom-bar and reply-list clicks; it may be null, which
     * notifyReplyClick checks.
     */
    private ReplyClickListener replyClickListener;
    /**
     * One instance is shared by every child row's clickable views; it must exist before
     * getChildView creates holders, so the constructor builds it.
     */
    private ItemClickListener clickListener;

    public HomepagePtrElvAdapter(final Context context, final List<Map<String, Object>> items,
                                 final ReplyClickListener replyClickListener) {

        super(context, items);

        this.replyClickListener = replyClickListener;

        clickListener = new ItemClickListener();

    }

    @Override
    public int getGroupCount() {

        // A null items list counts as zero groups.
        return items != null ? items.size() : 0;

    }

    @Override
    public int getChildrenCount(int groupPosition) {

        if (items != null) {

            Map<String, Object> map = items.get(groupPosition);

            if (map != null && !"null".equals(map)) {

                Object obj = map.get("contents");

                // The child count comes from the group's "contents" value, and only a List counts;
                // anything else means no children.
                return obj instanceof List ? ((List) obj).size() : 0;

            }

        }

        return 0;

    }

    @Override
    public Object getGroup(int groupPosition) {

        return items.get(groupPosition);

    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        if (items != null) {

            Map<String, Object> map = items.get(groupPosition);

            if (map != null && !"null".equals(map)) {

                Object obj = map.get("contents");

                // Returns null when "contents" is not a List, matching the zero count from
                // getChildrenCount.
                return obj instanceof List ? ((List) obj).get(childPosition) : null;

            }

        }

        return null;

    }

    @Override
    public long getGroupId(int groupPosition) {

        return groupPosition;

    }

    /**
     * Child ids are the child positions, so children of different groups share ids; hasStableIds
     * returning false says that ids may not follow items across changes.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {

        return childPosition;

    }

    @Override
    public boolean hasStableIds() {

        return false;

    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupViewHolder holder;

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_list_homepage_group_layout, parent, false);

            holder = new GroupViewHolder(convertView);

            convertView.setTag(holder);

        } else {

            holder = (GroupViewHolder) convertView.getTag();

        }

        // String.valueOf turns a missing cid into "null", never a null reference, which the String
        // switch needs in order to avoid a NullPointerException.
        String cid = String.valueOf(items.get(groupPosition).get("cid"));

        switch (cid) {

            case CHANNEL_DOCTOR:

                holder.imgItemListHomepageGroup.setImageResource(R.mipmap.ic_homepage_channel_doctor);

                break;

            case CHANNEL_MEILI:

                holder.imgItemListHomepageGroup.setImageResource(R.mipmap.ic_homepage_channel_meili);

                break;

            case CHANNEL_CLASS:

                holder.imgItemListHomepageGroup.setImageResource(R.mipmap.ic_homepage_channel_class);

                break;

            default:

                // Any cid other than the three bundled channels is taken as an image path, made
                // absolute by ApiConfig and loaded with a channel placeholder.
                ImageLoader.loadImageWithPlaceholder(
                    context,
                    ApiConfig.toAbsoluteUrl(cid),
                    R.mipmap.ic_homepage_channel_holder,
                    holder.imgItemListHomepageGroup
                );

                break;

        }

        return convertView;

    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildViewHolder holder;

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_list_homepage_layout, parent, false);

            holder = new ChildViewHolder(convertView, context);

            convertView.setTag(holder);

        } else {

            holder = (ChildViewHolder) convertView.getTag();

        }

        // If "contents" is not a List, the row is returned without rebinding, so a recycled view
        // keeps its previous post.
        Object obj = items.get(groupPosition).get("contents");

        if (obj instanceof List) {

            List data = (List) obj;

            bindChildView(data, groupPosition, childPosition, holder);

            // Only the very last child of the last group hides its divider; for example, with 3
            // groups, only the final post of group 2 has none.
            if (groupPosition == items.size() - 1 && childPosition == data.size() - 1) holder.divider.setVisibility(View.GONE);

            else holder.divider.setVisibility(View.VISIBLE);

        }

        return convertView;

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return true;

    }

    /**
     * Fills one post row. A fresh position array, for example {1, 4} for group 1 child 4, is
     * tagged on every clickable view so that notifyReplyClick can find the post again.
     */
    private void bindChildView(List<Map<String, Object>> data, int groupPosition, int childPosition, ChildViewHolder holder) {

        int[] position = new int[]{groupPosition, childPosition};

        Map<String, Object> map = data.get(childPosition);

        String avatar = ApiConfig.buildUrl(String.valueOf(map.get("avatar"))); // 头像URL

        ImageLoader.loadCircleImageWithPlaceholder(context, avatar, R.mipmap.ic_avatar_holder, holder.imgAvatar);

        holder.imgAvatar.setTag(position);

        holder.txtNickname.setTag(position);

        // Fields are read with String.valueOf, so a missing key shows the text "null" rather than
        // failing.
        holder.txtNickname.setText(String.valueOf(map.get("username"))); // 昵称

        bindGroupLabel(holder, String.valueOf(map.get("groupid")));

        String dateTime = String.valueOf(map.get("updatetime")); // 更新时间

        holder.txtTime.setText(DateTimeUtils.formatDateText(dateTime));

        // The follow state is shown only for a logged-in user; see bindConcern.
        bindConcern(holder, position, String.valueOf(map.get("follow"))); // 关注

        bindContent(holder, String.valueOf(map.get("title")), String.valueOf(map.get("description"))); // 内容

        // A "thumb" that is no List of strings counts as none.
        Object thumb = map.get("thumb");
        // tpid chooses the thumbnail layout, and thumb supplies the image paths.
        bindThumbnails(holder, String.valueOf(map.get("tpid")), thumb instanceof List ? (List<String>) thumb : null); // 缩略图

        String likes = String.valueOf(map.get("likes")); // 点赞

        holder.txtFavor.setText(likes);

        String views = String.valueOf(map.get("views")); // 浏览量

        holder.txtView.setText(views);

        // Replies are bound last; this also sets the reply list and bottom bar tags that clicks
        // rely on.
        bindReplies(holder, position, map); // 回复

    }

    /**
     * Both codes in each pair share one layout. Any other tpid hides the image row.
     */
    private void bindThumbnails(final ChildViewHolder holder, String tpid, List<String> thumb) {

        // tpid comes from String.valueOf and is never null, which the String switch requires.
        switch (tpid) {

            case CONTENT_TYPE_IMAGE_CLASS_ALT: // no break

            case CONTENT_TYPE_IMAGE_CLASS:

                bindClassImages(holder, thumb);

                break;

            case CONTENT_TYPE_IMAGE_MEILI_ALT: // no break

            case CONTENT_TYPE_IMAGE_MEILI:

                bindMeiliImages(holder, thumb);

                break;

            default:

                holder.llImg.setVisibility(View.GONE);

                break;

        }

    }

    /**
     * Shows the bottom bar with the reply list and comment count when "replys" is a non-empty list
     * and hides the bar when the list is empty. It leaves the recycled state untouched when the
     * value is not a List.
     */
    private void bindReplies(final ChildViewHolder holder, final int[] position, final Map<String, Object> item) {

        Object obj = item.get("replys");

        if (obj instanceof List) {

            ArrayList replies = (ArrayList) obj;

            if (replies.size() == 0) {

                holder.rlBottom.setVisibility(View.GONE);

            } else {

                String comments = String.valueOf(item.get("comments")); // 评论数

                holder.llv.setTag(position);

                // The nested adapter takes this list itself as its items, so the reply rows show
                // the post's own reply maps.
                holder.replyAdapter.setData(replies);

                // The format resource receives the count string first and then the comment word.
                holder.txtComments.setText(
                    String.format(context.getString(R.string.homepage_view_comments), comments,
                        context.getString(R.string.comment)));

                holder.rlBottom.setVisibility(View.VISIBLE);

                // Tagged only when the bar is shown; a bar set GONE above receives no clicks.
                holder.rlBottom.setTag(position);

            }

        }

    }

    /**
     * The tag is set before the login check, so a click works whether or not the user is logged
     * in. context must be a BaseActivity; otherwise the cast throws ClassCastException.
     */
    private void bindConcern(final ChildViewHolder holder, final int[] position, String followed) {

        holder.txtConcern.setTag(position);

        if (((BaseActivity) context).isLoggedIn()) setConcernText(followed, holder.txtConcern);

        else {

            holder.txtConcern.setText(context.getString(R.string.plus_concern));

            holder.txtConcern.setSelected(false);

        }

    }

    /**
     * Hides the block when description is empty, even if a title exists. Otherwise the title is
     * coloured yellow and everything after it gray, which assumes the format resource puts the
     * title first. For example, the title "Tips" colours 0-4 yellow and the rest gray.
     */
    private void bindContent(final ChildViewHolder holder, String title, String description) {

        if (TextUtils.isEmpty(description)) holder.llContent.setVisibility(View.GONE);

        else {

            String text = String.format(context.getString(R.string.concat_string_with_space), title, description);

            SpannableStringBuilder ssb = new SpannableStringBuilder(text);

            ssb.setSpan(
                new ForegroundColorSpan(ColorUtils.getColor(context, R.color.yellow7)),
                0, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            );

            ssb.setSpan(
                new ForegroundColorSpan(ColorUtils.getColor(context, R.color.gray20)),
                title.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );

            holder.txtContent.setText(ssb);

            holder.llContent.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Only the exact value "0" means not followed. Any other value, including "null" from a
     * missing key, shows the followed text with the view selected.
     */
    private void setConcernText(String followed, TextView txt) {

        if ("0".equals(followed)) {

            txt.setText(context.getString(R.string.plus_concern));

            txt.setSelected(false);

        } else {

            txt.setText(context.getString(R.string.already_concern));

            txt.setSelected(true);

        }

    }

    /**
     * Every branch sets visibility, so a recycled row never keeps a badge from an earlier post.
     */
    private void bindGroupLabel(final ChildViewHolder holder, String groupid) {

        switch (groupid) {

            case GROUP_TALENT:

                showImage(holder.imgGroup, R.mipmap.ic_homepage_talent);

                break;

            case GROUP_DOCTOR:

                showImage(holder.imgGroup, R.mipmap.ic_homepage_doctor);

                break;

            case GROUP_OFFICIAL:

                showImage(holder.imgGroup, R.mipmap.ic_homepage_official);

                break;

            default:

                holder.imgGroup.setVisibility(View.GONE);

                break;

        }

    }

    /**
     * Sets visibility as well as the image, because a recycled row may have hidden the badge.
     */
    private void showImage(ImageView imgGroup, int resId) {

        imgGroup.setImageResource(resId);

        imgGroup.setVisibility(View.VISIBLE);

    }

    /**
     * Class posts show only the first thumbnail. The spaces and other slots are hidden. An empty
     * list hides the image row.
     */
    private void bindClassImages(final ChildViewHolder holder, List<String> thumbnails) {

        // A null or empty thumbnail list hides the whole image row and skips the rest.
        if (thumbnails == null || "null".equals(thumbnails) || thumbnails.size() <= 0) {
            holder.llImg.setVisibility(View.GONE);
            return;
        }

        // Hiding the spaces and the second and third slots undoes a three-image layout left by a
        // recycled row.
        holder.spaceFirst.setVisibility(View.GONE);

        holder.spaceSecond.setVisibility(View.GONE);

        holder.imgSecond.setVisibility(View.GONE);

        holder.imgThird.setVisibility(View.GONE);

        // Only the first path is used; further thumbnails are ignored.
        ImageLoader.loadImageWithPlaceholder(
            context,
            ApiConfig.buildUrl(thumbnails.get(0)),
            R.mipmap.ic_homepage_class_holder,
            holder.imgFirst
        );

        holder.llImg.setVisibility(View.VISIBLE);

    }

    private void bindMeiliImages(final ChildViewHolder holder, List<String> thumbnails) {

        if (thumbnails == null || "null".equals(thumbnails) || thumbnails.size() <= 0) {

            holder.llImg.setVisibility(View.GONE);

            return;

        }

        int size = thumbnails.size();

        // The spaces are shown again in case a recycled row last held a single-image layout.
        holder.spaceFirst.setVisibility(View.VISIBLE);

        holder.spaceSecond.setVisibility(View.VISIBLE);

        ImageLoader.loadImageWithPlaceholder(
            context,
            ApiConfig.buildUrl(thumbnails.get(0)),
            R.mipmap.ic_homepage_meili_holder,
            holder.imgFirst
        );

        // Unused slots are set INVISIBLE, not GONE, so they keep their layout space. Example: two
        // thumbnails load slots one and two and blank slot three; four or more thumbnails load
        // only the first three.
        if (size == 1) {

            holder.imgSecond.setVisibility(View.INVISIBLE);

            holder.imgThird.setVisibility(View.INVISIBLE);

        } else if (size == 2) {

            holder.imgThird.setVisibility(View.INVISIBLE);

            ImageLoader.loadImageWithPlaceholder(
                context,
                ApiConfig.buildUrl(thumbnails.get(1)),
                R.mipmap.ic_homepage_meili_holder,
                holder.imgSecond
            );

            holder.imgSecond.setVisibility(View.VISIBLE);

        } else {

            ImageLoader.loadImageWithPlaceholder(
                context,
                ApiConfig.buildUrl(thumbnails.get(1)),
                R.mipmap.ic_homepage_meili_holder,
                holder.imgSecond
            );

            ImageLoader.loadImageWithPlaceholder(
                context,
                ApiConfig.buildUrl(thumbnails.get(2)),
                R.mipmap.ic_homepage_meili_holder,
                holder.imgThird);

            holder.imgSecond.setVisibility(View.VISIBLE);

            holder.imgThird.setVisibility(View.VISIBLE);

        }

        holder.llImg.setVisibility(View.VISIBLE);

    }

    /**
     * Reads the {group, child} array tagged on the clicked view and reports the matching post's
     * "userid" as a String. The view must carry that tag from binding, and the post lookup runs
     * only when a listener is set.
     */
    private void notifyReplyClick(View view) {

        int[] position = (int[]) view.getTag();

        if (replyClickListener != null) replyClickListener.onReplyClick(view, position[0], position[1],
            String.valueOf(((Map) ((List) items.get(position[0]).get("contents"))
                .get(position[1])).get("userid")));

    }

    static class GroupViewHolder {

        @BindView(R.id.img_item_list_homepage_group) ImageView imgItemListHomepageGroup; // 分组图片

        GroupViewHolder(View view) {

            ButterKnife.bind(this, view);

        }

    }

    /**
     * Not static, because its listeners call the adapter's clickListener and notifyReplyClick.
     */
    class ChildViewHolder {

        /**
         * This is only the starting list handed to replyAdapter; bindReplies later replaces the
         * adapter's list through setData, not through this field.
         */
        private ArrayList<Map<String, Object>> replies;

        private HomepageLLvAdapter replyAdapter;

        @BindView(R.id.divider_item_list_homepage) View divider; // 分隔线

        @BindView(R.id.img_homepage_common_head_avatar) ImageView imgAvatar; // 头像

        @BindView(R.id.txt_homepage_common_head_nickname) TextView txtNickname; // 昵称

        @BindView(R.id.img_homepage_common_head_group) ImageView imgGroup; // 等级或认证

        @BindView(R.id.txt_homepage_common_head_time) TextView txtTime; // 发布时间

        @BindView(R.id.txt_homepage_common_head_concern) TextView txtConcern; // 关注

        @BindView(R.id.ll_homepage_content) LinearLayout llContent; // 内容

        @BindView(R.id.txt_homepage_common_head_content) TextView txtContent; // 标题及描述

        @BindView(R.id.txt_homepage_common_head_content_details) TextView txtContentDetails; // 内容

        @BindView(R.id.ll_homepage_img) LinearLayout llImg; // 缩略图

        @BindView(R.id.img_homepage_common_img_first) ImageView imgFirst; // 图1

        @BindView(R.id.space_homepage_common_img_first) Space spaceFirst; // 空格

        @BindView(R.id.img_homepage_common_img_second) ImageView imgSecond; // 图2

        @BindView(R.id.space_homepage_common_img_second) Space spaceSecond; // 空格

        @BindView(R.id.img_homepage_common_img_third) ImageView imgThird; // 图3

        @BindView(R.id.txt_homepage_common_function_favor) TextView txtFavor; // 点赞

        @BindView(R.id.txt_homepage_common_function_view) TextView txtView; // 浏览数

        @BindView(R.id.rl_homepage_bottom) RelativeLayout rlBottom; // 底部

        @BindView(R.id.llv_homepage_common_bottom_comment) LinearListView llv; // 评论楼中楼

        @BindView(R.id.txt_homepage_common_bottom_comment_amount) TextView txtComments; // 评论数

        ChildViewHolder(View view, Context context) {

            // Binding must come before setupViews, which uses the bound views.
            ButterKnife.bind(this, view);

            setupViews(context);

        }

        private void setupViews(Context context) {

            replies = new ArrayList<>();

            replyAdapter = new HomepageLLvAdapter(context, replies);

            llv.setAdapter(replyAdapter);

            // Any reply row reports the post itself: the tag read is the list's own, and the
            // clicked row's position is not used.
            llv.setOnItemClickListener(new LinearListView.OnItemClickListener() {

                @Override
                public void onItemClick(LinearListView parent, View view, int position, long id) {

                    notifyReplyClick(llv);

                }

            });

            // These views share one listener and are told apart only by the view passed on to the
            // callback.
            imgAvatar.setOnClickListener(clickListener);

            txtNickname.setOnClickListener(clickListener);

            txtConcern.setOnClickListener(clickListener);

            rlBottom.setOnClickListener(clickListener);

        }

    }

    /**
     * Called with the clicked view, the post's group and child positions, and the post's "userid"
     * converted to a String.
     */
    public interface ReplyClickListener {

        void onReplyClick(View view, int groupPosition, int childPosition, Object userid);

    }

    /**
     * Sends each click straight to notifyReplyClick, which finds the post from the view's tag.
     */
    private class ItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            notifyReplyClick(view);

        }

    }

}

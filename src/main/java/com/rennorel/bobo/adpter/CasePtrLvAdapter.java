/*
 * Builds the rows of a list of case posts, each read from a Map of server fields. A row shows the
 * author's avatar, nickname, group badge, time and follow state, a two-colour title and
 * description, up to two thumbnails, and like, view and comment counts. getItemView inflates a row
 * or reuses a recycled one, then hands it to bindItem, which fills every view and stores the row
 * position as a tag on the clickable views. One shared ItemClickListener reads that tag back and
 * forwards avatar, nickname, follow and report taps to the ViewClickListener given to the
 * constructor. The context must be a BaseActivity, because the follow state depends on its
 * isLoggedIn check.
 */
package com.rennorel.bobo.adpter;

import android.content.Context;
import android.text.SpannableStringBuilder;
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

import app.api.ApiConfig;

import java.util.List;
import java.util.Map;

public class CasePtrLvAdapter extends ListItemAdapter<Map<String, Object>> {
    /**
     * Badge ids compared as strings, because bindItem turns the "groupid" map value into text with
     * String.valueOf before the switch.
     */
    private static final String GROUP_TALENT   = "1";
    private static final String GROUP_OFFICIAL = "2";
    private static final String GROUP_DOCTOR   = "9";
    /**
     * Receives every tap forwarded by clickListener. If it is null, taps are ignored.
     */
    private ViewClickListener    reportListener;
    /**
     * One listener shared by all rows; it tells rows apart through the position tags set in
     * bindItem.
     */
    private ItemClickListener clickListener;

    public CasePtrLvAdapter(Context context, List<Map<String, Object>> items,
            ViewClickListener reportListener) {
        super(context, items);
        this.reportListener = reportListener;
        clickListener = new ItemClickListener();
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Listeners are attached only when a row is inflated. A recycled row already has them, and
        // bindItem refreshes the position tags they read.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_case_layout, parent, false);
            holder = new ViewHolder(convertView);
            holder.imgAvatar.setOnClickListener(clickListener);
            holder.txtNickname.setOnClickListener(clickListener);
            holder.txtConcern.setOnClickListener(clickListener);
            holder.imgReport.setOnClickListener(clickListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs for new and recycled rows alike, so it must set the state of every view. Any view
        // it skips would keep the data of the row this view showed before.
        bindItem(position, holder);
        return convertView;
    }

    private void bindItem(int position, ViewHolder holder) {
        // Missing keys turn into the text "null" through the String.valueOf calls below, rather
        // than throwing.
        Map<String, Object> item = items.get(position);

        //设置头像和昵称
        String avatarPath = ApiConfig.buildUrl(String.valueOf(item.get("avatar")));
        ImageLoader.loadCircleImageWithPlaceholder(context, avatarPath, R.mipmap.ic_avatar_holder,
                holder.imgAvatar);
        // These position tags are what ItemClickListener reads to find the row's map.
        holder.imgAvatar.setTag(position);
        holder.txtNickname.setTag(position);
        holder.txtNickname.setText(String.valueOf(item.get("username")));

        //设置群组图标，取值1表示达人，取值2表示官方，取值9表示医生，其他取值不显示图标
        String groupId = String.valueOf(item.get("groupid"));
        // A missing "groupid" becomes "null", which falls to the default branch and hides the
        // badge.
        setGroupIcon(holder, groupId);

        //设置发表时间
        String time = String.valueOf(item.get("updatetime"));
        holder.txtTime.setText(DateTimeUtils.formatDateText(time));

        //设置关注按钮状态,取值0，表示未关注，其他取值表示已关注
        String follow = String.valueOf(item.get("follow"));
        setConcern(holder, position, follow);

        //设置主要内容
        String title = String.valueOf(item.get("title"));
        String description = String.valueOf(item.get("description"));
        setContent(holder, title, description);

        //设置案例缩略图
        Object thumb = item.get("thumb");
        // Any "thumb" value that is not a List, including a missing one, becomes null, which
        // setThumbnails treats as having no images. The elements are assumed to be strings.
        List<String> images = thumb instanceof List ? (List<String>) thumb : null;
        setThumbnails(holder, images);

        //设置点赞，浏览，评论、数据
        String likes = String.valueOf(item.get("likes"));
        // The counts are shown exactly as the map's text, with no number formatting.
        holder.txtFavor.setText(likes);
        String views = String.valueOf(item.get("views"));
        holder.txtView.setText(views);
        String comments = String.valueOf(item.get("comments"));
        holder.txtComment.setText(comments);

        //设置举报图标的位置标记
        holder.imgReport.setTag(position);
    }

    /**
     * When the description is empty, the content block is hidden; otherwise the title and
     * description are joined into one TextView in two colours. The split at title.length() assumes
     * the concat_string_with_space format puts the title first. For a 4-character title such as
     * "Nose", characters 0 to 3 get yellow7, and everything from index 4 to the end gets gray20,
     * including the joining text and the description.
     */
    private void setContent(ViewHolder holder, String title, String description) {
        if (TextUtils.isEmpty(description)) {
            holder.llContent.setVisibility(View.GONE);
        } else {
            //设置标题和描述的颜色
            String content     = String.format(context.getString(R.string.concat_string_with_space),
                    title, description);
            SpannableStringBuilder spanContent = new SpannableStringBuilder(content);

            ForegroundColorSpan     colorSpan1 = new ForegroundColorSpan(
                    ColorUtils.getColor(context, R.color.yellow7));
            spanContent.setSpan(colorSpan1, 0, title.length(), SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(
                    ColorUtils.getColor(context, R.color.gray20));
            spanContent.setSpan(colorSpan2, title.length(), content.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);

            holder.txtContent.setText(spanContent);
            // Set to visible explicitly, because a recycled row may have been hidden by an earlier
            // row's empty description.
            holder.llContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The tag is refreshed on every bind so follow taps report the current row. When logged out,
     * the button always shows the not-followed label, whatever the "follow" value. Casting context
     * requires it to be a BaseActivity; any other Context throws ClassCastException.
     */
    private void setConcern(ViewHolder holder, int position, String follow) {
        holder.txtConcern.setTag(position);
        if (((BaseActivity) context).isLoggedIn()) {
            setConcernState(follow, holder.txtConcern);
        } else {
            holder.txtConcern.setText("+关注");
            holder.txtConcern.setSelected(false);
        }
    }


    /**
     * Only "1", "2" and "9" show a badge. Every branch sets visibility, so a recycled row never
     * keeps a previous row's badge.
     */
    private void setGroupIcon(ViewHolder holder, String groupId) {
        switch (groupId) {
            case GROUP_TALENT:
                setIcon(holder.imgGroup, R.mipmap.ic_homepage_talent);
                break;
            case GROUP_OFFICIAL:
                setIcon(holder.imgGroup, R.mipmap.ic_homepage_official);
                break;
            case GROUP_DOCTOR:
                setIcon(holder.imgGroup, R.mipmap.ic_homepage_doctor);
                break;
            default:
                holder.imgGroup.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Makes the image visible again, in case this recycled view had its badge hidden for an
     * earlier row.
     */
    private void setIcon(ImageView image, int resId) {
        image.setImageResource(resId);
        image.setVisibility(View.VISIBLE);
    }

    /**
     * Only the exact string "0" means not followed. Any other value, including "null" for a
     * missing field, shows the followed label with the view selected.
     */
    private void setConcernState(String state, TextView txtConcern) {
        if ("0".equals(state)) {
            txtConcern.setText("+关注");
            txtConcern.setSelected(false);
        } else {
            txtConcern.setText("已关注");
            txtConcern.setSelected(true);
        }
    }

    /**
     * Only the first two paths are used: index 0 fills the before image and index 1 the after
     * image; any further paths are ignored. A null or empty list hides both wrappers with GONE. A
     * single path hides only the after wrapper, with INVISIBLE, which unlike GONE keeps its space
     * in the layout.
     */
    private void setThumbnails(ViewHolder holder, List<String> images) {
        if (images == null || "null".equals(images) || images.size() <= 0) {
            holder.rlBefore.setVisibility(View.GONE);
            holder.rlAfter.setVisibility(View.GONE);
        } else {
            int size = images.size();
            String path = ApiConfig.buildUrl(images.get(0));
            ImageLoader.loadImageWithPlaceholder(context, path, R.mipmap.ic_case_holder,
                    holder.imgBefore);
            holder.rlBefore.setVisibility(View.VISIBLE);

            // With one path, only before is shown. With three paths, before gets index 0, after
            // gets index 1, and index 2 is dropped.
            if (size == 1) {
                holder.rlAfter.setVisibility(View.INVISIBLE);
            } else {
                path = ApiConfig.buildUrl(images.get(1));
                ImageLoader.loadImageWithPlaceholder(context, path, R.mipmap.ic_case_holder,
                        holder.imgAfter);
                holder.rlAfter.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * ButterKnife.bind fills these fields from the row layout's ids. One holder is created per
     * inflated row and kept as that row's tag.
     */
    static class ViewHolder {
        @BindView(R.id.img_homepage_common_head_avatar)
        ImageView imgAvatar;
        @BindView(R.id.txt_homepage_common_head_nickname)
        TextView  txtNickname;
        @BindView(R.id.img_homepage_common_head_group)
        ImageView imgGroup;
        @BindView(R.id.txt_homepage_common_head_time)
        TextView  txtTime;
        @BindView(R.id.txt_homepage_common_head_concern)
        TextView  txtConcern;

        @BindView(R.id.ll_case_content)
        LinearLayout llContent;
        @BindView(R.id.txt_homepage_common_head_content)
        TextView     txtContent;
        @BindView(R.id.txt_homepage_common_head_content_details)
        TextView     txtContentDetails;

        @BindView(R.id.rl_item_list_case_before)
        RelativeLayout rlBefore;
        @BindView(R.id.img_item_list_case_before)
        ImageView      imgBefore;
        @BindView(R.id.rl_item_list_case_after)
        RelativeLayout rlAfter;
        @BindView(R.id.img_item_list_case_after)
        ImageView      imgAfter;

        @BindView(R.id.txt_homepage_common_function_favor)
        TextView  txtFavor;
        @BindView(R.id.txt_homepage_common_function_view)
        TextView  txtView;
        @BindView(R.id.txt_homepage_common_function_comment)
        TextView  txtComment;
        @BindView(R.id.img_homepage_common_function_report)
        ImageView imgReport;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            setDefaultVisibility();
        }

        /**
         * Runs once per holder. bindItem never changes these two views' visibility, so they stay
         * visible for the holder's whole life.
         */
        private void setDefaultVisibility() {
            txtComment.setVisibility(View.VISIBLE);
            imgReport.setVisibility(View.VISIBLE);
        }
    }

    private class ItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Every view that has this listener gets an Integer position tag in bindItem, so this
            // is the row currently shown.
            int position = (int) v.getTag();
            switch (v.getId()) {
                case R.id.img_homepage_common_head_avatar:
                case R.id.txt_homepage_common_head_nickname:
                case R.id.txt_homepage_common_head_concern:
                    // Avatar, nickname and follow taps pass that row's "userid" as text; the
                    // receiver can tell them apart by v's id. A report tap passes null instead.
                    if (reportListener != null) {
                        reportListener.onItemClick2(v, position, String.valueOf(items.get(position)
                                .get("userid")));
                    }
                    break;
                case R.id.img_homepage_common_function_report:
                    if (reportListener != null) {
                        reportListener.onItemClick2(v, position, null);
                    }
                    break;
            }
        }
    }
}

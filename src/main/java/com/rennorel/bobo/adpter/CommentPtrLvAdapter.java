package com.rennorel.bobo.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.ApiConfig;

import emoji.EmojiUtils;

import com.rennorel.bobo.R;
import com.rennorel.bobo.base.ListItemAdapter;
import com.rennorel.bobo.utils.DateTimeUtils;
import com.rennorel.bobo.utils.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * 评论列表适配器
 */

public class CommentPtrLvAdapter extends ListItemAdapter<Map<String, Object>> {

    // 社群标记
    private static final String TYPE_TALENT = "1";     // 头像右下角标记：达人
    private static final String TYPE_OFFICIAL = "2";   // 头像右下角标记：官方
    private static final String TYPE_DOCTOR = "9";     // 头像右下角标记：医生

    /**
     * Each map is one comment row, read by the keys avatar, readflag, groupid, author, content,
     * ctime, commenttype and title.
     */
    public CommentPtrLvAdapter(Context context, List<Map<String, Object>> items) {
        super(context, items);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {

        // Rows are recycled. A view is inflated only when none is offered, and its ViewHolder is
        // kept in the view tag so later binds skip the view lookups.
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_comment_layout, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every value is read through String.valueOf, so a missing key becomes the text "null"
        // instead of throwing.
        Map<String, Object> map = items.get(position);

        // 加载头像图片
        ImageLoader.loadCircleImageWithPlaceholder(context,
                ApiConfig.buildUrl(String.valueOf(map.get("avatar"))),
                R.mipmap.ic_homepage_avatar_holder,
                viewHolder.imgAvatar);
        // 加载未读标记
        if ("1".equals(String.valueOf(map.get("readflag")))) {
            viewHolder.imgUnread.setVisibility(View.VISIBLE);
        } else {
            // Both branches set visibility because a recycled row may still show the previous
            // row's marker. INVISIBLE keeps the marker's space so the row layout does not shift.
            viewHolder.imgUnread.setVisibility(View.INVISIBLE);
        }
        // 在头像右下角添加社群标记（1:达人, 2:官方, 9:医生）
        setGroupBadge(viewHolder, String.valueOf(map.get("groupid")));
        // 作者
        viewHolder.txtAuthor.setText(String.valueOf(map.get("author")));
        // 评论内容
        viewHolder.txtContent.setText(
                EmojiUtils.toSpannable(context, String.valueOf(map.get("content"))),
                TextView.BufferType.SPANNABLE);
        // 时间
        String time = String.valueOf(map.get("ctime"));
        // ctime is passed in string form, so a missing value arrives as "null".
        viewHolder.txtTime.setText(DateTimeUtils.formatDateText(time));
        // 被评论的问答
        viewHolder.txtQuestion.setText(String.valueOf(map.get("commenttype")));
        viewHolder.txtQuestionContent.setText(
                EmojiUtils.toSpannable(context, String.valueOf(map.get("title"))),
                TextView.BufferType.SPANNABLE);

        return convertView;
    }


    /**
     * type is never null here because the caller passes String.valueOf output. Unknown codes,
     * including "null", hide the badge.
     */
    private void setGroupBadge(ViewHolder viewHolder, String type) {

        switch (type) {
            case TYPE_TALENT:
                viewHolder.imgGroup.setVisibility(View.VISIBLE);
                viewHolder.imgGroup.setImageResource(R.mipmap.ic_homepage_talent);
                break;
            case TYPE_OFFICIAL:
                viewHolder.imgGroup.setVisibility(View.VISIBLE);
                viewHolder.imgGroup.setImageResource(R.mipmap.ic_homepage_official);
                break;
            case TYPE_DOCTOR:
                viewHolder.imgGroup.setVisibility(View.VISIBLE);
                viewHolder.imgGroup.setImageResource(R.mipmap.ic_homepage_doctor);
                break;
            // GONE must be set explicitly, or a recycled row keeps the previous row's badge.
            default:
                viewHolder.imgGroup.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Every id must exist in item_list_comment_layout. Binding happens once per inflated view.
     */
    static class ViewHolder {
        @BindView(R.id.img_item_list_comment_avatar)
        ImageView imgAvatar;
        @BindView(R.id.img_item_list_comment_unread)
        ImageView imgUnread;
        @BindView(R.id.txt_item_list_comment_author)
        TextView txtAuthor;
        @BindView(R.id.img_item_list_comment_group)
        ImageView imgGroup;
        @BindView(R.id.txt_item_list_comment_time)
        TextView txtTime;
        @BindView(R.id.txt_item_list_comment_content)
        TextView txtContent;
        @BindView(R.id.txt_item_list_comment_question)
        TextView txtQuestion;
        @BindView(R.id.txt_item_list_comment_question_content)
        TextView txtQuestionContent;
        @BindView(R.id.line_item_list_comment_end)
        View lineEnd;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}

/*
 * Turns reply maps into single-line, two-colour comment rows for the nested reply list of a
 * homepage post. getItemView reuses each row's ViewHolder from the view tag and joins the
 * "author", "touser" and "content" values into one string. It passes that string and the name
 * lengths to buildCommentText, which wraps emoji through EmojiUtils and colours the names black
 * and the rest gray by character offset. setData replaces the backing list and refreshes the rows.
 */
package com.rennorel.bobo.adpter;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennorel.bobo.R;
import com.rennorel.bobo.base.ListItemAdapter;
import com.rennorel.bobo.utils.ColorUtils;

import emoji.EmojiUtils;

import java.util.List;
import java.util.Map;

/**
 * 首页评论适配器
 */

public class HomepageLLvAdapter extends ListItemAdapter<Map<String, Object>> {

    public HomepageLLvAdapter(Context context, List<Map<String, Object>> items) {

        super(context, items);

    }

    /**
     * Assigns the given list as items without copying it, so later changes to that list show after
     * the next refresh.
     */
    public void setData(List<Map<String, Object>> list) {

        items = list;

        notifyDataSetChanged();

    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_list_llv_comment_layout, parent, false);

            holder = new ViewHolder(convertView);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();

        }

        Map<String, Object> data = items.get(position);

        // A missing author or content becomes the text "null" through String.valueOf; only a
        // missing touser is turned into an empty string.
        String author = String.valueOf(data.get("author")); // 作者

        String touser = data.get("touser") == null ? "" : String.valueOf(data.get("touser")); // 被评论的人

        String content = String.valueOf(data.get("content")); // 评论内容

        // An empty touser gives "author:content"; otherwise the text reads author, space, reply
        // word, space, touser, colon, content.
        if (TextUtils.isEmpty(touser)) {

            String text = author + context.getString(R.string.punctuation_colon) + content;

            holder.txt.setText(buildCommentText(text, author.length()), TextView.BufferType.SPANNABLE);

        } else {

            // buildCommentText assumes that the space, reply word and space here take four
            // characters together, so changing these resources shifts the colours.
            String text = author + context.getString(R.string.punctuation_space) + context.getString(R.string.reply) +
                context.getString(R.string.punctuation_space) + touser + context.getString(R.string.punctuation_colon) + content;

            holder.txt.setText(
                buildCommentText(text, author.length(), touser.length()),
                TextView.BufferType.SPANNABLE
            );

        }

        return convertView;

    }

    /**
     * One length colours the author and the colon after it black and the rest gray. Two lengths
     * add a gray four-character reply part and a black touser plus colon. Example: author "abc"
     * and touser "de" give black 0-3, gray 3-7, black 7-10 and gray from 10 to the end.
     */
    private Spannable buildCommentText(String text, int... lengths) {

        int length = text.length();

        Spannable spn = EmojiUtils.getSpannable(context, text);

        if (lengths.length == 1) {

            spn.setSpan(
                new ForegroundColorSpan(ColorUtils.getColor(context, R.color.black11)),
                0, lengths[0] + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE
            );

            spn.setSpan(
                new ForegroundColorSpan(ColorUtils.getColor(context, R.color.gray11)),
                lengths[0] + 1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );

        } else {
            
            spn.setSpan(
                new ForegroundColorSpan(ColorUtils.getColor(context, R.color.black11)),
                0, lengths[0], Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            );

            spn.setSpan(
                new ForegroundColorSpan(ColorUtils.getColor(context, R.color.gray11)),
                lengths[0], lengths[0] + 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE
            );

            spn.setSpan(
                new ForegroundColorSpan(ColorUtils.getColor(context, R.color.black11)),
                lengths[0] + 4, lengths[0] + 4 + lengths[1] + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            );

            spn.setSpan(
                new ForegroundColorSpan(ColorUtils.getColor(context, R.color.gray11)),
                lengths[0] + 4 + lengths[1] + 1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );

        }

        return spn;

    }

    /**
     * One holder per inflated row, kept in the row's tag; its txt field is filled by ButterKnife
     * when the holder is constructed.
     */
    static class ViewHolder {

        @BindView(R.id.txt_item_list_llv_comment) TextView txt; // 评论楼中楼内容

        ViewHolder(View view) {

            ButterKnife.bind(this, view);

        }

    }

}

/*
 * Shows a question-and-answer list built from maps. Each row has an optional image taken from the
 * first entry of "thumb", a description line with the title and the description in two colours,
 * and a reply-count line. getItemView reuses rows through the holder tag and passes each field to
 * a private setter. Each setter writes its view on every bind, so recycled rows carry nothing
 * over.
 */
package com.rennorel.bobo.adpter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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

public class QuestionAndAnswerPtrLvAdapter extends ListItemAdapter<Map<String, Object>> {

    public QuestionAndAnswerPtrLvAdapter(Context ctx, List<Map<String, Object>> data) {
        super(ctx, data);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_question_and_answer_layout, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Map<String, Object> anwsersData = items.get(position);
        // "thumb" may be null, a string, or a list of image paths. Only the first path is displayed.
        Object thumb = anwsersData.get("thumb");
        // A string "thumb" is passed on as null here, so it hides the image just like a missing
        // one.
        setImage(viewHolder, thumb instanceof List ? (List<String>) thumb : null);
        // String.valueOf makes an absent title or description read "null", and setDescription
        // measures the coloured span from that text.
        setDescription(viewHolder, String.valueOf(anwsersData.get("title")), String.valueOf(anwsersData.get("description")));
        setReplyText(viewHolder, String.valueOf(anwsersData.get("comments")));

        return convertView;
    }

    private void setReplyText(ViewHolder viewHolder, String replyCount) {
        String template = context.getString(R.string.question_already_get_answers);
        // For "comments" of 5, the template receives "5"; a missing key gives "null".
        String text = String.format(template, replyCount);
        viewHolder.txtReply.setText(text);
    }

    private void setImage(ViewHolder viewHolder, List<String> data) {
        // GONE collapses the row around the missing image instead of leaving an empty slot.
        if (data == null || "null".equals(data) || data.size() <= 0) { // 数据有可能为null，或者空字符串
            viewHolder.img.setVisibility(View.GONE);
            return;
        }
        String pic = ApiConfig.buildUrl(data.get(0));
        ImageLoader.loadImageWithPlaceholder(context, pic, R.mipmap.ic_collection_project_holder, viewHolder.img);
        // Resetting the visibility is needed because a recycled row may have been hidden for an
        // earlier item that had no image.
        viewHolder.img.setVisibility(View.VISIBLE);
    }

    private void setDescription(ViewHolder viewHolder, String title, String desc) {
        // The spans assume the template puts the title first. For a title "Acne?", characters 0 to
        // 5 get yellow7, and everything after them, including whatever the template places between
        // the two strings, gets gray20.
        String text = String.format(context.getString(R.string.concat_string_with_space), title, desc);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.yellow7)),
                0, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.gray20)),
                title.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        viewHolder.txtDesc.setText(builder);
    }

    static class ViewHolder {
        @BindView(R.id.txt_item_list_question_and_answer_desc)
        TextView txtDesc;
        @BindView(R.id.img_item_list_question_and_answer)
        ImageView img;
        @BindView(R.id.txt_item_list_question_and_answer_reply)
        TextView txtReply;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

/*
 * Chat row that inflates a news card into the bubble and fills the picture, title and summary from
 * the message's string attributes; each becomes an empty string when absent. A tap reuses
 * ProductMessageRow.openUrl, so news and product cards open the same way.
 */
package chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.rennorel.bobo.R;
import com.rennorel.bobo.utils.ImageLoader;

import app.api.ApiConfig;

/**
 * 图文消息 (news): picture, title and summary; a tap opens the article.
 */
public class BigExpressionRow extends EaseChatRow {

    public BigExpressionRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onSetUpView() {
        inflate(getContext(), R.layout.row_chat_news, bubbleLayout);
        // The image attribute goes through ApiConfig.toAbsoluteUrl before loading, and the card
        // placeholder is shown in the meantime.
        ImageLoader.loadImageWithPlaceholder(getContext(), ApiConfig.toAbsoluteUrl(message.getStringAttribute("imgUrl", "")),
                R.mipmap.ic_chat_card_holder, (ImageView) findViewById(R.id.img_chat_news));
        ((TextView) findViewById(R.id.txt_chat_news_title)).setText(message.getStringAttribute("title", ""));
        ((TextView) findViewById(R.id.txt_chat_news_content)).setText(message.getStringAttribute("content", ""));
    }

    @Override
    protected void onBubbleClick() {
        ProductMessageRow.openUrl(getContext(), message);
    }
}

/*
 * Chat row for product cards: onSetUpView inflates the card into the bubble and fills it from the
 * message's string attributes, turning missing ones into empty strings. Title and doctor pass
 * through CityEncoder.decode, while price and orders are formatted into string resources. openUrl
 * is package-visible so that BigExpressionRow can share the tap handling.
 */
package chatrow;

import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.rennorel.bobo.R;
import com.rennorel.bobo.ui.activity.WebViewActivity;
import com.rennorel.bobo.utils.CityEncoder;
import com.rennorel.bobo.utils.ImageLoader;

import app.api.ApiConfig;

/**
 * 商品消息: the product's picture, title, doctor, price and orders; a tap opens the product page.
 */
public class ProductMessageRow extends EaseChatRow {

    public ProductMessageRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onSetUpView() {
        inflate(getContext(), R.layout.row_chat_product, bubbleLayout);
        // The image attribute is made absolute before loading, with the card placeholder shown
        // meanwhile. Below, price and orders are inserted into format strings, so an absent
        // attribute still shows the format text with an empty value.
        ImageLoader.loadImageWithPlaceholder(getContext(), ApiConfig.toAbsoluteUrl(message.getStringAttribute("imgUrl", "")),
                R.mipmap.ic_chat_card_holder, (ImageView) findViewById(R.id.img_chat_product));
        ((TextView) findViewById(R.id.txt_chat_product_title)).setText(CityEncoder.decode(message.getStringAttribute("title", "")));
        ((TextView) findViewById(R.id.txt_chat_product_doctor)).setText(CityEncoder.decode(message.getStringAttribute("doctor", "")));
        ((TextView) findViewById(R.id.txt_chat_product_price)).setText(getContext().getString(R.string.chat_product_price, message.getStringAttribute("price", "")));
        ((TextView) findViewById(R.id.txt_chat_product_orders)).setText(getContext().getString(R.string.chat_product_orders, message.getStringAttribute("orders", "")));
    }

    @Override
    protected void onBubbleClick() {
        openUrl(getContext(), message);
    }

    /**
     * Opens WebViewActivity with the absolute form of the url attribute. A message with no url
     * attribute gets the null default, and the tap does nothing.
     */
    static void openUrl(Context context, EMMessage message) {
        String url = message.getStringAttribute("url", null);
        if (url != null) {
            context.startActivity(new Intent(context, WebViewActivity.class).putExtra("url", ApiConfig.toAbsoluteUrl(url)));
        }
    }
}

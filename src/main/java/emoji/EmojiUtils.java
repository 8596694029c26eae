/*
 * Returns the text unchanged as a new SpannableString, so callers get a Spannable they can add
 * spans to. The context plays no part.
 */
package emoji;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

/**
 * 表情文字转换: 应用里没有表情图片, 文字按原样成为可着色的 Spannable.
 */
public class EmojiUtils {

    public static Spannable getSpannable(Context context, String text) {
        return new SpannableString(text);
    }
}

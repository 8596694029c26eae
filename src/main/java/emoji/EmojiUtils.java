package emoji;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

/**
 * 表情文本：表情以 Unicode 字符传输，TextView 自行绘制；返回可再着色的 Spannable。
 */
public class EmojiUtils {

    public static Spannable toSpannable(Context context, String text) {
        return new SpannableString(text);
    }
}

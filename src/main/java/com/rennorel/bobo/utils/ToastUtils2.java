/*
 * Shows short or long toasts with a shared look: every public variant picks duration and
 * placement, then styleToast restyles the default toast view and shows it. Bottom variants lift
 * the toast by the toast_y_offset dimension, truncated to whole pixels; centered variants use no
 * offset.
 */
package com.rennorel.bobo.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennorel.bobo.R;

public class ToastUtils2 {

    public static void showLongToast(Context context, int resourceId) {
        showLongToast(context, context.getString(resourceId));
    }

    public static void showLongToast(Context context, String message) {
        // Long bottom toasts use CENTER|BOTTOM, while the short ones below use
        // CENTER_HORIZONTAL|BOTTOM.
        styleToast(context, message, Toast.LENGTH_LONG, Gravity.CENTER | Gravity.BOTTOM,
                0, (int) context.getResources().getDimension(R.dimen.toast_y_offset));
    }

    public static void showLongToastCentered(Context context, CharSequence text) {
        styleToast(context, text, Toast.LENGTH_LONG, Gravity.CENTER, 0, 0);
    }

    public static void showShortToast(Context context, int resourceId) {
        showShortToast(context, context.getString(resourceId));
    }

    public static void showShortToast(Context context, String message) {
        styleToast(context, message, Toast.LENGTH_SHORT, Gravity.CENTER_HORIZONTAL |
                        Gravity.BOTTOM, 0,
                (int) context.getResources().getDimension(R.dimen.toast_y_offset));
    }


    public static void showShortToastCentered(Context context, CharSequence text) {
        styleToast(context, text, Toast.LENGTH_SHORT, Gravity.CENTER, 0, 0);
    }

    /**
     * Behaves the same as showShortToastCentered(Context, int).
     */
    public static void showShortToast2(Context context, int resourceId) {
        showShortToastCentered(context, context.getResources().getText(resourceId));
    }

    public static void showShortToastCentered(Context context, int resourceId) {
        showShortToastCentered(context, context.getResources().getText(resourceId));
    }

    private static void styleToast(Context context, CharSequence message, int duration, int gravity, int xOffset, int yOffset) {
        final Toast toast = Toast.makeText(context, message, duration);
        // Relies on the default toast view being a LinearLayout whose first child is the TextView;
        // any other layout would make these casts fail.
        final LinearLayout container = (LinearLayout) toast.getView();
        container.setBackgroundResource(R.drawable.bg_toast_shape);
        final TextView tv = ((TextView) container.getChildAt(0));
        tv.setTextColor(context.getResources().getColor(R.color.white21));
        // The size is 13 in scaled pixels, and the padding is cleared so the background drawable
        // alone frames the text.
        tv.setTextSize(13);
        tv.setPadding(0, 0, 0, 0);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }
}

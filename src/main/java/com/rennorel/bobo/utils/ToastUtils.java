/*
 * Shows the message as a short centered toast via ToastUtils2, skipping null, empty and the
 * literal text "null".
 */
package com.rennorel.bobo.utils;

import android.content.Context;
import android.text.TextUtils;

public class ToastUtils {

    public static void showToast(Context context, String message) {
        if (!TextUtils.isEmpty(message) && !"null".equals(message)) {
            ToastUtils2.showShortToastCentered(context, message);
        }
    }
}

/*
 * Thin static pass-throughs to ContextCompat, ViewCompat and view methods, so callers use one
 * place for colours, drawables, backgrounds and listeners.
 */
package com.rennorel.bobo.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Colour, drawable and view-look helpers over the support library.
 */
public class ColorUtils {

    public static int getColor(Context context, int colorRes) {
        // ContextCompat resolves the colour against the context's theme where the platform
        // supports it.
        return ContextCompat.getColor(context, colorRes);
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    public static void setBackground(View view, Drawable background) {
        // ViewCompat chooses the background setter that suits the running Android version.
        ViewCompat.setBackground(view, background);
    }

    /**
     * Alpha from 0 (transparent) to 255 (opaque).
     */
    public static void setImageAlpha(ImageView view, int alpha) {
        view.setImageAlpha(alpha);
    }

    public static void removeLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        // Must be passed the same listener instance that was added, or nothing is removed.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }
}

/*
 * Closes every activity the app holds except one, and empties the WebView cookie store.
 */
package com.rennorel.bobo.utils;

import android.app.Activity;
import android.content.Context;
import android.webkit.CookieManager;

import com.rennorel.bobo.App;

import java.util.ArrayList;

public class ActivityStackUtils {

    /**
     * Finishes every open activity of the app except the given one.
     */
    public static void finishAll(Activity current) {
        // Loops over a copy, so the app's list can change while activities finish.
        for (Activity activity : new ArrayList<>(App.getInstance().getActivities())) {
            if (activity != current) activity.finish();
        }
    }

    public static void clearCookies(Context context) {
        // Clears cookies of the app's WebView cookie store.
        CookieManager.getInstance().removeAllCookie();
    }
}

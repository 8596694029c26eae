/*
 * Sets the app icon badge count, with the method chosen by device: on one manufacturer the count
 * is written into the notification itself through reflection, and on other devices it goes to
 * ShortcutBadger, which needs only the context.
 */
package com.hyphenate.easeui.utils;

import android.app.Notification;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import me.leolin.shortcutbadger.ShortcutBadger;

public class BadgeUtil {
    private static final String LOG_TAG ="ShortcutBadger";
    private static void setMIUI6AboveBadge(Notification notification, int count) {
        try {
            // Reflection looks up a vendor-specific field and method by name; if either is absent
            // on this build, an exception is thrown and caught below, so the badge simply stays
            // unset.
            Field field = notification.getClass().getDeclaredField("extraNotification");
            Object extraNotification = field.get(notification);
            Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
            method.invoke(extraNotification, count);

        } catch (Exception e) {
            if (Log.isLoggable(LOG_TAG, Log.DEBUG)) {
                Log.d(LOG_TAG, "Unable to execute badge", e);
            }
        }
    }


    public static void setBadgeCount(Context context, Notification notification, int badgeCount) {
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")){
            setMIUI6AboveBadge(notification,badgeCount);
        }else{
            ShortcutBadger.applyCount(context, badgeCount);
        }
    }

    public static void resetBadgeCount(Context context,int count) {
        ShortcutBadger.applyCount(context, count);
    }
}

/*
 * Reads manifest meta-data, hands an APK file to the system installer, and closes the screen that
 * started the update.
 */
package com.rennorel.bobo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

public class AppUtils {

    /**
     * A string meta-data value of the application's manifest entry, or null.
     */
    public static String getMetaData(Context context, String name) {
        // Any failure, including an application entry without meta-data, returns null.
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(name);
        } catch (Exception e) {
            return null;
        }
    }

    public static void installApk(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The file's Uri is typed as an Android package so the installer handles it.
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // Needed because the context need not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Closes the screen that ran the update once the installer is started.
     */
    public static void finishUpdate(Context context) {
        // Contexts that are not activities are left alone.
        if (context instanceof Activity) ((Activity) context).finish();
    }
}

package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

/**
 * Plain stand-in for the Bugly crash-report SDK, whose reports go to an outside server that can't be
 * had here: it keeps the settings the app gives it and writes caught exceptions to the log.
 */
public class CrashReport {

    private static final String TAG = "CrashReport";
    private static String userId;

    /**
     * appId and debug are ignored here.
     */
    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
        Log.i(TAG, "crash reports kept local for " + strategy.appPackageName + " " + strategy.appVersion);
    }

    public static void setUserId(String id) {
        userId = id;
    }

    /**
     * Empty here. Bugly's version hooks the WebView to report its JavaScript errors.
     */
    public static void setJavascriptMonitor(WebView webView, boolean autoInject) {
    }

    public static void postCatchedException(Throwable e) {
        Log.w(TAG, "caught exception, user " + userId, e);
    }

    public static class UserStrategy {
        String appVersion;
        String appPackageName;

        public UserStrategy(Context context) {
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public void setAppPackageName(String appPackageName) {
            this.appPackageName = appPackageName;
        }
    }
}

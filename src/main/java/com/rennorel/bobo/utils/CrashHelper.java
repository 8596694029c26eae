/*
 * Wraps the Bugly CrashReport SDK. init sets up the SDK once with the app version and package name
 * and creates the singleton, which getInstance then hands out for setting the user id. getInstance
 * throws if init has not run. Exception reporting and WebView JavaScript monitoring are static
 * calls and do not check for init.
 */
package com.rennorel.bobo.utils;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.tencent.bugly.crashreport.CrashReport;

public class CrashHelper {

    private static final String APP_ID = "YOUR_BUGLY_APP_ID";

    private static CrashHelper instance;

    private CrashHelper() {
    }

    /**
     * synchronized together with the null check, so repeated or concurrent calls set up the SDK
     * only once; the debug flag from the first call is the one kept.
     */
    public static synchronized void init(Context context, boolean debug) {
        if (instance == null) {
            initCrashReport(context, debug);
            instance = new CrashHelper();
        }
    }

    public static synchronized CrashHelper getInstance() {
        if (instance == null)
            throw new RuntimeException("please init first!");
        return instance;
    }

    private static void initCrashReport(Context context, boolean debug) {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setAppVersion(DeviceUtils.getVersionName(context));
        strategy.setAppPackageName(context.getPackageName());
        CrashReport.initCrashReport(context, APP_ID, debug, strategy);
    }

    /**
     * Null or empty ids are skipped, so a blank id is never passed to CrashReport.
     */
    public void setUserId(String id) {
        if (!TextUtils.isEmpty(id)) {
            CrashReport.setUserId(id);
        }
    }

    /**
     * 监视js异常
     */
    public static void enableJavascriptMonitor(WebView webView) {
        if (webView == null) {
            return;
        }
        CrashReport.setJavascriptMonitor(webView, true);
    }

    public static void reportException(Throwable e) {
        CrashReport.postCatchedException(e);
    }
}

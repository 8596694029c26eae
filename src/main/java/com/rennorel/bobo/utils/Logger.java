/*
 * Wraps android.util.Log so that every message is tagged with the app tag plus the calling class,
 * method and line, and is dropped when the App reports logging disabled. Each public level method
 * checks App.getInstance().isLogDisabled() first and only then calls buildTag, which reads the
 * caller's frame from a fresh stack trace.
 */
package com.rennorel.bobo.utils;

import android.text.TextUtils;
import android.util.Log;

import com.rennorel.bobo.App;

public class Logger {

    private static String TAG = "BoBo_log";

    public static void setTag(String tag) {
        // A null or empty tag leaves the current tag in place.
        TAG = TextUtils.isEmpty(tag) ? TAG : tag;
    }

    // Builds "TAG:Class.method(L:line)" for the caller of the public log method
    private static String buildTag() {
        // Frame 0 is buildTag, frame 1 is the public method such as d(), and frame 2 is its
        // caller. Calling buildTag through any extra helper would shift this and tag the wrong
        // frame.
        StackTraceElement trace = (new Throwable()).getStackTrace()[2];
        String callerClassName = trace.getClassName();
        callerClassName = callerClassName
                .substring(callerClassName.lastIndexOf(".") + 1);
        String lineNumberInfo = String.format("%s.%s(L:%d)", callerClassName, trace.getMethodName(), trace.getLineNumber());
        if (!TextUtils.isEmpty(TAG)) {
            lineNumberInfo = TAG + ":" + lineNumberInfo;
        }
        return lineNumberInfo;
    }

    public static void v(String msg) {
        // Checked before buildTag so that no stack trace is created when logging is off;
        // App.getInstance() must already exist.
        if (App.getInstance().isLogDisabled()) {
            return;
        }
        Log.v(buildTag(), msg);
    }

    public static void v(String msg, Throwable thr) {
        if (App.getInstance().isLogDisabled()) {
            return;
        }
        Log.v(buildTag(), msg, thr);
    }

    public static void d(String msg) {
        if (App.getInstance().isLogDisabled()) {
            return;
        }
        Log.d(buildTag(), msg);
    }

    public static void d(String msg, Throwable thr) {
        if (App.getInstance().isLogDisabled()) {
            return;
        }
        Log.d(buildTag(), msg, thr);
    }

    public static void i(String msg) {
        if (App.getInstance().isLogDisabled()) {
            return;
        }
        Log.i(buildTag(), msg);
    }

    public static void i(String msg, Throwable thr) {
        if (App.getInstance().isLogDisabled()) {
            return;
        }
        Log.i(buildTag(), msg, thr);
    }

    public static void w(String msg) {
        if (App.getInstance().isLogDisabled()) {
            return;
        }
        Log.w(buildTag(), msg);
    }

    public static void w(String msg, Throwable thr) {
        if (App.getInstance().isLogDisabled()) {
            return;
        }
        Log.w(buildTag(), msg, thr);
    }

    public static void e(String msg) {
        if (App.getInstance().isLogDisabled()) {
            return;
        }
        Log.e(buildTag(), msg);
    }

    public static void e(String msg, Throwable thr) {
        if (App.getInstance().isLogDisabled()) {
            return;
        }
        Log.e(buildTag(), msg, thr);
    }
}

package com.hyphenate.util;

import android.util.Log;

/** Stand-in for the chat SDK's log: errors always, verbose lines in debug mode. */
public class EMLog {
    public static boolean debugMode;

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void v(String tag, String msg) {
        if (debugMode) Log.v(tag, msg);
    }
}

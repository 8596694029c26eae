package analytics;

import android.content.Context;

import com.umeng.analytics.social.UMPlatformData;

/** Stand-in for the analytics service's agent: there is no analytics server here, so events go nowhere. */
public class AnalyticsAgent {

    public static void setDebugMode(boolean on) {
    }

    /**
     * Ignored; the real agent, when enabled, reports uncaught crashes.
     */
    public static void setCatchUncaughtExceptions(boolean enabled) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onEvent(String id, String label) {
    }

    public static void flush() {
    }

    public static void share(Context context, UMPlatformData[] platforms) {
    }
}

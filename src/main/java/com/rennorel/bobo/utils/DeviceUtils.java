/*
 * Static helpers reading screen size, network state, app version, device id and cache directories.
 * Several of them also assemble the request identity. The user-agent pieces combine the system
 * agent, model, OS release and screen size, and computeAuthCode signs a request from user id and
 * URL.
 */
package com.rennorel.bobo.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.regex.Pattern;

import app.api.ApiConfig;

/**
 * Device, screen, window and request-identity helpers.
 */
public class DeviceUtils {

    public static int getStatusBarHeight(Context context) {
        // A zero id means the system has no such dimension, and the height is then 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null info, which counts as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * The request signature: MD5 (hex) of the user id followed by the absolute URL.
     */
    public static String computeAuthCode(String uid, String absUrl) {
        try {
            // The user id and URL are joined with no separator before hashing as UTF-8 bytes.
            byte[] digest = MessageDigest.getInstance("MD5").digest((uid + absUrl).getBytes("UTF-8"));
            // Signum 1 keeps the number positive, and %032x left-pads with zeros, so the result is
            // always 32 lowercase hex characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // Checked digest and encoding errors become unchecked so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    public static String getScreenSize(Context context) {
        // Width then height, for example "1080*1920".
        return getScreenWidth(context) + "*" + getScreenHeight(context);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    private static DisplayMetrics metrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /**
     * The id the server knows this device by (Settings.Secure.ANDROID_ID).
     */
    public static String getMacId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceInfo(Context context) {
        // Gives text like " (<model>; Android <release>; 1080*1920)", with a leading space for
        // appending to the system agent.
        return " (" + Build.MODEL + "; Android " + Build.VERSION.RELEASE + "; " + getScreenSize(context) + ")";
    }

    public static String getUserAgentPrefix(Context context) {
        // An unset http.agent property counts as empty.
        return System.getProperty("http.agent", "") + getDeviceInfo(context);
    }

    public static String getUserAgentSuffix() {
        // Adds a space, then the prefix and the API version code.
        return " " + Constants.HEADER_PREFIX + ApiConfig.versionCode;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // Any lookup failure gives an empty string.
            return "";
        }
    }

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The app's cache directory (external when mounted) with the subdirectory name, created when
     * missing; an empty name gives the cache directory itself.
     */
    public static File getDiskCacheDir(Context context, String name) {
        // The external cache is used only when storage is mounted and the context actually returns
        // one.
        File cache = isSdCardAvailable() && context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(cache, name);
        // The directory is returned even when it already existed.
        dir.mkdirs();
        return dir;
    }

    /**
     * Sets the window's alpha: below 1 dims the screen behind a popup, 1 restores it.
     */
    public static void setBackgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // The change takes effect only once the attributes are set back on the window.
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    public static boolean matchesRegex(String regex, String input) {
        // A null input never matches. Pattern.matches must match the whole input, not a part of
        // it.
        return input != null && Pattern.matches(regex, input);
    }

    /**
     * True when the activity is its task's root, so leaving it should open the main screen.
     */
    public static boolean shouldEnterMain(Activity activity) {
        return activity.isTaskRoot();
    }

    /**
     * Strips the spaces that the 3-4-4 phone formatting puts in.
     */
    public static String normalizePhone(String phone) {
        // Removes every space, for example "138 1234 5678" becomes "13812345678".
        return phone.replace(" ", "");
    }

    public static boolean containsEmoji(String text) {
        // The loop steps by code point, so a surrogate pair counts as one character.
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            // Code points at 0x1F000 and above, plus the miscellaneous symbols and dingbats
            // blocks, count as emoji.
            if (cp >= 0x1F000 || (cp >= 0x2600 && cp <= 0x27BF)) return true;
            i += Character.charCount(cp);
        }
        return false;
    }

    /**
     * True for the text "null" that String.valueOf gives a missing field.
     */
    public static boolean isInvalidText(String text) {
        // TextUtils.equals accepts null, so a null text gives false.
        return TextUtils.equals(text, "null");
    }
}

package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

/** Stand-in for ShareSDK's entry point: hands out one Platform per name; no outside app or server. */
public class ShareSDK {

    private static final HashMap<String, Platform> platforms = new HashMap<>();

    /**
     * The body is empty here; ShareSDK's initSDK sets the SDK up with the app's settings.
     */
    public static void initSDK(Context context) {
    }

    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }
}

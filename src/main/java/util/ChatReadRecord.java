/*
 * Stores one boolean per guide and user in private shared preferences, through a lazily created
 * singleton.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

import com.rennorel.bobo.App;

/**
 * Per-user flags of the first-use guides that were seen.
 */
public class ChatReadRecord {

    private static ChatReadRecord instance;

    /**
     * App.getInstance() must already be set when the singleton is first created.
     */
    private final SharedPreferences preferences = App.getInstance().getSharedPreferences("guideRecord", Context.MODE_PRIVATE);

    public static synchronized ChatReadRecord getInstance() {
        if (instance == null) instance = new ChatReadRecord();
        return instance;
    }

    private void mark(String guide, String uid, boolean read) {
        // The key joins guide and uid, so "create" for uid 1001 becomes "create_1001". apply
        // writes to disk in the background.
        preferences.edit().putBoolean(guide + "_" + uid, read).apply();
    }

    public void markCreateGuideRead(String uid, boolean read) {
        mark("create", uid, read);
    }

    public void markModifyGuideRead(String uid, boolean read) {
        mark("modify", uid, read);
    }

    public void markWriteGuideRead(String uid, boolean read) {
        mark("write", uid, read);
    }
}

package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's Platform: there is no outside app or server, so a sign-in (showUser) or share
 * ends in onCancel unless a test set the outcome first (completeNext / failNext). Results arrive later
 * on the main looper, as after a trip to the other app.
 */
public class Platform {

    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    private static final int ACTION_USER_INFOR = 8;
    private static final int ACTION_SHARE = 9;

    private final PlatformDb db;
    private PlatformActionListener listener;
    private HashMap<String, Object> nextResult;
    private String[] nextAccount;
    private Throwable nextError;

    protected Platform(String name) {
        db = new PlatformDb(name);
    }

    /** Test hook: the next action completes with res; a showUser signs in as id, name, icon, gender. */
    public void completeNext(HashMap<String, Object> res, String id, String name, String icon, String gender) {
        nextResult = res;
        nextAccount = new String[]{id, name, icon, gender};
        nextError = null;
    }

    /** Test hook: the next action fails with error. */
    public void failNext(Throwable error) {
        nextResult = null;
        nextError = error;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * The flag is ignored here; in ShareSDK, passing true turns off signing in through the
     * platform's own app.
     */
    public void SSOSetting(boolean disabled) {
    }

    public boolean isAuthValid() {
        return db.userId != null;
    }

    public boolean isValid() {
        return isAuthValid();
    }

    public void removeAccount() {
        removeAccount(false);
    }

    /**
     * removeCookie is ignored here; in ShareSDK, true also clears the platform's web sign-in
     * cookies.
     */
    public void removeAccount(boolean removeCookie) {
        db.userId = db.userName = db.userIcon = db.userGender = null;
    }

    public void showUser(String account) {
        finish(ACTION_USER_INFOR);
    }

    public void share(ShareParams params) {
        finish(ACTION_SHARE);
    }

    private void finish(final int action) {
        final PlatformActionListener l = listener;
        final HashMap<String, Object> res = nextResult;
        final String[] account = nextAccount;
        final Throwable error = nextError;
        nextResult = null;
        nextError = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (res != null && action == ACTION_USER_INFOR) {
                    db.userId = account[0];
                    db.userName = account[1];
                    db.userIcon = account[2];
                    db.userGender = account[3];
                }
                if (l == null) {
                    return;
                }
                if (res != null) {
                    l.onComplete(Platform.this, action, res);
                } else if (error != null) {
                    l.onError(Platform.this, action, error);
                } else {
                    l.onCancel(Platform.this, action);
                }
            }
        });
    }

    /** What to share; this stand-in sends it nowhere. */
    public static class ShareParams {

        public void setShareType(int shareType) {
        }

        public void setTitle(String title) {
        }

        public void setTitleUrl(String titleUrl) {
        }

        public void setText(String text) {
        }

        public void setImageUrl(String imageUrl) {
        }

        public void setUrl(String url) {
        }

        public void setSite(String site) {
        }

        public void setSiteUrl(String siteUrl) {
        }
    }
}

package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.PathUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the chat SDK's client. There is no chat server: login opens the named user's local
 * store, and stays in effect across restarts until logout. Callbacks run on the caller's thread.
 */
public class EMClient {
    private static final EMClient instance = new EMClient();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final EMGroupManager groupManager = new EMGroupManager();
    private EMChatManager chatManager;
    private SharedPreferences prefs;

    public static EMClient getInstance() {
        return instance;
    }

    /** Starts afresh, as at process start (once per app start; once per test under Robolectric). */
    public void init(Context context, EMOptions options) {
        Context app = context.getApplicationContext();
        prefs = app.getSharedPreferences("em_client", Context.MODE_PRIVATE);
        connectionListeners.clear();
        PathUtil.getInstance().init(app);
        chatManager = new EMChatManager(app);
        chatManager.setUser(prefs.getString("user", null));
    }

    public void setDebugMode(boolean debugMode) {
        EMLog.debugMode = debugMode;
    }

    public void login(String username, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            callback.onError(EMError.INVALID_LOGIN, "user name and password are required");
            return;
        }
        prefs.edit().putString("user", username).apply();
        chatManager.setUser(username);
        callback.onSuccess();
        for (EMConnectionListener listener : connectionListeners) listener.onConnected();
    }

    /**
     * unbindToken is ignored in this stub; the SDK's logout, when it is true, also unbinds the
     * device's push token.
     */
    public void logout(boolean unbindToken, EMCallBack callback) {
        prefs.edit().remove("user").apply();
        chatManager.setUser(null);
        if (callback != null) callback.onSuccess();
    }

    public boolean isLoggedInBefore() {
        return chatManager.user != null;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (!connectionListeners.contains(listener)) connectionListeners.add(listener);
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /** The server's push: it ended this connection, e.g. with {@link EMError#USER_LOGIN_ANOTHER_DEVICE}. */
    public void pushDisconnect(int errorCode) {
        for (EMConnectionListener listener : connectionListeners) listener.onDisconnected(errorCode);
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}

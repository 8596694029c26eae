/*
 * Application subclass holding process-wide state behind a static instance that is set in
 * onCreate. onCreate initialises PrefsManager before the chat, crash and push helpers.
 * getUserProfile and setUser read and write through PrefsManager, so neither works before onCreate
 * has run. The other fields are plain in-memory values that last only as long as the process, such
 * as the open activities, the conflict flag, the session id and the order number.
 */
package com.rennorel.bobo;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.hyphenate.chat.EMMessage;
import com.rennorel.bobo.utils.CrashHelper;
import com.rennorel.bobo.utils.PrefsManager;
import com.rennorel.bobo.utils.PushManager;

import java.util.ArrayList;
import java.util.List;

import app.chat.ChatSdkManager;
import app.model.UserProfile;

/**
 * The application: starts the chat, crash and push services and keeps the session of the user
 * (stored through PrefsManager) and the open activities.
 */
public class App extends Application {

    /**
     * Sent as the city while no user is logged in.
     */
    private static final String DEFAULT_CITY = "全国";

    /**
     * Null until onCreate runs; getInstance is usable only after that.
     */
    private static App instance;

    private final List<Activity> activities = new ArrayList<>();
    private final List<String> chatUsernames = new ArrayList<>();
    private ArrayList<EMMessage> pendingMessages;
    private boolean loggedIn;
    private boolean loginConflict;
    private boolean refreshPending;
    private boolean crashReportEnabled;
    private String sessionId;
    private String deviceId;
    private String filters;
    /**
     * Starts as an empty string rather than null, so it can be read before any order is set.
     */
    private String orderNo = "";

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PrefsManager.init(this);
        // Debug mode, derived from the debuggable flag, is passed to both the chat and crash
        // helpers.
        ChatSdkManager.getInstance().init(this, isDebug());
        CrashHelper.init(this, isDebug());
        crashReportEnabled = true;
        PushManager.getInstance().init(this);
    }

    public UserProfile getUserProfile() {
        return PrefsManager.getInstance().getUser();
    }

    public void setUser(UserProfile user) {
        PrefsManager.getInstance().setUser(user);
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public boolean isConflict() {
        return loginConflict;
    }

    public void setLoginConflict(boolean loginConflict) {
        this.loginConflict = loginConflict;
    }

    /**
     * Set when the user's info changed and the screens showing it should load it again.
     */
    public void setRefreshPending(boolean refreshPending) {
        this.refreshPending = refreshPending;
    }

    public String getDefaultCity() {
        return DEFAULT_CITY;
    }

    /**
     * The device's push registration id, sent at login so the server can reach it.
     */
    public String getPushFlag() {
        return PushManager.getInstance().getRegistrationId(this);
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Starts a new session; its id also keys the cached avatar images.
     */
    public void resetSession() {
        // The id is the current time in milliseconds as a decimal string, e.g. 1700000000000
        // becomes "1700000000000". It stays null until the first reset.
        sessionId = String.valueOf(System.currentTimeMillis());
    }

    public boolean isDebug() {
        // True when FLAG_DEBUGGABLE is set in this application's info.
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public boolean isLogDisabled() {
        // Logging is off exactly when the app is not debuggable.
        return !isDebug();
    }

    public boolean isCrashReportEnabled() {
        return crashReportEnabled;
    }

    public void registerActivity(Activity activity) {
        // An activity registered twice is listed twice, and unregisterActivity's remove drops only
        // the first occurrence.
        activities.add(activity);
    }

    public void unregisterActivity(Activity activity) {
        activities.remove(activity);
    }

    public List<Activity> getActivities() {
        // Returns the live list, not a copy, so callers see later registrations and can change it.
        return activities;
    }

    public List<String> getChatUsernames() {
        return chatUsernames;
    }

    public void setPendingMessages(ArrayList<EMMessage> pendingMessages) {
        this.pendingMessages = pendingMessages;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setFilters(String filters) {
        this.filters = filters;
    }

    public String getOrderNo() {
        return orderNo;
    }

    /**
     * Set before a WeChat payment; the pay result screen reads it.
     */
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}

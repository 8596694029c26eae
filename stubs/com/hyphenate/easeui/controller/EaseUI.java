package com.hyphenate.easeui.controller;

import android.app.Activity;
import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseNotifier;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the chat UI kit's entry point: starts the chat client, holds the profile provider, the notifier and the visible chat screens. */
public class EaseUI {
    private static final EaseUI instance = new EaseUI();
    private final List<Activity> activityList = new ArrayList<>();
    private EaseUserProfileProvider userProvider;
    private EaseNotifier notifier;

    public static EaseUI getInstance() {
        return instance;
    }

    /** Starts afresh each call, like EMClient.init; always succeeds. */
    public synchronized boolean init(Context context, EMOptions options) {
        // Unlike the chat UI kit, which returns true at once on a repeat call and false outside
        // the app's own process, this resets its state on every call.
        EMClient.getInstance().init(context, options);
        notifier = new EaseNotifier(context.getApplicationContext());
        activityList.clear();
        userProvider = null;
        return true;
    }

    public void setUserProfileProvider(EaseUserProfileProvider provider) {
        userProvider = provider;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return userProvider;
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }

    public synchronized void pushActivity(Activity activity) {
        if (!activityList.contains(activity)) activityList.add(0, activity);
    }

    public synchronized void popActivity(Activity activity) {
        activityList.remove(activity);
    }

    public synchronized boolean hasForegroundActivies() {
        return !activityList.isEmpty();
    }

    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }
}

/*
 * Wraps the Umeng PushAgent in a lazily created singleton. init(appContext) must run before any
 * other instance method, since it obtains the agent that they all use. It then installs two
 * handlers: one opens an activity chosen from the extra "action" and "data" fields of a tapped
 * custom-action notification, and the other builds the notification shown for each message. The
 * remaining methods forward to the agent or to UmengRegistrar.
 */
package com.rennorel.bobo.utils;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.rennorel.bobo.App;
import com.rennorel.bobo.ui.activity.CommentActivity;
import com.rennorel.bobo.ui.activity.CommonLoginActivity;
import com.rennorel.bobo.ui.activity.MainActivity;
import com.rennorel.bobo.ui.activity.WebViewActivity;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.UmengRegistrar;
import com.umeng.message.entity.UMessage;

import java.util.Map;

public class PushManager {

    private static PushManager instance;
    private PushAgent pushAgent;

    private PushManager() {
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void init(final Context appContext) {

        pushAgent = PushAgent.getInstance(appContext);

        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                // Action "url" opens WebViewActivity with data under the "url" key. Action "enter"
                // opens CommentActivity or the login screen for data "comment", and MainActivity
                // otherwise. Any other action opens nothing.
                Map<String, String> extra = msg.extra;
                String action = extra.get("action");
                String data = extra.get("data");
                if ("url".equals(action)) {
                    // The appContext from init is used instead of the handler's context argument.
                    PushManager.this.openActivity(appContext, WebViewActivity.class, "url", data);
                } else if ("enter".equals(action)) {
                    if ("comment".equals(data)) {
                        // With no user profile, CommonLoginActivity opens instead of
                        // CommentActivity.
                        if (App.getInstance().getUserProfile() != null) {
                            PushManager.this.openActivity(appContext, CommentActivity.class, "", "");
                        } else {
                            PushManager.this.openActivity(appContext, CommonLoginActivity.class, "", "");
                        }
                    } else {
                        PushManager.this.openActivity(appContext, MainActivity.class, "", "");
                    }
                }
            }
        };

        pushAgent.setNotificationClickHandler(notificationClickHandler);

        UmengMessageHandler messageHandler = new UmengMessageHandler() {

            @Override
            public Notification getNotification(Context context, UMessage msg) {
                Notification.Builder builder = new Notification.Builder(context);
                Notification notification = null;
                // Notification.Builder.build() and BigTextStyle exist from API 16, so older
                // devices use getNotification() and get no expanded text style.
                if (Build.VERSION.SDK_INT < 16) {
                    notification = builder
                            .setContentTitle(msg.title)
                            .setContentText(msg.text)
                            .setSmallIcon(getSmallIconId(context, msg))
                            .setTicker(msg.ticker)
                            .setAutoCancel(true)
                            .getNotification();
                } else {
                    notification = builder
                            .setContentTitle(msg.title)
                            .setContentText(msg.text)
                            .setSmallIcon(getSmallIconId(context, msg))
                            .setTicker(msg.ticker)
                            .setAutoCancel(true)
                            .setStyle(new Notification.BigTextStyle().bigText(msg.text))
                            .build();
                }
                return notification;
            }
        };

        pushAgent.setMessageHandler(messageHandler);
    }

    private void openActivity(Context context, Class<?> ctrCls, String key, String value) {
        Intent intent = new Intent(context, ctrCls);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // An empty key attaches no extras, which is how the comment, login and main screens are
        // opened.
        if (!TextUtils.isEmpty(key)) {
            Bundle bundle = new Bundle();
            bundle.putString(key, value);
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    public void onPushReady() {

    }

    public void enablePush() {
        pushAgent.enable();
    }

    public void enablePush(IUmengRegisterCallback registerCallback) {
        pushAgent.enable(registerCallback);
    }

    public void disablePush() {
        pushAgent.disable();
    }

    public void disablePush(IUmengUnregisterCallback unregisterCallback) {
        pushAgent.disable(unregisterCallback);
    }

    public void notifyAppStart() {
        pushAgent.onAppStart();
    }

    public void bindAlias(String alias) {
        try {
            // Both calls use the same alias and alias type. Any exception from either is printed
            // and not passed on, so a failed first call skips the second.
            pushAgent.setAlias(alias, "SINA_WEIBO");
            pushAgent.setExclusiveAlias(alias, "SINA_WEIBO");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unbindAlias(String alias) {
        try {
            // Exceptions are printed and swallowed, as in bindAlias.
            pushAgent.deleteAlias(alias, "SINA_WEIBO");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isPushEnabled() {
        return pushAgent.isEnabled();
    }

    /**
     * These two read registration state from UmengRegistrar directly and work even if init has not
     * run.
     */
    public boolean isRegistered(Context context) {
        return UmengRegistrar.isRegistered(context);
    }

    public String getRegistrationId(Context context) {
        return UmengRegistrar.getRegistrationId(context);
    }
}

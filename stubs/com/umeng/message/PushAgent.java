package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.umeng.message.entity.UMessage;

import java.util.HashMap;
import java.util.UUID;

/**
 * Stand-in for the Umeng push 2.x PushAgent: there is no push server, so it keeps the enabled, alias
 * and registration state (the id is made here), and a message reaches the app's handlers only when a
 * test delivers or opens one.
 */
public class PushAgent {

    private static PushAgent instance;
    private final Context context;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();
    private boolean enabled;
    String registrationId;
    private final HashMap<String, String> aliases = new HashMap<>();
    private int notificationId;

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new PushAgent(app);
        }
        return instance;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    /**
     * Does nothing here. The SDK's onAppStart reports the launch for its push statistics.
     */
    public void onAppStart() {
    }

    public void enable() {
        enable(null);
    }

    public void enable(IUmengRegisterCallback callback) {
        // Registration finishes at once, and the callback runs on the calling thread before enable
        // returns. The SDK registers with its server and calls back later.
        enabled = true;
        if (registrationId == null) {
            registrationId = UUID.randomUUID().toString();
        }
        if (callback != null) {
            callback.onRegistered(registrationId);
        }
    }

    public void disable() {
        disable(null);
    }

    public void disable(IUmengUnregisterCallback callback) {
        enabled = false;
        if (callback != null) {
            callback.onUnregistered(registrationId);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** This device's alias of the given type, or null. */
    public String getAlias(String type) {
        return aliases.get(type);
    }

    public void setAlias(String alias, String type) {
        aliases.put(type, alias);
    }

    /** With no other devices here, binding the alias to this device alone is the same as setAlias. */
    public void setExclusiveAlias(String alias, String type) {
        setAlias(alias, type);
    }

    public void deleteAlias(String alias, String type) {
        if (alias != null && alias.equals(aliases.get(type))) {
            aliases.remove(type);
        }
    }

    /** Test hook: a message arrives and the message handler's notification is shown. */
    public void deliver(UMessage msg) {
        Notification notification = messageHandler.getNotification(context, msg);
        if (notification != null) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(++notificationId, notification);
        }
    }

    /** Test hook: the user opens a custom-action message's notification. */
    public void open(UMessage msg) {
        clickHandler.dealWithCustomAction(context, msg);
    }
}

package com.hyphenate.easeui.model;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.BadgeUtil;
import com.hyphenate.easeui.utils.EaseCommonUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the chat UI kit's notifier (the app's modified copy): one status-bar notification
 * for new messages, the launcher badge, vibration and tone. The provider's null or 0 answers fall
 * back to defaults.
 */
public class EaseNotifier {
    private static final int NOTIFY_ID = 0x555;
    /** Senders of the messages the notification counts. */
    public final Set<String> fromUsers = new HashSet<>();
    private final Context context;
    private final NotificationManager manager;
    private EaseNotificationInfoProvider provider;
    private int notifyNum;
    private long lastToneTime;

    public EaseNotifier(Context context) {
        this.context = context;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void setNotificationInfoProvider(EaseNotificationInfoProvider provider) {
        this.provider = provider;
    }

    /** The launch intent is asked for before the sender is counted (the app opens the chat itself for a first sender). */
    public synchronized void onNewMsg(EMMessage message) {
        // Unlike the chat UI kit's notifier, which first skips silent messages and those its
        // settings provider disallows, this stub notifies for every message it is given.
        Intent intent = provider != null ? provider.getLaunchIntent(message) : null;
        fromUsers.add(message.getFrom());
        notifyNum++;
        String title = provider != null ? provider.getTitle(message) : null;
        String ticker = provider != null ? provider.getDisplayedText(message) : null;
        String text = provider != null ? provider.getLatestText(message, fromUsers.size(), notifyNum) : null;
        int icon = provider != null ? provider.getSmallIcon(message) : 0;
        if (title == null) title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        if (ticker == null) ticker = EaseCommonUtils.getNick(message.getFrom()) + ": " + EaseCommonUtils.getMessageDigest(message);
        if (text == null) text = fromUsers.size() + "个联系人发来了" + notifyNum + "条消息";
        if (icon == 0) icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat;
        if (intent == null) intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setTicker(ticker)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, NOTIFY_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .build();
        manager.notify(NOTIFY_ID, notification);
        BadgeUtil.setBadgeCount(context, notification, notifyNum);
        vibrateAndPlayTone(message);
    }

    public synchronized void reset() {
        manager.cancel(NOTIFY_ID);
        fromUsers.clear();
        notifyNum = 0;
        BadgeUtil.resetBadgeCount(context, 0);
    }

    /** The user's chat is open: drops the user from the notification; the badge shows the unread count left. */
    public synchronized void resetBadgeCount(String username) {
        fromUsers.remove(username);
        if (fromUsers.isEmpty()) {
            manager.cancel(NOTIFY_ID);
            notifyNum = 0;
        }
        BadgeUtil.resetBadgeCount(context, EMClient.getInstance().chatManager().getUnreadMessageCount());
    }

    /** At most once a second. */
    public synchronized void vibrateAndPlayTone(EMMessage message) {
        long now = System.currentTimeMillis();
        // The kit's notifier also returns early when the ringer is silent and asks its settings
        // provider whether vibration and sound are allowed; this stub checks neither.
        if (now - lastToneTime < 1000) return;
        lastToneTime = now;
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(new long[]{0, 180, 80, 120}, -1);
        Ringtone ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (ringtone != null) ringtone.play();
    }

    public interface EaseNotificationInfoProvider {
        String getDisplayedText(EMMessage message);

        String getLatestText(EMMessage message, int fromUsersNum, int messageNum);

        String getTitle(EMMessage message);

        int getSmallIcon(EMMessage message);

        Intent getLaunchIntent(EMMessage message);
    }
}

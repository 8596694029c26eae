package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMClient;
import com.rennorel.bobo.R;
import com.rennorel.bobo.base.BaseActivity;
import com.rennorel.bobo.ui.activity.ConversationListActivity;
import com.rennorel.bobo.ui.activity.ConversationListActivityTest;
import com.rennorel.bobo.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ChatSdkManagerTest {

    @After
    public void dropPrefs() throws Exception {
        new ConversationListActivityTest().dropPrefs();
    }

    @Test
    public void theAppsLoginSignsTheChatInAPushedMessageIsCountedAndLogoutSignsItOut() throws Exception {
        ApiServer.startForApp();
        BaseActivity home = ConversationListActivityTest.login();
        assertTrue(ChatSdkManager.getInstance().isLoggedIn());

        // The server pushes a message from 2001 while no chat screen shows.
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom("2001");
        message.addBody(new EMTextMessageBody("在吗"));
        EMClient.getInstance().chatManager().pushIncomingMessages(Collections.singletonList(message));
        assertEquals(1, ChatSdkManager.getInstance().getUnreadCount());
        Notification notification = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ConversationListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2001", open.getStringExtra("userid"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(0);
        TextView badge = (TextView) main.findViewById(R.id.txt_mine_msg_remind);
        ConversationListActivityTest.await(() -> badge.getText().length() > 0);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());

        home.logout2();
        assertFalse(ChatSdkManager.getInstance().isLoggedIn());
    }
}

/*
 * Covers the chat conversation list and chat notifications, running the app's chat SDK wrappers
 * under Robolectric with the test ApiServer. login signs in 13800138000 through BaseActivity.
 * syncedList then opens the conversation list and waits for its loaded flag, by which point the
 * server's chat history has been imported. Tests then act on the first list row or push events
 * through EMClient, and check the stored messages, started intents, notifications and badge.
 */
package com.rennorel.bobo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.callback2.LoginListener;
import app.chat.ChatSdkManager;
import chatrow.BigExpressionRow;
import chatrow.ProductMessageRow;

import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.rennorel.bobo.App;
import com.rennorel.bobo.R;
import com.rennorel.bobo.base.BaseActivity;
import com.rennorel.bobo.utils.PrefsManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ConversationListActivityTest {

    /** Logs 1001 in through the app's login request and handling. */
    static BaseActivity login() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        final List<Map<String, Object>> answers = new ArrayList<>();
        activity.attachPageCallback(new LoginListener() {
            public void onLoginSuccess(Map<String, Object> userInfo) { answers.add(userInfo); }
            public void onLoginFailed(Map<String, Object> errorInfo) { }
            public void onFail(String reason) { }
        });
        activity.login2("13800138000", "123456", "1");
        await(() -> !answers.isEmpty());
        // The return value of handleLoginResult is not checked, so a refused login shows up only
        // in later assertions.
        activity.handleLoginResult(answers.get(0), "mobile", false, "");
        return activity;
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of a 20 ms sleep plus 50 ms of looper time, about 4 s of real time at
        // most. It returns without asserting.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static ConversationListActivity syncedList() throws Exception {
        login();
        ConversationListActivity activity = Robolectric.buildActivity(ConversationListActivity.class).setup().get();
        await(() -> activity.loaded);
        // loaded is read straight from the activity. This idle then runs what the main looper
        // still holds, so the list shows the imported conversation.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The list's first row: the conversation, then the menu's delete button. */
    private static ViewGroup firstRow(ConversationListActivity activity) {
        // Relies on this row layout: list child 0 holds a group whose child 0 is the conversation
        // and whose child 1 is the delete button.
        return (ViewGroup) ((ViewGroup) ((ListView) activity.findViewById(R.id.list)).getChildAt(0)).getChildAt(0);
    }

    @Test
    public void syncImportsTheHistoryWhoseChatShowsProductAndNewsCards() throws Exception {
        ApiServer server = ApiServer.startForApp();
        ConversationListActivity activity = syncedList();
        // A first sync sends timestamp "0" with the chat history request.
        assertEquals("0", server.received.get("/api.php?m=user&a=readchats").get("timestamp"));
        // Passing false does not create the conversation, so a missing conversation comes back
        // null, which the delete test relies on.
        List<EMMessage> messages = EMClient.getInstance().chatManager().getConversation("2001", null, false).getAllMessages();
        assertEquals(3, messages.size());
        // After the import, the sync timestamp is saved under the user ID 1001.
        assertEquals(1490000120000L, PrefsManager.getInstance().getEasemobTimestamp("1001"));
        assertTrue(ChatSdkManager.getInstance().isProductMessage(messages.get(1)));
        assertTrue(ChatSdkManager.getInstance().isNewsMessage(messages.get(2)));
        // All three messages belong to one conversation, so the list has one row.
        assertEquals(1, ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount());

        firstRow(activity).getChildAt(0).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        // The intent carries chatType 1 and the peer's ID to ChatActivity.
        assertEquals(1, open.getIntExtra("chatType", 0));
        assertEquals("2001", open.getStringExtra("userId"));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        ListView rows = ((EaseChatMessageList) chat.findViewById(R.id.message_list)).getListView();
        // Rows are built from the adapter by position. The news message at position 2 must render
        // as a BigExpressionRow.
        assertTrue(rows.getAdapter().getView(1, null, rows) instanceof ProductMessageRow);
        assertTrue(rows.getAdapter().getView(2, null, rows) instanceof BigExpressionRow);
    }

    @Test
    public void aRowsDeleteButtonRemovesTheConversationAndShowsTheEmptyView() throws Exception {
        ApiServer.startForApp();
        ConversationListActivity activity = syncedList();
        // Child 1 of the row is the delete button.
        firstRow(activity).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The conversation must be gone from the SDK, not only from the list.
        assertNull(EMClient.getInstance().chatManager().getConversation("2001", null, false));
        assertEquals(View.GONE, activity.findViewById(R.id.list).getVisibility());
        assertTrue(activity.findViewById(R.id.txt_no_data).isShown());
    }

    @Test
    public void aLoginOnAnotherDeviceSendsTheChatListToTheMainScreen() throws Exception {
        ApiServer.startForApp();
        ConversationListActivity open = syncedList();
        // A disconnect with the another-device error must finish the open list and set App's
        // conflict flag.
        EMClient.getInstance().pushDisconnect(EMError.USER_LOGIN_ANOTHER_DEVICE);
        assertTrue(open.isFinishing());
        assertTrue(App.getInstance().isConflict());

        // While the conflict flag is set, a newly created list finishes at once and forwards to
        // MainActivity with "conflict" true.
        ConversationListActivity started = Robolectric.buildActivity(ConversationListActivity.class).setup().get();
        assertTrue(started.isFinishing());
        Intent main = shadowOf(started).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("conflict", false));
    }

    @Test
    public void thePushedMessageOfASignedInChatIsNotifiedAndCountedUntilLogout() throws Exception {
        ApiServer.startForApp();
        BaseActivity home = login();
        assertTrue(ChatSdkManager.getInstance().isLoggedIn());
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom("2001");
        message.addBody(new EMTextMessageBody("在吗"));
        // The message enters through the SDK's incoming path, the same one a delivered message
        // uses.
        EMClient.getInstance().chatManager().pushIncomingMessages(Collections.singletonList(message));
        assertEquals(1, ChatSdkManager.getInstance().getUnreadCount());
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's pending intent opens the list and carries the sender under "userid",
        // a different key from the "userId" that ChatActivity receives.
        Intent open = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(ConversationListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2001", open.getStringExtra("userid"));

        // Back on the main screen's "mine" tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 0)).setup().pause().resume().get();
        TextView badge = (TextView) main.findViewById(R.id.txt_mine_msg_remind);
        await(() -> badge.getText().length() > 0);
        assertEquals("1", badge.getText().toString());
        assertTrue(badge.isShown());

        home.logout2();
        // logout2 must also end the chat SDK login.
        assertFalse(ChatSdkManager.getInstance().isLoggedIn());
    }
}

package com.rennorel.bobo.ui.activity;

import static com.rennorel.bobo.ui.activity.ConversationListActivityTest.await;
import static com.rennorel.bobo.ui.activity.ConversationListActivityTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.api.ApiConfig;
import chatrow.ProductMessageRow;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.rennorel.bobo.R;
import com.rennorel.bobo.base.BaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @After
    public void dropPrefs() throws Exception {
        new ConversationListActivityTest().dropPrefs();
    }

    private ChatActivity open(Intent intent) throws Exception {
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private ChatActivity chatWith2001() throws Exception {
        BaseActivity home = login();
        home.openChat(1, "2001");
        return open(shadowOf(home).getNextStartedActivity());
    }

    private static List<EMMessage> messages() {
        return EMClient.getInstance().chatManager().getConversation("2001", null, true).getAllMessages();
    }

    private static ListView list(ChatActivity activity) {
        return ((EaseChatMessageList) activity.findViewById(R.id.message_list)).getListView();
    }

    private static void send(ChatActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.ease_input_text)).setText(text);
        activity.findViewById(R.id.ease_input_send).performClick();
    }

    /** The bubble of the list's last row. */
    private static ViewGroup lastBubble(ChatActivity activity) {
        ListView list = list(activity);
        shadowOf(Looper.getMainLooper()).idle();
        return (ViewGroup) ((ViewGroup) list.getChildAt(list.getChildCount() - 1)).getChildAt(1);
    }

    /** Taps a button of the popup showing, once it is drawn (ButterKnife lets the next click through on the looper). */
    private static void tapInPopup(int id) {
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void titleShowsThePeersNicknameAndTypedTextIsSent() throws Exception {
        ApiServer server = ApiServer.startForApp();
        ChatActivity activity = chatWith2001();
        await(() -> server.received.containsKey("/api.php?m=user&a=u")
                && "李医生".contentEquals(((TextView) activity.findViewById(R.id.ease_title_text)).getText()));
        assertEquals("2001", server.received.get("/api.php?m=user&a=u").get("userid"));
        assertEquals("李医生", ((TextView) activity.findViewById(R.id.ease_title_text)).getText().toString());

        send(activity, "你好");
        EMMessage last = messages().get(messages().size() - 1);
        assertEquals(EMMessage.Type.TXT, last.getType());
        assertEquals("你好", ((EMTextMessageBody) last.getBody()).getMessage());
        assertEquals(EMMessage.Status.SUCCESS, last.status());
        assertEquals(1, list(activity).getAdapter().getCount());
    }

    @Test
    public void aProductChatSendsTheCardWhoseTapOpensTheProductPage() throws Exception {
        ApiServer.startForApp();
        BaseActivity home = login();
        home.openProductChat("2001", "玻尿酸填充", "/w.php?a=product&id=8", "/Uploads/product/8.jpg", "李医生", "1980", "36");
        ChatActivity activity = open(shadowOf(home).getNextStartedActivity());
        assertEquals(1, messages().size());
        EMMessage card = messages().get(0);
        assertEquals("msg_type_product", card.getStringAttribute("msg_type", null));
        assertEquals("/w.php?a=product&id=8", card.getStringAttribute("url", null));
        assertEquals("1980", card.getStringAttribute("price", null));
        assertEquals("36", card.getStringAttribute("orders", null));

        ViewGroup bubble = lastBubble(activity);
        assertTrue(bubble.getParent() instanceof ProductMessageRow);
        bubble.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(ApiConfig.buildUrl("/w.php?a=product&id=8"), page.getStringExtra("url"));
    }

    @Test
    public void theTitlesDeleteButtonEmptiesTheChatAfterConfirming() throws Exception {
        ApiServer.startForApp();
        ChatActivity activity = chatWith2001();
        send(activity, "你好");
        activity.findViewById(R.id.ease_title_right).performClick();
        tapInPopup(R.id.btn_popup_confirm);
        assertEquals(0, messages().size());
        assertEquals(0, list(activity).getAdapter().getCount());
    }

    @Test
    public void aLongPressedTextCanBeCopiedAndDeleted() throws Exception {
        ApiServer.startForApp();
        ChatActivity activity = chatWith2001();
        send(activity, "复制我");
        lastBubble(activity).performLongClick();
        tapInPopup(R.id.txt_context_menu_copy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("复制我", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        lastBubble(activity).performLongClick();
        tapInPopup(R.id.txt_context_menu_delete);
        assertEquals(0, messages().size());
    }

    /** The device's videos: a 5 MB one and a 20 MB one. */
    public static class Videos extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "title", "_data", "duration", "_size"});
            cursor.addRow(new Object[]{1, "a", "/sdcard/DCIM/a.mp4", 3000L, 5L << 20});
            cursor.addRow(new Object[]{2, "b", "/sdcard/DCIM/b.mp4", 9000L, 20L << 20});
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** A text toast as the app's target SDK (25) makes it on a device: a layout holding the text, which ToastUtils2 styles. */
    @Implements(Toast.class)
    public static class LegacyToast extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            Toast toast = ShadowToast.makeText(context, text, duration);
            LinearLayout view = new LinearLayout(context);
            view.addView(new TextView(context));
            toast.setView(view);
            return toast;
        }
    }

    @Test
    @Config(shadows = LegacyToast.class)
    public void theVideoItemPicksAVideoUpTo10MbAndSendsIt() throws Exception {
        ApiServer.startForApp();
        Robolectric.setupContentProvider(Videos.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ChatActivity activity = chatWith2001();
        activity.findViewById(R.id.ease_input_more).performClick();
        ((ViewGroup) activity.findViewById(R.id.ease_extend_menu)).getChildAt(2).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        VideoGridActivity grid = Robolectric.buildActivity(VideoGridActivity.class, pick).setup().get();
        GridView videos = (GridView) grid.findViewById(R.id.gv_video_grid);
        videos.performItemClick(null, 2, 2);
        assertEquals(grid.getString(R.string.temporary_does_not), ShadowToast.getTextOfLatestToast());
        assertTrue(!grid.isFinishing());
        videos.performItemClick(null, 1, 1);
        assertTrue(grid.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(grid).getResultCode());
        Intent result = shadowOf(grid).getResultIntent();
        assertEquals("/sdcard/DCIM/a.mp4", result.getStringExtra("path"));
        assertEquals(3000L, result.getLongExtra("duration", 0));

        ShadowMediaMetadataRetriever.addMetadata("/sdcard/DCIM/a.mp4", MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata("/sdcard/DCIM/a.mp4", MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "64");
        ShadowMediaMetadataRetriever.addMetadata("/sdcard/DCIM/a.mp4", MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        ShadowMediaMetadataRetriever.addFrame("/sdcard/DCIM/a.mp4", 1500000L, Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, result);
        EMMessage sent = messages().get(messages().size() - 1);
        assertEquals(EMMessage.Type.VIDEO, sent.getType());
        assertEquals(3000, ((EMVideoMessageBody) sent.getBody()).getDuration());
    }
}

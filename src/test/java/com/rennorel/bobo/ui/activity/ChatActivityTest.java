/*
 * Drives the chat screen under Robolectric against a local ApiServer and the Hyphenate chat
 * client. It covers the peer's title, sent text, a product card sent from a web page, permission
 * prompts, clearing and long-press menus, and sending pictures and videos. chatWith2001 logs in,
 * asks the home screen to open a chat with user 2001, and builds ChatActivity from the intent that
 * was started. messages() reads that same conversation back from EMClient, so assertions check
 * what was stored, while lastBubble reads what the list shows. Most helpers drain the main looper
 * before reading views, because list refreshes and popups are posted to it.
 */
package com.rennorel.bobo.ui.activity;

import static com.rennorel.bobo.ui.activity.ConversationListActivityTest.await;
import static com.rennorel.bobo.ui.activity.ConversationListActivityTest.login;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.api.ApiConfig;
import chatrow.ProductMessageRow;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.rennorel.bobo.R;
import com.rennorel.bobo.base.BaseActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /**
     * Builds the chat from the intent the given activity just started, so the extras are exactly
     * the ones the app put there. The looper is then drained so posted work such as the first list
     * refresh has run.
     */
    private static ChatActivity open(BaseActivity from) {
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static ChatActivity chatWith2001() throws Exception {
        BaseActivity home = login();
        home.openChat(1, "2001");
        return open(home);
    }

    private static List<EMMessage> messages() {
        // The last argument asks for the conversation to be created if absent, so before any
        // message the list is empty rather than missing.
        return EMClient.getInstance().chatManager().getConversation("2001", null, true).getAllMessages();
    }

    private static EMMessage last() {
        // Throws an index error when the conversation holds no messages.
        return messages().get(messages().size() - 1);
    }

    private static void send(ChatActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.ease_input_text)).setText(text);
        activity.findViewById(R.id.ease_input_send).performClick();
    }

    /** The bubble of the message list's last row. */
    private static ViewGroup lastBubble(ChatActivity activity) {
        ListView list = ((EaseChatMessageList) activity.findViewById(R.id.message_list)).getListView();
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the last attached child, which is the newest row only while the list sits at its
        // end. Child 1 of that row is the bubble container the tests inspect.
        return (ViewGroup) ((ViewGroup) list.getChildAt(list.getChildCount() - 1)).getChildAt(1);
    }

    /** The popup showing, once drawn: ButterKnife lets a click through once the looper ran after the last. */
    private static View popup() {
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Asserting isShowing rejects a popup that was created but never shown, or has already
        // been dismissed.
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    private static void tap(View view) {
        view.performClick();
        // Draining after the click lets the popup's action and any work it posts finish before the
        // caller checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void titleShowsThePeersNicknameAndTypedTextIsSent() throws Exception {
        ApiServer server = ApiServer.startForApp();
        ChatActivity activity = chatWith2001();
        TextView title = (TextView) activity.findViewById(R.id.ease_title_text);
        // Waits for both the user-info request and the new title, so the assertions below cannot
        // race the reply.
        await(() -> server.received.containsKey("/api.php?m=user&a=u") && "李医生".contentEquals(title.getText()));
        assertEquals("2001", server.received.get("/api.php?m=user&a=u").get("userid"));
        assertEquals("李医生", title.getText().toString());

        send(activity, "你好");
        assertEquals(EMMessage.Type.TXT, last().getType());
        assertEquals("你好", ((EMTextMessageBody) last().getBody()).getMessage());
        // The message must already be marked as sent when the click returns.
        assertEquals(EMMessage.Status.SUCCESS, last().status());
        assertTrue(lastBubble(activity).isShown());
    }

    @Test
    public void aPagesProductChatSendsTheCardAsSentWhoseTapOpensTheProductPage() throws Exception {
        ApiServer server = ApiServer.startForApp();
        login();
        // On a device the WebView's construction lets CookieSyncManager be had; Robolectric's doesn't.
        CookieSyncManager.createInstance(RuntimeEnvironment.getApplication());
        WebView page = WebViewActivityTest.open(server.baseUrl() + "/w.php?a=product&id=8");
        // Calls the page's chat bridge with the peer id and the product fields. The image and page
        // addresses are relative, and the card later resolves shareUrl through ApiConfig.buildUrl.
        WebViewActivityTest.call(page, "chat", "2001", new JSONObject().put("shareTitle", "玻尿酸 填充").put("shareImg", "/Uploads/product/8.jpg")
                .put("shareUrl", "/w.php?a=product&id=8").put("productDoctor", "李医生").put("productPrice", "1980").put("productOrders", "36"));
        ChatActivity activity = open((BaseActivity) page.getContext());
        // Exactly one message: the card is the conversation's first entry and is not stored twice.
        assertEquals(1, messages().size());

        ViewGroup bubble = lastBubble(activity);
        assertTrue(bubble.getParent() instanceof ProductMessageRow);
        assertEquals("玻尿酸 填充", ((TextView) bubble.findViewById(R.id.txt_chat_product_title)).getText().toString());
        assertEquals("李医生", ((TextView) bubble.findViewById(R.id.txt_chat_product_doctor)).getText().toString());
        // The card decorates raw fields: the price gets a currency sign in front, and the order
        // count gets a suffix.
        assertEquals("¥1980", ((TextView) bubble.findViewById(R.id.txt_chat_product_price)).getText().toString());
        assertEquals("36人已预约", ((TextView) bubble.findViewById(R.id.txt_chat_product_orders)).getText().toString());
        bubble.performClick();
        Intent product = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(ApiConfig.buildUrl("/w.php?a=product&id=8"), product.getStringExtra("url"));
    }

    @Test
    public void aCancelledPermissionDialogAnswersWithEmptyArraysAndNothingBreaks() throws Exception {
        ApiServer.startForApp();
        ChatActivity activity = chatWith2001();
        // Opens the extend menu. Across these tests its children are 0 gallery picture, 1 camera
        // photo, 2 video and 3 location.
        activity.findViewById(R.id.ease_input_more).performClick();
        ViewGroup menu = (ViewGroup) activity.findViewById(R.id.ease_extend_menu);
        // The video item asks for the camera, then (the camera allowed) the microphone; the location item for the location.
        menu.getChildAt(2).performClick();
        int camera = shadowOf(activity).getLastRequestedPermission().requestCode;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // With the camera now granted, the second tap on video moves on to the microphone request,
        // which yields a second request code.
        menu.getChildAt(2).performClick();
        int audio = shadowOf(activity).getLastRequestedPermission().requestCode;
        menu.getChildAt(3).performClick();
        int location = shadowOf(activity).getLastRequestedPermission().requestCode;
        // Each request is answered with empty permission and result arrays, as a cancelled dialog
        // returns them. The screen must neither index into them nor finish.
        for (int code : new int[]{camera, audio, location}) {
            activity.onRequestPermissionsResult(code, new String[0], new int[0]);
        }
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theTitlesDeleteButtonEmptiesTheChatOnConfirm() throws Exception {
        ApiServer.startForApp();
        ChatActivity activity = chatWith2001();
        send(activity, "你好");
        // The title's right button opens a confirm popup, and confirming clears the stored
        // conversation, not just the list.
        activity.findViewById(R.id.ease_title_right).performClick();
        tap(popup().findViewById(R.id.btn_popup_confirm));
        assertEquals(0, messages().size());
    }

    @Test
    public void aLongPressedTextIsCopiedOrDeleted() throws Exception {
        ApiServer.startForApp();
        ChatActivity activity = chatWith2001();
        send(activity, "复制我");
        // A long press on the bubble opens a context-menu popup that holds the copy and delete
        // items.
        lastBubble(activity).performLongClick();
        tap(popup().findViewById(R.id.txt_context_menu_copy));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy must put the message text in the clipboard's primary clip as its first item.
        assertEquals("复制我", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        lastBubble(activity).performLongClick();
        tap(popup().findViewById(R.id.txt_context_menu_delete));
        assertEquals(0, messages().size());
    }

    /**
     * Inserts a media store row for a 3000 ms video of the given byte size. The video grid lists
     * these rows.
     */
    private static void addVideo(String name, long size) {
        ContentValues video = new ContentValues();
        video.put(MediaStore.MediaColumns.TITLE, name);
        video.put(MediaStore.MediaColumns.DISPLAY_NAME, name + ".mp4");
        video.put(MediaStore.Video.VideoColumns.DURATION, 3000L);
        video.put(MediaStore.Video.VideoColumns.SIZE, size);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video);
    }

    @Test
    public void theVideoItemAsksForEachPermissionOnItsOwnTapThenPicksAVideoUpTo10MbAndSendsIt() throws Exception {
        ApiServer.startForApp();
        // 5L << 20 is 5 MiB and 20L << 20 is 20 MiB, one under and one over the 10 MB limit the
        // test name states.
        addVideo("a", 5L << 20);
        addVideo("b", 20L << 20);
        ChatActivity activity = chatWith2001();
        activity.findViewById(R.id.ease_input_more).performClick();
        View video = ((ViewGroup) activity.findViewById(R.id.ease_extend_menu)).getChildAt(2);
        // Each tap requests exactly one permission. The loop grants it and feeds back the result a
        // system dialog would return, so the next tap moves on to the next permission.
        for (String permission : new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}) {
            video.performClick();
            assertArrayEquals(new String[]{permission}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
            // The user allows it in the system dialog.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
            // The request was recorded as an activity started for a result, so the grant comes
            // back through receiveResult with the standard permission name and result extras.
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{permission})
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_GRANTED}));
        }
        video.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Building the grid from the pick intent gives it the same extras the chat sent.
        VideoGridActivity grid = Robolectric.buildActivity(VideoGridActivity.class, pick).setup().get();
        GridView videos = (GridView) grid.findViewById(R.id.gv_video_grid);
        // Grid position 0 opens the recorder, and positions 1 and 2 are the inserted videos.
        // Position 2 (the 20 MiB one) is refused with a toast and the grid stays open; position 1
        // (the 5 MiB one, named a) is returned.
        videos.performItemClick(null, 2, 2);
        assertEquals(grid.getString(R.string.temporary_does_not), ShadowToast.getTextOfLatestToast());
        assertFalse(grid.isFinishing());
        videos.performItemClick(null, 1, 1);
        assertTrue(grid.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(grid).getResultCode());
        Intent result = shadowOf(grid).getResultIntent();
        String path = result.getStringExtra("path");
        assertTrue(new File(path).getName().startsWith("a"));
        // The duration comes from the media store column written by addVideo, not from the file.
        assertEquals(3000L, result.getLongExtra("duration", 0));

        // What the video file holds, for the thumbnail.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "64");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        // The frame is registered at 1,500,000 µs, which is 1.5 s, half of the 3000 ms duration.
        ShadowMediaMetadataRetriever.addFrame(path, 1500000L, Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
        // Delivering the grid's result to the chat sends a video message carrying the 3000 ms
        // duration. The bubble's first child is then an image view for the thumbnail.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, result);
        assertEquals(EMMessage.Type.VIDEO, last().getType());
        assertEquals(3000, ((EMVideoMessageBody) last().getBody()).getDuration());
        assertTrue(lastBubble(activity).getChildAt(0) instanceof ImageView);

        // The finished grid is still driven here: position 0 must start RecordVideoActivity for a
        // result.
        videos.performItemClick(null, 0, 0);
        assertEquals(RecordVideoActivity.class.getName(), shadowOf(grid).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aGalleryPictureAndACameraPhotoAreSentAndShown() throws Exception {
        ApiServer.startForApp();
        // The camera is granted up front, so the photo item starts the capture without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ChatActivity activity = chatWith2001();
        activity.findViewById(R.id.ease_input_more).performClick();
        ViewGroup menu = (ViewGroup) activity.findViewById(R.id.ease_extend_menu);

        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "face.png");
        // The inserted row is read back for its DATA path, and a real 40×30 PNG is written there
        // so the picked picture can be loaded.
        Uri picked = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        Cursor row = activity.getContentResolver().query(picked, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        row.moveToFirst();
        File picture = new File(row.getString(0));
        row.close();
        // The directory named by the DATA path is created first, because ImageIO.write fails when
        // the parent folder is missing.
        picture.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        menu.getChildAt(0).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The gallery's reply carries only the content uri. The app must turn it into the file
        // path, which then appears as the message's thumbnail path.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picture.getPath(), ((EMImageMessageBody) last().getBody()).getThumbnailLocalPath());
        assertTrue(lastBubble(activity).getChildAt(0) instanceof ImageView);

        menu.getChildAt(1).performClick();
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The capture intent names its output file through EXTRA_OUTPUT. The test writes a JPEG
        // there and returns an empty OK result, so the app must take the photo from that path.
        File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent());
        assertEquals(2, messages().size());
        assertEquals(photo.getPath(), ((EMImageMessageBody) last().getBody()).getThumbnailLocalPath());
        assertTrue(lastBubble(activity).getChildAt(0) instanceof ImageView);
    }

    /** A device whose camera cannot be opened (the shadow otherwise opens one always). */
    @Implements(Camera.class)
    public static class NoCamera extends ShadowCamera {
        @Implementation
        protected static Camera open(int cameraId) {
            // Every open fails, so the recorder's start button meets a camera failure.
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    @Test
    @Config(shadows = NoCamera.class)
    public void recordingWithoutACameraShowsTheFailureAndConfirmCloses() throws Exception {
        ApiServer.startForApp();
        RecordVideoActivity activity = Robolectric.buildActivity(RecordVideoActivity.class).setup().get();
        activity.findViewById(R.id.img_record_video_start).performClick();
        View popup = popup();
        assertEquals("打开相机失败", ((TextView) popup.findViewById(R.id.txt_popup_common_prompt_content)).getText().toString());
        // The failure prompt offers only its confirm button, and confirming finishes the recorder.
        assertEquals(View.GONE, popup.findViewById(R.id.txt_popup_common_prompt_no).getVisibility());
        popup.findViewById(R.id.txt_popup_common_prompt_yes).performClick();
        assertTrue(activity.isFinishing());
    }
}

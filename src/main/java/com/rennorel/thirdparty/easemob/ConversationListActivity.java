/*
 * Shows the chat conversation list and pulls missed chat history from the server into the local
 * chat SDK store. On create it sends the per-user sync timestamp to the readchats endpoint and
 * hosts a ConversationListFragment. onLoadSuccess hands the response map to a background
 * SyncMessagesTask. The task turns each raw message map into an EMMessage, downloading image,
 * voice and video files on the way, saves the messages, loads them into conversations and stores
 * the last message time as the next sync timestamp. When the task completes, messagesSynced is set
 * and the fragment refreshes; the fragment reads that flag to choose between its loading dialog
 * and its empty view.
 */
package com.rennorel.thirdparty.easemob;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.rennorel.bobo.App;
import com.rennorel.bobo.R;
import com.rennorel.bobo.base.BaseActivity;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.easeui.utils.EaseCommonUtils;

import util.PageTracker;
import com.rennorel.bobo.utils.PrefsManager;

import callback.MessageLoadView;

import com.rennorel.bobo.utils.FileDownloader;
import net.UrlUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.Subscriber;

public class ConversationListActivity extends BaseActivity implements MessageLoadView {

    /**
     * Created only in the non-conflict branch of onCreate, so it stays null if handleConflict ran;
     * refreshList checks for that.
     */
    private ConversationListFragment conversationFragment;
    /**
     * Set only in SyncMessagesTask.onPostExecute and read by the fragment's loadConversationList,
     * so an empty list shows the empty view rather than the loading dialog once a sync has
     * completed.
     */
    public boolean messagesSynced;
    /**
     * Latest sync task, kept so a newer response can cancel a running one and onDestroy can cancel
     * an unfinished one.
     */
    private SyncMessagesTask syncTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.easemob_activity_conversation_list);
        // On an account conflict nothing else is set up, because handleConflict finishes the
        // activity.
        if (App.getInstance().isConflict()) {
            //帐号在别处登录
            handleConflict();
        } else {
            attachPageCallback(this);
            recordHit("502", "v", "chat");
            PageTracker.track(this);

            // If media storage cannot be set up for the current user the activity finishes, but
            // finish() does not return, so the rest of onCreate still runs.
            try {
                MediaFileManager.getInstance().init(this, App.getInstance().getUserProfile().getUserId());
            } catch (Exception e) {
                finish();
            }

            syncReadChats();
            // Groups and local conversations are loaded before the fragment is added, so its first
            // loadConversationList can see them.
            EMClient.getInstance().groupManager().loadAllGroups();
            //加载本地会话数据
            EMClient.getInstance().chatManager().loadAllConversations();

            //聊天会话列表页面
            conversationFragment = new ConversationListFragment();
            // Tapping a row opens that conversation id with chat type 1, the only type
            // openChatFromIntent acts on.
            conversationFragment.setItemClickListener(new ConversationListFragment.OnConversationClickListener() {
                @Override
                public void onConversationClick(EMConversation conversation) {
                    startChat(1, conversation.conversationId(), true);
                }
            });
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_conversation_list_container, conversationFragment)
                    .commit();

            // Runs after the fragment is added, so the list exists underneath the chat that opens.
            openChatFromIntent();
        }
    }

    /**
     * 同步聊天记录
     */
    private void syncReadChats() {
        // SyncMessagesTask writes this value back from the last message it loads, so each request
        // sends the time reached by the previous sync; it is sent as a string.
        long timestamp = PrefsManager.getInstance().getEasemobTimestamp(App.getInstance().getUserProfile().getUserId());
        HashMap<String, Object> params = new HashMap<>();
        params.put("timestamp", String.valueOf(timestamp));
        postRequest("/api.php?m=user&a=readchats", params);
    }

    /**
     * 直接打开聊天窗口
     */
    private void openChatFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            String openChatId = intent.getStringExtra("userid");
            int openChatType = intent.getIntExtra("chat_type", 1);
            // A chat opens only for a non-empty "userid" extra with chat_type 1; chat_type
            // defaults to 1 when absent, and other types are ignored.
            if (!TextUtils.isEmpty(openChatId) && openChatType == 1) {
                startChat(openChatType, openChatId, true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        recordHit("502", "b", "chat");
        goBack();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // openChatFromIntent reads getIntent(), so without this it would reopen the chat from the
        // intent that first launched the activity.
        setIntent(intent);
        openChatFromIntent();
    }

    /**
     * 在别处登录提示
     */
    private void handleConflict() {
        EasemobManager.getInstance().notifyAccountEvent(this, "conflict");
        finish();
    }

    private void refreshList() {
        // Posts to the UI thread because it is called from the SDK message listener and the event
        // bus subscriber, not only from UI code.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (conversationFragment != null) {
                    conversationFragment.refresh();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners added here are removed in onStop, so messages arriving while the activity is
        // stopped do not refresh this list.
        EasemobManager.getInstance().resetNotifications();
        EasemobManager.getInstance().pushActivity(this);
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        EMClient.getInstance().addConnectionListener(connectionListener);
    }

    @Override
    protected void onStop() {
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        EasemobManager.getInstance().popActivity(this);
        EMClient.getInstance().removeConnectionListener(connectionListener);
        super.onStop();
    }

    @Subscriber(tag = "com.rennorel.bobo.ACTION_EASEMOB_REFRESH_CONVERSATION_LIST")
    public void onUIRefreshEvent(String action) {
        refreshList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling only sets a flag; doInBackground checks isCancelled between steps and stops
        // at the next check.
        if (syncTask != null && syncTask.getStatus() != AsyncTask.Status.FINISHED) {
            syncTask.cancel(true);
        }
        App.getInstance().setPendingMessages((ArrayList<EMMessage>) null);
    }

    @Override
    public void onLoadSuccess(final Map<String, Object> apiResponse) {
        if (!isFinishing()) {
            // A running task is cancelled before a new one starts, so two tasks do not save
            // messages and write the timestamp at once; a cancelled task never reaches
            // onPostExecute, so messagesSynced is set only by a task that ran to the end.
            if (syncTask != null && syncTask.getStatus() == AsyncTask.Status.RUNNING) {
                syncTask.cancel(true);
                syncTask = null;
            }
            syncTask = new SyncMessagesTask();
            syncTask.execute(apiResponse);
        }
    }

    /**
     * doInBackground parses, saves and loads messages off the UI thread; onPostExecute runs on the
     * UI thread to flag the sync and refresh the fragment.
     */
    private class SyncMessagesTask extends AsyncTask<Map<String, Object>, Void, Void> {
        @Override
        protected Void doInBackground(Map<String, Object>... apiResponse) {
            // The "data" entry is a list of raw message maps, each with ufrom, uto, timestamp,
            // msg_id, chat_type and a nested data map of bodies.
            List<Map<String, Object>> messages = (List<Map<String, Object>>) apiResponse[0].get("data");
            if (messages != null && !"null".equals(messages)) {
                ArrayList<EMMessage> messageList = new ArrayList<>();
                for (Map<String, Object> message : messages) {
                    // Cancellation is checked per message here, and again before saving and before
                    // loading into conversations.
                    if (isCancelled()) {
                        break;
                    }
                    parseMessages(message, messageList);
                }
                if (isCancelled()) {
                    return null;
                }
                MessageUtil.saveMessages(messageList);

                if (isCancelled()) {
                    return null;
                }

                int msgSize = messageList.size();

                for (int i = 0; i < msgSize && !isCancelled(); i++) {
                    EMMessage message = messageList.get(i);
                    // A conversation is keyed by the other party: the sender, or the recipient
                    // when MessageUtil.isSelf holds for the sender; for example from "u1" to "me"
                    // gives "u1", from "me" to "u2" gives "u2".
                    String conversationId = message.getFrom();
                    if (MessageUtil.isSelf(conversationId)) {
                        conversationId = message.getTo();
                    }
                    // The final true asks the SDK to create the conversation when it does not
                    // exist yet.
                    EMConversation conversation = EMClient.getInstance().chatManager().getConversation(conversationId,
                            EaseCommonUtils.getConversationType(1), true);
                    // Loads the message into the conversation by id and marks it read.
                    conversation.getMessage(message.getMsgId(), true);
                    // The stored timestamp comes from the last message in list order, which
                    // follows the order of the server's data.
                    if (i == msgSize - 1) {
                        PrefsManager.getInstance().setEasemobTimestamp(App.getInstance().getUserProfile().getUserId(), message.getMsgTime());
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            messagesSynced = true;
            conversationFragment.refresh();
        }
    }

    /**
     * Values pass through String.valueOf, so a missing key becomes the text "null"; a missing
     * timestamp then fails in Long.parseLong.
     */
    private void parseMessages(Map<String, Object> message, ArrayList<EMMessage> messageList) {
        Object ufrom = message.get("ufrom");
        Object uto = message.get("uto");
        Object timestamp = message.get("timestamp");
        Object msgId = message.get("msg_id");
        Object chatType = message.get("chat_type");
        Map<String, Object> data = (Map<String, Object>) message.get("data");

        if (data != null && !"null".equals(data)) {
            parseMessageBodies(data,
                    messageList,
                    String.valueOf(ufrom),
                    String.valueOf(uto),
                    String.valueOf(timestamp),
                    String.valueOf(msgId),
                    String.valueOf(chatType));
        }
    }

    /**
     * Each body's type picks the EMMessage.Type and body builder; every body of one server message
     * gets the same direction, ext, sender, recipient, id and time. An unknown type or a builder
     * returning null returns at once, skipping the remaining bodies while messages already added
     * stay in the list.
     */
    private void parseMessageBodies(Map<String, Object> data,
                                    ArrayList<EMMessage> messageList,
                                    String from,
                                    String to,
                                    String timestamp,
                                    String msgId,
                                    String chatType) {
        boolean isSendMsg = MessageUtil.isSelf(from);
        //消息消息体
        List<Map<String, Object>> bodies = (List<Map<String, Object>>) data.get("bodies");
        EMMessage.Type messageType = null;
        if (bodies != null && !"null".equals(bodies)) {
            //循环解析每一条消息
            for (Map<String, Object> body : bodies) {

                // Reads the activity's syncTask field, which onLoadSuccess points at the task now
                // running.
                if (syncTask.isCancelled()) {
                    return;
                }

                if (body != null && !"null".equals(body)) {
                    EMMessageBody messageBody = null;
                    //解析消息体
                    switch (String.valueOf(body.get("type"))) {
                        case "txt":
                            //文本消息
                            messageType = EMMessage.Type.TXT;
                            messageBody = createTextBody(body);
                            break;
                        case "img":
                            //图片消息
                            messageType = EMMessage.Type.IMAGE;
                            messageBody = createImageBody(body, isSendMsg, from);
                            break;
                        case "audio":
                            //语音消息
                            messageType = EMMessage.Type.VOICE;
                            messageBody = createVoiceBody(body, isSendMsg, from);
                            break;
                        case "video":
                            //视频消息
                            messageType = EMMessage.Type.VIDEO;
                            messageBody = createVideoBody(body, isSendMsg, from);
                            break;
                        case "loc":
                            //位置消息
                            messageType = EMMessage.Type.LOCATION;
                            messageBody = createLocationBody(body);
                            break;
                    }
                    if (messageBody != null) {
                        EMMessage transformMessage = null;
                        // Direction follows the sender: a message from the current user becomes a
                        // send message, any other a receive message.
                        if (isSendMsg) {
                            transformMessage = EMMessage.createSendMessage(messageType);
                        } else {
                            transformMessage = EMMessage.createReceiveMessage(messageType);
                        }

                        //设置消息的扩展属性
                        Object ext = data.get("ext");
                        // The ext entry is applied only when it is a Map; otherwise
                        // applyExtAttributes receives null and sets nothing.
                        applyExtAttributes(ext instanceof Map ? (Map<String, Object>) ext : null, transformMessage);

                        MessageUtil.fillMessage(transformMessage, MessageUtil.parseChatType(chatType), from, to, msgId, Long.parseLong(timestamp), messageBody);
                        messageList.add(transformMessage);
                    } else {
                        return;
                    }
                }
            }
        }
    }

    /**
     * A missing "msg" becomes the literal text "null".
     */
    private EMMessageBody createTextBody(Map<String, Object> body) {
        //创建文本消息体
        String msg = String.valueOf(body.get("msg"));
        return new EMTextMessageBody(msg);
    }

    private EMMessageBody createImageBody(Map<String, Object> body, boolean isSendMsg, String from) {
        //创建图片消息体
        String filename = String.valueOf(body.get("filename"));
        String imgUrl = String.valueOf(body.get("url"));
        String thumbnail = String.valueOf(body.get("thumb"));
        // The file name, and the sender for received messages, must be plain names, so neither can
        // add directory parts to the local path; otherwise the body is dropped.
        if (!isPlainName(filename) || (!isSendMsg && !isPlainName(from))) {
            return null;
        }

        //下载原文件
        File localFile;
        // Sent images go to the user's own image folder; received files are placed per sender id.
        if (isSendMsg) {
            localFile = MediaFileManager.getInstance().getSentImageFile(filename);
        } else {
            localFile = MediaFileManager.getInstance().getReceivedFile(from, filename);
        }
        FileDownloader.download(UrlUtil.getFullUrl(imgUrl), localFile);

        //下载消息内置的缩略图
        EMImageMessageBody imageMessageBody = null;
        // String.valueOf turns a missing thumb into "null", so both empty and "null" mean no
        // thumbnail and the body is built from the full image alone.
        if (!TextUtils.isEmpty(thumbnail) && !"null".equals(thumbnail)) {
            File localThumb;
            if (isSendMsg) {
                localThumb = MediaFileManager.getInstance().getSentThumbFile(filename);
            } else {
                localThumb = MediaFileManager.getInstance().getReceivedThumbFile(from, filename);
            }
            FileDownloader.download(UrlUtil.getFullUrl(thumbnail), localThumb);
            imageMessageBody = new EMImageMessageBody(localFile, localThumb);
        } else {
            imageMessageBody = new EMImageMessageBody(localFile);
        }
        return imageMessageBody;
    }

    private EMMessageBody createVoiceBody(Map<String, Object> body, boolean isSendMsg, String from) {
        String filename = String.valueOf(body.get("filename"));
        int voiceLength = (int) body.get("length");
        String voiceUrl = String.valueOf(body.get("url"));
        if (!isPlainName(filename) || (!isSendMsg && !isPlainName(from))) {
            return null;
        }

        File localFile;
        if (isSendMsg) {
            localFile = MediaFileManager.getInstance().getSentVoiceFile(filename);
        } else {
            localFile = MediaFileManager.getInstance().getReceivedFile(from, filename);
        }
        FileDownloader.download(UrlUtil.getFullUrl(voiceUrl), localFile);

        // The voice body points at the local download path with the length from the server.
        return new EMVoiceMessageBody(localFile, voiceLength);
    }

    private EMMessageBody createVideoBody(Map<String, Object> body, boolean isSendMsg, String from) {
        String filename = String.valueOf(body.get("filename"));
        int videoLength = (int) body.get("length");
        String videoUrl = String.valueOf(body.get("url"));
        String videoThumb = String.valueOf(body.get("thumb"));
        Object obj = body.get("file_length");
        // file_length is parsed from its text form, so a missing value throws
        // NumberFormatException.
        long file_length = Long.parseLong(String.valueOf(obj));
        if (!isPlainName(filename) || (!isSendMsg && !isPlainName(from))) {
            return null;
        }

        File localFile;
        File localThumb;
        if (isSendMsg) {
            localFile = MediaFileManager.getInstance().getSentVideoFile(filename);
            localThumb = MediaFileManager.getInstance().getSentVideoThumbFile(filename);
        } else {
            localFile = MediaFileManager.getInstance().getReceivedFile(from, filename);
            localThumb = MediaFileManager.getInstance().getReceivedThumbFile(from, filename);
        }
        FileDownloader.download(UrlUtil.getFullUrl(videoUrl), localFile);
        // Unlike images, the video thumbnail is always downloaded, with no check for an empty or
        // "null" URL.
        FileDownloader.download(UrlUtil.getFullUrl(videoThumb), localThumb);

        return new EMVideoMessageBody(localFile.getAbsolutePath(), localThumb.getAbsolutePath(), videoLength, file_length);
    }

    /**
     * 判断是否为单纯的文件名（不含目录部分）
     */
    private static boolean isPlainName(String name) {
        // Example: "a.jpg" passes; "dir/a.jpg" fails because File.getName gives "a.jpg"; "", "."
        // and ".." fail.
        return name != null && !name.isEmpty()
                && !".".equals(name) && !"..".equals(name)
                && name.equals(new File(name).getName());
    }

    private EMMessageBody createLocationBody(Map<String, Object> body) {
        //创建位置消息体
        String locationAddress = String.valueOf(body.get("addr"));
        Object lat = body.get("lat");
        Object lng = body.get("lng");
        // Non-numeric or missing coordinates throw NumberFormatException here.
        double latitude = Double.parseDouble(String.valueOf(lat));
        double longitude = Double.parseDouble(String.valueOf(lng));

        return new EMLocationMessageBody(locationAddress, latitude, longitude);
    }

    /**
     * Copies ext fields for two msg_type values only: "msg_type_product" sets seven attributes,
     * "msg_type_news" five; any other type sets none. Exceptions are caught and printed, so a
     * failure leaves the message with whatever attributes were already set.
     */
    public void applyExtAttributes(Map<String, Object> extField, EMMessage message) {
        try {
            if (extField != null && !"null".equals(extField)) {
                String msg_type = String.valueOf(extField.get("msg_type"));
                if ("msg_type_product".equals(msg_type)) {
                    String url = String.valueOf(extField.get("url"));
                    String imgUrl = String.valueOf(extField.get("imgUrl"));
                    String title = String.valueOf(extField.get("title"));
                    String doctor = String.valueOf(extField.get("doctor"));
                    String price = String.valueOf(extField.get("price"));
                    String orders = String.valueOf(extField.get("orders"));

                    message.setAttribute("msg_type", msg_type);
                    message.setAttribute("url", url);
                    message.setAttribute("imgUrl", imgUrl);
                    message.setAttribute("title", title);
                    message.setAttribute("doctor", doctor);
                    message.setAttribute("price", price);
                    message.setAttribute("orders", orders);
                } else if ("msg_type_news".equals(msg_type)) {
                    String url = String.valueOf(extField.get("url"));
                    String imgUrl = String.valueOf(extField.get("imgUrl"));
                    String content = String.valueOf(extField.get("content"));
                    String title = String.valueOf(extField.get("title"));

                    message.setAttribute("msg_type", msg_type);
                    message.setAttribute("url", url);
                    message.setAttribute("imgUrl", imgUrl);
                    message.setAttribute("content", content);
                    message.setAttribute("title", title);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each new message goes to the notifier, then the list refreshes once per batch.
     */
    EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                EasemobManager.getInstance().getNotifier().onNewMsg(message);
            }
            refreshList();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {

        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {

        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    @Override
    public void onLoadError(String errMsg) {

    }

    EMConnectionListener connectionListener = new EMConnectionListener() {

        @Override
        public void onDisconnected(int errCode) {
            // Only a login from another device acts; other disconnects are left to the fragment's
            // own connection listener.
            if (errCode == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                handleConflict();
            }
        }

        @Override
        public void onConnected() {
        }
    };
}

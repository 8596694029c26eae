/*
 * Shows the chat conversation list, turns message maps delivered by the app server into Hyphenate
 * SDK messages, and opens a chat when a conversation is tapped or an intent names a user. onCreate
 * either leaves on a login conflict, or registers callbacks, loads groups and conversations,
 * attaches the list fragment and posts a readchats request with the stored timestamp. Each map
 * passed to onNotice starts a LoadMessagesTask, which parses bodies and downloads media into
 * ChatFileCache paths. The task then imports the messages, touches their conversations and saves a
 * new timestamp before refreshing the fragment. Live SDK messages and ChatSdkManager refresh
 * callbacks also refresh the list on the UI thread.
 */
package com.rennorel.bobo.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.rennorel.bobo.App;
import com.rennorel.bobo.R;
import com.rennorel.bobo.base.BaseActivity;
import com.rennorel.bobo.ui.fragment.ConversationListFragment;
import com.rennorel.bobo.utils.FileDownloader;
import com.rennorel.bobo.utils.PrefsManager;
import com.hyphenate.EMConnectionListener;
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

import app.callback2.NoticeListener;

import app.chat.ChatFileCache;
import app.chat.ChatSdkManager;
import app.chat.MessageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConversationListActivity extends BaseActivity implements NoticeListener, ChatSdkManager.RefreshCallback {

  private ConversationListFragment listFragment;

  /**
   * This flag becomes true only after a LoadMessagesTask has completed without being cancelled,
   * and it is never reset.
   */
  public boolean loaded;

  /**
   * Holds the latest load task so that onNotice and onDestroy can cancel it; parseBodies also
   * reads this field to check for cancellation.
   */
  private LoadMessagesTask loadTask;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_conversation_list);
    // On a login conflict the activity hands off to the main screen and skips all setup, so no
    // callbacks, listeners or fragment are created.
    if (App.getInstance().isConflict()) {
      finishOnConflict();
    } else {
      attachPageCallback(this);
      recordHit("502", "v", "chat");
      ChatSdkManager.getInstance().setRefreshCallback(this);
      // The cache is scoped to the current user id, and every create*Body method depends on this
      // init having run first.
      ChatFileCache.getInstance().init(this, App.getInstance().getUserProfile().getUserId());
      // Despite the name, this sends the readchats request carrying the per-user timestamp that
      // processMessages advances after each import.
      persistSession();
      // load groups and conversations

      EMClient.getInstance().groupManager().loadAllGroups();
      EMClient.getInstance().chatManager().loadAllConversations();

      // After recreation the fragment manager has already restored the fragment, and reusing it
      // avoids adding a second copy to the container.
      ConversationListFragment restored = (ConversationListFragment) getSupportFragmentManager().findFragmentById(R.id.fl_conversation_list_container);
      listFragment = restored != null ? restored : new ConversationListFragment();
      listFragment.setConversationSelectListener(new ConversationListFragment.ConversationSelectListener() {
        @Override
        public void onConversationClick(EMConversation conversation) {
          // A tapped conversation always opens chat type 1 with its id, whatever the
          // conversation's own type is.
          openChat(1, conversation.conversationId());
        }
      });
      if (restored == null) {
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fl_conversation_list_container, listFragment)
                .commit();
      }
      // This handles a userid extra on first launch, and onNewIntent repeats the check for later
      // intents.
      openChatFromIntent();
    }


  }

  private void persistSession() {
    long timestamp = PrefsManager.getInstance().getEasemobTimestamp(App.getInstance().getUserProfile().getUserId());
    Map<String, Object> params = new HashMap<>();
    params.put("timestamp", String.valueOf(timestamp));
    postRequest("/api.php?m=user&a=readchats", params);
  }

  private void openChatFromIntent() {
    Intent intent = getIntent();
    // Only chat_type 1 opens a chat, and it is also the default when the extra is absent; an empty
    // userid does nothing.
    if (intent != null) {
      String to = intent.getStringExtra("userid");
      int chatType = intent.getIntExtra("chat_type", 1);
      if (!TextUtils.isEmpty(to)) {
        if (chatType == 1) {
          openChat(1, to);
        }
      }
    }
  }

  @Override
  public void onBackPressed() {
    recordHit("502", "b", "chat");
    // Back goes to the main screen through exitToMain instead of the default finish.
    exitToMain();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent is needed so that getIntent inside openChatFromIntent returns this new intent and
    // not the launching one.
    setIntent(intent);
    openChatFromIntent();
  }

  private void finishOnConflict() {
    ChatSdkManager.getInstance().openMainActivity(this, "conflict");
    finish();
  }


  /**
   * This listener is added in onResume and removed in onStop, so messages that arrive while the
   * activity is stopped do not refresh this list.
   */
  EMMessageListener messageListener2 = new EMMessageListener() {

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
      //notify new message

      for (EMMessage message : messages) {
        // Each received message goes to the notifier, and the list is then refreshed once per
        // batch.
        ChatSdkManager.getInstance().getNotifier().onNewMsg(message);
      }
      // refreshConversations posts to the UI thread, so it is safe to call from this SDK
      // callback's thread.
      refreshConversations();
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {

    }

    @Override
    public void onMessageRead(List<EMMessage> messages) {

    }

    @Override
    public void onMessageDelivered(List<EMMessage> message) {

    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {

    }
  };

  private void refreshConversations() {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // The null check covers a refresh that arrives before onCreate has assigned the fragment.
        if (listFragment != null) listFragment.refresh();
      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Pending chat notifications are cleared whenever the list becomes visible.
    ChatSdkManager.getInstance().clearNotifications();
    ChatSdkManager.getInstance().pushActivity(this);
    EMClient.getInstance().chatManager().addMessageListener(messageListener2);
    EMClient.getInstance().addConnectionListener(connectionListener);
  }

  @Override
  protected void onStop() {
    // These removals mirror the registrations in onResume.
    EMClient.getInstance().chatManager().removeMessageListener(messageListener2);
    ChatSdkManager.getInstance().popActivity(this);
    EMClient.getInstance().removeConnectionListener(connectionListener);
    super.onStop();
  }


  EMConnectionListener connectionListener = new EMConnectionListener() {
    @Override
    public void onConnected() {

    }

    @Override
    public void onDisconnected(int error) {
      // account logged in on another device
      if (error == 206) {
        // Any other disconnect code is ignored here.
        finishOnConflict();
      }
    }
  };

  @Override
  public void onRefresh() {
    refreshConversations();
  }

  @Override
  public void onNotice(Map<String, Object> o) {
    if (isFinishing()) return;
    // Cancelling a running task stops it at its next isCancelled check, and its onPostExecute will
    // not run.
    if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
      loadTask.cancel(true);
      loadTask = null;
    }
    loadTask = new LoadMessagesTask();
    // Only the "data" list of o is used, through params[0] in processMessages.
    loadTask.execute(o);
  }

  private static final String TYPE_TXT = "txt";
  private static final String TYPE_IMG = "img";
  private static final String TYPE_AUDIO = "audio";
  private static final String TYPE_LOC = "loc";
  private static final String TYPE_VIDEO = "video";

  /**
   * String.valueOf turns missing envelope entries into the text "null", and a message without a
   * data map adds nothing.
   */
  private void parseMessage(Map<String, Object> msgMap, ArrayList<EMMessage> messages) {
    String from = String.valueOf(msgMap.get("ufrom"));
    String to = String.valueOf(msgMap.get("uto"));
    String timestamp = String.valueOf(msgMap.get("timestamp"));
    String msgId = String.valueOf(msgMap.get("msg_id"));
    String chat_type = String.valueOf(msgMap.get("chat_type"));
    Map dataMap = (Map) msgMap.get("data");
    if (dataMap != null && !"null".equals(dataMap)) {
      parseBodies(dataMap, messages, from, to, timestamp, msgId, chat_type);

    }


  }


  private void parseBodies(Map<String, Object> dataMap, ArrayList<EMMessage> messages, String from, String to, String timestamp, String msgId, String chat_type) {
    // isSend is decided once per message, and it selects both the send or receive message kind and
    // the cache directory for media.
    boolean isSend = MessageUtils.isCurrentUser(from);
    EMMessage emMessage;
    List bodies = (List) dataMap.get("bodies");

    if (bodies != null && !"null".equals(bodies)) {
      for (Object o : bodies) {

        // This reads the loadTask field, so a cancel issued by onNotice or onDestroy ends the loop
        // over bodies.
        if (loadTask.isCancelled()) return;
        Map bodyMap = (Map) o;
        EMMessageBody body = null;
        if (bodyMap == null || "null".equals(bodyMap)) continue;
        EMMessage.Type type = null;
        // An unknown type string leaves body null.
        switch (String.valueOf(bodyMap.get("type"))) {
          case TYPE_IMG:
            type = EMMessage.Type.IMAGE;
            body = createImageBody(bodyMap, isSend, from);
            break;
          case TYPE_TXT:
            type = EMMessage.Type.TXT;
            body = createTextBody(bodyMap);
            break;
          case TYPE_AUDIO:
            type = EMMessage.Type.VOICE;
            body = createVoiceBody(bodyMap, isSend, from);
            break;
          case TYPE_LOC:
            type = EMMessage.Type.LOCATION;
            body = createLocationBody(bodyMap);
            break;
          case TYPE_VIDEO:
            type = EMMessage.Type.VIDEO;
            body = createVideoBody(bodyMap, isSend, from);
            break;
        }
        // For example, with bodies [txt, unknown, img], the txt message is added, and the null
        // body from the unknown type returns, which drops the img body.
        if (body != null) {
          if (isSend) {
            emMessage = EMMessage.createSendMessage(type);
          } else {
            emMessage = EMMessage.createReceiveMessage(type);
          }
          // ext is read from the message-level map, so every body of one message receives the same
          // attributes; a non-Map ext becomes null and adds none.
          Object ext = dataMap.get("ext");
          Map extMap = ext instanceof Map ? (Map) ext : null;
          applyExtAttributes(extMap, emMessage);//set ext attributes
          // The timestamp must be a decimal number; a missing value is the text "null", and
          // parseLong throws on it.
          MessageUtils.fillMessage(emMessage, MessageUtils.toChatType(chat_type), from, to, msgId, Long.parseLong(timestamp), body);
          messages.add(emMessage);
        } else {
          return;
        }

      }
    }

  }

  private EMMessageBody createTextBody(Map bodyMap) {
    String text = String.valueOf(bodyMap.get("msg"));
    return new EMTextMessageBody(text);
  }

  /**
   * The name is accepted only when it has no directory part. For example, "a.jpg" passes, but
   * "x/a.jpg" yields getName "a.jpg", so it fails, and "", "." and ".." fail too.
   */
  private static boolean isPlainName(String name) {
    return !TextUtils.isEmpty(name) && !".".equals(name) && !"..".equals(name)
            && name.equals(new File(name).getName());
  }

  private EMMessageBody createImageBody(Map bodyMap, boolean isSend, String from) {
    EMImageMessageBody imgBody;
    String fileName = String.valueOf(bodyMap.get("filename"));
    String imgUrl = String.valueOf(bodyMap.get("url"));
    String thumbUrl = String.valueOf(bodyMap.get("thumb"));
    // fileName, and for received messages the sender id, become path parts, so both must pass;
    // otherwise null ends the message's bodies.
    if (!isPlainName(fileName) || (!isSend && !isPlainName(from))) return null;

    // Sent images go to the current user's image paths, and received images go to a directory
    // named after the sender.
    File img = isSend ? ChatFileCache.getInstance().getImageFile(fileName) : ChatFileCache.getInstance().getFileInUserDir(from, fileName);
    FileDownloader.download(imgUrl, img);
    // A missing thumb entry arrives as the text "null", which counts as no thumbnail, so the body
    // is built from the image alone.
    if (!TextUtils.isEmpty(thumbUrl) && !"null".equals(thumbUrl)) {

      File thumb = isSend ? ChatFileCache.getInstance().getThumbnail(fileName) : ChatFileCache.getInstance().getThumbnailInUserDir(from, fileName);
      FileDownloader.download(thumbUrl, thumb);
      imgBody = new EMImageMessageBody(img, thumb);
    } else {
      imgBody = new EMImageMessageBody(img);
    }

    return imgBody;
  }

  private EMMessageBody createVoiceBody(Map bodyMap, boolean isSend, String from) {
    String fileName = String.valueOf(bodyMap.get("filename"));
    // The cast requires length to be an Integer in the map; any other type throws
    // ClassCastException before the name checks run.
    int length = (int) bodyMap.get("length");
    String url = String.valueOf(bodyMap.get("url"));
    if (!isPlainName(fileName) || (!isSend && !isPlainName(from))) return null;

    File audio = isSend ? ChatFileCache.getInstance().getVoiceFile(fileName) : ChatFileCache.getInstance().getFileInUserDir(from, fileName);

    FileDownloader.download(url, audio);
    return new EMVoiceMessageBody(audio, length);
  }

  private EMMessageBody createVideoBody(Map bodyMap, boolean isSend, String from) {

    String fileName = String.valueOf(bodyMap.get("filename"));
    int length = (int) bodyMap.get("length");
    String url = String.valueOf(bodyMap.get("url"));
    String thumb = String.valueOf(bodyMap.get("thumb"));
    // file_length is parsed from its text, so both numeric and string entries work, but a missing
    // entry throws.
    long file_length = Long.parseLong(String.valueOf(bodyMap.get("file_length")));
    if (!isPlainName(fileName) || (!isSend && !isPlainName(from))) return null;

    File video = null;
    File thumbFile = null;
    if (isSend) {
      video = ChatFileCache.getInstance().getVoiceFileInDir(fileName);
      thumbFile = ChatFileCache.getInstance().getImageThumbnail(fileName);
    } else {
      video = ChatFileCache.getInstance().getFileInUserDir(from, fileName);
      thumbFile = ChatFileCache.getInstance().getThumbnailInUserDir(from, fileName);
    }

    FileDownloader.download(url, video);
    // Unlike the image case, the thumbnail is downloaded without checking for a "null" URL.
    FileDownloader.download(thumb, thumbFile);

    return new EMVideoMessageBody(video.getAbsolutePath(), thumbFile.getAbsolutePath(), length, file_length);
  }

  private EMMessageBody createLocationBody(Map bodyMap) {
    String address = String.valueOf(bodyMap.get("addr"));
    // Both coordinates are parsed from text, and a missing one throws NumberFormatException.
    double lat = Double.parseDouble(String.valueOf(bodyMap.get("lat")));
    double lng = Double.parseDouble(String.valueOf(bodyMap.get("lng")));
    return new EMLocationMessageBody(address, lat, lng);
  }


  /**
   * Only the product and news types copy attributes, msg_type included. Missing keys are stored
   * as the string "null".
   */
  public void applyExtAttributes(Map<String, Object> data, EMMessage message) {
    try {
      if (data == null || "null".equals(data)) return;
      String msgType = String.valueOf(data.get("msg_type"));
      // Any other msg_type leaves the message without attributes, and exceptions are caught below,
      // so a failure keeps whatever attributes were already set.
      if ("msg_type_product".equals(msgType)) {
        String url = String.valueOf(data.get("url"));
        String imgUrl = String.valueOf(data.get("imgUrl"));
        String title = String.valueOf(data.get("title"));
        String doctor = String.valueOf(data.get("doctor"));
        String price = String.valueOf(data.get("price"));
        String orders = String.valueOf(data.get("orders"));

        message.setAttribute("msg_type", msgType);
        message.setAttribute("url", url);
        message.setAttribute("imgUrl", imgUrl);
        message.setAttribute("title", title);
        message.setAttribute("doctor", doctor);
        message.setAttribute("price", price);
        message.setAttribute("orders", orders);
      } else if ("msg_type_news".equals(msgType)) {
        String url = String.valueOf(data.get("url"));
        String imgUrl = String.valueOf(data.get("imgUrl"));
        String content = String.valueOf(data.get("content"));
        String title = String.valueOf(data.get("title"));

        message.setAttribute("msg_type", msgType);
        message.setAttribute("url", url);
        message.setAttribute("imgUrl", imgUrl);
        message.setAttribute("content", content);
        message.setAttribute("title", title);

      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onFail(String s) {

  }

  private class LoadMessagesTask extends AsyncTask<Map<String, Object>, Void, Void> {

    @Override
    protected Void doInBackground(Map<String, Object>... params) {
      return processMessages(params);
    }


    @Override
    protected void onPostExecute(Void aVoid) {
      onMessagesLoaded(aVoid);
    }

    protected Void processMessages(Map<String, Object>... params) {
      // Only the first argument map is read.
      List list = (List) params[0].get("data");
      if (list == null || "null".equals(list)) return null;
      ArrayList<EMMessage> messages = new ArrayList<>();
      for (Object o : list) {
        // Cancellation is checked per message, before the import and per conversation. A cancel
        // after the import leaves the messages stored but the timestamp unsaved.
        if (isCancelled()) break;
        Map msgMap = (Map) o;
        parseMessage(msgMap, messages);

      }
      if (isCancelled()) {
        return null;
      }
      MessageUtils.importMessages(messages);

      if (isCancelled()) return null;
      //update the stored timestamp
      int size = messages.size();

      for (int i = 0; i < size; i++) {
        if (isCancelled()) break;
        EMMessage message = messages.get(i);
        String from = message.getFrom();
        // The conversation id is the other party, so for a message sent by the current user it is
        // the recipient.
        if (MessageUtils.isCurrentUser(from)) {
          from = message.getTo();
        }
        // The true flag creates the conversation if none exists, using the type mapped from code
        // 1.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(from, EaseCommonUtils.getConversationType(1), true);
        conversation.getMessage(message.getMsgId(), true);
        // Only the last list entry's time is saved. For example, messages timed 100, 300, 200
        // store 200, so the server's ordering decides the value.
        if (i == size - 1) {
          //update time stamp
          PrefsManager.getInstance().setEasemobTimestamp(App.getInstance().getUserProfile().getUserId(), message.getMsgTime());
        }
      }

      return null;
    }

    protected void onMessagesLoaded(Void aVoid) {
      // AsyncTask skips onPostExecute for a cancelled task, so this runs only after a full load.
      ConversationListActivity.this.loaded = true;
      listFragment.refresh();
    }


  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Any pending or running task is cancelled, so its onPostExecute never touches the destroyed
    // activity.
    if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
      loadTask.cancel(true);
    }
    // Clearing the callback stops ChatSdkManager from calling onRefresh on this instance after it
    // is destroyed.
    ChatSdkManager.getInstance().setRefreshCallback(null);
  }

}

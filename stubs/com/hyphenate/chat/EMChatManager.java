package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMMessageListener;
import com.hyphenate.util.EMLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the chat SDK's chat manager: the logged-in user's conversations, kept in memory and
 * in a file of the app's own, and the message listeners. With no server, a message from another
 * party enters only through {@link #pushIncomingMessages}, the call the server's push would make.
 */
public class EMChatManager {
    /** Also the lock of every change to the store (callers may synchronize on it while iterating). */
    final Map<String, EMConversation> conversations = Collections.synchronizedMap(new LinkedHashMap<String, EMConversation>());
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private final Context context;
    String user;

    EMChatManager(Context context) {
        this.context = context;
    }

    /** Switches to another user's store (null: logged out). */
    void setUser(String user) {
        this.user = user;
        loadAllConversations();
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** Conversations are keyed by id alone; the type is not kept. */
    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        synchronized (conversations) {
            EMConversation conversation = conversations.get(id);
            if (conversation == null && createIfNotExists) {
                conversation = new EMConversation(id, this);
                conversations.put(id, conversation);
            }
            return conversation;
        }
    }

    public Map<String, EMConversation> getAllConversations() {
        return conversations;
    }

    /** Reads the logged-in user's store back into memory. */
    @SuppressWarnings("unchecked")
    public void loadAllConversations() {
        synchronized (conversations) {
            conversations.clear();
            File file = storeFile();
            if (file == null || !file.exists()) return;
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                for (EMConversation conversation : (List<EMConversation>) in.readObject()) {
                    conversation.manager = this;
                    conversations.put(conversation.conversationId(), conversation);
                }
            } catch (Exception e) {
                EMLog.e("EMChatManager", "cannot read " + file + ": " + e);
            }
        }
    }

    public boolean deleteConversation(String id, boolean deleteMessages) {
        synchronized (conversations) {
            EMConversation conversation = conversations.remove(id);
            if (conversation != null && deleteMessages) conversation.clear();
            save();
            return conversation != null;
        }
    }

    public int getUnreadMessageCount() {
        synchronized (conversations) {
            int count = 0;
            for (EMConversation conversation : conversations.values()) count += conversation.getUnreadMsgCount();
            return count;
        }
    }

    public void importMessages(List<EMMessage> messages) {
        synchronized (conversations) {
            for (EMMessage message : messages) store(message);
            save();
        }
    }

    public void saveMessage(EMMessage message) {
        importMessages(Collections.singletonList(message));
    }

    /** Stores the message and marks it sent; sending fails when nobody is logged in. */
    public void sendMessage(EMMessage message) {
        // The outcome is settled at once, on the caller's thread, and reported through
        // onMessageChanged. The SDK's sendMessage returns before delivery and reports the result
        // later through the message's status callback.
        message.setStatus(user != null ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL);
        saveMessage(message);
        for (EMMessageListener listener : listeners) listener.onMessageChanged(message, message.status());
    }

    /** The server's push: stores the messages for the logged-in user and hands them to the listeners. */
    public void pushIncomingMessages(List<EMMessage> messages) {
        if (user == null) return;
        importMessages(messages);
        for (EMMessageListener listener : listeners) listener.onMessageReceived(messages);
    }

    public EMMessage getMessage(String msgId) {
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                EMMessage message = conversation.getMessage(msgId, false);
                if (message != null) return message;
            }
            return null;
        }
    }

    private void store(EMMessage message) {
        getConversation(message.conversationId(), null, true).put(message);
    }

    void save() {
        synchronized (conversations) {
            File file = storeFile();
            if (file == null) return;
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
                out.writeObject(new ArrayList<>(conversations.values()));
            } catch (Exception e) {
                EMLog.e("EMChatManager", "cannot write " + file + ": " + e);
            }
        }
    }

    private File storeFile() {
        return user == null ? null : new File(context.getFilesDir(), "chat_" + user + ".dat");
    }
}

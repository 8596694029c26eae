package com.hyphenate.chat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the chat SDK's conversation: the messages with one party, oldest first. Every change
 * is written to the logged-in user's store under the chat manager's lock.
 */
public class EMConversation implements Serializable {

    public enum EMConversationType { Chat, GroupChat, ChatRoom }

    private final String id;
    private final ArrayList<EMMessage> messages = new ArrayList<>();
    transient EMChatManager manager;

    EMConversation(String id, EMChatManager manager) {
        this.id = id;
        this.manager = manager;
    }

    public String conversationId() {
        return id;
    }

    /** A copy, safe to read while messages arrive. */
    public List<EMMessage> getAllMessages() {
        synchronized (manager.conversations) {
            return new ArrayList<>(messages);
        }
    }

    public EMMessage getLastMessage() {
        synchronized (manager.conversations) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    public EMMessage getMessage(String msgId, boolean markAsRead) {
        synchronized (manager.conversations) {
            for (EMMessage message : messages) {
                if (message.getMsgId().equals(msgId)) {
                    if (markAsRead && message.unread) {
                        message.unread = false;
                        manager.save();
                    }
                    return message;
                }
            }
            return null;
        }
    }

    public void removeMessage(String msgId) {
        synchronized (manager.conversations) {
            EMMessage message = getMessage(msgId, false);
            if (message != null) {
                messages.remove(message);
                manager.save();
            }
        }
    }

    public int getUnreadMsgCount() {
        synchronized (manager.conversations) {
            int count = 0;
            for (EMMessage message : messages) {
                if (message.unread) count++;
            }
            return count;
        }
    }

    public void markAllMessagesAsRead() {
        synchronized (manager.conversations) {
            if (getUnreadMsgCount() > 0) {
                for (EMMessage message : messages) message.unread = false;
                manager.save();
            }
        }
    }

    /** Replaces a message of the same id, else inserts in time order. The caller holds the lock and saves. */
    void put(EMMessage message) {
        messages.remove(getMessage(message.getMsgId(), false));
        int i = messages.size();
        while (i > 0 && messages.get(i - 1).getMsgTime() > message.getMsgTime()) i--;
        messages.add(i, message);
    }

    void clear() {
        messages.clear();
    }
}

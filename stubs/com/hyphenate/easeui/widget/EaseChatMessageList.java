package com.hyphenate.easeui.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the chat UI kit's message list: the conversation's messages, oldest first, in a list
 * under a pull-to-refresh layout. Showing them marks them read. Rows are built anew for each view.
 */
public class EaseChatMessageList extends SwipeRefreshLayout {
    private final ListView listView;
    private final MessageAdapter adapter = new MessageAdapter();
    private String toChatUsername;
    private int chatType;
    private EaseCustomChatRowProvider rowProvider;
    private MessageListItemClickListener itemClickListener;

    public EaseChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        listView.setDivider(null);
        addView(listView);
    }

    public void init(String toChatUsername, int chatType, EaseCustomChatRowProvider rowProvider) {
        this.toChatUsername = toChatUsername;
        this.chatType = chatType;
        this.rowProvider = rowProvider;
        listView.setAdapter(adapter);
        refreshSelectLast();
    }

    /** Names are always shown: a row's name label stands in for the avatar. */
    public void setShowUserNick(boolean showUserNick) {
    }

    public void setItemClickListener(MessageListItemClickListener listener) {
        itemClickListener = listener;
    }

    public ListView getListView() {
        return listView;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        // The list is itself the SwipeRefreshLayout here, so this returns the list. The kit's
        // message list holds the refresh layout as a child instead.
        return this;
    }

    /**
     * Reloads and notifies at once. The kit's refresh posts the reload through its handler
     * instead.
     */
    public void refresh() {
        EMConversation conversation = EMClient.getInstance().chatManager()
                .getConversation(toChatUsername, EaseCommonUtils.getConversationType(chatType), true);
        conversation.markAllMessagesAsRead();
        adapter.messages = conversation.getAllMessages();
        adapter.notifyDataSetChanged();
    }

    public void refreshSelectLast() {
        refresh();
        listView.setSelection(adapter.getCount() - 1);
    }

    public interface MessageListItemClickListener {
        void onBubbleClick(EMMessage message);

        void onBubbleLongClick(EMMessage message, View view);

        void onUserAvatarClick(String username);

        void onUserAvatarLongClick(String username);
    }

    private class MessageAdapter extends BaseAdapter {
        List<EMMessage> messages = new ArrayList<>();

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = getItem(position);
            EaseChatRow row = rowProvider != null ? rowProvider.getCustomChatRow(message, position, this) : null;
            if (row == null) row = new EaseChatRow(getContext(), message, position, this);
            row.setClickListener(itemClickListener);
            return row;
        }
    }
}

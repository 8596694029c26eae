package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.rennorel.bobo.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the chat UI kit's conversation list. The subclass gives the view (with a
 * {@code title_bar}) and finds its parts in {@link #initView()}; this class keeps
 * {@link #conversationList} (conversations with messages, newest first), reloads it on resume and
 * shows the error bar while disconnected.
 */
public class EaseConversationListFragment extends Fragment {
    protected final List<EMConversation> conversationList = new ArrayList<>();
    protected EaseTitleBar titleBar;
    protected FrameLayout errorItemContainer;
    protected InputMethodManager inputMethodManager;
    protected boolean isConflict;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleBar = (EaseTitleBar) getView().findViewById(R.id.title_bar);
        initView();
        setUpView();
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * Empty in this stub, so inputMethodManager and errorItemContainer stay null unless a subclass
     * sets them. The kit's own initView looks both up itself.
     */
    protected void initView() {
    }

    protected void setUpView() {
    }

    /**
     * Reloads at once on the calling thread. The kit's refresh instead posts the reload to a
     * handler and then refreshes its list view.
     */
    public void refresh() {
        conversationList.clear();
        conversationList.addAll(loadConversationList());
    }

    protected List<EMConversation> loadConversationList() {
        final Map<EMConversation, Long> times = new HashMap<>();
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                if (conversation.getLastMessage() != null) times.put(conversation, conversation.getLastMessage().getMsgTime());
            }
        }
        List<EMConversation> list = new ArrayList<>(times.keySet());
        Collections.sort(list, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                return times.get(b).compareTo(times.get(a));
            }
        });
        return list;
    }

    protected void onConnectionConnected() {
        errorItemContainer.setVisibility(View.GONE);
    }

    protected void onConnectionDisconnected() {
        if (errorItemContainer.getChildCount() == 0) {
            TextView text = new TextView(getActivity());
            text.setText("网络连接不可用");
            errorItemContainer.addView(text);
        }
        errorItemContainer.setVisibility(View.VISIBLE);
    }

    protected void hideSoftKeyboard() {
        View focus = getActivity().getCurrentFocus();
        if (focus != null) inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}

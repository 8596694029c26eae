/*
 * Shows chat conversations in a ListView whose rows are horizontal scrollers. Each row is the
 * conversation content, sized to the list's width, followed by buttons built from the SwipeMenu.
 * The adapter reads the list given to init directly, so the owner edits that list and then calls
 * refresh. setMenu must be called before rows are built, because a row adds its buttons only when
 * it is created. A tap on the content either closes an open row or goes to
 * OnListItemClickListener. A button tap closes the row and, for id 2, goes on to
 * OnItemDeleteListener.
 */
package com.rennorel.bobo.widget.slidelistview;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.rennorel.bobo.R;
import com.rennorel.bobo.utils.ImageLoader;

import java.util.List;

/**
 * The chat conversations (peer, last message, time, unread count). A row slid left shows the
 * menu's buttons; a button's id from {@link OnMenuItemClickListener} says what follows: 2 deletes
 * the row through {@link OnItemDeleteListener}, anything else closes the menu.
 */
public class SlideListView extends ListView {
    private static final int DIRECTION_RIGHT = -1;
    private static final int ITEM_DELETE = 2;

    private List<EMConversation> conversations;
    private SwipeMenu menu;
    private OnListItemClickListener listItemClickListener;
    private OnMenuItemClickListener menuItemClickListener;
    private OnItemDeleteListener itemDeleteListener;

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public EMConversation getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids shift when rows are removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row keeps the buttons it was built with, so bind must reset everything
            // that depends on the conversation.
            ItemView view = convertView != null ? (ItemView) convertView : new ItemView();
            view.bind(position);
            return view;
        }
    };

    public SlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the list, which the owner keeps and changes before {@link #refresh()}. */
    public void init(List<EMConversation> conversations) {
        this.conversations = conversations;
        // The adapter is attached only here, after conversations is set, because getCount reads
        // that list.
        setAdapter(adapter);
    }

    public EMConversation getItem(int position) {
        return conversations.get(position);
    }

    public void refresh() {
        // Rebinds the visible rows from the list's current contents.
        adapter.notifyDataSetChanged();
    }

    public void setMenu(SwipeMenu menu) {
        this.menu = menu;
    }

    public void setOnListItemClickListener(OnListItemClickListener listener) {
        listItemClickListener = listener;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        itemDeleteListener = listener;
    }

    public interface OnListItemClickListener {
        void onListItemClick(View view, int position);
    }

    public interface OnMenuItemClickListener {
        /** index: the button's place in the menu; direction: -1 for the menu on the right. */
        int getSwipeMenuItemId(View view, int position, int index, int direction);
    }

    public interface OnItemDeleteListener {
        void onItemDelete(View view, int position);
    }

    /** A row: the conversation, as wide as the list, then the menu's buttons to its right. */
    private class ItemView extends HorizontalScrollView implements OnClickListener {
        private final View content;
        private int position;

        ItemView() {
            super(SlideListView.this.getContext());
            setHorizontalScrollBarEnabled(false);
            LinearLayout row = new LinearLayout(getContext());
            content = LayoutInflater.from(getContext()).inflate(R.layout.item_list_conversation_layout, row, false);
            content.setOnClickListener(this);
            row.addView(content);
            // With no menu, a row has no buttons, and its child is exactly as wide as the list, so
            // there is nothing to slide.
            for (int i = 0; menu != null && i < menu.items.size(); i++) {
                View button = menu.items.get(i).createView(getContext());
                // The tag is the button's index in the menu, and it is passed back as index to
                // getSwipeMenuItemId.
                button.setTag(i);
                button.setOnClickListener(this);
                row.addView(button);
            }
            addView(row);
        }

        void bind(int position) {
            this.position = position;
            // A recycled row may have been left open, so it is scrolled shut before it shows a new
            // conversation.
            scrollTo(0, 0);
            EMConversation conversation = conversations.get(position);
            String id = conversation.conversationId();
            EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
            // Without a profile provider or a known user, the name falls back to the conversation
            // id and the avatar is loaded with a null url.
            EaseUser user = provider != null ? provider.getUser(id) : null;
            ((TextView) content.findViewById(R.id.txt_conversation_name)).setText(user != null && user.getNick() != null ? user.getNick() : id);
            ImageLoader.loadCircleImageWithPlaceholder(getContext(), user != null ? user.getAvatar() : null,
                    R.mipmap.ic_conversation_avatar_holder, (ImageView) content.findViewById(R.id.img_conversation_avatar));
            // With no last message, the message and time fields are set blank, so text from a
            // previous conversation does not remain.
            EMMessage last = conversation.getLastMessage();
            ((TextView) content.findViewById(R.id.txt_conversation_message)).setText(last != null ? EaseCommonUtils.getMessageDigest(last) : "");
            ((TextView) content.findViewById(R.id.txt_conversation_time)).setText(last != null ? DateUtils.getRelativeTimeSpanString(last.getMsgTime()) : "");
            int unread = conversation.getUnreadMsgCount();
            TextView txtUnread = (TextView) content.findViewById(R.id.txt_conversation_unread);
            txtUnread.setText(String.valueOf(unread));
            // The count text is always set, but it is shown only when above zero.
            txtUnread.setVisibility(unread > 0 ? VISIBLE : GONE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // On every measure, the content is set to the list's width so it fills the visible
            // area and the buttons start just off the right edge. Without this, the scroller would
            // let its child take its own unconstrained width.
            content.getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        /** A row let go opens its menu when more than half of it shows, else closes. */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            boolean handled = super.onTouchEvent(event);
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // With two 200 px buttons the menu width is 400, so a release at scroll 201 or
                // more opens the menu. Exactly 200 closes it, because the comparison here is
                // strict.
                int menuWidth = getChildAt(0).getWidth() - getWidth();
                smoothScrollTo(getScrollX() > menuWidth / 2 ? menuWidth : 0, 0);
            }
            return handled;
        }

        @Override
        public void onClick(View v) {
            if (v == content) {
                // A tap on a row that is even partly open closes the row and is not reported as a
                // click.
                if (getScrollX() > 0) {
                    smoothScrollTo(0, 0);
                } else if (listItemClickListener != null) {
                    listItemClickListener.onListItemClick(this, position);
                }
                return;
            }
            // Without a menu listener the id is 0, so the row only closes. scrollTo jumps shut
            // without animation before any delete is reported.
            int id = menuItemClickListener != null ? menuItemClickListener.getSwipeMenuItemId(this, position, (Integer) v.getTag(), DIRECTION_RIGHT) : 0;
            scrollTo(0, 0);
            // A delete needs both id 2 and a delete listener. The position reported is the one the
            // row was last bound to.
            if (id == ITEM_DELETE && itemDeleteListener != null) {
                itemDeleteListener.onItemDelete(this, position);
            }
        }
    }
}

/*
 * Shows the chat conversation list on top of the EaseUI base fragment, using a swipe list whose
 * one swipe item deletes a conversation. Conversations that hold messages are read from the chat
 * client and sorted newest first. Each refresh call posts one reload message to the handler, and
 * repeated calls are merged while one is pending. An empty result shows a sync dialog until the
 * host activity reports that it has loaded, and an empty-state view after that. Chat connection
 * events are also routed through the handler.
 */
package com.rennorel.bobo.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennorel.bobo.R;
import com.rennorel.bobo.ui.activity.ConversationListActivity;
import com.rennorel.bobo.utils.CrashHelper;
import com.rennorel.bobo.utils.DensityUtils;
import com.rennorel.bobo.widget.LoadingDialog;
import com.rennorel.bobo.widget.slidelistview.SlideListView;
import com.rennorel.bobo.widget.slidelistview.SwipeMenu;
import com.rennorel.bobo.widget.slidelistview.SwipeMenuItem;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.ui.EaseConversationListFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ConversationListFragment extends EaseConversationListFragment implements SlideListView.OnMenuItemClickListener, SlideListView.OnItemDeleteListener {

    /**
     * Kept apart from 0 and 1, which the handler uses for disconnect and connect.
     */
    private static final int MSG_REFRESH = 2;

    protected SlideListView slideListView;
    private View emptyView;
    private View rootView;
    private LoadingDialog loadingDialog;

    private ConversationSelectListener conversationSelectListener;
    /**
     * Added in setUpView and removed in onDestroy; it forwards events to handler instead of
     * calling view code itself.
     */
    protected EMConnectionListener connectionListener = new EMConnectionListener() {

        @Override
        public void onDisconnected(int error) {
            // 207: user removed, 206: logged in on another device
            if (error == 207 || error == 206) {
                // A conflict only sets the flag and posts no message.
                isConflict = true;

            } else {
                handler.sendEmptyMessage(0);
            }

        }

        @Override
        public void onConnected() {
            handler.sendEmptyMessage(1);
        }
    };


    /**
     * Created without a looper argument, so messages run on the thread that built the fragment.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    onConnectionConnected();
                    break;
                case 0:
                    onConnectionDisconnected();
                    break;
                case MSG_REFRESH:
                    // Refills the same list instance that setUpView passed to slideListView.init,
                    // then tells the list to redraw.
                    conversationList.clear();
                    conversationList.addAll(loadConversationList());
                    slideListView.refresh();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(com.rennorel.bobo.R.layout.fragment_conversation_list, container, false);
        return rootView;
    }

    @Override
    protected void initView() {
        // Reads views through getView(), so it only works after onCreateView has returned
        // rootView.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        slideListView = (SlideListView) getView().findViewById(com.rennorel.bobo.R.id.list);
        errorItemContainer = (FrameLayout) getView().findViewById(com.rennorel.bobo.R.id.fl_error_item);
    }

    @Override
    protected void setUpView() {
        // This list instance is the one the MSG_REFRESH case later clears and refills.
        conversationList.addAll(loadConversationList());
        initSwipeMenu();
        slideListView.init(conversationList);
        // The click listener is attached only if setConversationSelectListener was called before
        // this point.
        if (conversationSelectListener !=null) {
            slideListView.setOnListItemClickListener(new SlideListView.OnListItemClickListener() {
                @Override
                public void onListItemClick(View view, int position) {
                    EMConversation conversation = slideListView.getItem(position);
                    conversationSelectListener.onConversationClick(conversation);
                }
            });
        }

        titleBar.setLeftImageResource(com.rennorel.bobo.R.mipmap.ic_back);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        EMClient.getInstance().addConnectionListener(connectionListener);
        slideListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyboard();
                // Returns false so that the list still gets the touch after the keyboard is
                // hidden.
                return false;
            }
        });
    }

    private void initSwipeMenu() {

        // The menu holds a single item, so every swipe shows just the delete action.
        SwipeMenu menu = new SwipeMenu(false,0);
        SwipeMenuItem itemDelete = new SwipeMenuItem.SlideMenuItemBuilder()
                .setWidth(DensityUtils.dpToPx(getActivity(),70.0F))
                .setBackground(getResources().getDrawable(R.color.gray11))
                .setTitleColor(Color.WHITE)
                .setIcon(getResources().getDrawable(R.mipmap.message_icon_delete2))
                .build();
        menu.addMenuItem(itemDelete);
        slideListView.setMenu(menu);
        slideListView.setOnMenuItemClickListener(this);
        slideListView.setOnItemDeleteListener(this);
    }

    @Override
    public void refresh() {
        // Merges calls: three refresh calls before the handler runs cause a single reload.
        if (!handler.hasMessages(MSG_REFRESH)) {
            handler.sendEmptyMessage(MSG_REFRESH);
        }
    }

    /**
     * load conversation list
     *
     * @return 加载列表
     */
    @Override
    protected List<EMConversation> loadConversationList() {
        // get all conversations
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        // Holds the map's own lock while reading its values, so other code that synchronizes on
        // the map cannot change it during the loop.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                // Conversations without messages are skipped, since getLastMessage supplies the
                // sort key.
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        // If sorting fails, the error is printed and the list keeps its unsorted order.
        try {
            sortByLastMessageTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<EMConversation> list = new ArrayList<EMConversation>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        // An empty result means "nothing yet" until the host activity sets loaded; after that it
        // means there really are no conversations.
        if (list.size() <= 0) {
            ConversationListActivity activity = (ConversationListActivity) getActivity();
            if (activity.loaded) {
                hideLoadingDialog();
                showEmptyView();
            } else {
                // The dialog is built once and reused on later empty loads.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(getActivity(), "同步数据中...");
                    loadingDialog.create();
                    loadingDialog.setCancelable(true);
                    loadingDialog.setCanceledOnTouchOutside(false);
                    // Cancelling the sync dialog also leaves the screen.
                    loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            loadingDialog.dismiss();
                            getActivity().onBackPressed();
                        }
                    });
                }
                loadingDialog.show();
            }
        } else {
            hideLoadingDialog();
            showList();
        }

        return list;
    }

    private void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * sort conversations according time stamp of last message
     *
     * @param conversationList 排序列表
     */
    private void sortByLastMessageTime(List<Pair<Long, EMConversation>> conversationList) {
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

                // Sorts newest first: for times 100 and 200, compare(100, 200) returns 1, so 200
                // is placed before 100.
                if (con1.first.longValue() == con2.first.longValue()) {
                    return 0;
                } else if (con2.first > con1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }

        });
    }

    private void showEmptyView() {
        slideListView.setVisibility(View.GONE);
        if (emptyView == null) {
            // The ViewStub can be inflated only once, so later calls just make the inflated view
            // visible.
            emptyView = ((ViewStub) rootView.findViewById(com.rennorel.bobo.R.id.viewstub_conversation_no_data)).inflate();
            ImageView imgNoData = (ImageView) rootView.findViewById(com.rennorel.bobo.R.id.img_no_data);
            TextView txtNoData = (TextView) rootView.findViewById(com.rennorel.bobo.R.id.txt_no_data);
            Button btnNoData = (Button) rootView.findViewById(com.rennorel.bobo.R.id.btn_no_data);
            imgNoData.setImageResource(com.rennorel.bobo.R.mipmap.ic_message_empty);
            txtNoData.setText("您现在还没有私信哦~");
            btnNoData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }

    }

    public void showList() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        slideListView.setVisibility(View.VISIBLE);
    }

    @Override
    public int getSwipeMenuItemId(View view, int position, int index, int direction) {
        // Direction -1 with index 0 gives id 2; every other combination gives 0.
        switch (direction) {
            case -1:
                switch (index) {
                    case 0:
                        return 2;
                    default:
                        return 0;
                }
            default:
                break;

        }
        return 0;
    }

    @Override
    public void onItemDelete(View view, int position) {
        EMConversation item = slideListView.getItem(position);
        try {
            // The true flag also removes the stored messages; a failure is reported, and the list
            // is still refreshed.
            EMClient.getInstance().chatManager().deleteConversation(item.conversationId(), true);
        } catch (Exception e) {
            CrashHelper.reportException(e);
        }
        refresh();
    }

    /**
     * Must be called before setUpView runs, which is where the click listener is attached.
     */
    public void setConversationSelectListener(ConversationSelectListener selectListener) {
        conversationSelectListener = selectListener;
    }

    public interface ConversationSelectListener {
        void onConversationClick(EMConversation conversation);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener that setUpView added to the shared chat client.
        EMClient.getInstance().removeConnectionListener(connectionListener);
    }
}

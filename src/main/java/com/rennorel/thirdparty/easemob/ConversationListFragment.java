/*
 * Displays local chat conversations in a swipeable list, newest last message first, with one
 * delete action per row. All reloads pass through the handler's message 2, so several refresh
 * calls that arrive before it runs give one reload; connection changes post messages 0 and 1.
 * loadConversationList also chooses what is visible: the list when there are conversations, the
 * empty view when there are none and the host activity's messagesSynced flag is set, and a
 * cancelable loading dialog otherwise. The host must be a ConversationListActivity because of the
 * cast in loadConversationList.
 */
package com.rennorel.thirdparty.easemob;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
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
import com.rennorel.bobo.widget.LoadingDialog;
import com.rennorel.thirdparty.easemob.db.ConversationDbManager;
import com.rennorel.thirdparty.easemob.slidelistview.SlideListView;
import com.rennorel.thirdparty.easemob.slidelistview.SlideMenu;
import com.rennorel.thirdparty.easemob.slidelistview.SlideMenuItem;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.ui.EaseConversationListFragment;

import com.rennorel.bobo.utils.CrashHelper;
import com.rennorel.bobo.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 对话列表页
 */
public class ConversationListFragment extends EaseConversationListFragment implements SlideListView.OnMenuItemClickListener, SlideListView.OnItemDeleteListener {

    /**
     * 自定义的slideListView
     */
    protected SlideListView listView;

    /**
     * 消息列表点击监听
     */
    private OnConversationClickListener itemClickListener;

    /**
     * 加载提示框
     */
    private LoadingDialog loadingDialog;
    /**
     * Kept so showNoDataView can find and inflate the empty-view stub later.
     */
    private View rootView;
    /**
     * Null until the first showNoDataView inflates the stub; later calls only toggle its
     * visibility.
     */
    private View noDataView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.easemob_fragment_conversation_list, container, false);
        return rootView;
    }

    @Override
    protected void initView() {
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        listView = (SlideListView) getView().findViewById(R.id.list);
        errorItemContainer = (FrameLayout) getView().findViewById(R.id.fl_error_item);
    }

    @Override
    protected void setUpView() {
        conversationList.addAll(loadConversationList());
        initSlideMenu();
        listView.init(conversationList);
        // Rows open chats only if setItemClickListener ran before setUpView; the activity sets it
        // before adding the fragment.
        if (itemClickListener != null) {
            listView.setOnListItemClickListener(new SlideListView.OnListItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    EMConversation conversation = listView.getItem(position);
                    itemClickListener.onConversationClick(conversation);
                }
            });
        }

        titleBar.setLeftImageResource(R.drawable.ic_back);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Removed again in onDestroy.
        EMClient.getInstance().addConnectionListener(connectionListener);


        // Returning false hides the keyboard without consuming the touch, so scrolling and swiping
        // still reach the list.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyboard();
                return false;
            }
        });

    }

    /**
     * 初始化滑动菜单
     */
    private void initSlideMenu() {
        // One delete item, 70 dp wide, grey with a delete icon.
        SlideMenu slideMenu = new SlideMenu(false, 0);
        slideMenu.addItem(new SlideMenuItem.SlideMenuItemBuilder()
                .setWidth(DensityUtils.dpToPx(getActivity(), 70.0F))
                .setBackground(getResources().getDrawable(R.color.gray11))
                .setTextColor(Color.WHITE)
                .setIcon(getResources().getDrawable(R.drawable.easemob_ic_conversation_message_delete))
                .build());

        listView.setMenu(slideMenu);

        listView.setOnMenuItemClickListener(this);
        listView.setOnItemDeleteListener(this);
    }

    @Override
    public void refresh() {
        // Skips queuing when message 2 is already pending, which merges bursts of refresh calls
        // into one reload.
        if (!handler.hasMessages(2)) {
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    protected List<EMConversation> loadConversationList() {
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<>();
        // Iterates the SDK's conversation map while holding its lock; conversations with no loaded
        // messages are left out, and each kept one is keyed by its last message time.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        // A sort failure is printed and the unsorted order is used.
        try {
            sortConversations(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<EMConversation> list = new ArrayList<>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        // Empty and already synced shows the empty view; empty but not yet synced shows the
        // loading dialog; otherwise the list shows.
        if (list.size() <= 0 && ((ConversationListActivity) getActivity()).messagesSynced) {
            hideLoadingDialog();
            showNoDataView();
        } else if (list.size() <= 0) {
            // The dialog is built once and reused; cancelling it dismisses it and sends the
            // activity back.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getActivity(), "同步数据中...");
                loadingDialog.create();
                loadingDialog.setCancelable(true);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        loadingDialog.dismiss();
                        getActivity().onBackPressed();
                    }
                });
            }
            loadingDialog.show();
        } else {
            hideLoadingDialog();
            showListView();
        }
        return list;
    }

    private void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 根据最后一条消息的时间排序
     */
    private void sortConversations(List<Pair<Long, EMConversation>> conversationList) {
        // Sorts descending by time: for times 100 and 200, compare returns 1, so the conversation
        // at 200 comes first.
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

                if (con1.first.longValue() == con2.first.longValue()) {
                    return 0;
                } else if (con2.first.longValue() > con1.first.longValue()) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
    }


    /**
     * Created without a Looper, so it runs on the thread that creates the fragment. Codes: 0
     * disconnected, 1 connected, 2 reload.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message message) {
            switch (message.what) {
                case 0:
                    onConnectionDisconnected();
                    break;
                case 1:
                    onConnectionConnected();
                    break;
                case 2:
                    // Clears and refills the same list object given to listView.init instead of
                    // replacing it.
                    conversationList.clear();
                    conversationList.addAll(loadConversationList());
                    listView.refresh();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 无数据提示
     */
    private void showNoDataView() {
        listView.setVisibility(View.GONE);

        if (noDataView == null) {
            // The stub can be inflated only once, hence the null check; its button finishes the
            // activity.
            ViewStub noDataViewStub = (ViewStub) rootView.findViewById(R.id.viewstub_conversation_no_data);
            noDataView = noDataViewStub.inflate();

            ImageView imgNoData = (ImageView) rootView.findViewById(R.id.img_no_data);
            final TextView txtNoData = (TextView) rootView.findViewById(R.id.txt_no_data);
            Button btnNoData = (Button) rootView.findViewById(R.id.btn_no_data);

            imgNoData.setImageResource(R.drawable.easemob_ic_message_empty);
            txtNoData.setText("您现在还没有私信哦~");

            btnNoData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });

        } else {
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    public void showListView() {
        if (noDataView != null) {
            noDataView.setVisibility(View.GONE);
        }
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public int onMenuItemClick(View view, int itemPosition, int buttonPosition, int direction) {
        // Returns 2 only for the first button when direction is -1, and 0 for every other
        // combination.
        switch (direction) {
            case -1:
                switch (buttonPosition) {
                    case 0:
                        return 2;
                    default:
                        return 0;
                }
            default:
                return 0;
        }
    }

    @Override
    public void onItemDelete(View view, int position) {
        EMConversation conversation = listView.getItem(position);
        try {
            // Deletes the conversation in the SDK with its messages, then from the local database;
            // any failure is reported and the list still refreshes.
            EMClient.getInstance().chatManager().deleteConversation(conversation.conversationId(), true);
            ConversationDbManager.getInstance().removeMessages(conversation.conversationId());
            ConversationDbManager.getInstance().removeConversation(conversation.conversationId());
        } catch (Exception e) {
            CrashHelper.reportException(e);
        }
        refresh();
    }

    protected EMConnectionListener connectionListener = new EMConnectionListener() {
        @Override
        public void onDisconnected(int error) {
            // Removal or a login elsewhere only sets isConflict; other errors post message 0.
            if (error == EMError.USER_REMOVED || error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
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

    public interface OnConversationClickListener {
        public void onConversationClick(EMConversation conversation);
    }

    /**
     * Must be called before setUpView for row clicks to open chats.
     */
    public void setItemClickListener(OnConversationClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EMClient.getInstance().removeConnectionListener(connectionListener);
    }


}

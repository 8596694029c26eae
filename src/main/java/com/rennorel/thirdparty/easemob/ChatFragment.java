/*
 * Customizes the chat screen on top of EaseChatFragment: it builds the input and extend menus,
 * checks outgoing text against stored sensitive words, and loads the peer's nickname and canned
 * question labels either from local storage or through the hosting ChatActivity. Remote chat info
 * comes back in onChatInfoLoaded, which saves the user info and labels so that a later visit from
 * the recent-chat list can read them locally. Long-pressing a bubble opens ContextPopupWindow for
 * copy or delete, and ChatRowProvider picks custom rows for product and extended messages. Media
 * actions check permissions first, and onRequestPermissionsResult retries the action under the
 * same request code. The message listener is registered in onResume and removed in onStop.
 */
package com.rennorel.thirdparty.easemob;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import chatrow.ExtendedChatRow;
import chatrow.ProductChatRow;

import com.rennorel.bobo.App;
import com.rennorel.bobo.R;
import com.rennorel.bobo.base.BaseActivity;
import com.rennorel.bobo.utils.DeviceUtils;
import com.rennorel.bobo.utils.PrefsManager;
import com.rennorel.bobo.ui.activity.WebViewActivity;
import com.rennorel.bobo.widget.CommonPromptPopupWindow;
import com.rennorel.thirdparty.easemob.db.ConversationDbManager;
import com.rennorel.thirdparty.easemob.db.QuestionLabel;
import com.rennorel.thirdparty.easemob.db.UserInfo;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.ui.EaseBaiduMapActivity;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.EaseChatExtendMenu;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.EaseVoiceRecorderView;
import com.hyphenate.easeui.widget.QuestionLabelRecyclerView;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.util.PathUtil;

import util.PageTracker;
import util.SdCardUtil;

import listener.ChatInfoListener;

import api.UrlUtil;

import permission.PermissionHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ChatFragment extends EaseChatFragment implements EMMessageListener, EaseChatFragment.EaseChatFragmentHelper, ChatInfoListener {

    /**
     * Parallel arrays read by index in registerExtendMenuItem, giving each attach entry's title,
     * icon and item id. The ids 1 to 4 are the cases handled in ExtendMenuClickListener.onClick,
     * and icons and types must be at least as long as titles.
     */
    protected int[] attachTitles = new int[]{R.string.attach_picture, R.string.attach_take_pic, R.string.attach_video, R.string.attach_location};
    protected int[] attachIcons = new int[]{R.drawable.easemob_ic_message_pic, R.drawable.easemob_ic_message_camera, R.drawable.easemob_ic_message_video, R.drawable.easemob_ic_message_position};
    protected int[] attachTypes = new int[]{1, 2, 3, 4};

    protected ExtendMenuClickListener extendMenuClickListener;
    private ContextPopupWindow contextPopupWindow;
    /**
     * Measured size of the context popup's root view, set once in ContextPopupWindow.initPopup
     * while copy and divider are visible, and used by both show methods to position the popup.
     */
    private int popupWidth;
    private int popupHeight;
    /**
     * Both prompt popups are created on first use and reused for every later show.
     */
    private CommonPromptPopupWindow clearHistoryPopup;
    private CommonPromptPopupWindow sensitiveWordsPopup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        PageTracker.track(this);

        Bundle arguments = getArguments();
        if (arguments != null) {
            boolean isProduct = arguments.getBoolean("is_product");
            if (isProduct) {
                sendProductMessage(arguments);
            }
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void initView() {
        // Does not call the superclass setup; every view is looked up from this fragment's own
        // layout, so getView() must already be non-null.
        voiceRecorderView = (EaseVoiceRecorderView) getView().findViewById(R.id.voice_recorder);

        messageList = (EaseChatMessageList) getView().findViewById(R.id.message_list);

        // 非单聊时显示昵称
        if (chatType != 1)
            messageList.setShowUserNick(true);
        listView = messageList.getListView();

        // The listener must exist before registerExtendMenuItem runs, because that method passes
        // it to each menu item.
        extendMenuClickListener = new ExtendMenuClickListener();
        inputMenu = (EaseChatInputMenu) getView().findViewById(R.id.input_menu);
        registerExtendMenuItem();
        inputMenu.init(null);
        inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {

            @Override
            public void onSendMessage(String content) {
                // Only the normalized copy is tested for sensitive words; the raw content is what
                // gets sent.
                String text = SdCardUtil.normalize(content);
                String sensitiveWords = PrefsManager.getInstance().getSensitiveWords();
                String wordPattern = "" + sensitiveWords + "";
                // 含敏感词时只提示，不发送
                if (!TextUtils.isEmpty(sensitiveWords) && SdCardUtil.containsWord(wordPattern, text)) {
                    // The keyboard is hidden before the prompt appears, and the typed text stays
                    // in the input so it can be edited, since clearText runs only after a send.
                    inputMenu.hideKeyboard();
                    showSensitiveWordsPrompt();
                } else {
                    sendTextMessage(content);
                    inputMenu.clearText();
                }
            }

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                boolean result = false;
                // Without permission the touch is not handled (false is returned) and request code
                // 14 is issued; its result handler only explains a denial and never starts
                // recording, so the user must press again.
                if (PermissionHelper.hasPermissions(getActivity(), new String[]{})) {
                    result = voiceRecorderView.onPressToSpeakBtnTouch(v, event, new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {

                        @Override
                        public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                            sendVoiceMessage(voiceFilePath, voiceTimeLength);
                        }
                    });
                } else {
                    PermissionHelper.requestPermissions(ChatFragment.this, 14, new String[]{});
                }
                return result;
            }

            @Override
            public void onBigExpressionClicked(EaseEmojicon emojiIcon) {
                sendBigExpressionMessage(emojiIcon.getName(), emojiIcon.getIdentityCode());
            }

        });

        swipeRefreshLayout = messageList.getSwipeRefreshLayout();
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);

        inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    private void showSensitiveWordsPrompt() {
        if (sensitiveWordsPopup == null) {
            initSensitiveWordsPopup();
        }
        sensitiveWordsPopup.showWithDim(getView(), getActivity());
    }

    private void initSensitiveWordsPopup() {
        sensitiveWordsPopup = new CommonPromptPopupWindow(getActivity());
        sensitiveWordsPopup.enableFocus();
        sensitiveWordsPopup.showYesButtonOnly();
        // Restores the activity background to full opacity whenever the popup closes, whether by
        // the yes button or otherwise.
        sensitiveWordsPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                DeviceUtils.setBackgroundAlpha(getActivity(), 1f);
            }
        });
        sensitiveWordsPopup.setYesClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sensitiveWordsPopup.dismiss();
            }
        });
        sensitiveWordsPopup.setContentAutoGravity(getString(R.string.sensitive_words_hint));
        sensitiveWordsPopup.setYesText(getString(R.string.i_know));
    }

    /**
     * Tapping a label shows the answer at the same index as an incoming tip message, so answers
     * must hold at least as many entries as questions.
     */
    private void showQuestionLabels(ArrayList<String> questions, final ArrayList<String> answers) {
        inputMenu.registerQuestionLabel(questions, new QuestionLabelRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                receiveTipMessage(answers.get(position));
            }
        });
    }

    private void saveQuestionLabels(ArrayList<String> questions, ArrayList<String> answers) {
        // Old labels for this peer are deleted first, so a save replaces rather than appends;
        // questions and answers are paired by index, and get(i) throws if answers is shorter.
        ConversationDbManager.getInstance().deleteQuestionLabels(toChatUsername);
        ConversationDbManager.getInstance().prepare();
        ArrayList<QuestionLabel> questionLabels = new ArrayList<>();
        int size = questions.size();
        for(int i = 0; i < size; i++) {
            QuestionLabel questionLabel = new QuestionLabel();
            questionLabel.setUsername(toChatUsername);
            questionLabel.setQuestion(questions.get(i));
            questionLabel.setAnswer(answers.get(i));
            questionLabels.add(questionLabel);
        }
        ConversationDbManager.getInstance().insertQuestionLabels(questionLabels);
    }

    /**
     * 根据值来注册布局中的点击事件
     */
    @Override
    protected void registerExtendMenuItem() {
        for (int i = 0; i < attachTitles.length; i++) {
            inputMenu.registerExtendMenuItem(attachTitles[i], attachIcons[i], attachTypes[i], extendMenuClickListener);
        }
    }

    /**
     * Video needs two grants in sequence: the extend menu checks under code 15, then this method
     * checks under code 16. Each grant handler calls back into this chain until VideoGridActivity
     * starts with request code 21, which onActivityResult handles.
     */
    private void startVideoWithPermission() {
        if (PermissionHelper.hasPermissions(getActivity(), new String[]{})) {
            startVideoGridActivity();
        } else {
            PermissionHelper.requestPermissions(ChatFragment.this, 16, new String[]{});
        }
    }

    private void startVideoGridActivity() {
        startActivityForResult(new Intent(getActivity(), VideoGridActivity.class), 21);
    }

    @Override
    protected void setUpView() {
        initConversation();
        // Registers this fragment as the helper, so ExtendMenuClickListener asks
        // onExtendMenuItemClick, which always returns false, before running its own switch.
        setChatFragmentListener(this);
        // Conversation and message list setup is skipped only when chatType is 3.
        if (chatType != 3) {
            onConversationInit();
            onMessageListInit();
        }
        titleBar.setLeftImageResource(R.drawable.ic_back);
        titleBar.setRightImageResource(R.drawable.easemob_ic_chat_message_delete);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((BaseActivity) getActivity()).recordHit("503", "", "chat");
                getActivity().finish();
            }
        });
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing history is offered only for chatType 1; for other types the right title
                // icon does nothing.
                if (chatType == 1) {
                    showClearHistoryPrompt();
                }
            }
        });

        setRefreshLayoutListener();

        // 根据messageId转发消息
        String forward_msg_id = getArguments().getString("forward_msg_id");
        // A message id passed in the arguments is forwarded into this chat once the view is set
        // up.
        if (forward_msg_id != null) {
            forwardMessage(forward_msg_id);
        }
        // The context popup is inflated and measured once here and reused for every bubble
        // long-press, so it must exist before onMessageBubbleLongClick can run.
        contextPopupWindow = new ContextPopupWindow();
    }

    private void initConversation() {
        // A chat counts as recent only when it was opened from the conversation list and its
        // username is in App's chat username list; a null list means it is not recent.
        if (fromConversationList) {
            // 判断这是否为最近聊天列表中的聊天
            boolean isRecentChat = false;
            if (App.getInstance().getChatUsernames() != null) {
                for (String chatUser : App.getInstance().getChatUsernames()) {
                    if (chatUser.equals(toChatUsername)) {
                        isRecentChat = true;
                        break;
                    }
                }
            }

            // 如果是最近聊天列表中的聊天，则从本地读取，否则请求咨询界面所需要的数据
            if (isRecentChat) {
                // Reads the nickname and labels that onChatInfoLoaded and saveQuestionLabels
                // stored on an earlier visit; user info for this peer is expected to exist, since
                // getNickname is called on it without a check.
                UserInfo userInfo = EasemobManager.getInstance().getUserInfo(toChatUsername);
                titleBar.setTitle(userInfo.getNickname());
                List<QuestionLabel> labels = ConversationDbManager.getInstance().getQuestionLabels(toChatUsername);
                ArrayList<String> keys = new ArrayList<>();
                ArrayList<String> resps = new ArrayList<>();
                for (QuestionLabel label : labels) {
                    keys.add(label.getQuestion());
                    resps.add(label.getAnswer());
                }
                // The label bar is filled and made visible only when at least one label is stored.
                if (keys.size() != 0) {
                    showQuestionLabels(keys, resps);
                    inputMenu.setQuestionLabelVisibility(View.VISIBLE);
                }
            } else {
                ((ChatActivity) getActivity()).setChatInfoListener(this);
                ((ChatActivity) getActivity()).requestChatInfo(toChatUsername);
            }
        } else {
            ((ChatActivity) getActivity()).setChatInfoListener(this);
            ((ChatActivity) getActivity()).requestChatInfo(toChatUsername);
        }
    }

    /**
     * 发送商品信息，自定义消息
     */
    public void sendProductMessage(Bundle bundle) {
        String title = bundle.getString("title");
        // A missing or empty title stops here. Otherwise the title becomes both the text body and
        // the title attribute, and the other bundle strings are carried as attributes.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        EMMessage productEMMessage = EMMessage.createTxtSendMessage(title, toChatUsername);
        productEMMessage.setAttribute("msg_type", "msg_type_product");
        productEMMessage.setAttribute("url", bundle.getString("url"));
        productEMMessage.setAttribute("imgUrl", bundle.getString("imgUrl"));
        productEMMessage.setAttribute("title", title);
        productEMMessage.setAttribute("doctor", bundle.getString("doctor"));
        productEMMessage.setAttribute("price", bundle.getString("price"));
        productEMMessage.setAttribute("orders", bundle.getString("orders"));
        sendMessage(productEMMessage);
    }

    @Override
    public void onSetMessageAttributes(EMMessage message) {

    }

    @Override
    public void onEnterToChatDetails() {

    }

    @Override
    public void onAvatarClick(String username) {
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        Bundle bundle = new Bundle();
        // Opens the peer's page in a web view, with the username appended as the uid query value.
        String url = UrlUtil.buildUrl("/w.php?a=uindex&uid=") + username;
        bundle.putString("url", url);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onAvatarLongClick(String username) {

    }

    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        return false;
    }

    @Override
    public void onMessageBubbleLongClick(EMMessage message, View v) {
        // Screen coordinates of the bubble's top-left corner, used to place the popup above it.
        int[] location = new int[2];
        v.getLocationOnScreen(location);

        EMMessage.Type type = message.getType();
        // Copy is offered only for plain text. Big expressions, product and extended messages hide
        // it, image, voice, video and location bubbles also hide it, and any other type opens no
        // popup.
        if (type == EMMessage.Type.TXT) {
            if (message.getBooleanAttribute("em_is_big_expression", false)
                    || EasemobManager.getInstance().isProductMessage(message) || EasemobManager.getInstance().isExtendedMessage(message)) {
                contextPopupWindow.showWithoutCopy(v, location);
            } else {
                contextPopupWindow.showWithCopy(v, location);
            }
        } else if (type == EMMessage.Type.IMAGE || type == EMMessage.Type.VOICE || type == EMMessage.Type.VIDEO || type == EMMessage.Type.LOCATION) {
            contextPopupWindow.showWithoutCopy(v, location);
        }
    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        // Returning false lets ExtendMenuClickListener run its own switch for every item.
        return false;
    }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        return new ChatRowProvider();
    }

    class ExtendMenuClickListener implements EaseChatExtendMenu.EaseChatExtendMenuItemClickListener {

        @Override
        public void onClick(int itemId, View view) {
            // The helper is asked first, and a true result consumes the click.
            if (chatFragmentHelper != null) {
                if (chatFragmentHelper.onExtendMenuItemClick(itemId, view)) {
                    return;
                }
            }
            switch (itemId) {
                // Picking a local picture needs no permission check; camera, location and video
                // each request under their own code, and the grant handler for that code repeats
                // the action.
                case 1:
                    selectPicFromLocal();
                    break;
                case 2:
                    if (PermissionHelper.hasPermissions(getActivity(), new String[]{})) {
                        selectPicFromCamera();
                    } else {
                        PermissionHelper.requestPermissions(ChatFragment.this, 12, new String[]{});
                    }
                    break;
                case 4:
                    if (PermissionHelper.hasPermissions(getActivity(), new String[]{})) {
                        startActivityForResult(new Intent(getActivity(), EaseBaiduMapActivity.class), 1);
                    } else {
                        PermissionHelper.requestPermissions(ChatFragment.this, 13, new String[]{});
                    }
                    break;
                case 3:
                    if (PermissionHelper.hasPermissions(getActivity(), new String[]{})) {
                        // Even after this check passes, startVideoWithPermission checks again and
                        // may request code 16.
                        startVideoWithPermission();
                    } else {
                        PermissionHelper.requestPermissions(ChatFragment.this, 15, new String[]{});
                    }
                    break;
                default:
                    break;
            }
        }
    }

    //*************************** chat row provider ***************************

    private class ChatRowProvider implements EaseCustomChatRowProvider {
        @Override
        public int getCustomChatRowTypeCount() {
            // 自定义消息行的类型数量（收、发各两种）
            return 4;
        }

        @Override
        public int getCustomChatRowType(EMMessage message) {
            // Product messages map to 1 when sent and 2 when received, and extended ones to 3 and
            // 4; every other message gets 0, and getCustomChatRow returns null for it. Product is
            // checked first, so a message that tests as both gets a product row.
            if (message.getType() == EMMessage.Type.TXT) {
                if (EasemobManager.getInstance().isProductMessage(message)) {
                    return message.direct() == EMMessage.Direct.RECEIVE ? 2 : 1;
                } else if (EasemobManager.getInstance().isExtendedMessage(message)) {
                    return message.direct() == EMMessage.Direct.RECEIVE ? 4 : 3;
                }
            }
            return 0;
        }

        @Override
        public EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
            if (message.getType() == EMMessage.Type.TXT) {
                if (EasemobManager.getInstance().isProductMessage(message)) {
                    return new ProductChatRow(getActivity(), message, position, adapter);
                } else if (EasemobManager.getInstance().isExtendedMessage(message)) {
                    return new ExtendedChatRow(getActivity(), message, position, adapter);
                }
            }
            return null;
        }
    }

    /**
     * 清空聊天记录提示框
     */
    private void showClearHistoryPrompt() {
        if (clearHistoryPopup == null) {
            // The popup is built once on the first request and then reused.
            initClearHistoryPopup();
        }
        clearHistoryPopup.showWithDim(getView(), getActivity());
    }

    private void initClearHistoryPopup() {
        clearHistoryPopup = new CommonPromptPopupWindow(getActivity());
        clearHistoryPopup.enableFocus();
        clearHistoryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                DeviceUtils.setBackgroundAlpha(getActivity(), 1f);
            }
        });

        clearHistoryPopup.setNoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearHistoryPopup.dismiss();
            }
        });
        clearHistoryPopup.setYesClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then clears the stored messages when a conversation exists, and
                // refreshes the list in either case.
                clearHistoryPopup.dismiss();
                if (conversation != null) {
                    conversation.clearAllMessages();
                }
                messageList.refresh();
            }
        });
        clearHistoryPopup.setContentAutoGravity(getString(R.string.delete_chat_history));
    }

    /**
     * 聊天项上下文弹出窗口
     */
    class ContextPopupWindow {

        private PopupWindow popupWindow;
        private View rootView;

        @BindView(R.id.txt_context_menu_copy) TextView txtCopy;
        @BindView(R.id.line_context_menu) View viewDivider;

        public ContextPopupWindow() {
            // Inflated without a parent and bound before initPopup, because initPopup reads the
            // bound divider.
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_context_menu, null);
            ButterKnife.bind(this, rootView);
            initPopup();
        }

        private void initPopup() {
            // The last argument makes the popup focusable.
            popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // A measure spec of 0 means UNSPECIFIED, so this gives the content's natural size with
            // copy and divider visible; both show methods rely on these numbers.
            rootView.measure(0, 0);
            popupWidth = rootView.getMeasuredWidth();
            popupHeight = rootView.getMeasuredHeight();

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewDivider.getLayoutParams();
            // The divider spans 70% of the popup height and is centered; for example, a popup 100
            // px tall gets a 70 px divider.
            layoutParams.height = (int) (popupHeight * 0.7);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            viewDivider.setLayoutParams(layoutParams);
        }

        private void showWithCopy(View anchor, int[] location) {
            txtCopy.setVisibility(View.VISIBLE);
            viewDivider.setVisibility(View.VISIBLE);
            // Centers the popup horizontally on the anchor and puts its bottom edge at the
            // anchor's top. For example, with anchor x 100, anchor width 200, popup width 160,
            // popup height 60 and anchor y 500, the popup goes to (120, 440).
            contextPopupWindow.popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY,
                    location[0] + anchor.getWidth() / 2 - popupWidth / 2,
                    location[1] - popupHeight);
        }

        private void showWithoutCopy(View anchor, int[] location) {
            txtCopy.setVisibility(View.GONE);
            viewDivider.setVisibility(View.GONE);
            // With copy hidden, the offset is a quarter of the full measured width; with the
            // numbers above, x becomes 160 and y stays 440.
            contextPopupWindow.popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY,
                    location[0] + anchor.getWidth() / 2 - popupWidth / 4,
                    location[1] - popupHeight);
        }

        @OnClick
        void onClick(View v) {
            switch (v.getId()) {
                case R.id.txt_context_menu_copy:
                    popupWindow.dismiss();
                    // 复制消息
                    EMTextMessageBody textMessageBody = (EMTextMessageBody) contextMenuMessage.getBody();
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, textMessageBody.getMessage()));
                    break;
                case R.id.txt_context_menu_delete:
                    popupWindow.dismiss();
                    // 删除消息
                    conversation.removeMessage(contextMenuMessage.getMsgId());
                    messageList.refresh();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onChatInfoLoaded(Map<String, Object> map) {
        // Chat info arrives from ChatActivity after requestChatInfo. The payload sits under data,
        // and a missing data entry ends processing.
        @SuppressWarnings("unchecked") Map<String, Object> plotInfo = (Map<String, Object>) map.get("data");
        if (plotInfo == null || "null".equals(plotInfo)) {
            return;
        }

        // String.valueOf turns a missing entry into the text null, which is why private_letter is
        // compared against that string below.
        String nickname = String.valueOf(plotInfo.get("nickname"));
        String avatar = String.valueOf(plotInfo.get("avatar"));
        String groupId = String.valueOf(plotInfo.get("groupid"));
        titleBar.setTitle(nickname);
        EasemobManager.getInstance().saveUserInfo(toChatUsername, nickname, avatar, groupId);

        @SuppressWarnings("unchecked") ArrayList<String> keys = (ArrayList<String>) plotInfo.get("keys");
        @SuppressWarnings("unchecked") ArrayList<String> resps = (ArrayList<String>) plotInfo.get("resps");

        // 加入最近会话列表
        if (fromConversationList) {
            // Adding the username here makes the next open from the conversation list take the
            // local branch of initConversation.
            App.getInstance().getChatUsernames().add(toChatUsername);
        }

        String letter = String.valueOf(plotInfo.get("private_letter"));
        if (!TextUtils.isEmpty(letter) && !"null".equals(letter)) {
            receiveTipMessage(letter);
        }

        // Labels are shown and saved only when keys is non-empty, and resps must pair with keys by
        // index.
        if (keys != null && keys.size() != 0) {
            showQuestionLabels(keys, resps);
            inputMenu.setQuestionLabelVisibility(View.VISIBLE);
            saveQuestionLabels(keys, resps);
        }
    }

    private void receiveTipMessage(String tipMessage) {
        // Builds an incoming text message from the peer to the current user, with a fresh random
        // id and the current time, and marks it SUCCESS. It is passed to MessageUtil.saveMessage
        // rather than to any send call, so the tip appears as if the peer wrote it.
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom(toChatUsername);
        message.setTo(App.getInstance().getUserProfile().getUserId());
        message.setMsgId(UUID.randomUUID().toString());
        message.setMsgTime(System.currentTimeMillis());

        EMTextMessageBody textBody = new EMTextMessageBody(tipMessage);

        // 设置消息body
        message.addBody(textBody);
        // 设置消息status
        message.setStatus(EMMessage.Status.SUCCESS);

        MessageUtil.saveMessage(message);
        // 振动和铃声提醒
        EaseUI.getInstance().getNotifier().vibrateAndPlayTone(message);
        // The list is refreshed and scrolled to the last item only after it has been initialized.
        if (isMessageListInited) {
            messageList.refreshSelectLast();
        }
    }

    @Override
    public void onChatInfoError(String msg) {
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            String username;
            // For one-to-one chats the sender identifies the conversation; for group and chat-room
            // messages the recipient does. For example, a group message to g1 while g1 is open
            // refreshes this list, while one to g2 goes to onOtherChatMessage.
            if (message.getChatType() != EMMessage.ChatType.GroupChat && message.getChatType() != EMMessage.ChatType.ChatRoom) {
                username = message.getFrom();
            } else {
                username = message.getTo();
            }
            // The recipient is also compared, so a message addressed to the open chat id counts as
            // current whatever its chat type.
            if (username.equals(toChatUsername) || message.getTo().equals(toChatUsername)) {
                messageList.refreshSelectLast();
                EasemobManager.getInstance().onCurrentChatMessage(message);
            } else {
                EasemobManager.getInstance().onOtherChatMessage(message);
            }
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {

    }

    @Override
    public void onMessageRead(List<EMMessage> messages) {
        if (isMessageListInited) {
            messageList.refresh();
        }
    }

    @Override
    public void onMessageDelivered(List<EMMessage> message) {
        if (isMessageListInited) {
            messageList.refresh();
        }
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
        if (isMessageListInited) {
            messageList.refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list refresh and badge reset run only when the message list is ready. The activity
        // push and listener registration run on every resume, and onStop undoes both.
        if (isMessageListInited) {
            messageList.refresh();
            EaseUI.getInstance().getNotifier().resetBadgeCount(toChatUsername);
        }
        EasemobManager.getInstance().pushActivity(getActivity());
        EMClient.getInstance().chatManager().addMessageListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EMClient.getInstance().chatManager().removeMessageListener(this);
        EasemobManager.getInstance().popActivity(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; request code 21 is the video grid started by
        // startVideoGridActivity.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 21:
                    if (data != null) {
                        String filePath = data.getStringExtra("path");
                        int duration = data.getIntExtra("duration", 0);
                        // The thumbnail file name ends in the current time in milliseconds, so
                        // repeated picks write separate files.
                        File file = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(file);
                            // The video is sent only when a thumbnail could be made, and the
                            // thumbnail is written as a JPEG at quality 100 before
                            // sendVideoMessage uses its path.
                            Bitmap ThumbBitmap = ThumbnailUtils.createVideoThumbnail(filePath, 3);
                            if (ThumbBitmap != null) {
                                ThumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                sendVideoMessage(filePath, file.getAbsolutePath(), duration);
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } finally {
                            // The stream is closed in every case, including when no thumbnail was
                            // made.
                            try {
                                if (fos != null) {
                                    fos.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each code matches one requestPermissions call. On grant, codes 12, 13, 15 and 16 retry
        // their action, while 14 does nothing. On denial, a rationale dialog is shown when the
        // system says one should be shown, and otherwise a dialog pointing to settings.
        switch (requestCode) {
            case 12:
                if (PermissionHelper.isAllGranted(grantResults)) {
                    selectPicFromCamera();
                } else {
                    if (PermissionHelper.shouldShowRationale(this, permissions)) {
                        PermissionHelper.showRationaleDialog(this, 12, null,
                                getString(R.string.permission_camera), getString(R.string.permission_camera_function), permissions);
                    } else {
                        PermissionHelper.showSettingsDialog(getActivity(), false, null,
                                getString(R.string.permission_camera), getString(R.string.permission_camera_function));
                    }
                }
                break;
            case 13:
                if (PermissionHelper.isAllGranted(grantResults)) {
                    startActivityForResult(new Intent(getActivity(), EaseBaiduMapActivity.class), 1);
                } else {
                    if (PermissionHelper.shouldShowRationale(this, permissions)) {
                        PermissionHelper.showRationaleDialog(this, 13, null,
                                getString(R.string.permission_location), getString(R.string.permission_location_function), permissions);
                    } else {
                        PermissionHelper.showSettingsDialog(getActivity(), false, null,
                                getString(R.string.permission_location), getString(R.string.permission_location_function));
                    }
                }
                break;
            case 14:
                if (!PermissionHelper.isAllGranted(grantResults)) {
                    if (PermissionHelper.shouldShowRationale(this, permissions)) {
                        PermissionHelper.showRationaleDialog(this, 14, null,
                                getString(R.string.permission_audio), getString(R.string.permission_audio_function), permissions);
                    } else {
                        PermissionHelper.showSettingsDialog(getActivity(), false, null,
                                getString(R.string.permission_audio), getString(R.string.permission_audio_function));
                    }
                }
                break;
            case 15:
                if (PermissionHelper.isAllGranted(grantResults)) {
                    startVideoWithPermission();
                } else {
                    if (PermissionHelper.shouldShowRationale(this, permissions)) {
                        PermissionHelper.showRationaleDialog(this, 15, null,
                                getString(R.string.permission_camera), getString(R.string.permission_camera_function), permissions);
                    } else {
                        PermissionHelper.showSettingsDialog(getActivity(), false, null,
                                getString(R.string.permission_camera), getString(R.string.permission_camera_function));
                    }
                }
                break;
            case 16:
                if (PermissionHelper.isAllGranted(grantResults)) {
                    startVideoGridActivity();
                } else {
                    if (PermissionHelper.shouldShowRationale(this, permissions)) {
                        // Code 16 uses the audio strings, while code 15 uses the camera strings.
                        PermissionHelper.showRationaleDialog(this, 16, null,
                                getString(R.string.permission_audio), getString(R.string.permission_audio_function), permissions);
                    } else {
                        PermissionHelper.showSettingsDialog(getActivity(), false, null,
                                getString(R.string.permission_audio), getString(R.string.permission_audio_function));
                    }
                }
                break;
        }
    }
}

/*
 * Runs a chat screen on top of the EaseUI chat fragment. It builds the input bar and attachment
 * menu, checks runtime permissions before picture, camera, video, location and voice features, and
 * sends text, voice, big-expression, product and recorded-video messages. Between onResume and
 * onStop it listens to the Hyphenate chat manager: messages for this conversation refresh the list
 * and play a tone, and other messages raise a notification. A bubble long-press opens a
 * copy/delete popup, and the title bar's right button opens a popup that deletes the conversation;
 * both popups are created in setUpView, so they exist only after it has run. A row provider gives
 * product and news messages their own row views.
 */
package com.rennorel.bobo.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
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

import com.rennorel.bobo.R;
import com.rennorel.bobo.base.BaseActivity;
import com.rennorel.bobo.ui.activity.ChatActivity;
import com.rennorel.bobo.ui.activity.VideoGridActivity;
import com.rennorel.bobo.ui.activity.WebViewActivity;
import com.rennorel.bobo.utils.PermissionUtils;
import com.rennorel.bobo.utils.DeviceUtils;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.ui.EaseBaiduMapActivity;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.EaseChatExtendMenu;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.EaseVoiceRecorderView;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.util.PathUtil;

import app.callback2.BannerListener;
import app.chat.ChatSdkManager;
import app.api.ApiConfig;
import chatrow.BigExpressionRow;
import chatrow.ProductMessageRow;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class ChatFragment extends EaseChatFragment implements EMMessageListener, EaseChatFragment.EaseChatFragmentHelper, BannerListener {

    static final int ITEM_PICTURE = 1;
    static final int ITEM_CAMERA = 2;
    static final int ITEM_VIDEO = 3;
    static final int ITEM_LOCATION = 4;

    // 请求相机Permission
    private static final int CAMERA_PERMISSION_REQUEST = 12;
    /**
     * Request codes tell onRequestPermissionsResult which permission a reply belongs to;
     * VIDEO_REQUEST marks the recorder's activity result, while the map screen uses code 1.
     */
    private static final int LOCATION_PERMISSION_REQUEST = 13;
    private static final int AUDIO_PERMISSION_REQUEST = 14;
    private static final int VIDEO_REQUEST = 21;

    /**
     * These ids are what ExtendMenuListener switches on, and menuItemIds hands them to the input
     * menu.
     */
    private static final int MENU_ITEM_PICTURE = 1;
    private static final int MENU_ITEM_CAMERA = 2;
    private static final int MENU_ITEM_VIDEO = 3;
    private static final int MENU_ITEM_LOCATION = 4;

    // menu
    protected int[] menuItemTitles = new int[]{R.string.attach_picture, R.string.attach_take_pic, R.string.attach_video, R.string.attach_location};
    /**
     * The three arrays are read by index together, so their lengths and order must match: index 0
     * pairs the picture title and icon with MENU_ITEM_PICTURE.
     */
    protected int[] menuItemIcons = new int[]{R.mipmap.message_icon_pic, R.mipmap.message_icon_camera, R.mipmap.message_icon_video, R.mipmap.message_icon_position};
    protected int[] menuItemIds = new int[]{MENU_ITEM_PICTURE, MENU_ITEM_CAMERA, MENU_ITEM_VIDEO, MENU_ITEM_LOCATION};
    protected ExtendMenuListener extendMenuListener;

    /**
     * Both popups stay null until setUpView runs; showDeleteConfirm and onMessageBubbleLongClick
     * need them.
     */
    private DeletePopupWindow deletePopup;
    private ContextPopupWindow contextPopup;
    /**
     * Measured once in ContextPopupWindow.initPopup and used to place the popup above a bubble.
     */
    private int contextMenuWidth;
    private int contextMenuHeight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the fragment is opened with is_product set, a product card goes out as soon as the
        // activity exists; missing arguments skip this.
        Bundle arguments = getArguments();
        if (arguments != null && arguments.getBoolean("is_product")) {
            sendProductMessage(arguments);
        }
    }

    @Override
    protected void initView() {
        voiceRecorderView = (EaseVoiceRecorderView) getView().findViewById(R.id.voice_recorder);

        // message list layout
        messageList = (EaseChatMessageList) getView().findViewById(R.id.message_list);
        // Group and chat-room lists show sender nicknames; single chats do not.
        if (chatType != EaseConstant.CHATTYPE_SINGLE)
            messageList.setShowUserNick(true);
        listView = messageList.getListView();

        // The listener must exist before registerExtendMenuItem, because each registered item is
        // given this instance.
        extendMenuListener = new ExtendMenuListener();
        inputMenu = (EaseChatInputMenu) getView().findViewById(R.id.input_menu);
        registerExtendMenuItem();
        // init input menu
        inputMenu.init(null);
        inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {

            @Override
            public void onSendMessage(String content) {
                sendTextMessage(content);
            }

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                // Recording starts only while RECORD_AUDIO is held. Otherwise the permission is
                // requested and false is returned, so the press is not consumed and the user has
                // to press again after granting.
                if (PermissionUtils.hasPermission(getActivity(), Manifest.permission.RECORD_AUDIO)) {
                    return voiceRecorderView.onPressToSpeakBtnTouch(v, event, new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {

                        @Override
                        public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                            sendVoiceMessage(voiceFilePath, voiceTimeLength);
                        }
                    });
                } else {
                    PermissionUtils.requestPermission(getActivity(), Manifest.permission.RECORD_AUDIO, AUDIO_PERMISSION_REQUEST, getActivity().getString(R.string.record_audio_permission));
                    return false;
                }
            }

            @Override
            public void onBigExpressionClicked(EaseEmojicon emojicon) {
                //这里应该是发送大表情消息
                sendBigExpressionMessage(emojicon.getName(), emojicon.getIdentityCode());
            }

        });

        swipeRefreshLayout = messageList.getSwipeRefreshLayout();
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
        inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

        // Keeps the soft keyboard hidden when the chat opens, even if an input field takes focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    protected void registerExtendMenuItem() {
        // One registration per index; for example i = 2 registers the video title, the video icon
        // and MENU_ITEM_VIDEO.
        for (int i = 0; i < menuItemTitles.length; i++) {
            inputMenu.registerExtendMenuItem(menuItemTitles[i], menuItemIcons[i], menuItemIds[i], extendMenuListener);
        }
    }

    /**
     * Handles taps in the attachment grid. The chat helper is asked first, and only when it
     * returns false does the switch below run; this class's own onExtendMenuItemClick always
     * returns false.
     */
    class ExtendMenuListener implements EaseChatExtendMenu.EaseChatExtendMenuItemClickListener {
        @Override
        public void onClick(int itemId, View view) {
            if (chatFragmentHelper != null) {
                if (chatFragmentHelper.onExtendMenuItemClick(itemId, view)) {
                    return;
                }
            }
            switch (itemId) {
                case MENU_ITEM_PICTURE:
                    selectPicFromLocal();
                    break;
                case MENU_ITEM_CAMERA:
                    // On a grant, onRequestPermissionsResult does nothing for the camera, so after
                    // the dialog the user taps the camera item again.
                    if (PermissionUtils.hasPermission(ChatFragment.this.getActivity(), Manifest.permission.CAMERA)) {
                        selectPicFromCamera();
                    } else {
                        PermissionUtils.requestPermission(ChatFragment.this.getActivity(), Manifest.permission.CAMERA, CAMERA_PERMISSION_REQUEST, getActivity().getString(R.string.camera_permission));
                    }
                    break;
                case MENU_ITEM_VIDEO:
                    // Video needs both CAMERA and RECORD_AUDIO. A tap requests one missing one,
                    // camera first, under its own code: a second request while one is pending is
                    // answered at once with empty results. Recording does not start from the
                    // grant, so the user taps again.
                    if (PermissionUtils.hasPermission(ChatFragment.this.getActivity(), Manifest.permission.CAMERA) &&
                            PermissionUtils.hasPermission(ChatFragment.this.getActivity(), Manifest.permission.RECORD_AUDIO)) {
                        startVideoRecord();
                    } else {
                        if (!PermissionUtils.hasPermission(ChatFragment.this.getActivity(), Manifest.permission.CAMERA)) {
                            PermissionUtils.requestPermission(ChatFragment.this.getActivity(), Manifest.permission.CAMERA, CAMERA_PERMISSION_REQUEST, getActivity().getString(R.string.camera_permission));
                        } else {
                            PermissionUtils.requestPermission(ChatFragment.this.getActivity(), Manifest.permission.RECORD_AUDIO, AUDIO_PERMISSION_REQUEST, getActivity().getString(R.string.record_audio_permission));
                        }
                    }
                    break;
                case MENU_ITEM_LOCATION:
                    // The map screen's result comes back under request code 1; the same screen is
                    // also opened straight from the location permission grant.
                    if (PermissionUtils.hasPermission(ChatFragment.this.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                        startActivityForResult(new Intent(getActivity(), EaseBaiduMapActivity.class), 1);
                    } else {
                        PermissionUtils.requestPermission(ChatFragment.this.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION, LOCATION_PERMISSION_REQUEST, getActivity().getString(R.string.location_permission));

                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The recorder's result is handled in onActivityResult under VIDEO_REQUEST, which sends the
     * video and its thumbnail.
     */
    private void startVideoRecord() {
        startActivityForResult(new Intent(getActivity(), VideoGridActivity.class), VIDEO_REQUEST);
    }

    @Override
    protected void setUpView() {
        // The host activity must be a ChatActivity, or the casts in bindChatActivity throw. The
        // conversation and message list are set up here for every chat type except chat rooms;
        // until that happens, isMessageListInited guards the refresh calls.
        bindChatActivity();
        setChatFragmentListener(this);
        if (chatType != EaseConstant.CHATTYPE_CHATROOM) {
            onConversationInit();
            onMessageListInit();
        }
        titleBar.setLeftImageResource(R.mipmap.ic_back);
        titleBar.setRightImageResource(R.mipmap.message_icon_delete);
        titleBar.setLeftLayoutClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) getActivity()).recordHit("503", "b", "chat");
                getActivity().finish();
            }
        });
        titleBar.setRightLayoutClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting history is offered only in single chats; taps in other chat types do
                // nothing.
                if (chatType == EaseConstant.CHATTYPE_SINGLE) {
                    showDeleteConfirm("确定删除聊天记录？");
                }
            }
        });

        setRefreshLayoutListener();
        // getArguments() must be non-null here, unlike in onActivityCreated. A forward_msg_id,
        // when present, is forwarded into this chat.
        Bundle arguments = getArguments();
        String forward_msg = arguments.getString("forward_msg_id");
        if (forward_msg != null) {
            forwardMessage(forward_msg);
        }

        // The popups are built last because their constructors inflate layouts and read window
        // sizes through getActivity().
        deletePopup = new DeletePopupWindow();
        contextPopup = new ContextPopupWindow();
    }

    private void bindChatActivity() {
        ((ChatActivity) getActivity()).setChatFragment(this);
        ((ChatActivity) getActivity()).setChatUsername(toChatUsername);
    }

    /**
     * The text body is the title and the rest of the product travels as attributes, with msg_type
     * set to msg_type_product. A null or empty title sends nothing; other missing keys are stored
     * as null attributes.
     */
    public void sendProductMessage(Bundle arguments) {
        String title = arguments.getString("title");
        if (!TextUtils.isEmpty(title)) {
            EMMessage message = EMMessage.createTxtSendMessage(title, toChatUsername);
            //设置消息扩展
            message.setAttribute("msg_type", "msg_type_product");
            message.setAttribute("url", arguments.getString("url"));
            message.setAttribute("imgUrl", arguments.getString("imgUrl"));
            message.setAttribute("title", title);
            message.setAttribute("doctor", arguments.getString("doctor"));
            message.setAttribute("price", arguments.getString("price"));
            message.setAttribute("orders", arguments.getString("orders"));
            sendMessage(message);
        }
    }

    @Override
    public void onSetMessageAttributes(EMMessage message) {

    }

    @Override
    public void onEnterToChatDetails() {

    }

    @Override
    public void onAvatarClick(String username) {
        // Opens a web view whose URL is ApiConfig.buildUrl's result with the username appended as
        // the uid value.
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", ApiConfig.buildUrl("/w.php?a=uindex&uid=") + username);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onAvatarLongClick(String username) {

    }

    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        // Returns false, so this class does not report the bubble click as handled.
        return false;
    }

    @Override
    public void onMessageBubbleLongClick(EMMessage message, View view) {
        // Screen coordinates of the bubble place the popup. Plain text gets copy and delete above
        // the bubble; big-expression, product and news text, and image, voice, video and location
        // messages get delete only; any other type opens no popup.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        EMMessage.Type msgType = message.getType();

        if (msgType == EMMessage.Type.TXT) {
            if (message.getBooleanAttribute("em_is_big_expression", false)
                    || ChatSdkManager.getInstance().isProductMessage(message)
                    || ChatSdkManager.getInstance().isNewsMessage(message)) {
                contextPopup.showCenteredAtAnchor(view, location);
            } else {
                contextPopup.showAboveAnchor(view, location);
            }
        } else if (msgType == EMMessage.Type.IMAGE || msgType == EMMessage.Type.VOICE || msgType == EMMessage.Type.VIDEO || msgType == EMMessage.Type.LOCATION) {
            contextPopup.showCenteredAtAnchor(view, location);
        }
    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        return false;
    }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        return new ChatRowProvider();
    }

    @Override
    public void onBanner(Map<String, Object> data) {
        // The "data" entry is expected to hold a map. String.valueOf turns a missing key into the
        // text "null", so a reply without a nickname sets the title to "null".
        @SuppressWarnings("unchecked")
        Map<Object, Object> map2 = (Map<Object, Object>) data.get("data");
        if (map2 != null && !"null".equals(map2)) {
            String nickname = String.valueOf(map2.get("nickname"));
            String avatar = String.valueOf(map2.get("avatar"));
            ChatSdkManager.getInstance().updateUserInfo(toChatUsername, nickname, avatar, getActivity());
            titleBar.setTitle(nickname);
        }
    }

    @Override
    public void onFail(String msg) {

    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            // A group or chat-room message is matched by its recipient (the group id), a
            // single-chat message by its sender. For example, a single message from "alice" with
            // toChatUsername "alice" refreshes this list, while one from "bob" posts a
            // notification.
            String username = null;
            // group message
            if (message.getChatType() == EMMessage.ChatType.GroupChat || message.getChatType() == EMMessage.ChatType.ChatRoom) {
                username = message.getTo();
            } else {
                // single chat message
                username = message.getFrom();
            }

            // if the message is for current conversation
            if (username.equals(toChatUsername) || message.getTo().equals(toChatUsername)) {
                messageList.refreshSelectLast();
                ChatSdkManager.getInstance().vibrateAndPlayTone(message);
            } else {
                //如果不是当前会话的消息则显示通知
                ChatSdkManager.getInstance().notifyNewMessage(message);
            }
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {

    }

    @Override
    public void onMessageRead(List<EMMessage> messages) {
        // Read, delivery and change events redraw the list only once it has been initialised;
        // before that they are ignored.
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
        // onResume and onStop bracket the visible period: the listener is added here and removed
        // in onStop, so background messages fall to other listeners. The pushActivity and
        // popActivity calls are paired the same way.
        super.onResume();
        if (isMessageListInited) {
            messageList.refresh();
            // 取消通知栏
            EaseUI.getInstance().getNotifier().resetBadgeCount(toChatUsername);
        }
        ChatSdkManager.getInstance().pushActivity(getActivity());
        // register the event listener when enter the foreground
        EMClient.getInstance().chatManager().addMessageListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // unregister this event listener when this activity enters the
        // background
        EMClient.getInstance().chatManager().removeMessageListener(this);
        ChatSdkManager.getInstance().popActivity(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picture, camera and map (request code 1) results are sent by the base class.
        super.onActivityResult(requestCode, resultCode, data);
        // 录制视频
        if (resultCode == Activity.RESULT_OK) {
            // Only a successful video recording is handled here; cancelled results and other
            // request codes stop at the super call.
            if (requestCode == VIDEO_REQUEST) {
                if (data != null) {
                    String localPath = data.getStringExtra("path");
                    // The recorder returns the duration as a long extra, and it is cast to int; a
                    // missing extra gives 0.
                    int duration = (int) data.getLongExtra("duration", 0);
                    // The thumbnail file gets a timestamped name in the SDK image directory, so
                    // each recording has its own thumbnail file.
                    File file = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(file);
                        Bitmap ThumbBitmap = ThumbnailUtils.createVideoThumbnail(localPath, 3);
                        // The video message is sent only when a thumbnail frame could be made;
                        // otherwise nothing is sent. The stream is closed in finally on every
                        // path.
                        if (ThumbBitmap != null) {
                            ThumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            sendVideoMessage(localPath, file.getAbsolutePath(), duration);
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (fos != null) {
                                fos.close();
                                fos = null;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_PERMISSION_REQUEST:
                // A camera grant starts nothing, so the user repeats the tap.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                break;
            case LOCATION_PERMISSION_REQUEST:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A location grant opens the map at once, under the same code 1 the menu uses.
                    startActivityForResult(new Intent(getActivity(), EaseBaiduMapActivity.class), 1);
                }
                break;
            case AUDIO_PERMISSION_REQUEST:
                // A microphone grant starts nothing; recording begins on the next press of the
                // speak button.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void showDeleteConfirm(String msg) {
        // The popup is centred on the window's decor view and the window is dimmed to half alpha;
        // the popup's dismiss listener sets it back to 1.
        deletePopup.txtMsg.setText(msg);
        deletePopup.popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        DeviceUtils.setBackgroundAlpha(getActivity(), 0.5f);
    }

    /**
     * Delete-conversation confirmation. contentView is inflated in a field initializer, which runs
     * before the constructor body, so ButterKnife.bind can find the views in it.
     */
    class DeletePopupWindow {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_rebind_cellphone_prompt_layout, null);
        private PopupWindow popupWindow;

        @BindView(R.id.txt_popup_msg)
        TextView txtMsg;

        public DeletePopupWindow() {
            ButterKnife.bind(this, contentView);
            initPopup();
        }

        private void initPopup() {
            // The width is 80% of the display width, so a 1080 px wide display gives 864 px; the
            // height wraps the content, and the popup is focusable.
            popupWindow = new PopupWindow(contentView, (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.8),
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    DeviceUtils.setBackgroundAlpha(getActivity(), 1f);
                }
            });
        }

        @OnClick({R.id.btn_popup_confirm, R.id.btn_popup_cancel})
        void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_popup_cancel:
                    popupWindow.dismiss();
                    break;

                case R.id.btn_popup_confirm:
                    popupWindow.dismiss();
                    // The popup is dismissed first; then the chat manager deletes the conversation
                    // for toChatUsername and the list is redrawn.
                    EMClient.getInstance().chatManager().deleteConversation(toChatUsername, true);
                    messageList.refresh();
                    break;
            }
        }
    }

    /**
     * Copy/delete menu for a long-pressed bubble. It acts on contextMenuMessage and conversation,
     * which belong to the base fragment.
     */
    class ContextPopupWindow {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_context_menu, null);
        private PopupWindow popupWindow;

        @BindView(R.id.txt_context_menu_copy)
        TextView txtCopy;

        @BindView(R.id.line_context_menu)
        View viewDivider;

        public ContextPopupWindow() {
            ButterKnife.bind(this, contentView);
            initPopup();
        }

        private void initPopup() {
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Measuring with zero specs gives the content's natural size before the popup is
            // shown. The copy item is visible at that moment, so the stored width covers both
            // items.
            contentView.measure(0, 0);
            contextMenuWidth = contentView.getMeasuredWidth();
            contextMenuHeight = contentView.getMeasuredHeight();

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewDivider.getLayoutParams();
            // The divider is 70% of the menu height, centred vertically; a 100 px menu gives a 70
            // px divider.
            layoutParams.height = (int) (contextMenuHeight * 0.7);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            viewDivider.setLayoutParams(layoutParams);
        }

        @OnClick({R.id.txt_context_menu_copy, R.id.txt_context_menu_delete})
        void onClick(View view) {
            switch (view.getId()) {
                case R.id.txt_context_menu_copy:
                    popupWindow.dismiss();
                    // The body is cast to EMTextMessageBody. Copy is visible only after
                    // showAboveAnchor, and that is reached only for plain text messages.
                    ClipData cd = ClipData.newPlainText(null, ((EMTextMessageBody) contextMenuMessage.getBody()).getMessage());
                    clipboard.setPrimaryClip(cd);
                    break;

                case R.id.txt_context_menu_delete:
                    popupWindow.dismiss();
                    // Removes the message from the local conversation by id, then redraws the
                    // list.
                    conversation.removeMessage(contextMenuMessage.getMsgId());
                    messageList.refresh();
                    break;
            }
        }

        /**
         * Centres the full menu over the bubble and sits it directly above: a bubble at x=100 and
         * 400 px wide with a 300 px menu gives x = 100 + 200 - 150 = 150, and y = bubble top minus
         * menu height.
         */
        private void showAboveAnchor(View view, int[] location) {
            txtCopy.setVisibility(View.VISIBLE);
            viewDivider.setVisibility(View.VISIBLE);
            contextPopup.popupWindow.showAtLocation(view, Gravity.NO_GRAVITY,
                    location[0] + view.getWidth() / 2 - contextMenuWidth / 2, location[1] - contextMenuHeight);
        }

        /**
         * Hides copy and the divider, so only delete shows. The x offset subtracts a quarter of
         * the stored width: with the same numbers, x = 100 + 200 - 75 = 225.
         */
        private void showCenteredAtAnchor(View view, int[] location) {
            txtCopy.setVisibility(View.GONE);
            viewDivider.setVisibility(View.GONE);
            contextPopup.popupWindow.showAtLocation(view, Gravity.NO_GRAVITY,
                    location[0] + view.getWidth() / 2 - contextMenuWidth / 4, location[1] - contextMenuHeight);
        }
    }

    /**
     * Gives custom row types 1 to 4: sent and received product messages, then sent and received
     * news messages. Type 0 is returned for every other message, and for those getCustomChatRow
     * returns null.
     */
    private class ChatRowProvider implements EaseCustomChatRowProvider {
        @Override
        public int getCustomChatRowTypeCount() {
            //商品消息、图文消息
            return 4;
        }

        @Override
        public int getCustomChatRowType(EMMessage message) {
            if (message.getType() == EMMessage.Type.TXT) {
                if (ChatSdkManager.getInstance().isProductMessage(message)) {
                    // A received product message is type 2, a sent one type 1; news messages
                    // follow as 4 and 3.
                    return message.direct() == EMMessage.Direct.RECEIVE ? 2 : 1;
                }
                if (ChatSdkManager.getInstance().isNewsMessage(message)) {
                    return message.direct() == EMMessage.Direct.RECEIVE ? 4 : 3;
                }
            }
            return 0;
        }

        @Override
        public EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
            if (message.getType() == EMMessage.Type.TXT) {
                if (ChatSdkManager.getInstance().isProductMessage(message)) {
                    return new ProductMessageRow(getActivity(), message, position, adapter);
                }
                if (ChatSdkManager.getInstance().isNewsMessage(message)) {
                    // News messages are drawn with BigExpressionRow.
                    return new BigExpressionRow(getActivity(), message, position, adapter);
                }
            }
            return null;
        }
    }
}

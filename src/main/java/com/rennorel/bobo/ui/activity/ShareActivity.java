/*
 * Shows a share sheet docked to the bottom of the screen and runs the share chosen in it. onCreate
 * binds the views, then persistSession reads the share fields from the intent extras, fills the
 * target grid with 5 or 7 entries, and fills the optional web-function grid from the "menu" list.
 * A tap on entries 0 to 4 shares a link through a ShareSDK platform and closes the sheet. Entries
 * 5 and 6 show a loading dialog, post "status_share_snapshot" to the top of ActivityStack, and
 * wait for an ACTION_SHARE_SNAPSHOT event carrying the image to share. ShareSDK results reach this
 * class as PlatformActionListener callbacks and are turned into messages for messageHandler; a
 * success reports the share to the server.
 */
package com.rennorel.bobo.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.rennorel.bobo.App;
import com.rennorel.bobo.R;
import com.rennorel.bobo.adpter.ShareFunctionGvAdapter;
import com.rennorel.bobo.adpter.ShareGvAdapter;
import com.rennorel.bobo.base.BaseActivity;
import com.rennorel.bobo.utils.ActivityStack;
import com.rennorel.bobo.utils.AnalyticsUtils;
import com.rennorel.bobo.utils.DeviceUtils;
import com.rennorel.bobo.utils.EventBusUtils;
import com.rennorel.bobo.utils.Logger;
import com.rennorel.bobo.utils.ToastUtils;
import com.rennorel.bobo.utils.ToastUtils2;
import com.rennorel.bobo.widget.LoadingDialog;

import app.callback2.ShareListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.Subscriber;

/**
 * 分享
 */
public class ShareActivity extends BaseActivity implements PlatformActionListener, ShareListener {

    @BindView(R.id.txt_share_title) TextView txtTitle;
    @BindView(R.id.gv_share) GridView gv;
    @BindView(R.id.ll_share_web_function) LinearLayout llFunction;
    @BindView(R.id.gv_share_web_function) GridView gvFunction;

    /**
     * Read from the "need_sharedone" extra; when true, a successful share also sends
     * "status_share_done" to the top of ActivityStack.
     */
    private boolean needShareDone;

    /**
     * When true, the target grid gets two extra entries at positions 5 and 6 for snapshot shares.
     */
    private boolean includeSnapshot;

    /**
     * Set to 1 or 2 in onShareItem before the snapshot dialog opens, and read in
     * onSnapshotShareEvent to pick the Wechat or WechatMoments image share; any other value shares
     * nothing.
     */
    private int snapshotType;

    /**
     * The "" defaults last only while no extras arrive; once a Bundle is present, Bundle.getString
     * sets any missing key to null.
     */
    private String shareTitle = "", shareUrl = "", shareImg = "", shareDesc = "";

    private LoadingDialog loadingDialog;
    /**
     * Set when the user cancels the loading dialog; both event-bus handlers then ignore later
     * events.
     */
    private boolean snapshotCancelled;

    /**
     * 分享目标：1-微信，2-微信朋友圈/微信快照，3-朋友圈快照，4-新浪微博，5-QQ，6-QQ空间
     */
    private int shareTarget;

    /**
     * Web-function keys from the "menu" extra; after removeShareMenu, index i matches position i
     * in gvFunction.
     */
    private ArrayList<String> menuItems;

    private static final int MSG_SHARE_FAILED = 1, MSG_SHARE_CANCELLED = 2;
    /**
     * 消息事件处理Handler
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 0 is success and 1 is failure; 2, sent by onCancel, matches no case and does
            // nothing.
            switch (msg.what) {
                // 分享成功
                case 0:
                    reportShareResult();

                    if (needShareDone) {
                        // Only notifies when the stack is non-empty, so peek() always has an entry
                        // to call.
                        ActivityStack stack = ActivityStack.getInstance();
                        if (!stack.isEmpty()) {
                            Map<String, Object> eventData = new HashMap<>();
                            eventData.put("status", "status_share_done");
                            stack.peek().onEvent(eventData);
                        }
                    }

                    break;
                // 分享失败
                case 1:
                    ToastUtils2.showShortToast(ShareActivity.this, "分享失败");
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before persistSession, because it sets adapters on gv and
        // gvFunction.
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);

        persistSession();
        onRefresh();
    }

    private void persistSession() {
        // 获取意图传入的分享参数
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                shareTitle = bundle.getString("shareTitle");
                shareUrl = bundle.getString("shareUrl");
                shareImg = bundle.getString("shareImg");
                shareDesc = bundle.getString("shareDesc");

                // getBoolean yields false for an absent key, so both flags default to off.
                needShareDone = bundle.getBoolean("need_sharedone");
                includeSnapshot = bundle.getBoolean("include_snapshot");

                menuItems = bundle.getStringArrayList("menu");
            }
        }

        // data
        ArrayList<Map<String, Integer>> shareList = new ArrayList<>();
        int[] shareIcons;
        int[] textChs;
        // The icon and label arrays are parallel, and each index is the position that onShareItem
        // switches on: 0 Wechat, 1 moments, 2 Weibo, 3 QQ, 4 QZone, 5 and 6 the two snapshot
        // entries.
        if (includeSnapshot) {
            shareIcons = new int[]{R.mipmap.ic_share_wechat, R.mipmap.ic_share_wechat_moments, R.mipmap.ic_share_sina_weibo, R.mipmap.ic_share_qq, R.mipmap.ic_share_qzone, R.mipmap.ic_share_wechat_snapshot, R.mipmap.ic_share_wechat_moments_snapshot};
            textChs = new int[]{R.string.wechat, R.string.wechat_moments, R.string.sina_weibo, R.string.qq, R.string.qzone, R.string.wechat_snapshot, R.string.wechat_moments_snapshot};
        } else {
            shareIcons = new int[]{R.mipmap.ic_share_wechat, R.mipmap.ic_share_wechat_moments, R.mipmap.ic_share_sina_weibo, R.mipmap.ic_share_qq, R.mipmap.ic_share_qzone};
            textChs = new int[]{R.string.wechat, R.string.wechat_moments, R.string.sina_weibo, R.string.qq, R.string.qzone};
        }

        // The count comes from shareIcons; textChs has the same length in both branches.
        for (int i = 0, size = shareIcons.length; i < size; i++) {
            HashMap<String, Integer> map = new HashMap<>();
            // Each map pairs an icon resource under "img" with a label resource under "txt".
            map.put("img", shareIcons[i]);
            map.put("txt", textChs[i]);
            shareList.add(map);
        }

        // 分享相关item
        ShareGvAdapter gvAdapter = new ShareGvAdapter(this, shareList);
        gv.setAdapter(gvAdapter);

        if (menuItems != null && menuItems.size() > 0) {
            // The "share" entry is dropped before the adapter sees the list, so positions in the
            // function grid line up with menuItems for onWebFunctionClicked.
            removeShareMenu();

            ShareFunctionGvAdapter functionGvAdapter = new ShareFunctionGvAdapter(this, menuItems);
            gvFunction.setAdapter(functionGvAdapter);

            llFunction.setVisibility(View.VISIBLE);
        } else {    // 没有WEB功能性的item
            // A missing or empty "menu" extra hides the whole function row.
            llFunction.setVisibility(View.GONE);
        }

    }

    /**
     * 移除分享的item
     */
    private void removeShareMenu() {
        // Removes only the first "share" entry; the break right after remove stops the for-each
        // iterator from advancing over the changed list.
        for (String menuItem : menuItems) {
            if ("share".equals(menuItem)) {
                menuItems.remove(menuItem);
                break;
            }
        }
    }

    public void onRefresh() {
        attachPageCallback(this);

        ShareSDK.initSDK(this);
        EventBusUtils.register(this);

        setupWindow();
    }

    /**
     * Set up the window params
     */
    private void setupWindow() {
        // 设置窗口属性
        Window dialogWindow = getWindow();
        // Full screen width, content height and bottom gravity make the activity sit as a sheet at
        // the bottom of the screen.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 宽度为屏幕宽度
        lp.width = DeviceUtils.getScreenWidth(this);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 底部显示
        lp.gravity = Gravity.BOTTOM;

        dialogWindow.setAttributes(lp);
    }

    /**
     * 分享网格中的item被点击
     *
     * @param shareType 被点击的位置
     */
    public void onShareItem(int shareType) {
        switch (shareType) {
            case 0:
                shareTarget = 1;
                // 微信好友
                ToastUtils2.showShortToast(this, "分享操作正在后台进行...");
                shareWechatLink();
                finish();
                break;
            case 1:
                shareTarget = 2;
                // 微信朋友圈
                ToastUtils2.showShortToast(this, "分享操作正在后台进行...");
                shareWechatMomentsLink();
                finish();
                break;
            case 2:
                shareTarget = 4;
                // 新浪微博
                ToastUtils2.showShortToast(this, "分享操作正在后台进行...");
                shareWeibo();
                finish();
                break;
            case 3:
                shareTarget = 5;
                // QQ
                ToastUtils2.showShortToast(this, "分享操作正在后台进行...");
                shareQq();
                finish();
                break;
            case 4:
                shareTarget = 6;
                // QQ空间
                ToastUtils2.showShortToast(this, "分享操作正在后台进行...");
                shareQZone();
                finish();
                break;
            case 5:
                snapshotType = 1;
                shareTarget = 2;
                showSnapshotDialog();
                break;
            case 6:
                snapshotType = 2;
                shareTarget = 3;
                showSnapshotDialog();
                break;
        }
    }

    /**
     * The dialog is built once and reused; cancelling it marks the snapshot as cancelled and
     * closes the sheet. The image is not produced here: the activity waits for
     * onSnapshotShareEvent or onCancelDialogEvent.
     */
    private void showSnapshotDialog() {
        // 弹出进度条
        if (loadingDialog == null) {
            loadingDialog = createLoadingDialog(this, "快照生成中...", true, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    snapshotCancelled = true;
                    finish();
                }
            });
        }
        loadingDialog.show();

        ActivityStack stack = ActivityStack.getInstance();
        if (!stack.isEmpty()) {
            Map<String, Object> eventData = new HashMap<>();
            eventData.put("status", "status_share_snapshot");
            stack.peek().onEvent(eventData);
        }
    }

    /**
     * 分享图片到微信好友
     *
     * @param filePath 标题
     * @param imgPath  图片地址
     */
    public void shareToWechat(String filePath, String imgPath) {
        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setShareType(Platform.SHARE_IMAGE);
        sp.setTitle(filePath);
        sp.setImageUrl(imgPath);

        Platform wechatFriend = ShareSDK.getPlatform(Wechat.NAME);
        wechatFriend.setPlatformActionListener(this);   // 设置分享事件回调
        wechatFriend.share(sp);
    }

    /**
     * 分享图片到微信朋友圈
     *
     * @param filePath  标题
     * @param imagePath 图片地址
     */
    public void shareToWechatMoments(String filePath, String imagePath) {
        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        sp.setShareType(Platform.SHARE_IMAGE);
        sp.setTitle(filePath);
        sp.setImageUrl(imagePath);

        Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
        wechatMoments.setPlatformActionListener(this);
        wechatMoments.share(sp);
    }

    /**
     * 分享到微信聊天
     */
    private void shareWechatLink() {
        // Webpage share that uses all four fields from the intent; the same pattern follows for
        // moments.
        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(shareTitle);
        sp.setText(shareDesc);
        sp.setImageUrl(shareImg);
        sp.setUrl(shareUrl);

        Platform wechatFriend = ShareSDK.getPlatform(Wechat.NAME);
        wechatFriend.setPlatformActionListener(this);   // 设置分享事件回调
        wechatFriend.share(sp);
    }

    /**
     * 分享到朋友圈
     */
    private void shareWechatMomentsLink() {
        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(shareTitle);
        sp.setText(shareDesc);
        sp.setImageUrl(shareImg);
        sp.setUrl(shareUrl);

        Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
        wechatMoments.setPlatformActionListener(this);
        wechatMoments.share(sp);
    }

    /**
     * 分享到新浪微博
     */
    private void shareWeibo() {
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        // Weibo gets one text made of the description, a space and the URL, e.g. "Hello" and "u"
        // give "Hello u"; a null field is written as "null".
        sp.setText(shareDesc + " " + shareUrl);
        sp.setImageUrl(shareImg);

        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(this);
        weibo.share(sp);
    }

    /**
     * 分享到QQ好友
     */
    private void shareQq() {
        QQ.ShareParams sp = new QQ.ShareParams();
        sp.setTitle(shareTitle);
        // QQ carries the link as titleUrl rather than setUrl.
        sp.setTitleUrl(shareUrl);
        sp.setText(shareDesc);
        sp.setImageUrl(shareImg);

        // 分享到QQ
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(this);
        qq.share(sp);
    }

    /**
     * 分享到QQ空间
     */
    private void shareQZone() {
        QZone.ShareParams sp = new QZone.ShareParams();
        sp.setTitle(shareTitle);
        sp.setTitleUrl(shareUrl); // 标题的超链接
        sp.setText(shareDesc);
        sp.setImageUrl(shareImg);
        // QZone also names the app as the site and reuses shareUrl as the site URL.
        sp.setSite(getString(R.string.app_name));
        sp.setSiteUrl(shareUrl);

        Platform qZone = ShareSDK.getPlatform(QZone.NAME);
        qZone.setPlatformActionListener(this);
        qZone.share(sp);
    }

    /**
     * 上报分享结果
     * 分享成功
     */
    private void reportShareResult() {
        // Sends the shared URL and the shareTarget code as a string, e.g. 4 becomes "4"; the
        // response arrives in onShare.
        Map<String, Object> params = new HashMap<>();
        params.put("url", shareUrl);
        params.put("target", String.valueOf(shareTarget));

        postRequest("/api.php?m=public&a=msgshare", params);
    }

    @Override
    public void onFail(String errMsg) {
    }

    @Override
    public void onShare(Map<String, Object> map) {
        // 获取积分信息
        Map<String, Object> data = (Map<String, Object>) map.get("data");
        if (data != null && !"null".equals(data)) {
            // 积分信息
            String scoremsg = String.valueOf(data.get("scoremsg"));
            ToastUtils.showToast(this, scoremsg);
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Success is forwarded as what 0. The analytics call follows only when the platform has a
        // PlatformDb, and uses the user id, or "0" when no profile is loaded.
        messageHandler.sendEmptyMessage(0);

        PlatformDb platformDb = platform.getDb();
        if (platformDb != null) {
            String key = "0";
            App app = App.getInstance();
            if (app.getUserProfile() != null) {
                key = app.getUserProfile().getUserId();
            }
            AnalyticsUtils.shareContent(this, toShareType(platformDb.getPlatformNname()), key);
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Logger.d("throwable=" + throwable);
        // What 1 produces the "share failed" toast in messageHandler.
        messageHandler.sendEmptyMessage(1);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        messageHandler.sendEmptyMessage(2);
    }

    @OnClick(R.id.txt_share_cancel)
    void onClick(View v) {
        finish();
    }

    @OnItemClick({R.id.gv_share, R.id.gv_share_web_function})
    void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both grids share this one handler, and the parent's id decides which grid was tapped.
        switch (parent.getId()) {
            case R.id.gv_share:
                onShareItem(position);
                break;
            case R.id.gv_share_web_function:
                onWebFunctionClicked(position);
                break;
        }
    }

    /**
     * Turns a function key into a status event for the top of ActivityStack: "report", "refresh"
     * and "copylink" each map to a status, and any other key sends an empty map. The sheet closes
     * in every case, even when the stack is empty.
     */
    private void onWebFunctionClicked(int position) {
        ActivityStack stack = ActivityStack.getInstance();
        if (!stack.isEmpty()) {
            Map<String, Object> eventData = new HashMap<>();
            String menuItem = menuItems.get(position);
            switch (menuItem) {
                // 举报
                case "report":
                    eventData.put("status", "status_report");
                    break;
                case "refresh":
                    eventData.put("status", "status_refresh_web");
                    break;
                case "copylink":
                    eventData.put("status", "status_copy_link");
                    break;
            }
            stack.peek().onEvent(eventData);
        }

        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onRefresh so the bus no longer delivers events to this
        // finished activity.
        EventBusUtils.unregister(this);
    }

    /**
     * Runs only when the snapshot was not cancelled. It reads the "title" and "url" values, where
     * String.valueOf turns a missing key into "null", and shares them as an image by snapshotType.
     * It then dismisses the dialog and closes the sheet.
     */
    @Subscriber(tag = "com.rennorel.bobo.ACTION_SHARE_SNAPSHOT")
    public void onSnapshotShareEvent(Map<String, String> eventData) {
        if (!snapshotCancelled) {
            String filePath = String.valueOf(eventData.get("title"));
            String imgPath = String.valueOf(eventData.get("url"));

            if (snapshotType == 1) {
                shareToWechat(filePath, imgPath);
            } else if (snapshotType == 2) {
                shareToWechatMoments(filePath, imgPath);
            }

            dismissLoadingDialog(loadingDialog);

            finish();
        }
    }

    @Subscriber(tag = "com.rennorel.bobo.ACTION_CANCEL_DIALOG")
    public void onCancelDialogEvent(String requestCode) {
        if (!snapshotCancelled) {
            dismissLoadingDialog(loadingDialog);
            ToastUtils2.showShortToast(this, requestCode);
        }
    }

}

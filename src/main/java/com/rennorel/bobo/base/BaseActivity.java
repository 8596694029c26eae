/*
 * Serves as the common base for the app's screens. It builds and sends its API calls through one
 * POST path, parses each JSON reply into a map and routes it by request path to whichever page
 * listener a subclass registered with attachPageCallback. Each request carries shared device and
 * user fields plus a User-Agent header, and its timing is batched into rate logs that are uploaded
 * through the same path. Login and logout keep the stored user, push alias, IM session,
 * share-platform account and analytics in step, in a fixed order. It also supplies popup,
 * keyboard, image picking, compression and Base64 helpers, and onDestroy cancels this screen's
 * requests and chat parsing task.
 */
package com.rennorel.bobo.base;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Base64;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.rennorel.bobo.App;
import com.rennorel.bobo.R;
import com.rennorel.bobo.ui.activity.ChatActivity;
import com.rennorel.bobo.ui.activity.CommonLoginActivity;
import com.rennorel.bobo.ui.activity.MainActivity;
import com.rennorel.bobo.ui.activity.WebViewActivity;
import com.rennorel.bobo.utils.ActivityStack;
import com.rennorel.bobo.utils.ActivityStackUtils;
import com.rennorel.bobo.utils.AnalyticsUtils;
import com.rennorel.bobo.utils.BitmapCompressor;
import com.rennorel.bobo.utils.CrashHelper;
import com.rennorel.bobo.utils.DateTimeUtils;
import com.rennorel.bobo.utils.DensityUtils;
import com.rennorel.bobo.utils.DeviceUtils;
import com.rennorel.bobo.utils.EventBusUtils;
import com.rennorel.bobo.utils.ImageCropUtils;
import com.rennorel.bobo.utils.IntentUtils;
import com.rennorel.bobo.utils.JsonMapUtils;
import com.rennorel.bobo.utils.Logger;
import com.rennorel.bobo.utils.PermissionUtils;
import com.rennorel.bobo.utils.PrefsManager;
import com.rennorel.bobo.utils.PushManager;
import com.rennorel.bobo.utils.ToastUtils2;
import com.rennorel.bobo.widget.BindPopupWindow;
import com.rennorel.bobo.widget.CommonHintPopupWindow;
import com.rennorel.bobo.widget.CustomPopupWindow;
import com.rennorel.bobo.widget.LoadingDialog;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.umeng.analytics.social.UMPlatformData;

import app.api.ApiConfig;
import app.chat.ChatSdkManager;
import app.model.UserProfile;

import app.callback2.AcceptListener;
import app.callback2.BannerListener;
import app.callback2.BaseCallback;
import app.callback2.BindListener;
import app.callback2.CategoryListener;
import app.callback2.CheckListener;
import app.callback2.CodeListener;
import app.callback2.CommentListener;
import app.callback2.CloseListener;
import app.callback2.DeleteListener;
import app.callback2.DownloadListener;
import app.callback2.FavoriteListener;
import app.callback2.ItemListener;
import app.callback2.LifecycleListener;
import app.callback2.LoginListener;
import app.callback2.NoticeListener;
import app.callback2.OpenListener;
import app.callback2.OrderListener;
import app.callback2.PayListener;
import app.callback2.QueryListener;
import app.callback2.ReceiveListener;
import app.callback2.RefreshedListener;
import app.callback2.RegisterListener;
import app.callback2.RejectListener;
import app.callback2.RespondListener;
import app.callback2.SearchListener;
import app.callback2.SectionListener;
import app.callback2.SelectListener;
import app.callback2.ShareListener;
import app.callback2.SubmitListener;
import app.callback2.SyncListener;
import app.callback2.TagListener;
import app.callback2.TapListener;
import app.callback2.UpdateListener;
import app.callback2.UploadListener;
import app.callback2.VoteListener;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import http.HttpClient;
import http.ListParam;
import http.RequestManager;
import http.RequestParams;
import http.TaskKeyProvider;
import http.ResponseCallback;

/**
 * getTaskKey returns httpTaskKey, the same key that onDestroy and the cancelable loading dialog
 * pass to RequestManager.cancelRequest.
 */
public class BaseActivity extends AppCompatActivity implements TaskKeyProvider {

    /**
     * Request code that callPhone hands to PermissionUtils.requestPermission for the CALL_PHONE
     * permission.
     */
    private static final int CALL_PERMISSION_CODE = 11;

    /**
     * Static, so click records from every screen in the process go into one list; recordHit
     * uploads and clears it when it reaches 10 entries.
     */
    private static ArrayList<String> hitLogs = new ArrayList<>();
    /**
     * Also static and shared by all screens; recordRate adds one entry per finished request and
     * uploads the batch at 10 entries.
     */
    private static ArrayList<String> rateLogs = new ArrayList<>();
    private App app;
    /**
     * Last callback given to attachPageCallback; only this one receives onFail for network errors
     * and non-zero status replies, while the typed fields below receive successes.
     */
    private BaseCallback pageCallback;
    /**
     * Each typed listener field below is set only in attachPageCallback and never cleared, so a
     * screen that attaches a new callback keeps the earlier ones; onSuccess and dispatchResponse
     * pick among these fields by request path.
     */
    private SelectListener userListener;
    private QueryListener consultListener;
    private TapListener webListener;
    private RegisterListener diaryListener;
    private TagListener myItemsListener;
    private VoteListener commentListener;
    private SectionListener productFavListener;
    private LoginListener loginStateListener;
    private UploadListener topicListener;
    private CheckListener changePwdListener;
    private SubmitListener codeCheckListener;
    private CodeListener itemListener;
    private CommentListener settingListener;
    private OrderListener orderListener;
    private FavoriteListener imageListener;
    private DownloadListener inviteListener;
    private UpdateListener caseListener;
    private ItemListener articleFavListener;
    private DeleteListener consultListListener;
    private CategoryListener snsFavListener;
    private RejectListener snsIndexListener;
    private AcceptListener snsMineListener;
    private BindListener tagListener;
    private LifecycleListener snsListener;
    private SearchListener bindListener;
    private OpenListener messageListener;
    private SyncListener codeListener;
    private PayListener editDiaryListener;
    private ShareListener shareListener;
    private RefreshedListener diaryDetailListener;
    private ReceiveListener consultHandler;
    private CloseListener marketIndexListener;
    private NoticeListener chatListener;
    private BannerListener userInfoListener;
    private RespondListener couponListener;
    /**
     * Fetched in onRefresh during onCreate; onTouchEvent and hideKeyboard use it, so both depend
     * on onCreate having run.
     */
    private InputMethodManager inputMethodManager;
    /**
     * Background parse of the readchats reply; onSuccess cancels a running one before starting
     * another, and onDestroy cancels any unfinished one.
     */
    private DataLoadTask dataLoadTask;
    /**
     * Set in each request's onStart and read when that request ends; it is one field shared by all
     * requests of this screen.
     */
    private long requestStartTime;

    /**
     * Per-instance key built from hashCode, used to cancel this screen's pending requests on
     * destroy or when a cancelable loading dialog is cancelled.
     */
    protected final String httpTaskKey = "HttpTaskKey_" + hashCode();

    /**
     * Requests no title bar before any subclass sets its content view, since window features must
     * be requested before content is added; then the screen is registered with the app and the
     * keyboard service is cached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        app = App.getInstance();
        // Runs for each screen created, not only the first one.
        PushManager.getInstance().notifyAppStart();
        // 添加到Activity堆栈
        App.getInstance().registerActivity(this);
        onRefresh();
    }

    /**
     * Caches the InputMethodManager and sets pan mode, so the window shifts to keep the focused
     * field visible instead of resizing when the keyboard opens.
     */
    private void onRefresh() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Sizes v to the status bar height reported by DeviceUtils; when that returns 0 the view keeps
     * its current layout params. The view must already have layout params, for example after being
     * inflated into a parent.
     */
    public void setHeadHeight(View v) {
        int headHeight = DeviceUtils.getStatusBarHeight(this);
        if (headHeight != 0) {
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            layoutParams.height = headHeight;
            v.setLayoutParams(layoutParams);
        }
    }

    /**
     * Stores the callback as pageCallback and also in the typed field of the first interface, in
     * this else-if order, that it implements. A callback implementing both TapListener and
     * QueryListener is stored only as webListener, so replies routed to consultListener do not
     * reach it; the branch order decides which replies a multi-interface page receives.
     */
    public void attachPageCallback(BaseCallback pageCallback) {
        this.pageCallback = pageCallback;
        if (pageCallback instanceof TapListener) {
            webListener = (TapListener) pageCallback;
        } else if (pageCallback instanceof QueryListener) {
            consultListener = (QueryListener) pageCallback;
        } else if (pageCallback instanceof RegisterListener) {
            diaryListener = (RegisterListener) pageCallback;
        } else if (pageCallback instanceof CodeListener) {
            itemListener = (CodeListener) pageCallback;
        } else if (pageCallback instanceof TagListener) {
            myItemsListener = (TagListener) pageCallback;
        } else if (pageCallback instanceof SelectListener) {
            userListener = (SelectListener) pageCallback;
        } else if (pageCallback instanceof SectionListener) {
            productFavListener = (SectionListener) pageCallback;
        } else if (pageCallback instanceof VoteListener) {
            commentListener = (VoteListener) pageCallback;
        } else if (pageCallback instanceof LoginListener) {
            loginStateListener = (LoginListener) pageCallback;
        } else if (pageCallback instanceof UploadListener) {
            topicListener = (UploadListener) pageCallback;
        } else if (pageCallback instanceof CommentListener) {
            settingListener = (CommentListener) pageCallback;
        } else if (pageCallback instanceof CheckListener) {
            changePwdListener = (CheckListener) pageCallback;
        } else if (pageCallback instanceof OrderListener) {
            orderListener = (OrderListener) pageCallback;
        } else if (pageCallback instanceof SubmitListener) {
            codeCheckListener = (SubmitListener) pageCallback;
        } else if (pageCallback instanceof FavoriteListener) {
            imageListener = (FavoriteListener) pageCallback;
        } else if (pageCallback instanceof DownloadListener) {
            inviteListener = (DownloadListener) pageCallback;
        } else if (pageCallback instanceof BannerListener) {
            userInfoListener = (BannerListener) pageCallback;
        } else if (pageCallback instanceof DeleteListener) {
            consultListListener = (DeleteListener) pageCallback;
        } else if (pageCallback instanceof UpdateListener) {
            caseListener = (UpdateListener) pageCallback;
        } else if (pageCallback instanceof ReceiveListener) {
            consultHandler = (ReceiveListener) pageCallback;
        } else if (pageCallback instanceof RefreshedListener) {
            diaryDetailListener = (RefreshedListener) pageCallback;
        } else if (pageCallback instanceof LifecycleListener) {
            snsListener = (LifecycleListener) pageCallback;
        } else if (pageCallback instanceof SearchListener) {
            bindListener = (SearchListener) pageCallback;
        } else if (pageCallback instanceof SyncListener) {
            codeListener = (SyncListener) pageCallback;
        } else if (pageCallback instanceof OpenListener) {
            messageListener = (OpenListener) pageCallback;
        } else if (pageCallback instanceof PayListener) {
            editDiaryListener = (PayListener) pageCallback;
        } else if (pageCallback instanceof RejectListener) {
            snsIndexListener = (RejectListener) pageCallback;
        } else if (pageCallback instanceof AcceptListener) {
            snsMineListener = (AcceptListener) pageCallback;
        } else if (pageCallback instanceof ItemListener) {
            articleFavListener = (ItemListener) pageCallback;
        } else if (pageCallback instanceof CategoryListener) {
            snsFavListener = (CategoryListener) pageCallback;
        } else if (pageCallback instanceof BindListener) {
            tagListener = (BindListener) pageCallback;
        } else if (pageCallback instanceof ShareListener) {
            shareListener = (ShareListener) pageCallback;
        } else if (pageCallback instanceof CloseListener) {
            marketIndexListener = (CloseListener) pageCallback;
        } else if (pageCallback instanceof NoticeListener) {
            chatListener = (NoticeListener) pageCallback;
        } else if (pageCallback instanceof RespondListener) {
            couponListener = (RespondListener) pageCallback;
        }
    }

    /**
     * 删除收藏
     *
     * @param fid 收藏ID
     */
    public void deleteItem(String fid) {
        Map<String, Object> params = new HashMap<>();
        params.put("fid", fid);
        String requestUrl = "/api.php?m=fav&a=delfav";
        // A status-0 reply goes under delfav to each favourite-list listener that is set:
        // products, articles and community.
        postRequest(requestUrl, params);
    }

    /**
     * 标签列表
     */
    public void loadTags() {
        // Sends an empty map; buildRequestParams still adds the common fields. The reply goes to
        // tagListener.onBind.
        String requestUrl = "/api.php?m=sns&a=tags";
        Map<String, Object> params = new HashMap<>();
        postRequest(requestUrl, params);
    }

    /**
     * A stored profile whose user id is "0" counts as logged out, matching the "0" userid that
     * buildRequestParams sends for guests.
     */
    public boolean isLoggedIn() {
        UserProfile user = App.getInstance().getUserProfile();
        return (user != null && !"0".equals(user.getUserId()));
    }

    /**
     * 举报
     */
    public void showReportDialog(CommonHintPopupWindow hintPopupWindow) {
        // Only sets the texts and shows the given popup centred over the decor view; what the
        // buttons do depends on the listeners the caller attached to hintPopupWindow.
        hintPopupWindow.setContentText("确认举报该内容？");
        hintPopupWindow.setNoText("取消");
        hintPopupWindow.setYesText("确认");
        hintPopupWindow.setContentGravity(Gravity.CENTER);
        hintPopupWindow.showAtCenter(getWindow().getDecorView(), this);
    }

    /**
     * 获取验证码
     *
     * @param phone   手机号码
     * @param msgtype 验证码类型
     * @param extmsg  附加信息
     */
    public void requestVerifyCode(String phone, String msgtype, String extmsg) {
        String requestUrl = "/api.php?m=public&a=verifycode";
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("msgtype", msgtype);
        params.put("extmsg", extmsg);
        // msgtype doubles as the request type so dispatchResponse can choose the listener: "1" or
        // "2" goes to userListener.onExit, "3" to codeCheckListener, "6" to codeListener and "7"
        // to bindListener; any other type gets no success callback.
        postRequestWithType(requestUrl, msgtype, params);
    }

    /**
     * The push flag from App is sent with the credentials; a status-0 reply goes to
     * userListener.onSelect and loginStateListener.onLoginSuccess, whichever are set.
     */
    public void login2(String phone, String pwd, String type) {
        String requestUrl = "/api.php?m=user&a=login";
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("pwd", pwd);
        params.put("type", type);
        params.put("pushflag", app.getPushFlag());
        postRequest(requestUrl, params);
    }

    /**
     * 验证码倒计时
     */
    public void startCountdown(final Button countdownBn, final boolean selected) {
        // Runs for 60 seconds with one-second ticks; each call starts its own timer, which is not
        // kept in a field.
        CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                countdownBn.setClickable(false);
                // During the countdown the button shows the opposite of the selected flag and
                // ignores clicks; onFinish restores the flag, the text and clickability.
                countdownBn.setSelected(!selected);
                // Integer division drops the fraction, for example 45300 ms left shows 45.
                countdownBn.setText(millisUntilFinished / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                countdownBn.setText("获取验证码");
                countdownBn.setSelected(selected);
                countdownBn.setClickable(true);
            }
        };
        countDownTimer.start();
    }

    /**
     * 上报提示操作
     */
    public void uploadTip() {
        Map<String, Object> params = new HashMap<>();
        // tpid is sent as a fixed string; openMarketPage calls this only after the store screen
        // has been started.
        params.put("tpid", "5");
        String requestUrl = "/api.php?a=uptip";
        postRequest(requestUrl, params);
    }

    /**
     * Uses a null type, so for paths that branch on type, such as verifycode, none of the type
     * cases match.
     */
    public void postRequest(final String url, Map<String, Object> params) {
        postRequestWithType(url, null, params);
    }

    /**
     * Builds the shared parameters, posts to the absolute URL from ApiConfig and handles the reply
     * in the callback. url must be the relative path, because routing compares it against
     * exact-case string literals such as "/api.php?m=user&a=login".
     */
    public void postRequestWithType(final String url, final String type, Map<String, Object> params) {
        RequestParams requestParams = buildRequestParams(url, params);
        Logger.d("url=" + ApiConfig.buildUrl(url));
        HttpClient.post(ApiConfig.buildUrl(url), requestParams, new ResponseCallback() {

            @Override
            public void onStart() {
                // Start time for recordRate; success records the real end time and failure records
                // 0.
                requestStartTime = System.currentTimeMillis();
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // A toast when no network is available; the page is told in any case, so a
                // screen waiting on the answer closes its dialog and gives its buttons back.
                recordRate(url, requestStartTime, 0);
                Logger.d("errorCode=" + errorCode + "\nmsg=" + msg);
                // 网络异常
                if (!DeviceUtils.isNetworkAvailable(BaseActivity.this)) {
                    ToastUtils2.showLongToastCentered(BaseActivity.this, "网络连接异常");
                }
                // onFail gets the same text whether or not the network is up, so a server error or
                // timeout is also reported to the page as a connection problem.
                if (pageCallback != null) {
                    pageCallback.onFail("网络连接异常");
                }
            }

            @Override
            protected void onSuccess(final String data) {
                // Timing is recorded before parsing, so a reply that fails to parse still counts
                // as a completed request.
                recordRate(url, requestStartTime, System.currentTimeMillis());
                Map<String, Object> responseMap = null;

                // Chat read replies are parsed on a background task and delivered to chatListener;
                // responseMap stays null, so none of the routing below runs for this path.
                if (url.equals("/api.php?m=user&a=readchats")) {
                    // Cancels the previous parse so an older reply is not delivered after a newer
                    // one; deliverData skips results from a cancelled task.
                    if (dataLoadTask != null && dataLoadTask.getStatus() == AsyncTask.Status.RUNNING) {
                        dataLoadTask.cancel(true);
                    }
                    dataLoadTask = new DataLoadTask();
                    dataLoadTask.execute(data);
                } else {
                    // If parseJsonToMap returns null, no listener, pageCallback included, is told
                    // anything about this reply.
                    responseMap = JsonMapUtils.parseJsonToMap(data);
                }

                Logger.d("data=" + responseMap);
                if (responseMap != null) {
                    // The paths from here to lockcoupon are delivered without a status check, so
                    // those listeners also receive failed replies.
                    if (url.equals("/api.php?m=market&a=payorder")) {
                        // type carries the payment channel: alipay, weixin and bobo each map to a
                        // different OrderListener method, and other types are dropped.
                        if (type.equals("alipay")) {
                            orderListener.onOrderPaid(responseMap);
                        } else if (type.equals("weixin")) {
                            orderListener.onOrderShipped(responseMap);
                        } else if (type.equals("bobo")) {
                            orderListener.onOrderClosed(responseMap);
                        }
                    } else if (url.equals("/api.php?m=market&a=paycancel")) {
                        orderListener.onLoadMore(responseMap);
                    } else if (url.equals("/api.php?m=sns&a=adddiary")) {
                        diaryDetailListener.onRefreshed(responseMap);
                    } else if (url.equals("/api.php?m=sns&a=addconsult")) {
                        consultHandler.onReceive(responseMap);
                    } else if (url.equals("/api.php?m=public&a=msgalert")) {
                        // Each of the three listeners that is set receives the reply.
                        if (caseListener != null) caseListener.onProfileFailed(responseMap);
                        if (snsIndexListener != null) snsIndexListener.onProfileFailed(responseMap);
                        if (snsMineListener != null) snsMineListener.onProfileFailed(responseMap);
                    } else if (url.equals("/api.php?m=sns&a=editdiarys")) {
                        editDiaryListener.onPayFailed(responseMap);
                    } else if (url.equals("/api.php?m=Market&a=vercode")) {
                        settingListener.onRefresh(responseMap);
                    } else if (url.equals("/api.php?m=market&a=lockcoupon")) {
                        couponListener.onTrack(responseMap);
                    } else {
                        // String.valueOf makes both a numeric 0 and the string "0" count as
                        // success, while a missing status becomes "null" and fails; for example
                        // status 1 with msg "x" calls pageCallback.onFail("x").
                        if ("0".equals(String.valueOf(responseMap.get("status")))) {
                            dispatchResponse(url, type, responseMap);
                        } else {
                            if (pageCallback != null) {
                                pageCallback.onFail(String.valueOf(responseMap.get("msg")));
                            }
                        }
                    }
                }
            }

        });
    }

    /**
     * Guests send the app's default city and userid "0"; logged-in users send their own city and
     * id. authcode is computed from that userid and the absolute URL, so it differs from one
     * endpoint to another.
     */
    private RequestParams buildRequestParams(String url, Map<String, Object> params) {
        RequestParams requestParams = new RequestParams(this);

        String city = app.getDefaultCity();
        String userid = "0";
        if (isLoggedIn()) {
            UserProfile user = app.getUserProfile();
            // 登录地区
            city = user.getCity();
            userid = user.getUserId();
        }

        String absUrl = ApiConfig.buildUrl(url);
        String authcode = DeviceUtils.computeAuthCode(userid, absUrl);
        requestParams.put("os", "android");
        requestParams.put("screen", DeviceUtils.getScreenSize(this));
        requestParams.put("city", city);
        requestParams.put("userid", userid);
        requestParams.put("authcode", authcode);
        requestParams.put("macid", DeviceUtils.getMacId(this));
        requestParams.put("version", 20170314);

        // Only String and List values are sent; values of any other type, such as an Integer or
        // null, are left out of the request.
        for (String key : params.keySet()) {
            Object object = params.get(key);
            if (object instanceof String) {
                requestParams.put(key, (String) object);
            } else if (object instanceof List) {
                // 数组参数
                List<ListParam> listParams = new ArrayList<>();
                // List values are read as List<String>, and each element becomes its own entry
                // under the same key, so ids=[a, b] sends ids=a and ids=b.
                List<String> strings = (List<String>) object;
                for (String item : strings) {
                    ListParam listParam = new ListParam(key, item);
                    listParams.add(listParam);
                }
                requestParams.putList(listParams);
            }
        }

        // 增加UA标识
        String userAgentPrefix = DeviceUtils.getUserAgentPrefix(this);
        String userAgentSuffix = DeviceUtils.getUserAgentSuffix();
        // The header value is the device prefix directly followed by the suffix, with no separator
        // added here.
        requestParams.putHeader("User-Agent", userAgentPrefix + userAgentSuffix);

        return requestParams;
    }

    /**
     * 从相册选取
     */
    public void pickImage(int requestCode) {
        // The pick result comes back with requestCode; handlePickedImage accepts the result code
        // and Intent that such a result carries.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);
    }

    /**
     * 打开市场
     */
    public void openMarketPage() {
        // NEW_TASK starts the store outside this task. If no app handles market: links, the
        // ActivityNotFoundException shows a toast and uploadTip is skipped.
        try {
            String url = "market://details?id=" + getPackageName();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            uploadTip();
        } catch (ActivityNotFoundException e) {
            ToastUtils2.showShortToastCentered(this, "无法启动应用市场");
        }
    }

    public void requestUserInfo(String userid) {
        // The status-0 reply goes to userInfoListener.onBanner when it is set.
        String requestUrl = "/api.php?m=user&a=u";
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userid);
        postRequest(requestUrl, params);
    }

    /**
     * The reply is routed without a status check to each of caseListener, snsIndexListener and
     * snsMineListener that is set.
     */
    public void reportMessageAlert(String catid, String id) {
        String requestUrl = "/api.php?m=public&a=msgalert";
        Map<String, Object> params = new HashMap<>();
        params.put("catid", catid);
        params.put("id", id);
        postRequest(requestUrl, params);
    }

    /**
     * A status-0 reply is passed to whichever of the web, case, community-index and mine listeners
     * are set.
     */
    public void followUser(String uid) {
        String requestUrl = "/api.php?m=user&a=follow";
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        postRequest(requestUrl, params);
    }

    public void loginIm(String userId, String password) {
        // The callback may arrive off the main thread, so on success it posts to the UI thread
        // before loading groups and conversations; progress and errors are ignored, so a failed IM
        // login leaves no trace here.
        EMClient.getInstance().login(userId, password, new EMCallBack() {

            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        EMClient.getInstance().groupManager().loadAllGroups();
                        EMClient.getInstance().chatManager().loadAllConversations();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }

    /**
     * Completes the pull-to-refresh through the view's own handler one second after this call.
     */
    public void finishRefreshLater(final PullToRefreshListView pullToRefreshListView) {
        pullToRefreshListView.postDelayed(new Runnable() {

            @Override
            public void run() {
                pullToRefreshListView.onRefreshComplete();
            }
        }, 1000);
    }

    /**
     * Same one-second delayed completion, for the expandable list variant.
     */
    public void finishExpandableRefreshLater(final PullToRefreshExpandableListView pullToRefreshListView) {
        pullToRefreshListView.postDelayed(new Runnable() {

            @Override
            public void run() {
                pullToRefreshListView.onRefreshComplete();
            }
        }, 1000);
    }

    /**
     * Called only for replies whose status is "0" and whose path is not one of the special cases
     * in onSuccess. Each path goes to fixed listener methods whose names need not match the
     * action, for example the product list reaches consultListener.onQuery; an unknown path is
     * ignored.
     */
    private void dispatchResponse(String url, String type, Map<String, Object> responseMap) {
        switch (url) {
            // 获取验证码
            case "/api.php?m=public&a=verifycode":
                if ("2".equals(type) || "1".equals(type)) {
                    userListener.onExit();
                } else if ("3".equals(type)) {
                    codeCheckListener.onCancel2();
                } else if ("6".equals(type)) {
                    codeListener.onReset();
                } else if ("7".equals(type)) {
                    bindListener.onClear();
                }
                break;
            // 登录帐号
            case "/api.php?m=user&a=login":
                // Both listeners can receive the same login reply.
                if (userListener != null) userListener.onSelect(responseMap);
                if (loginStateListener != null) loginStateListener.onLoginSuccess(responseMap);
                break;
            case "/api.php?m=user&a=grant":
                // 授权登录
                loginStateListener.onLoginFailed(responseMap);
                break;
            case "/api.php?m=user&a=add":
                // 注册帐号
                userListener.onDeselect(responseMap);
                break;
            case "/api.php?a=index":
                // 首页
                webListener.onHold(responseMap);
                break;
            case "/api.php?a=topiclist":
                // 帖子列表
                topicListener.onUpload(responseMap);
                break;
            case "/api.php?m=market&a=products":
                // 产品列表
                consultListener.onQuery(responseMap);
                break;
            case "/api.php?m=item&a=myitems":
                // 我的物品列表
                diaryListener.onRegistered(responseMap);
                break;
            case "/api.php?m=user&a=u":
                // 用户信息
                if (userInfoListener != null) userInfoListener.onBanner(responseMap);
                break;
            // The item list is given to every one of the three listeners that is set.
            case "/api.php?m=public&a=itemlist":
                // 物品列表
                if (settingListener != null) settingListener.onReply(responseMap);
                if (itemListener != null) itemListener.onCodeFailed(responseMap);
                if (snsListener != null) snsListener.onPause2(responseMap);
                break;
            case "/api.php?m=item&a=additem":
                // 添加物品
                itemListener.onCodeSent(responseMap);
                break;
            case "/api.php?m=item&a=del":
                // 删除物品
                diaryListener.onRegisterFailed(responseMap);
                break;
            case "/api.php?m=user&a=user":
                // 个人中心数据
                settingListener.onComment(responseMap);
                break;
            case "/api.php?m=user&a=setting":
                settingListener.onLike(responseMap);
                break;
            case "/api.php?m=fav&a=prods":
                // 产品收藏列表
                productFavListener.onSection(responseMap);
                break;
            case "/api.php?m=fav&a=articles":
                // 文章收藏列表
                articleFavListener.onItem(responseMap);
                break;
            case "/api.php?m=fav&a=sns":
                // 社区收藏列表
                snsFavListener.onCategory(responseMap);
                break;
            case "/api.php?a=comments":
                // 评论列表
                commentListener.onVote(responseMap);
                break;
            case "/api.php?m=public&a=area":
                // 地区列表
                myItemsListener.onTag(responseMap);
                break;
            case "/api.php?m=user&a=changepwd":
                changePwdListener.onCheck(responseMap);
                break;
            case "/api.php?m=market&a=order":
                // 下单
                orderListener.onOrderCreated(responseMap);
                break;
            case "/api.php?m=public&a=codecheck":
                // 验证码校验
                if (codeCheckListener != null) {
                    // When codeCheckListener is set, only it receives the reply, because the break
                    // inside the if skips codeListener.
                    codeCheckListener.onSubmit(responseMap);
                    break;
                }
                if (codeListener != null) codeListener.onSync(responseMap);
                break;
            case "/api.php?m=public&a=img":
                // 上传图片
                imageListener.onFavorite(responseMap);
                break;
            case "/w.php?g=wap&a=invite":
                // 邀请页面
                inviteListener.onDownload(responseMap);
                break;
            case "/api.php?m=public&a=imgset":
                // 上传图片集
                settingListener.onUnlike(responseMap);
                break;
            case "/api.php?m=user&a=follow":
                // 关注、取消关注
                if (webListener != null) webListener.onProfileUpdated(responseMap);
                if (caseListener != null) caseListener.onProfileUpdated(responseMap);
                if (snsIndexListener != null) snsIndexListener.onProfileUpdated(responseMap);
                if (snsMineListener != null) snsMineListener.onProfileUpdated(responseMap);
                break;
            case "/api.php?m=sns&a=consults":
                // 咨询列表
                consultListListener.onDelete(responseMap);
                break;
            case "/api.php?a=caselist":
                // 案例列表
                caseListener.onUpdate(responseMap);
                break;
            case "/api.php?m=sns&a=tags":
                tagListener.onBind(responseMap);
                break;
            case "/api.php?m=sns&a=opinfo":
                snsListener.onStart(responseMap);
                break;
            case "/api.php?m=sns&a=addpreop":
                snsListener.onStop(responseMap);
                break;
            case "/api.php?m=user&a=bind":
                bindListener.onSearch(responseMap);
                break;
            case "/api.php?a=tip":
                webListener.onTap(responseMap);
                break;
            case "/api.php?m=user&a=getmsg":
                messageListener.onOpen(responseMap);
                break;
            case "/api.php?m=sns&a=editdiary":
                editDiaryListener.onPaySuccess(responseMap);
                break;
            case "/api.php?m=sns&a=snsindex":
                snsIndexListener.onReject(responseMap);
                break;
            case "/api.php?m=sns&a=mysns":
                snsMineListener.onAccept(responseMap);
                break;
            case "/api.php?m=fav&a=delfav":
                if (productFavListener != null)
                    productFavListener.onSent(responseMap);
                if (articleFavListener != null)
                    articleFavListener.onSent(responseMap);
                if (snsFavListener != null)
                    snsFavListener.onSent(responseMap);
                break;
            case "/api.php?m=public&a=msgshare":
                shareListener.onShare(responseMap);
                break;
            case "/api.php?m=item&a=detail":
                if (diaryDetailListener != null)
                    diaryDetailListener.onDataLoaded(responseMap);
                break;
            case "/api.php?m=market&a=index":
                marketIndexListener.onClose(responseMap);
                break;
            case "/api.php?m=market&a=getcoupon":
                couponListener.onRespond(responseMap);
                break;
        }
    }

    /**
     * Only unbinds the current user's push alias. It runs before a new login is saved and before
     * the session is cleared on logout, while the old profile is still stored.
     */
    private void persistSession() {
        if (isLoggedIn()) {
            UserProfile user = app.getUserProfile();
            PushManager.getInstance().unbindAlias(user.getUserId());
        }
    }

    /**
     * Unbinds the previous user's alias, then saves the login when the reply carries a data map
     * and returns whether it did; a reply without data returns false and leaves the stored profile
     * as it was.
     */
    public boolean handleLoginResult(Map<String, Object> responseMap, String type, boolean refresh, String from) {
        persistSession();

        boolean isLoginSuccess = true;
        Map<String, Object> data = (Map<String, Object>) responseMap.get("data");
        if (data == null || "null".equals(data)) {
            isLoginSuccess = false;
        } else {
            saveLoginData(data, type, refresh, from);
        }

        return isLoginSuccess;
    }

    /**
     * Every field is read with String.valueOf, so a missing key is stored as the text "null"; only
     * city is checked for that and replaced by the default city.
     */
    public void saveLoginData(Map<String, Object> data, String type, boolean refresh, String from) {
        if (App.getInstance().isCrashReportEnabled()) {
            CrashHelper.getInstance().setUserId(String.valueOf(data.get("userid")));
        }
        String city = String.valueOf(data.get("city"));
        if (TextUtils.isEmpty(city) || "null".equals(city)) {
            city = App.getInstance().getDefaultCity();
        }
        // The profile is stored first because the steps below read the user id and signature back
        // from app.getUserProfile().
        saveUser(String.valueOf(data.get("userid")), String.valueOf(data.get("username")),
                String.valueOf(data.get("password")), String.valueOf(data.get("nickname")),
                String.valueOf(data.get("avatar")), city, String.valueOf(data.get("authcode")), type);
        UserProfile user = app.getUserProfile();
        app.setLoggedIn(true);
        // Binding here, after persistSession unbound the old alias, leaves only the new user
        // bound.
        PushManager.getInstance().bindAlias(user.getUserId());
        // The IM login uses the stored signature as its password.
        loginIm(user.getUserId(), user.getSignature());
        // Phone logins go to onPageStart with the user id; any other type is logged as an event
        // named by that type.
        if ("mobile".equals(type)) {
            AnalyticsUtils.onPageStart(user.getUserId());
        } else {
            AnalyticsUtils.onEvent(type, user.getUserId());
        }
        // A session id is created only if none exists, so an ongoing session carries across a
        // login.
        if (TextUtils.isEmpty(app.getSessionId())) {
            App.getInstance().resetSession();
        }
        if (refresh) {
            // When called from MineFragment only a refresh event is posted; otherwise a login
            // event is posted and the top activity on ActivityStack gets a status_login_complete
            // map. With refresh false none of these notifications are sent.
            if (!TextUtils.isEmpty(from) && from.equals("MineFragment")) {
                // 通知"我的"刷新
                EventBusUtils.postWithTag("", "com.rennorel.bobo.ACTION_NOTIFY_LOGIN_REFRESH");
            } else {
                EventBusUtils.postWithTag("status_ok", "com.rennorel.bobo.ACTION_LOGIN");
                ActivityStack activityStack = ActivityStack.getInstance();
                if (!activityStack.isEmpty()) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("status", "status_login_complete");
                    activityStack.peek().onEvent(map);
                }
            }
        }
    }

    /**
     * 刷新web页面
     */
    public void notifyWebRefresh() {
        // Only the top activity on ActivityStack receives the map; with an empty stack nothing
        // happens.
        ActivityStack activityStack = ActivityStack.getInstance();
        if (!activityStack.isEmpty()) {
            Map<String, Object> map = new HashMap<>();
            map.put("status", "status_refresh_web");
            activityStack.peek().onEvent(map);
        }
    }

    /**
     * 通知返回首页
     */
    public void notifyWebReturn() {
        // Same delivery as notifyWebRefresh, with status_return_to_bobi.
        ActivityStack activityStack = ActivityStack.getInstance();
        if (!activityStack.isEmpty()) {
            Map<String, Object> map = new HashMap<>();
            map.put("status", "status_return_to_bobi");
            activityStack.peek().onEvent(map);
        }
    }

    /**
     * On RESULT_OK it resolves the picked content to a file path and asks ImageCropUtils to crop
     * it into cacheName/fileName at outputX by outputY with the given aspect, returning that
     * result. A cancelled pick returns null silently; any other result code shows a toast and also
     * returns null.
     */
    public Uri handlePickedImage(int resultCode, Intent data, String cacheName, String fileName, int outputX, int outputY, int aspectX) {
        Uri imageUri = null;
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = Uri.parse("file:///" + ImageCropUtils.getRealPath(this, data.getData()));
            if (uri != null) {
                File cacheDir = DeviceUtils.getDiskCacheDir(this, cacheName);
                Uri cropImageUri = Uri.fromFile(new File(cacheDir.getAbsolutePath() + File.separator + fileName));
                imageUri = ImageCropUtils.cropImage(this, uri, cropImageUri, outputX, outputY, aspectX);
            }
        } else if (resultCode != Activity.RESULT_CANCELED) {
            ToastUtils2.showShortToastCentered(this, "从相册选取失败");
        }
        return imageUri;
    }

    /**
     * Names the photo by the current local time in a China-locale calendar, in the form
     * yyyyMMdd_hhmmss.jpg; hh is the 12-hour clock field and no AM/PM marker is added.
     */
    public String createPhotoFileName() {
        return DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
    }

    /**
     * Falls back to the current time in milliseconds without storing it, so while App has no
     * session each call can return a different id.
     */
    public String getSessionId() {
        String sessionId = app.getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = String.valueOf(System.currentTimeMillis());
        }
        return sessionId;
    }

    /**
     * Changes the stored profile and writes it back through setUser; a profile must already exist.
     */
    public void updateNickname(String nickname) {
        UserProfile user = app.getUserProfile();
        user.setNickname(nickname);
        app.setUser(user);
    }

    /**
     * Replaces the whole profile; the last argument is stored as the login type.
     */
    public void saveUser(String userid, String username, String password, String nickname, String avatar, String city, String authcode, String loginType) {
        UserProfile user = new UserProfile(userid, username, password, nickname, avatar, city, authcode, loginType);
        app.setUser(user);
    }

    /**
     * Order matters: the push alias is unbound while the profile still exists, clearSession then
     * removes it, and finally every activity is finished.
     */
    public void logout2() {
        persistSession();
        clearSession();
        ActivityStackUtils.finishAll(this);
    }

    /**
     * Maps a channel name to a ShareSDK platform name; unknown channels fall back to Wechat, and
     * switching on a null channel throws a NullPointerException.
     */
    public String getSharePlatformName(String channel) {
        String platformName = Wechat.NAME;
        switch (channel) {
            case "wechat":
                platformName = Wechat.NAME;
                break;
            case "QQ":
                platformName = QQ.NAME;
                break;
            case "WeiBo":
                platformName = SinaWeibo.NAME;
                break;
        }
        return platformName;
    }

    /**
     * Removes the stored authorization only when the platform reports a valid account.
     */
    public void removeShareAccount(Platform platform) {
        if (platform.isValid()) {
            platform.removeAccount();
        }
    }

    /**
     * "1" gives male, "2" gives female, and any other value, null included, gives an empty string.
     */
    public String genderText(String sex) {
        String text = "";
        if ("1".equals(sex)) {
            text = "男";
        } else if ("2".equals(sex)) {
            text = "女";
        }
        return text;
    }

    /**
     * Maps a ShareSDK platform name to the analytics media type; unknown names, null included,
     * count as WeChat friends.
     */
    public UMPlatformData.UMedia toShareType(String platform) {
        UMPlatformData.UMedia type = UMPlatformData.UMedia.WEIXIN_FRIENDS;
        if (Wechat.NAME.equals(platform)) {
            // 微信好友
            type = UMPlatformData.UMedia.WEIXIN_FRIENDS;
        } else if (WechatMoments.NAME.equals(platform)) {
            // 朋友圈
            type = UMPlatformData.UMedia.WEIXIN_CIRCLE;
        } else if (SinaWeibo.NAME.equals(platform)) {
            // 微博
            type = UMPlatformData.UMedia.SINA_WEIBO;
        } else if (QQ.NAME.equals(platform)) {
            // QQ
            type = UMPlatformData.UMedia.TENCENT_QQ;
        } else if (QZone.NAME.equals(platform)) {
            // QQ空间
            type = UMPlatformData.UMedia.TENCENT_QZONE;
        }
        return type;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An activity's onTouchEvent only sees touches no view consumed, so tapping empty space
        // closes the keyboard while taps on input fields do not.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Guests are sent to the login screen instead, and this method does not open the requested
     * activity afterwards.
     */
    public void startActivityWithLoginCheck(Class<?> activityClass) {
        if (isLoggedIn()) {
            IntentUtils.startActivity(this, activityClass);
        } else {
            IntentUtils.startActivity(this, CommonLoginActivity.class);
        }
    }

    /**
     * Passes the address to WebViewActivity under the url key.
     */
    public void openWebView(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        IntentUtils.startActivity(this, WebViewActivity.class, bundle);
    }

    /**
     * chatType and userId are passed to ChatActivity as extras.
     */
    public void openChat(int chatType, String userId) {
        Bundle bundle = new Bundle();
        bundle.putInt("chatType", chatType);
        bundle.putString("userId", userId);
        IntentUtils.startActivity(this, ChatActivity.class, bundle);
    }

    /**
     * Opens the same chat screen as openChat with chatType fixed at 1 and is_product true, plus
     * the product details as extras.
     */
    public void openProductChat(String userId, String title, String url, String imgUrl, String doctor, String price, String orders) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_product", true);
        bundle.putInt("chatType", 1);
        bundle.putString("userId", userId);
        // 产品名
        bundle.putString("title", title);
        // 链接地址
        bundle.putString("url", url);
        // 产品缩略图
        bundle.putString("imgUrl", imgUrl);
        // 医生
        bundle.putString("doctor", doctor);
        // 价格
        bundle.putString("price", price);
        bundle.putString("orders", orders);
        IntentUtils.startActivity(this, ChatActivity.class, bundle);
    }

    /**
     * Types, photo data and names are each sent as one string; the reply is routed to
     * settingListener.onUnlike.
     */
    public void uploadImages(String types, String encodeImages, String imgPaths) {
        Map<String, Object> params = new HashMap<>();
        params.put("ctype", types);
        params.put("photos", encodeImages);
        params.put("photonames", imgPaths);
        String requestUrl = "/api.php?m=public&a=imgset";
        postRequest(requestUrl, params);
    }

    /**
     * Compresses into the photoCache directory unless the file is already marked as edited.
     */
    public String getCachedImagePath(String path) {
        String cacheDirName = "photoCache";
        return copyImageToCache(path, cacheDirName);
    }

    /**
     * 将图片压缩至缓存目录
     *
     * @return String 新文件路径
     */
    public String copyImageToCache(String path, String cacheName) {
        // Files whose name starts with bobo_edited_ are returned unchanged; any other file is
        // compressed into the cache directory under a bobo_ prefix and the new path is returned,
        // so /sdcard/a.jpg becomes <cache>/bobo_a.jpg.
        String fileName = getFileName(path);
        // 未裁剪，追加BOBO标识
        if (TextUtils.isEmpty(fileName) || !fileName.startsWith("bobo_edited_")) {
            File cacheDir = DeviceUtils.getDiskCacheDir(this, cacheName);
            String newPath = cacheDir.getAbsolutePath() + File.separator + "bobo_" + fileName;
            BitmapCompressor.compressImageFile(path, newPath);
            path = newPath;
        }
        return path;
    }

    /**
     * 获取文件名
     */
    public String getFileName(String path) {
        // Returns the text after the last separator, so /a/b/c.png gives c.png; a path with no
        // separator is returned whole, a path ending in a separator gives an empty string, and an
        // empty or null path gives an empty string.
        String fileName = "";
        if (TextUtils.isEmpty(path)) return "";

        int startIndex = path.lastIndexOf(File.separator);
        if (startIndex >= 0) {
            fileName = path.substring(startIndex + 1, path.length());
        } else {
            fileName = path;
        }
        return fileName;
    }

    /**
     * 图片编码处理（根据图片格式添加头部标识，再把文件的内容转成BASE64编码）
     */
    public String encodeImageForUpload(String path) {
        // Empty or null paths give an empty string without reading any file.
        return !TextUtils.isEmpty(path) ? buildBase64DataUrl(path) : "";
    }

    /**
     * Reads the whole file into memory, chooses a data URL prefix from the file name and appends
     * the Base64 of the bytes; an unreadable file returns an empty string.
     */
    public String buildBase64DataUrl(String path) {
        String fileName = getFileName(path);
        byte[] data = readFileBytes(path);
        if (data == null) return "";
        // base64加头部
        StringBuffer sb = new StringBuffer();
        // The test finds jpg or jpeg anywhere after the first character, not only at the end, and
        // a match at index 0 does not count; jpg is checked before png, so a.jpg.png gets the jpg
        // prefix. Names matching neither get no prefix at all.
        if (!TextUtils.isEmpty(fileName) && (fileName.lastIndexOf("jpg") > 0 || fileName.lastIndexOf("JPG") > 0
                || fileName.lastIndexOf("jpeg") > 0 || fileName.lastIndexOf("JPEG") > 0)) {
            sb.append("data:image/jpg;base64,");
        } else if (!TextUtils.isEmpty(fileName) && (fileName.lastIndexOf("png") > 0 || fileName.lastIndexOf("PNG") > 0)) {
            sb.append("data:image/png;base64,");
        }
        // Base64.DEFAULT wraps the output with newlines, so the result contains line breaks.
        sb.append(new String(Base64.encode(data, Base64.DEFAULT)));
        return sb.toString();
    }

    /**
     * Copies the file into memory in 1024-byte chunks; any IOException, including a missing file,
     * is printed and null is returned.
     */
    public byte[] readFileBytes(String path) {
        ByteArrayOutputStream bos = null;
        BufferedInputStream in = null;
        byte[] data = null;
        try {
            int len;
            byte[] buf = new byte[1024];
            in = new BufferedInputStream(new FileInputStream(path));
            bos = new ByteArrayOutputStream();

            while ((len = in.read(buf)) != -1) {
                bos.write(buf, 0, len);
                bos.flush();
            }
            data = bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing happens in finally so both streams are closed on error too; a failure
                // while closing is only printed.
                if (bos != null) bos.close();
                if (in != null) in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * The popup is returned unshown. Confirm dismisses it and then dials through callPhone, which
     * may ask for the permission instead; any dismissal resets the window alpha, and context must
     * be an Activity because of the cast in that listener.
     */
    public BindPopupWindow createCallPopup(final Context context, final String phone) {
        final BindPopupWindow popup = new BindPopupWindow(context);
        // 取消
        popup.setCancelListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        // 确认
        popup.setConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popup.dismiss();
                // 确定拨打电话
                callPhone(phone);
            }
        });
        popup.setDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                DeviceUtils.setBackgroundAlpha((Activity) context, 1f);
            }
        });
        popup.setMessage("确认拨打电话：" + phone + "？");
        return popup;
    }

    public void showBindPopup(BindPopupWindow popup, String message, EditText... editTexts) {
        // Centred on the decor view with no offset.
        showBindPopupAt(popup, message, getWindow().getDecorView(), 0, 0, editTexts);
    }

    /**
     * An empty message keeps the popup's current text; the given fields lose focusability and the
     * keyboard is hidden before the popup is shown.
     */
    public void showBindPopupAt(BindPopupWindow popup, String message, View parent, int x, int y, EditText... editTexts) {
        if (!TextUtils.isEmpty(message)) popup.setMessage(message);
        hideKeyboardFor(editTexts);
        popup.showAtLocation(this, parent, Gravity.CENTER, x, y);
    }

    public void dismissBindPopup(BindPopupWindow popup, EditText... editTexts) {
        popup.dismiss();
    }

    /**
     * Each field is made unfocusable and the keyboard is hidden for its window; focusFields
     * reverses the focus change.
     */
    public void hideKeyboardFor(EditText... editTexts) {
        for (EditText editText : editTexts) {
            editText.setFocusable(false);
            hideKeyboard(editText.getWindowToken());
        }
    }

    /**
     * Confirm dismisses the popup; the dismiss listener then restores window alpha and gives focus
     * back to the fields, so every dismissal, not only confirm, refocuses them.
     */
    public CustomPopupWindow createCustomPopup(final Context context, final EditText... editTexts) {
        final CustomPopupWindow popupWindow = new CustomPopupWindow(context);
        // 确定
        popupWindow.setConfirmClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissCustomPopup(popupWindow, editTexts);
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // 窗口恢复正常
                DeviceUtils.setBackgroundAlpha((Activity) context, 1f);
                // 设置焦点
                focusFields(editTexts);
            }
        });
        return popupWindow;
    }

    /**
     * Shows only the yes button, which just closes the popup.
     */
    public CommonHintPopupWindow createHintPopup(final Context context) {
        final CommonHintPopupWindow hintPopupWindow = new CommonHintPopupWindow(context);
        hintPopupWindow.showYesOnly();
        hintPopupWindow.makeFocusable();
        hintPopupWindow.setYesListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hintPopupWindow.dismiss();
            }
        });
        return hintPopupWindow;
    }

    /**
     * One listener serves both buttons, so it must tell them apart by the clicked View; the popup
     * stays open unless that listener dismisses it.
     */
    public CommonHintPopupWindow createHintPopupWithListener(final Context context, View.OnClickListener listener) {
        final CommonHintPopupWindow hintPopupWindow = new CommonHintPopupWindow(context);
        hintPopupWindow.setYesListener(listener);
        hintPopupWindow.setNoListener(listener);
        hintPopupWindow.makeFocusable();
        return hintPopupWindow;
    }

    public void showCustomPopup(CustomPopupWindow popupWindow, String message, View view, EditText... editTexts) {
        // Shown with a vertical offset of 40 dp, converted to pixels for this screen.
        showCustomPopupAt(popupWindow, message, view, 0, DensityUtils.dpToPx(this, 40f), editTexts);
    }

    public void showCustomPopupAt(CustomPopupWindow popupWindow, String message, View parentView, int x, int y, EditText... editTexts) {
        // Unlike showBindPopupAt, the message is always set, even when empty.
        popupWindow.setMessage(message);
        hideKeyboardFor(editTexts);
        popupWindow.showAtLocation(this, parentView, Gravity.CENTER, x, y);
    }

    public void dismissCustomPopup(CustomPopupWindow popupWindow, EditText... editTexts) {
        popupWindow.dismiss();
    }

    /**
     * The login platform is taken from the profile's getBirthday value, and any failure there, a
     * missing profile included, is caught so the rest still runs. It then drops the pending
     * refresh flag, logs out of chat, flushes analytics, removes the user from App and clears the
     * stored user preferences.
     */
    public void clearSession() {
        // 删除第三方登录授权
        try {
            String platformName = getSharePlatformName(App.getInstance().getUserProfile().getBirthday());
            Platform platform = ShareSDK.getPlatform(platformName);
            removeShareAccount(platform);
        } catch (Exception e) {
            e.printStackTrace();
        }
        App.getInstance().setRefreshPending(false);
        ChatSdkManager.getInstance().logout(false, null);
        AnalyticsUtils.flushData();
        App.getInstance().setUser(null);
        App.getInstance().setLoggedIn(false);
        PrefsManager.getInstance().clearUserData();
    }

    /**
     * Hides only while the input method reports itself active.
     */
    public void hideKeyboard(IBinder windowToken) {
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * The cancel listener is attached only when the dialog is cancelable; for a non-cancelable
     * dialog listener is ignored.
     */
    public LoadingDialog createLoadingDialog(Context context, String tips, boolean cancelable, DialogInterface.OnCancelListener listener) {
        LoadingDialog loadingDialog = new LoadingDialog(context, tips);
        loadingDialog.setCancelable(cancelable);
        if (cancelable && listener != null) {
            loadingDialog.setOnCancelListener(listener);
        }
        return loadingDialog;
    }

    public LoadingDialog createCancelableLoadingDialog(Context context, String tips) {
        // Cancelling the dialog passes httpTaskKey to RequestManager.cancelRequest, which covers
        // this screen's requests.
        return createLoadingDialog(context, tips, true, new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                RequestManager.getInstance().cancelRequest(httpTaskKey);
            }
        });
    }

    /**
     * Accepts null, in which case nothing happens.
     */
    public void dismissLoadingDialog(LoadingDialog loadingDialog) {
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    /**
     * Walks the fields from last to first, so the first field requests focus last and keeps it;
     * for (name, phone), phone takes focus and then name takes it over.
     */
    public void focusFields(EditText... editTexts) {
        int i = editTexts.length - 1;
        for (; i >= 0; --i) {
            editTexts[i].setFocusableInTouchMode(true);
            editTexts[i].setFocusable(true);
            editTexts[i].requestFocus();
        }
    }

    /**
     * Accepts 11 digits starting with 1 whose next digits fall in the listed ranges: 13x, 145 or
     * 147, 15x except 154, 170, 176, 177 or 178, and 18x. So a number starting 170 passes while
     * 171 or 154 fails, and no spaces or prefix are allowed.
     */
    public boolean isValidPhone(String phone) {
        return DeviceUtils.matchesRegex("^1(3[0-9]|4[57]|5[0-35-9]|7[0678]|8[0-9])\\d{8}$", phone);
    }

    /**
     * With the permission it dials directly through ACTION_CALL; without it, it only requests
     * CALL_PHONE with code 11 and the rationale string and does not dial.
     */
    public void callPhone(String phone) {
        if (PermissionUtils.hasPermission(this, Manifest.permission.CALL_PHONE)) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + phone));
            startActivity(intent);
        } else {
            PermissionUtils.requestPermission(this, Manifest.permission.CALL_PHONE, CALL_PERMISSION_CODE, getString(R.string.call_permission));
        }
    }

    /**
     * Opens MainActivity only when DeviceUtils says so, then finishes this screen in either case.
     */
    public void exitToMain() {
        if (DeviceUtils.shouldEnterMain(this)) {
            IntentUtils.startActivity(this, MainActivity.class);
        }
        finish();
    }

    /**
     * Each entry is type~category~product~time~, with time formatted from the current Unix
     * seconds. The tenth entry triggers an upload of all ten and the list is cleared; since the
     * list is static, entries from different screens share one batch.
     */
    public void recordHit(String typeId, String categoryId, String productId) {
        String timestamp = DateTimeUtils.formatTimestamp("yyyy-MM-dd hh:mm:ss", String.valueOf(System.currentTimeMillis() / 1000));
        String logItem = typeId + "~" + categoryId + "~" + productId + "~" + timestamp + "~";
        hitLogs.add(logItem);
        if (hitLogs.size() == 10) {
            // uploadLogs turns the list into JSON before returning, so clearing right after does
            // not empty the data being sent.
            uploadLogs("/api.php?m=hits&a=logs", hitLogs);
            hitLogs.clear();
        }
    }

    /**
     * Sends the whole list as one JSON array string under logs; the upload's own reply also passes
     * through recordRate.
     */
    private void uploadLogs(String url, ArrayList<String> logs) {
        Map<String, Object> params = new HashMap<>();
        params.put("logs", JSON.toJSONString(logs));
        postRequest(url, params);
    }

    /**
     * Each entry is relative path~start~end~ in milliseconds, with end 0 for a failed request; for
     * example /api.php?m=user&a=u~1000~1250~ records a 250 ms call.
     */
    public void recordRate(String apierror, long starttime, long endtime) {
        String logItem = ApiConfig.toRelativeUrl(apierror) + "~" + starttime + "~" + endtime + "~";
        rateLogs.add(logItem);
        // Because uploading rates is itself a request, its completion adds the first entry of the
        // next batch.
        if (rateLogs.size() == 10) {
            uploadLogs("/api.php?m=hits&a=rates", rateLogs);
            rateLogs.clear();
        }
    }

    /**
     * Pairs with AnalyticsUtils.onPause in onPause, so each visible period of this screen is
     * reported.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtils.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtils.onPause(this);
    }

    /**
     * An unfinished chat parse is cancelled so its result is not handed to chatListener after the
     * screen is gone; then this screen's HTTP requests are cancelled and it leaves the activity
     * stack.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dataLoadTask != null && dataLoadTask.getStatus() != AsyncTask.Status.FINISHED) {
            dataLoadTask.cancel(true);
            dataLoadTask = null;
        }
        RequestManager.getInstance().cancelRequest(httpTaskKey);
        // 从Activity堆栈移除
        App.getInstance().unregisterActivity(this);
    }

    @Override
    public String getTaskKey() {
        return httpTaskKey;
    }

    /**
     * 后台解析聊天数据
     */
    private class DataLoadTask extends AsyncTask<String, Void, Map<String, Object>> {

        /**
         * Parses on a worker thread; only the first string is used.
         */
        @Override
        protected Map doInBackground(String[] params) {
            return fetchData(params);
        }

        /**
         * Runs on the main thread, so chatListener is called on the UI thread.
         */
        @Override
        protected void onPostExecute(Map<String, Object> data) {
            deliverData(data);
        }

        protected Map<String, Object> fetchData(String... strings) {
            Map<String, Object> resultMap = JsonMapUtils.parseJsonToMap(strings[0]);
            return resultMap;
        }

        /**
         * Skips delivery if the task was cancelled, and otherwise clears dataLoadTask so onDestroy
         * and the next readchats reply see no task; a null parse result is still passed to
         * chatListener.
         */
        protected void deliverData(Map<String, Object> data) {
            if (!isCancelled()) {
                Logger.d("data=" + data);
                if (chatListener != null)
                    chatListener.onNotice(data);
                dataLoadTask = null;
            }
        }
    }

}

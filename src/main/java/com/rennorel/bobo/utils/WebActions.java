/*
 * Bridges a page's JavaScript and the native app in both directions. Methods called from the web
 * side open native screens, most after checking BaseActivity.isLoggedIn and otherwise sending the
 * user to CommonLoginActivity. Other calls from the page send status maps to the activity on top
 * of ActivityStack through its onEvent, or post tagged events through EventBusUtils. The *Script
 * methods go the other way: they build javascript: URLs through callJsFunction, which a WebView
 * can load to call a named page function. Several methods cast the Context to BaseActivity or
 * Activity, so callers must pass an activity of that type.
 */
package com.rennorel.bobo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import app.api.ApiConfig;

import com.rennorel.bobo.base.BaseActivity;
import com.rennorel.bobo.duiba.DuibaCreditActivity;
import com.rennorel.bobo.ui.activity.BindPhoneActivity;
import com.rennorel.bobo.ui.activity.CommonLoginActivity;
import com.rennorel.bobo.ui.activity.ConsultDoctorActivity;
import com.rennorel.bobo.ui.activity.MainActivity;
import com.rennorel.bobo.ui.activity.MeiliActivity;
import com.rennorel.bobo.ui.activity.ModifyMeiliActivity;
import com.rennorel.bobo.ui.activity.OrderActivity;
import com.rennorel.bobo.ui.activity.PreoperationActivity;
import com.rennorel.bobo.ui.activity.ShareActivity;
import com.rennorel.bobo.ui.activity.UserInfoModifyingActivity;
import com.rennorel.bobo.ui.activity.WebViewActivity;
import com.rennorel.bobo.ui.activity.WriteMeiliActivity;
import com.rennorel.bobo.widget.BindPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：web端（JS）调用原生对应功能
 */
public class WebActions {

    /**
     * Wraps the call in an immediately invoked function with an empty catch, so loading the URL
     * has no effect if the page lacks the function, rather than raising a script error. The param
     * is concatenated as is: callJsFunction("showTopRightMenuPlus", true) gives
     * javascript:(function(){try{showTopRightMenuPlus(true);}catch(e){}})(). A value meant as a
     * JavaScript string must therefore carry its own quotes, as toShareScript does.
     */
    private static String callJsFunction(String funcName, Object param) {
        return "javascript:(function(){try{" + funcName + "(" + param + ");}catch(e){}})()";
    }

    /**
     * 视频播放 - 切换到横屏的脚本
     *
     * @param url
     * @return
     */
    public static String fullscreenScript(String url) {
        // The script starts as an empty string and is filled only when a class name is found, so
        // the result is never null.
        String className = fullscreenButtonClass(url);
        String script = "";
        if (className != null) {
            // Attaches a click handler to the first element with that class only. The handler
            // calls onClick.setFullscreen(), so the hosting WebView must expose an object under
            // that name. If the page has no such element, the script fails inside the page.
            script = "javascript:document.getElementsByClassName('" + className + "')[0]" + ".addEventListener('click',function(){onClick.setFullscreen();return false;});";
        }
        return script;
    }

    /**
     * 视频播放 - 切换到横屏
     *
     * @param url
     * @return
     */
    private static String fullscreenButtonClass(String url) {
        // Tests the URL against substrings in a fixed order and returns the class for the first
        // match, so the order decides the result when several could match. The url must be
        // non-null, since contains is called on it directly.
        String className = null;
        if (url.contains("qq")) {
            className = "tvp_fullscreen_button";
        } else if (url.contains("")) {
            className = "x-zoomin";
        } else if (url.contains("acfun")) {
            className = "controller-btn-fullscreen";
        } else if (url.contains("bilibili")) {
            className = "icon-widescreen";
        } else if (url.contains("letv")) {
            className = "hv_ico_screen";
        }
        return className;
    }

    /**
     * 判断是否登录，以及同步cookie
     */
    public static void checkLoginAndSyncCookie(Context context) {
        // Does nothing at all when the context is not a BaseActivity. A logged-in user triggers a
        // status_synchronize_cookie event on the top activity of ActivityStack, which is not
        // necessarily this context.
        if (context instanceof BaseActivity) {
            if (((BaseActivity) context).isLoggedIn()) {
                ActivityStack stack = ActivityStack.getInstance();
                // Skips the event when the stack is empty rather than calling peek on it.
                if (!stack.isEmpty()) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("status", "status_synchronize_cookie");
                    stack.peek().onEvent(map);
                }
            } else {
                IntentUtils.startActivity(context, CommonLoginActivity.class);
            }
        }
    }

    /**
     * Confirm dismisses the popup and then calls callPhone with content, while cancel only
     * dismisses. The dismiss listener restores window alpha to 1.0, undoing the 0.5 dimming
     * applied by BindPopupWindow.showAtLocation. As a result, every way of closing the popup
     * brightens the screen again. Showing the popup is left to the activity's showBindPopup.
     */
    public static void showBindPopup(final BaseActivity activity, final String content) {
        final BindPopupWindow popup = new BindPopupWindow(activity);
        popup.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        popup.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                activity.callPhone(content);
            }
        });
        popup.setDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                DeviceUtils.setBackgroundAlpha(activity, 1.0f);
            }
        });
        activity.showBindPopup(popup, "" + content + "");
    }

    /**********************************以下为原生提供给web调用的功能*****************************************/
    /**
     * 分享
     *
     * @param context
     * @param title
     * @param url
     * @param imgUrl
     * @param desc
     * @param needShareDone 是否需要调用js告知此分享成功
     * @param menu          分享界面显示哪些fragment
     */
    public static void openShare(Context context, String title, String url, String imgUrl, String desc, boolean needShareDone, boolean includeSnapshot, ArrayList<String> menu) {
        // Packs the share fields into extras for ShareActivity with no login check. Null strings
        // or a null menu are stored as given.
        Bundle bundle = new Bundle();
        bundle.putString("shareTitle", title);
        bundle.putString("shareUrl", url);
        bundle.putString("shareImg", imgUrl);
        bundle.putString("shareDesc", desc);
        bundle.putBoolean("need_sharedone", needShareDone);
        bundle.putBoolean("include_snapshot", includeSnapshot);
        bundle.putStringArrayList("menu", menu);
        IntentUtils.startActivity(context, ShareActivity.class, bundle);
    }

    /**
     * 打开订单
     *
     * @param context
     * @param json    订单orderinfo json对象
     */
    public static void openOrder(Context context, String json) {
        // Casts context to BaseActivity without a type check, so any other Context throws
        // ClassCastException; the same holds for the other open* methods that cast. A logged-out
        // user goes to login, and the order JSON is not kept for after login.
        if (((BaseActivity) context).isLoggedIn()) {
            Bundle bundle = new Bundle();
            bundle.putString("order", json);
            IntentUtils.startActivity(context, OrderActivity.class, bundle);
        } else {
            IntentUtils.startActivity(context, CommonLoginActivity.class);
        }
    }

    /**
     * 有参-打开当前聊天
     */
    public static void openTabIfLoggedIn(BaseActivity context, String uid) {
        // Takes a BaseActivity directly, so no cast is needed here.
        if (context.isLoggedIn()) {
            context.openChat(1, uid);
        } else {
            IntentUtils.startActivity(context, CommonLoginActivity.class);
        }
    }

    /**
     * 打开咨询医生的聊天页面
     *
     * @param context
     * @param targetId        聊天对象的id
     * @param sourceTingId    笔记id
     * @param sourceTingTitle 笔记标题
     * @param sourceTingImage 笔记logo
     * @param sourceTingUrl   笔记url
     * @param sourceTingDesc  笔记描述
     * @param sourceTingPrice 笔记价格
     */
    public static void startChat(BaseActivity context, String targetId, String sourceTingId, String sourceTingTitle, String sourceTingImage,
                                 String sourceTingUrl, String sourceTingDesc, String sourceTingPrice) {
        // Logs the target id even before the login check. Every note field is passed unchanged to
        // openProductChat.
        Logger.d("chat=" + targetId);
        if (context.isLoggedIn()) {
            context.openProductChat(targetId, sourceTingId, sourceTingTitle, sourceTingImage, sourceTingUrl, sourceTingDesc, sourceTingPrice);
        } else {
            IntentUtils.startActivity(context, CommonLoginActivity.class);
        }
    }

    /**
     * 打开我的首页
     *
     * @param context
     */
    public static void openMainIndex(Context context) {
        // Opens MainActivity with index 1 and no login check; compare openMainTab, which sends
        // index 2 plus tab_position 0.
        Bundle bundle = new Bundle();
        bundle.putInt("index", 1);
        IntentUtils.startActivity(context, MainActivity.class, bundle);
    }

    public static void openPreoperation(Context context, String operationInfo) {
        if (((BaseActivity) context).isLoggedIn()) {
            Bundle bundle = new Bundle();
            bundle.putString("", operationInfo);
            // Only this entry adds a from_web flag set to true alongside the operation info.
            bundle.putBoolean("from_web", true);
            IntentUtils.startActivity(context, PreoperationActivity.class, bundle);
        } else {
            IntentUtils.startActivity(context, CommonLoginActivity.class);
        }
    }

    /**
     * 打开写美丽
     *
     * @param context
     * @param json    写美丽文章需要的手术信息
     */
    public static void openWriteMeili(Context context, String json) {
        if (((BaseActivity) context).isLoggedIn()) {
            Bundle bundle = new Bundle();
            bundle.putString("", json);
            IntentUtils.startActivity(context, WriteMeiliActivity.class, bundle);
        } else {
            IntentUtils.startActivity(context, CommonLoginActivity.class);
        }
    }

    /**
     * 打开修改美丽
     *
     * @param context
     * @param json    数据模型与写美丽通用，区别仅在于界面
     */
    public static void openModifyMeili(Context context, String json) {
        // Builds the same extras as openWriteMeili; only the target activity differs.
        if (((BaseActivity) context).isLoggedIn()) {
            Bundle bundle = new Bundle();
            bundle.putString("", json);
            IntentUtils.startActivity(context, ModifyMeiliActivity.class, bundle);
        } else {
            IntentUtils.startActivity(context, CommonLoginActivity.class);
        }
    }

    /**
     * 通知原生删除/作废了笔记
     */
    public static void postDeleteStatus() {
        // Each post*Status method follows this pattern. A map's status key names the event, and
        // optional payload keys ride alongside. The map is handed directly to the top activity's
        // onEvent and dropped silently when the stack is empty.
        ActivityStack stack = ActivityStack.getInstance();
        if (!stack.isEmpty()) {
            Map<String, Object> map = new HashMap<>();
            map.put("status", "status_delete");
            stack.peek().onEvent(map);
        }
    }

    /**
     * 通知原生加载指定url
     *
     * @param url
     */
    public static void postLoadStatus(String url) {
        ActivityStack stack = ActivityStack.getInstance();
        if (!stack.isEmpty()) {
            Map<String, Object> map = new HashMap<>();
            map.put("status", "status_load");
            // The url travels under its own key; HashMap accepts null here, and it is passed on as
            // is.
            map.put("url", url);
            stack.peek().onEvent(map);
        }
    }

    /**
     * 分享成功后回调
     */
    private static final String shareDoneFunc = "shareDone";

    public static String shareDoneScript() {
        return callJsFunction(shareDoneFunc, "");
    }

    /**
     * 显示右上角三种按钮
     */
    private static final String showTopRightMenuFunc = "showTopRightMenuPlus";

    public static String showTopRightMenuScript() {
        // Passes the boolean true as the argument, giving showTopRightMenuPlus(true).
        return callJsFunction(showTopRightMenuFunc, true);
    }

    /**
     * 给native发送展示右上角三个菜单项中的哪几个
     *
     * @param menu
     */
    public static void postWebMenu(ArrayList<String> menu) {
        ActivityStack stack = ActivityStack.getInstance();
        if (!stack.isEmpty()) {
            Map<String, Object> map = new HashMap<>();
            map.put("status", "status_web_menu");
            // The list object itself goes into the map, so the receiver sees the caller's list
            // instance, not a copy.
            map.put("menu", menu);
            stack.peek().onEvent(map);
        }
    }

    /**
     * Does nothing for a null or empty url. URLs containing the ApiConfig.buildUrl result go to
     * DuibaCreditActivity through a plain start. All others open in WebViewActivity for a result
     * with request code 10, which the caller's onActivityResult must match.
     */
    public static void openUrl(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            Logger.d(url);
            if (url.contains(ApiConfig.buildUrl(""))) {
                Intent intent = new Intent();
                intent.setClass(context, DuibaCreditActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                // Casts to Activity because only an Activity can receive a result; a non-Activity
                // context throws here.
                IntentUtils.startActivityForResult((Activity)context, WebViewActivity.class, bundle, 10);
            }
        }
    }

    /**
     * 调用js的分享
     */
    private static final String toShareFunc = "toShare";

    public static String toShareScript() {
        // The escaped quotes make the argument a JavaScript string literal, producing
        // toShare("topMenu").
        return callJsFunction(toShareFunc, "\"topMenu\"");
    }

    /**
     * 举报逻辑
     */
    private static final String toReportFunc = "toReport";

    public static String toReportScript() {
        return callJsFunction(toReportFunc, "");
    }

    /**
     * 获取webview快照的js方法
     */
    private static final String getSnapshotFunc = "getSnapshot";

    /**
     * 调用js，获取网页快照
     *
     * @return
     */
    public static String getSnapshotScript() {
        return callJsFunction(getSnapshotFunc, "");
    }

    /**
     * native将标题与快照url发送给需要分享snapshot的activity
     *
     * @param title     {报告标题}
     * @param screenUrl {快照url}
     */
    public static void postShareSnapshot(String title, String screenUrl) {
        // Unlike the status methods, this goes through EventBusUtils under the
        // ACTION_SHARE_SNAPSHOT tag. Any subscriber to that tag receives it, not only the top
        // activity.
        Map map = new HashMap();
        map.put("title", title);
        map.put("url", screenUrl);
        EventBusUtils.postWithTag(map, "com.rennorel.bobo.ACTION_SHARE_SNAPSHOT");
    }

    /**
     * Uses ToastUtils2's short toast, whereas showScoreMsg goes through ToastUtils.
     */
    public static void showToast(Context context, String message) {
        ToastUtils2.showShortToast(context, message);
    }

    public static void postBackStatus() {
        ActivityStack stack = ActivityStack.getInstance();
        if (!stack.isEmpty()) {
            Map<String, Object> map = new HashMap<>();
            map.put("status", "status_back");
            stack.peek().onEvent(map);
        }
    }

    /**
     * 取消dialog
     *
     * @param jsonContent
     */
    public static void cancelDialog(String jsonContent) {
        // Forwards the JSON string unparsed, so receivers of ACTION_CANCEL_DIALOG must parse it
        // themselves.
        EventBusUtils.postWithTag(jsonContent, "com.rennorel.bobo.ACTION_CANCEL_DIALOG");
    }

    /**
     * 通知原生清除cookie
     */
    public static void postRemoveCookie() {
        ActivityStack stack = ActivityStack.getInstance();
        if (!stack.isEmpty()) {
            Map<String, Object> map = new HashMap<>();
            map.put("status", "status_remove_cookie");
            stack.peek().onEvent(map);
        }
    }

    /**
     * @param context
     * @param message
     */
    public static void showScoreMsg(Context context, String message) {
        ToastUtils.showToast(context, message);
    }

    /**
     * 打开咨询医生
     *
     * @param context
     */
    public static void openConsultDoctor(Context context) {
        if (((BaseActivity) context).isLoggedIn()) {
            IntentUtils.startActivity(context, ConsultDoctorActivity.class);
        } else {
            IntentUtils.startActivity(context, CommonLoginActivity.class);
        }
    }

    /**
     * 打开信息绑定
     *
     * @param context
     */
    public static void openUserInfoModifying(Context context) {
        if (((BaseActivity) context).isLoggedIn()) {
            IntentUtils.startActivity(context, UserInfoModifyingActivity.class);
        } else {
            IntentUtils.startActivity(context, CommonLoginActivity.class);
        }
    }

    /**
     * 打开绑定手机号界面
     *
     * @param context
     */
    public static void openBindPhone(Context context) {
        if (((BaseActivity) context).isLoggedIn()) {
            Bundle bundle = new Bundle();
            // Only this entry point adds a source extra, fixed to web_bobi.
            bundle.putString("source", "web_bobi");
            IntentUtils.startActivity(context, BindPhoneActivity.class, bundle);
        } else {
            IntentUtils.startActivity(context, CommonLoginActivity.class);
        }
    }

    /**
     * h5调用该方法，来关闭当前webView
     *
     * @param context
     */
    public static void finishActivity(Context context) {
        // Finishes the activity only when it is a BaseActivity; other contexts are ignored rather
        // than cast.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).finish();
        }
    }

    /**
     * 回调js切换到第二个页卡
     *
     * @return
     */
    private static final String showTab2Func = "showTab2";

    public static String showTab2Script() {
        return callJsFunction(showTab2Func, "");
    }

    /**
     * 打开Main页面切换至第二个tab页
     */
    public static void openMainTab(Context context) {
        // Sends index 2 and tab_position 0 to MainActivity, which picks the screen from them; no
        // login check.
        Bundle bundle = new Bundle();
        bundle.putInt("index", 2);
        bundle.putInt("tab_position", 0);
        IntentUtils.startActivity(context, MainActivity.class, bundle);
    }

    /**
     * 打开美丽
     *
     * @param context
     */
    public static void openMeili(Context context) {
        if (((BaseActivity) context).isLoggedIn()) {
            IntentUtils.startActivity(context, MeiliActivity.class);
        } else {
            IntentUtils.startActivity(context, CommonLoginActivity.class);
        }
    }


    /**
     * 通知原生取消了订单
     */
    public static void postCancelOrder() {
        ActivityStack stack = ActivityStack.getInstance();
        if (!stack.isEmpty()) {
            Map<String, Object> map = new HashMap<>();
            map.put("status", "status_cancel_order");
            stack.peek().onEvent(map);
        }
    }
}

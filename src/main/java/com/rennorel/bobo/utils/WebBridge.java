/*
 * Static handlers that each take the WebView that made the call and forward to WebActions, usually
 * with that view's context. Handlers that take a JSONObject read named fields first and report any
 * JSONException to CrashHelper instead of throwing. Several ignore their WebView and only post a
 * status, and some act only when the view's context is a BaseActivity.
 */
package com.rennorel.bobo.utils;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import app.api.ApiConfig;

import com.rennorel.bobo.base.BaseActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebBridge {

    /**
     * The WebView is not used; only a back status is posted.
     */
    public static void back(WebView webView) {
        WebActions.postBackStatus();
    }

    public static void removeCookie(WebView webView) {
        WebActions.postRemoveCookie();
    }

    public static void login(WebView webView) {
        Context context = webView.getContext();
        WebActions.checkLoginAndSyncCookie(context);
    }

    public static void open(WebView webView, String url) {
        WebActions.openUrl(webView.getContext(), url);
    }

    /**
     * The title, description, image, url and both boolean keys are required; if any is missing,
     * nothing is shared and the error is reported.
     */
    public static void share(WebView webView, JSONObject jsonObject) {
        Logger.d("share:jsonObject=" + jsonObject);
        String shareTitle;
        try {
            shareTitle = jsonObject.getString("shareTitle");
            String shareDesc = jsonObject.getString("shareDesc");
            String shareImg = jsonObject.getString("shareImg");
            String shareUrl = jsonObject.getString("shareUrl");

            boolean needshannedone = jsonObject.getBoolean("need_sharedone");

            boolean isSnapshot = jsonObject.getBoolean("include_snapshot");

            JSONArray jsonArray;
            ArrayList<String> menuItems = new ArrayList<>();
            // "menu" is optional: a missing or bad menu is ignored, and the finally still opens
            // the share with whatever items were read, possibly none.
            try {
                jsonArray = jsonObject.getJSONArray("menu");
                int count = jsonArray.length();
                if (count != 0) {
                    for (int i = 0; i < count; i++) {
                        String name = jsonArray.getString(i);
                        menuItems.add(name);
                    }
                }
            } catch (JSONException e) {
                //do nothing
            } finally {
                // Only the title and description are encoded, and the image becomes an absolute
                // URL; shareUrl is passed unchanged. WebActions.openShare receives the url before
                // the image.
                shareTitle = CityEncoder.encode(shareTitle);
                shareDesc = CityEncoder.encode(shareDesc);
                shareImg = ApiConfig.toAbsoluteUrl(shareImg);
                WebActions.openShare(webView.getContext(), shareTitle, shareUrl, shareImg, shareDesc, needshannedone, isSnapshot, menuItems);
            }

        } catch (JSONException e) {
            CrashHelper.reportException(e);
        }

    }

    public static void order(WebView webView, String url) {
        WebActions.openOrder(webView.getContext(), url);
    }

    public static void phone(WebView webView, String phone) {
        // Does nothing for an empty number or for a context that is not a BaseActivity.
        if(TextUtils.isEmpty(phone)){
            return;
        }
        Context context = webView.getContext();
        if(context instanceof BaseActivity){
            BaseActivity activity = (BaseActivity)context;
            WebActions.showBindPopup(activity,phone);
            return;
        }
    }

    /**
     * Acts only inside a BaseActivity. Without a JSON payload it opens a tab by title, and with
     * one it starts a chat carrying product details.
     */
    public static void chat(WebView webView, String title, JSONObject jsonObject) {
        Context context = webView.getContext();
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            if (jsonObject == null) {
                WebActions.openTabIfLoggedIn(activity, title);
                return;
            } else {

                try {
                    // All six keys are required. productDoctor, productPrice and productOrders are
                    // passed as the product title, price and order count.
                    String shareTitle = jsonObject.getString("shareTitle");
                    String shareImg = jsonObject.getString("shareImg");
                    String shareUrl = jsonObject.getString("shareUrl");
                    String productTitle = jsonObject.getString("productDoctor");
                    String productOrder = jsonObject.getString("productPrice");
                    String productOrderNum = jsonObject.getString("productOrders");


                    // Only the share title and product title are encoded, and the image becomes an
                    // absolute URL.
                    shareTitle = CityEncoder.encode(shareTitle);
                    productTitle = CityEncoder.encode(productTitle);
                    shareImg = ApiConfig.toAbsoluteUrl(shareImg);

                    WebActions.startChat(activity, title, shareTitle, shareUrl, shareImg, productTitle, productOrder, productOrderNum);

                } catch (JSONException e) {
                    CrashHelper.reportException(e);
                }
            }
        }
    }

    public static void products(WebView webView) {
        Logger.d("嗨购");
        WebActions.openMainIndex(webView.getContext());
    }

    public static void topreops(WebView webView, String url) {
        WebActions.openPreoperation(webView.getContext(), url);
    }


    public static void totoday(WebView webView, String from) {
        WebActions.openWriteMeili(webView.getContext(), from);
    }

    public static void changebeauty(WebView webView, String from) {
        WebActions.openModifyMeili(webView.getContext(), from);
    }

    /**
     * from is only logged and is not passed to the delete status.
     */
    public static void toorderdel(WebView webView, String from) {
        Logger.d("删除订单:" + from);
        WebActions.postDeleteStatus();
    }

    /**
     * time is passed through as the load status.
     */
    public static void self(WebView webView, String time) {
        WebActions.postLoadStatus(time);
    }

    /**
     * The error text is passed to WebActions.cancelDialog.
     */
    public static void actionError(WebView webView, String error) {
        WebActions.cancelDialog(error);
    }

    public static void showScoreMsg(WebView webView, String msg) {
        Context context = webView.getContext();
        WebActions.showScoreMsg(context, msg);
    }

    public static void toast(WebView webView, String content) {
        WebActions.showToast(webView.getContext(), content);
    }

    public static void postSnapshotUrl(WebView webView, JSONObject jsonObject) {
        // A null payload is ignored. Both title and url are required, or the error is reported.
        if (jsonObject != null) {
            try {
                String title = jsonObject.getString("title");
                String url = jsonObject.getString("url");
                WebActions.postShareSnapshot(title, url);
            } catch (JSONException e) {
                CrashHelper.reportException(e);
            }
        }
    }

    public static void showTopRightMenu(WebView webView, JSONObject jsonObject) {
        Logger.d("jsonObject=" + jsonObject);
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("menu");
            // An empty menu posts nothing, so an earlier menu stays in place; a missing "menu" key
            // is reported.
            int count = jsonArray.length();
            if (count != 0) {
                ArrayList<String> menuItems = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    String name = jsonArray.getString(i);
                    menuItems.add(name);
                }

                WebActions.postWebMenu(menuItems);
            }

        } catch (JSONException e) {
            CrashHelper.reportException(e);
        }
    }

    public static void tosns(WebView webView) {
        Context context = webView.getContext();
        WebActions.openMainTab(context);
    }

    public static void tomeili(WebView webView) {
        Context context = webView.getContext();
        WebActions.openMeili(context);
    }

    public static void bindphone(WebView webView) {
        Context context = webView.getContext();
        WebActions.openBindPhone(context);
    }

    public static void askdoctor(WebView webView) {
        Context context = webView.getContext();
        WebActions.openConsultDoctor(context);
    }

    public static void profile(WebView webView) {
        Context context = webView.getContext();
        WebActions.openUserInfoModifying(context);
    }

    /**
     * The view's context is finished through WebActions.finishActivity.
     */
    public static void appcomment(WebView webView) {
        Context context = webView.getContext();
        WebActions.finishActivity(context);
    }


    public static void cancelOrder(WebView webView) {
        Logger.d("取消订单：......");
        WebActions.postCancelOrder();
    }
}

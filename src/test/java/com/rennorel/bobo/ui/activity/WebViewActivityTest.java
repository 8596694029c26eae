/*
 * Checks the bridge between pages shown in WebViewActivity and the app. call() packs a method name
 * and its arguments into the JSON prompt message the page side sends and passes it to the
 * WebView's chrome client. open() builds the activity for a url and returns its WebView;
 * StartAndMainTest also uses open() to get the session cookie set. The app answers by loading
 * javascript: urls into the page, and the tests read these back as the last loaded url.
 */
package com.rennorel.bobo.ui.activity;

import static com.rennorel.bobo.AppDriver.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.GridView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.rennorel.bobo.AppDriver;
import com.rennorel.bobo.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Rule
    public final AppDriver app = new AppDriver();

    /** The page's bobo_android.method(args...), which reaches the app as a prompt(). */
    static void call(WebView page, String method, Object... args) throws Exception {
        // JSONArray(args) keeps the arguments in order; the result receiver does nothing because
        // the prompt's answer is not checked.
        String message = new JSONObject().put("bridge", "bobo_android").put("method", method).put("args", new JSONArray(args)).toString();
        JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
            public void onJsResultComplete(JsResult r) { }
        });
        // onJsPrompt returns true only if the app took the prompt as a bridge call.
        assertTrue(shadowOf(page).getWebChromeClient().onJsPrompt(page, page.getUrl(), message, "", result));
    }

    /** The page a WebViewActivity opened for url shows. */
    static WebView open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", url);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // Index 2 is the WebView's position in the activity's layout; changing the layout there
        // breaks every test that uses open().
        return (WebView) ((ViewGroup) activity.findViewById(R.id.ll_webview_activity)).getChildAt(2);
    }

    @Test
    public void aPageGetsTheSessionAndOpensTheOrderScreenOnceLoggedInAndHidenavbarHidesTheHead() throws Exception {
        String url = app.server.baseUrl() + "/w.php?m=market&a=detail&pid=301&hidenavbar";
        WebView page = open(url);
        Activity activity = (Activity) page.getContext();
        // hidenavbar in the url hides the page header.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_web_head).getVisibility());
        assertEquals(url, page.getUrl());

        String order = "{\"pid\":\"301\",\"num\":1}";
        call(page, "order", order);
        // Ordering while logged out sends the user to the login screen.
        assertEquals(CommonLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        app.login();
        // Loading a blank page first makes it visible that the login call reloads the original
        // url.
        page.loadUrl("about:blank");
        call(page, "login");
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        String authcode = app.server.find("users", "userid", "1001").getString("authcode");
        assertTrue(CookieManager.getInstance().getCookie(url).contains("IvZ_bobo_authid=" + authcode));
        // Once logged in, the same order call opens the order screen and passes the JSON through
        // unchanged.
        call(page, "order", order);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(order, next.getStringExtra("order"));

        call(page, "removeCookie");
        // After removeCookie, no cookie remains for the url.
        assertNull(CookieManager.getInstance().getCookie(url));
    }

    @Test
    public void aPageSharesASnapshotOfItselfFromItsMenu() throws Exception {
        String url = app.server.baseUrl() + "/w.php?a=article&id=401";
        WebView page = open(url);
        Activity activity = (Activity) page.getContext();
        JSONArray menu = new JSONArray().put("share").put("report");
        call(page, "showTopRightMenu", new JSONObject().put("menu", menu));
        activity.findViewById(R.id.rl_right).performClick();
        // Tapping the menu button asks the page to share through toShare("topMenu"), wrapped in
        // try/catch so that a page without that function is unaffected.
        assertEquals("javascript:(function(){try{toShare(\"topMenu\");}catch(e){}})()", shadowOf(page).getLastLoadedUrl());

        call(page, "share", new JSONObject().put("shareTitle", "护理").put("shareDesc", "").put("shareImg", "/Uploads/art/401.jpg")
                .put("shareUrl", url).put("need_sharedone", true).put("include_snapshot", true).put("menu", menu));
        // The share call started ShareActivity, which is built here from that intent.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        GridView grid = (GridView) share.findViewById(R.id.gv_share);
        ShareSDK.getPlatform(WechatMoments.NAME).completeNext(new HashMap<String, Object>(), null, null, null, null);
        // With include_snapshot set, tapping item 6 first asks the page for a snapshot instead of
        // sharing right away.
        grid.performItemClick(grid.getChildAt(6), 6, 6);
        assertEquals("javascript:(function(){try{getSnapshot();}catch(e){}})()", shadowOf(page).getLastLoadedUrl());

        // The page answers with the snapshot url, which lets the waiting share go ahead.
        call(page, "postSnapshotUrl", new JSONObject().put("title", "护理").put("url", app.server.baseUrl() + "/Uploads/snap/1.png"));
        await(() -> app.server.received.containsKey("/api.php?m=public&a=msgshare"));
        assertTrue(share.isFinishing());
        // This grid item is reported with target "3".
        assertEquals("3", app.server.received.get("/api.php?m=public&a=msgshare").get("target"));
        // With need_sharedone set, the page is told through shareDone() once the share completes.
        await(() -> shadowOf(page).getLastLoadedUrl().contains("shareDone"));
        assertEquals("javascript:(function(){try{shareDone();}catch(e){}})()", shadowOf(page).getLastLoadedUrl());
    }
}

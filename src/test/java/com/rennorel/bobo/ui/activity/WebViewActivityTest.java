package com.rennorel.bobo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;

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

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Rule
    public final AppDriver app = new AppDriver();

    /** The page's bobo_android.method(args...), which reaches the app as a prompt(). */
    private static void call(WebView page, String method, Object... args) throws Exception {
        String message = new JSONObject().put("bridge", "bobo_android").put("method", method).put("args", new JSONArray(args)).toString();
        JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
            public void onJsResultComplete(JsResult r) { }
        });
        assertTrue(shadowOf(page).getWebChromeClient().onJsPrompt(page, page.getUrl(), message, "", result));
    }

    @Test
    public void thePagesOrderCallOpensTheOrderScreenOnceLoggedInAndHidenavbarHidesTheHead() throws Exception {
        String url = app.server.baseUrl() + "/w.php?m=market&a=detail&pid=301&hidenavbar";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", url);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.rl_web_head).getVisibility());
        WebView page = (WebView) ((ViewGroup) activity.findViewById(R.id.ll_webview_activity)).getChildAt(2);
        assertEquals(url, page.getUrl());

        String order = "{\"pid\":\"301\",\"num\":1}";
        call(page, "order", order);
        assertEquals(CommonLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        app.login();
        call(page, "order", order);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(order, next.getStringExtra("order"));
    }
}

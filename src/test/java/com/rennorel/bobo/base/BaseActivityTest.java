/*
 * Drives BaseActivity's login, signed requests, logout, image encoding, cancellation and message
 * popup against a fresh ApiServer per test. Listener calls are recorded in order in calls. Tests
 * wait for them by polling with real sleeps while idling the main looper, since HttpClient answers
 * on worker threads and posts back to it. The server's received map records the form sent to each
 * path, so tests can check what the app sent.
 */
package com.rennorel.bobo.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import app.api.ApiConfig;
import app.callback2.LoginListener;

import com.rennorel.bobo.App;
import com.rennorel.bobo.utils.DeviceUtils;
import com.rennorel.bobo.widget.CustomPopupWindow;
import com.umeng.message.PushAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    private static final String LOGIN = "/api.php?m=user&a=login";

    private ApiServer server;
    private ActivityController<BaseActivity> controller;
    private BaseActivity activity;
    /**
     * Holds whatever each listener method received: the user map, the error map or the reason
     * text.
     */
    private final List<Object> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = ApiServer.startForApp();
        controller = Robolectric.buildActivity(BaseActivity.class).setup();
        activity = controller.get();
        activity.attachPageCallback(new LoginListener() {
            public void onLoginSuccess(Map<String, Object> userInfo) { calls.add(userInfo); }
            public void onLoginFailed(Map<String, Object> errorInfo) { calls.add(errorInfo); }
            public void onFail(String reason) { calls.add(reason); }
        });
    }

    /**
     * Waits up to 250 rounds of 20 ms, about 5 s. It returns quietly on timeout, and the
     * assertions that follow fail instead.
     */
    private void awaitCalls(int count) throws InterruptedException {
        for (int i = 0; i < 250 && calls.size() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void loginReachesTheListenerStoresTheUserAndLogoutClearsIt() throws Exception {
        activity.login2("13800138000", "123456", "1");
        awaitCalls(1);
        ApiServer.Form sent = server.received.get(LOGIN);
        // Before login, the request is signed as user "0".
        assertEquals("0", sent.get("userid"));
        // The auth code is derived from the user id and the full URL built from the path.
        assertEquals(DeviceUtils.computeAuthCode("0", ApiConfig.buildUrl(LOGIN)), sent.get("authcode"));
        assertEquals("20170314", sent.get("version"));
        assertEquals("android", sent.get("os"));
        // Header names are looked up in lower case.
        assertTrue(sent.headers.get("user-agent").endsWith(DeviceUtils.getUserAgentSuffix()));

        Map<String, Object> answer = (Map<String, Object>) calls.get(0);
        // Storing the answer also sets the push alias checked below.
        assertTrue(activity.handleLoginResult(answer, "mobile", false, ""));
        assertEquals("1001", App.getInstance().getUserProfile().getUserId());
        assertEquals("1001", PushAgent.getInstance(activity).getAlias("SINA_WEIBO"));

        // A later request is signed for the stored user and carries list fields one by one.
        Map<String, Object> params = new HashMap<>();
        params.put("tags", Arrays.asList("眼部", "鼻部"));
        activity.postRequest("/api.php?a=uptip", params);
        // Only the server's receipt is awaited here, so the looper is not idled.
        for (int i = 0; i < 250 && !server.received.containsKey("/api.php?a=uptip"); i++) Thread.sleep(20);
        ApiServer.Form next = server.received.get("/api.php?a=uptip");
        assertEquals("1001", next.get("userid"));
        assertEquals("上海", next.get("city"));
        // A list value arrives as repeated fields under one key, in order.
        assertEquals(Arrays.asList("眼部", "鼻部"), next.fields.get("tags"));

        activity.logout2();
        assertNull(App.getInstance().getUserProfile());
        assertNull(PushAgent.getInstance(activity).getAlias("SINA_WEIBO"));
        // After logout no user profile remains, so isLoggedIn is false.
        assertTrue(!activity.isLoggedIn());
    }

    @Test
    public void aFailedStatusReachesOnFailWithTheServersMessage() throws Exception {
        activity.login2("13800138000", "wrong", "1");
        awaitCalls(1);
        // The server's message reaches onFail as the only call; neither login map is delivered.
        assertEquals(Arrays.<Object>asList("手机号或密码错误"), calls);
    }

    @Test
    public void aMissingImageFileEncodesToNothing() {
        // An unreadable file yields an empty string rather than an exception.
        assertEquals("", activity.encodeImageForUpload(new java.io.File(activity.getCacheDir(), "gone.jpg").getPath()));
    }

    @Test
    public void aDestroyedScreensRequestCallsNothingBack() throws Exception {
        activity.login2("13800138000", "123456", "1");
        // Destroying the screen before the response arrives must leave the listener untouched.
        controller.pause().stop().destroy();
        for (int i = 0; i < 250 && !server.received.containsKey(LOGIN); i++) Thread.sleep(20);
        // The extra 200 ms lets the worker post its delivery, and idle then runs it. Any listener
        // call that was not suppressed would therefore show up in calls.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, calls.size());
    }

    @Test
    public void messagePopupDimsTheScreenAndItsDismissGivesTheFieldsBack() {
        EditText phone = new EditText(activity);
        CustomPopupWindow popup = activity.createCustomPopup(activity, phone);
        activity.showCustomPopup(popup, "请输入正确的手机号", activity.getWindow().getDecorView(), phone);
        // Showing the popup dims the window to half opacity and takes focusability from the field.
        assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0f);
        assertFalse(phone.isFocusable());

        popup.dismiss();
        // Dismissing the popup restores full opacity and the field's focusability.
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0f);
        assertTrue(phone.isFocusable());
    }
}

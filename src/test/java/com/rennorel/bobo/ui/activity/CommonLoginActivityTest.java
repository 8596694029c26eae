/*
 * Drives the login screen under Robolectric against the test ApiServer, covering code login,
 * password login, registration and third-party login. Each test starts the server, builds the
 * activity, fills fields and clicks, then polls until the screen finishes or a popup or toast
 * appears, because server answers are handled on the main looper. The static helpers await,
 * awaitPopup, logIn and tap are package-visible so other tests in this package can reuse them.
 * Success is judged by the user ID that App keeps, and a refusal by the text of the popup or
 * toast.
 */
package com.rennorel.bobo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.rennorel.bobo.App;
import com.rennorel.bobo.R;
import com.rennorel.bobo.widget.GetCodeLayout;
import com.umeng.message.PushAgent;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class CommonLoginActivityTest {

    /**
     * Polls up to 100 rounds. Each round sleeps 20 ms of real time so the background request can
     * progress, then advances the main looper by 50 ms so posted callbacks run, for at most about
     * 2 s of real time. On timeout it returns silently, so the caller's next assertion reports the
     * failure.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Counts only a popup that is still showing, so a popup that was already dismissed cannot
     * satisfy a later wait.
     */
    private static PopupWindow shownPopup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup : null;
    }

    /** Waits for the message popup, then reads and closes it. */
    static String awaitPopup() throws InterruptedException {
        await(() -> shownPopup() != null);
        PopupWindow popup = shownPopup();
        // A null result means no popup showed within the wait.
        if (popup == null) return null;
        // Dismissing before reading means a later logIn or awaitPopup cannot be satisfied by this
        // same popup.
        popup.dismiss();
        return ((TextView) popup.getContentView().findViewById(R.id.txt_popup_msg)).getText().toString();
    }

    /** The password login as a person does it; returns the login screen once it finished or shows a message. */
    static CommonLoginActivity logIn(String phone, String pwd) throws InterruptedException {
        // setup() runs create, start and resume, so the views exist before the fields are filled.
        CommonLoginActivity activity = Robolectric.buildActivity(CommonLoginActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.edt_login_phone)).setText(phone);
        ((TextView) activity.findViewById(R.id.edt_login_pwd)).setText(pwd);
        activity.findViewById(R.id.btn_login).performClick();
        // Either outcome ends the wait: finishing marks a successful login, and a showing popup
        // marks a refusal.
        await(() -> activity.isFinishing() || shownPopup() != null);
        return activity;
    }

    static void tap(android.view.View view) {
        // Checking clickable and enabled first makes a disabled button fail the test, instead of
        // the click being silently ignored.
        assertTrue(view.isClickable() && view.isEnabled());
        view.performClick();
        // idle runs the work the click posted to the main looper without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void codeLoginTakesTheMobileExtraCountsDownAndLogsInWithTheSentCode() throws Exception {
        ApiServer server = ApiServer.startForApp();
        // The "mobile" extra must prefill the phone field of the code-login view.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonLoginActivity.class).putExtra("mobile", "13800138000");
        CommonLoginActivity activity = Robolectric.buildActivity(CommonLoginActivity.class, intent).setup().get();
        activity.findViewById(R.id.btn_login_verify_code).performClick();
        // Waits until the code-login view can be found after the switch.
        await(() -> activity.findViewById(R.id.edt_verify_code_login_phone) != null);
        TextView phone = (TextView) activity.findViewById(R.id.edt_verify_code_login_phone);
        assertEquals("13800138000", phone.getText().toString());

        // The number is typed with spaces, but the code is later looked up under "13800138000".
        // The test therefore expects the app to send the digits without spaces.
        phone.setText("138 0013 8000");
        Button obtain = (Button) activity.findViewById(R.id.btn_verify_code_login_obtain);
        tap(obtain);
        // Once the request is accepted, the obtain button's text turns into a countdown ending in
        // this suffix.
        await(() -> obtain.getText().toString().endsWith("秒后重发"));
        ((TextView) activity.findViewById(R.id.edt_verify_code_login_code)).setText(server.codes.get("13800138000"));
        tap(activity.findViewById(R.id.btn_verify_code_login_confirm));
        await(activity::isFinishing);
        assertTrue(activity.isFinishing());
        // 1001 is the user ID expected for 13800138000 in both code and password login.
        assertEquals("1001", App.getInstance().getUserProfile().getUserId());
    }

    @Test
    public void passwordLoginSavesTheUserBindsPushAndChatAndAWrongPasswordShowsTheServersMessage() throws Exception {
        ApiServer.startForApp();
        // logIn stops waiting when the refusal popup appears. awaitPopup then reads and dismisses
        // it, so the second logIn starts with no popup showing.
        logIn("138 0013 8000", "wrong");
        assertEquals("手机号或密码错误", awaitPopup());

        CommonLoginActivity activity = logIn("138 0013 8000", "123456");
        assertTrue(activity.isFinishing());
        assertEquals("1001", App.getInstance().getUserProfile().getUserId());
        // After login, the push alias under this type must hold the user ID, and the chat SDK must
        // report a login.
        assertEquals("1001", PushAgent.getInstance(activity).getAlias("SINA_WEIBO"));
        assertTrue(EMClient.getInstance().isLoggedInBefore());
    }

    @Test
    public void registerRefusesANumberInUseAndLogsANewOneIn() throws Exception {
        ApiServer server = ApiServer.startForApp();
        CommonLoginActivity activity = Robolectric.buildActivity(CommonLoginActivity.class).setup().get();
        activity.findViewById(R.id.btn_login_register).performClick();
        // Waits until the register view can be found after the switch.
        await(() -> activity.findViewById(R.id.get_code_register) != null);
        GetCodeLayout getCode = (GetCodeLayout) activity.findViewById(R.id.get_code_register);
        getCode.edtPhone.setText("138 0013 8000");
        tap(getCode.btnObtainCode);
        // A number that already has a user gets the server's refusal as a popup, and no countdown
        // starts.
        assertEquals("该手机号已被使用", awaitPopup());

        getCode.edtPhone.setText("137 0013 7000");
        tap(getCode.btnObtainCode);
        // The counting state and the disabled obtain button together show that the request for the
        // new number was accepted.
        await(() -> getCode.isCounting());
        assertFalse(getCode.btnObtainCode.isEnabled());
        getCode.edtCode.setText(server.codes.get("13700137000"));
        ((TextView) activity.findViewById(R.id.edt_register_pwd)).setText("abcdef");
        tap(activity.findViewById(R.id.btn_register));
        await(activity::isFinishing);
        assertTrue(activity.isFinishing());
        // The new user is found by the digits-only number. Its stored password must be the one
        // typed, and its ID must be the one now logged in.
        JSONObject user = server.find("users", "phone", "13700137000");
        assertEquals("abcdef", user.getString("password"));
        assertEquals(user.getString("userid"), App.getInstance().getUserProfile().getUserId());
    }

    @Test
    public void thirdPartyLoginIsCancelledByDefaultAndAnAuthorizedOneGrantsAndAsksForAPhone() throws Exception {
        ApiServer server = ApiServer.startForApp();
        CommonLoginActivity activity = Robolectric.buildActivity(CommonLoginActivity.class).setup().get();
        // removeAccount(true) leaves no authorization, so a click on the Wechat icon ends in the
        // cancel toast.
        ShareSDK.getPlatform(Wechat.NAME).removeAccount(true);
        activity.findViewById(R.id.img_login_wechat).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("取消授权", ShadowToast.getTextOfLatestToast());

        HashMap<String, Object> res = new HashMap<>();
        res.put("unionid", "u-1");
        // completeNext receives the result map and the account fields for the next authorization.
        // The test later looks these up on the server as grantid "wx-1" and the nickname.
        ShareSDK.getPlatform(Wechat.NAME).completeNext(res, "wx-1", "微信用户", "/Uploads/wx.png", "f");
        activity.findViewById(R.id.img_login_wechat).performClick();
        // A third-party user with no phone finishes the login screen and is sent on to
        // BindPhoneActivity with source "third_login".
        await(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("third_login", next.getStringExtra("source"));
        JSONObject user = server.find("users", "grantid", "wx-1");
        assertEquals("微信用户", user.getString("nickname"));
        assertEquals(user.getString("userid"), App.getInstance().getUserProfile().getUserId());

        // Without a phone, account safety asks for one and the phone row opens the binding.
        SettingActivity setting = SettingActivityTest.openSetting();
        // Account safety refuses with a toast while no phone is bound.
        tap(setting.findViewById(R.id.txt_setting_account_safe));
        assertEquals("请先绑定手机号", ShadowToast.getTextOfLatestToast());
        tap(setting.findViewById(R.id.rl_setting_bind_phone));
        SettingActivityTest.next(setting, BindPhoneActivity.class);
    }
}

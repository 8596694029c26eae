/*
 * Checks the settings screen for a logged-in user. Clearing the image cache empties it and updates
 * the shown size, and quitting posts a log-out event and drops the profile. Changing the phone
 * verifies the old number before binding a new one. Changing the password with the sent code makes
 * the new password work for login. openSetting() and next() are package-level helpers; next()
 * turns the intent a screen last started into a running activity, so flows across several screens
 * run without a real activity stack.
 */
package com.rennorel.bobo.ui.activity;

import static com.rennorel.bobo.ui.activity.CommonLoginActivityTest.await;
import static com.rennorel.bobo.ui.activity.CommonLoginActivityTest.logIn;
import static com.rennorel.bobo.ui.activity.CommonLoginActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rennorel.bobo.App;
import com.rennorel.bobo.R;
import com.rennorel.bobo.utils.DeviceUtils;
import com.rennorel.bobo.utils.EventBusUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.Subscriber;

import java.io.File;
import java.io.FileOutputStream;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Records the status posted under the log-out tag while it is registered.
     */
    public static class LogOutSeen {
        String status;

        @Subscriber(tag = "com.rennorel.bobo.ACTION_LOG_OUT")
        public void onLogOut(String status) {
            this.status = status;
        }
    }

    static SettingActivity openSetting() {
        // Every test here starts the screen with ishospital set to false.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class).putExtra("ishospital", false);
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    /** Starts the screen the given one opened last, from the intent it built. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // The class is asserted first, so a wrong screen fails here and not later when its views
        // are missing.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void clearCacheEmptiesTheCacheAndQuitLogsOut() throws Exception {
        ApiServer.startForApp();
        logIn("138 0013 8000", "123456");
        // A 4096-byte file in the img disk-cache folder should show as 4.00KB, since 4096 / 1024 =
        // 4 with two decimals; it is written before the screen opens so the size is read with the
        // file present.
        File cached = new File(DeviceUtils.getDiskCacheDir(RuntimeEnvironment.getApplication(), "img"), "a.jpg");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        SettingActivity setting = openSetting();
        TextView size = (TextView) setting.findViewById(R.id.txt_setting_cache);
        assertEquals("4.00KB", size.getText().toString());
        tap(setting.findViewById(R.id.rl_setting_clear_cache));
        // Clearing asks for confirmation in a popup; only after confirming is the file gone and
        // the size shown as 0.0B.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(popup.getContentView().findViewById(R.id.btn_popup_common_confirm));
        assertFalse(cached.exists());
        assertEquals("0.0B", size.getText().toString());

        LogOutSeen seen = new LogOutSeen();
        EventBusUtils.register(seen);
        // No wait follows this tap, so the event, the cleared profile and the finishing screen
        // must all be in place when tap returns.
        tap(setting.findViewById(R.id.btn_setting_quit));
        EventBusUtils.unregister(seen);
        assertEquals("status_ok", seen.status);
        assertNull(App.getInstance().getUserProfile());
        assertTrue(setting.isFinishing());
    }

    @Test
    public void changePhoneChecksACodeForTheOldNumberThenBindsTheNewOne() throws Exception {
        ApiServer server = ApiServer.startForApp();
        logIn("138 0013 8000", "123456");
        SettingActivity setting = openSetting();
        tap(setting.findViewById(R.id.rl_setting_bind_phone));
        // The phone row opens ChangePhoneActivity, which first sends a code to the current number
        // 13800138000.
        ChangePhoneActivity change = next(setting, ChangePhoneActivity.class);
        tap(change.findViewById(R.id.btn_rebind_cellphone_obtain));
        await(() -> server.codes.containsKey("13800138000"));
        ((TextView) change.findViewById(R.id.edt_rebind_cellphone_code)).setText(server.codes.get("13800138000"));
        tap(change.findViewById(R.id.btn_rebind_cellphone_bind));
        await(change::isFinishing);

        // Once the old number is verified, BindPhoneActivity starts with source change_phone.
        // Binding 13700137000 updates user 1001 on the server and the number on the settings
        // screen, which is still open.
        BindPhoneActivity bind = next(change, BindPhoneActivity.class);
        assertEquals("change_phone", bind.getIntent().getStringExtra("source"));
        ((TextView) bind.findViewById(R.id.edt_rebind_cellphone_phone)).setText("137 0013 7000");
        tap(bind.findViewById(R.id.btn_rebind_cellphone_obtain));
        await(() -> server.codes.containsKey("13700137000"));
        ((TextView) bind.findViewById(R.id.edt_rebind_cellphone_code)).setText(server.codes.get("13700137000"));
        tap(bind.findViewById(R.id.btn_rebind_cellphone_bind));
        await(bind::isFinishing);
        assertEquals("13700137000", server.find("users", "userid", "1001").getString("phone"));
        assertEquals("13700137000", ((TextView) setting.findViewById(R.id.txt_setting_phone)).getText().toString());
    }

    @Test
    public void changePasswordWithTheSentCodeLetsTheNewPasswordLogIn() throws Exception {
        ApiServer server = ApiServer.startForApp();
        logIn("138 0013 8000", "123456");
        SettingActivity setting = openSetting();
        tap(setting.findViewById(R.id.txt_setting_account_safe));
        // The account-safety row opens the password screen, whose code goes to the logged-in
        // number.
        ChangePwdActivity change = next(setting, ChangePwdActivity.class);
        tap(change.findViewById(R.id.btn_change_pwd_obtain));
        await(() -> server.codes.containsKey("13800138000"));
        ((TextView) change.findViewById(R.id.edt_change_pwd_code)).setText(server.codes.get("13800138000"));
        ((TextView) change.findViewById(R.id.edt_change_pwd)).setText("abc123");
        tap(change.findViewById(R.id.btn_change_pwd));
        await(change::isFinishing);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());

        // logIn returns the login screen, and its finishing shows that the new password abc123 was
        // accepted.
        assertTrue(logIn("138 0013 8000", "abc123").isFinishing());
    }
}

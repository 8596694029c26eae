/*
 * Checks the rebind screen, opened with the current mobile number. A new number gets a code, and a
 * wrong code is refused with a popup. The right code posts the new number on the event bus and
 * closes the screen. A number that already has an account is offered for login instead. The tap,
 * await and awaitPopup helpers come from CommonLoginActivityTest, and the codes the server sent
 * are read from server.codes by phone number.
 */
package com.rennorel.bobo.ui.activity;

import static com.rennorel.bobo.ui.activity.CommonLoginActivityTest.await;
import static com.rennorel.bobo.ui.activity.CommonLoginActivityTest.awaitPopup;
import static com.rennorel.bobo.ui.activity.CommonLoginActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rennorel.bobo.R;
import com.rennorel.bobo.utils.EventBusUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.simple.eventbus.Subscriber;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class RebindCellphoneActivityTest {

    /**
     * Event-bus subscriber that keeps the last number posted under the bind-new-phone tag; the
     * test reads phone after unregistering it.
     */
    public static class NewPhoneSeen {
        String phone;

        @Subscriber(tag = "com.rennorel.bobo.ACTION_BIND_NEW_PHONE")
        public void onNewPhone(String phone) {
            this.phone = phone;
        }
    }

    @Test
    public void aNewNumberWithItsCodeIsPostedBackAndAWrongCodeIsRefused() throws Exception {
        ApiServer server = ApiServer.startForApp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RebindCellphoneActivity.class).putExtra("mobile", "13800138000");
        RebindCellphoneActivity activity = Robolectric.buildActivity(RebindCellphoneActivity.class, intent).setup().get();
        assertEquals("更换手机号", ((TextView) activity.findViewById(R.id.txt_title)).getText().toString());
        TextView phone = (TextView) activity.findViewById(R.id.edt_rebind_cellphone_phone);
        Button obtain = (Button) activity.findViewById(R.id.btn_rebind_cellphone_obtain);
        // The number is typed with spaces, but the server keys its code under 13700137000, so the
        // spaces must be removed before the request.
        phone.setText("137 0013 7000");
        tap(obtain);
        // The countdown text on the obtain button shows that the code request went through.
        await(() -> obtain.getText().toString().endsWith("秒后重发"));
        TextView code = (TextView) activity.findViewById(R.id.edt_rebind_cellphone_code);
        // 000000 is not the sent code here, so binding must be refused with 验证码错误 while the screen
        // stays open.
        code.setText("000000");
        tap(activity.findViewById(R.id.btn_rebind_cellphone_bind));
        assertEquals("验证码错误", awaitPopup());

        NewPhoneSeen seen = new NewPhoneSeen();
        // Registering just before the right attempt and unregistering once the screen finishes
        // limits this subscriber to the one post the test expects.
        EventBusUtils.register(seen);
        code.setText(server.codes.get("13700137000"));
        tap(activity.findViewById(R.id.btn_rebind_cellphone_bind));
        await(activity::isFinishing);
        EventBusUtils.unregister(seen);
        assertEquals("13700137000", seen.phone);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNumberWithAnAccountIsOfferedForLogin() throws Exception {
        ApiServer.startForApp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RebindCellphoneActivity.class).putExtra("mobile", "13800138000");
        RebindCellphoneActivity activity = Robolectric.buildActivity(RebindCellphoneActivity.class, intent).setup().get();
        ((TextView) activity.findViewById(R.id.edt_rebind_cellphone_phone)).setText("139 0013 9000");
        // 13900139000 already has an account on the server, so asking for a code shows the 已注册
        // popup instead of a countdown.
        tap(activity.findViewById(R.id.btn_rebind_cellphone_obtain));
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("该手机号已注册，请直接登录", ((TextView) popup.findViewById(R.id.txt_popup_msg)).getText().toString());
        // Confirming opens CommonLoginActivity with the number, spaces removed, in its mobile
        // extra, and finishes this screen.
        tap(popup.findViewById(R.id.btn_popup_confirm));
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("13900139000", login.getStringExtra("mobile"));
        assertTrue(activity.isFinishing());
    }
}

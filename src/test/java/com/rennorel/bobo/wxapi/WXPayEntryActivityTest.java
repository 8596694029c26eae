/*
 * Checks that the payment entry screen opens WebViewActivity on the paysuccess or payfailed page
 * for the stored order, chosen by WeChat's errCode. It also checks that the stored order is
 * cleared after a success.
 */
package com.rennorel.bobo.wxapi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.rennorel.bobo.App;
import com.rennorel.bobo.AppDriver;
import com.rennorel.bobo.ui.activity.WebViewActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    /**
     * Its server supplies the base URL that the expected page addresses start with.
     */
    @Rule
    public final AppDriver app = new AppDriver();

    /** The result page WeChat's payment answer leads to, the answer sent the way the WeChat app sends it. */
    private static String resultPage(int errCode) {
        Application app = RuntimeEnvironment.getApplication();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        // Named explicitly, because without a class name the SDK targets .wxapi.WXEntryActivity
        // instead.
        args.targetClassName = app.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.send(app, args);
        // setup creates and resumes the screen, which should have started the page by then.
        Activity screen = Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Intent page = shadowOf(screen).getNextStartedActivity();
        // Fails the test unless the page opens in WebViewActivity; the page address travels in the
        // url extra.
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        return page.getStringExtra("url");
    }

    @Test
    public void aPaymentResultOpensItsPageForTheOrderPaidAndForgetsIt() throws Exception {
        App.getInstance().setOrderNo("20170314120000123456");
        assertEquals(app.server.baseUrl() + "/w.php?m=pay&a=paysuccess&orderno=20170314120000123456", resultPage(0));
        // After a success, the stored order reads back as an empty string.
        assertEquals("", App.getInstance().getOrderNo());

        App.getInstance().setOrderNo("20170314120000654321");
        // -2 is the SDK's user-cancel code; it leads to the payfailed page for the newly set
        // order.
        assertEquals(app.server.baseUrl() + "/w.php?m=pay&a=payfailed&orderno=20170314120000654321", resultPage(-2));
    }
}

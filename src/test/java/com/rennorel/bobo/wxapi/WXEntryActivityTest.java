/*
 * Checks that the WeChat entry screen shows a toast only for an app message, with that message's
 * extInfo as the text. Each request goes through the SDK's own channel, and the intent it starts
 * is handed to the activity.
 */
package com.rennorel.bobo.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /** WeChat's "show message" request, sent the way the WeChat app sends it. */
    private static Intent showMessage(WXMediaMessage.IMediaObject media) {
        Application app = RuntimeEnvironment.getApplication();
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage(media);
        MMessageActV2.Args args = new MMessageActV2.Args();
        // No class name is set, so the SDK targets the package's .wxapi.WXEntryActivity.
        args.targetPkgName = app.getPackageName();
        args.bundle = new Bundle();
        req.toBundle(args.bundle);
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.send(app, args);
        // send starts an activity; Robolectric only records the intent, which is taken off its
        // queue here.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void showsTheExtInfoOfAnAppMessageOnly() {
        Robolectric.buildActivity(WXEntryActivity.class, showMessage(new WXTextObject("文字"))).setup();
        // A text message must show no toast at all.
        assertNull(ShadowToast.getLatestToast());

        // The cast picks the (extInfo, filePath) constructor, because a bare null would also match
        // the byte[] one.
        Robolectric.buildActivity(WXEntryActivity.class, showMessage(new WXAppExtendObject("活动详情", (String) null))).setup();
        assertEquals("活动详情", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Drives the share sheet that a web page opens, and checks that only a share the platform reports
 * as complete is sent to the server and rewarded. sheet() builds ShareActivity from a title and
 * url extra and returns its platform grid. The test uses the AppDriver rule's fake server and
 * logged-in user, and it queues a completion on the platform before tapping so that the share
 * finishes.
 */
package com.rennorel.bobo.ui.activity;

import static com.rennorel.bobo.AppDriver.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.GridView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.rennorel.bobo.AppDriver;
import com.rennorel.bobo.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Rule
    public final AppDriver app = new AppDriver();

    private static final String SHARE = "/api.php?m=public&a=msgshare";

    /** The share sheet as the page's share call opens it. */
    private static GridView sheet(String url) {
        // setup() drives the activity to resumed, so the grid's child views exist for
        // performItemClick.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("shareTitle", "术后护理").putExtra("shareUrl", url);
        return (GridView) Robolectric.buildActivity(ShareActivity.class, intent).setup().get().findViewById(R.id.gv_share);
    }

    @Test
    public void aCompletedShareIsReportedAndEarnsPointsACancelledOneIsNot() throws Exception {
        app.login();
        String url = app.server.baseUrl() + "/w.php?a=article&id=401";
        GridView grid = sheet(url);
        assertEquals(5, grid.getAdapter().getCount());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // No completion is queued, so nothing should be reported; the wait only gives a stray
        // report time to arrive before the next line requires that none did.
        await(() -> app.server.received.containsKey(SHARE));
        assertFalse(app.server.received.containsKey(SHARE));

        grid = sheet(url);
        // Queues one completion for the next share on this platform, so tapping the first item now
        // succeeds.
        ShareSDK.getPlatform(Wechat.NAME).completeNext(new HashMap<String, Object>(), null, null, null, null);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        await(() -> "分享成功，积分+5".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(url, app.server.received.get(SHARE).get("url"));
        assertEquals("1", app.server.received.get(SHARE).get("target"));
        // The stored score of the logged-in user includes the points the toast announced.
        assertEquals(125, app.server.find("users", "userid", "1001").getIntValue("score"));
    }
}

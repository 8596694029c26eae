/*
 * Drives the points-mall screen under Robolectric. It starts the activity with a url extra that
 * points at the test server, checks that its web view loaded exactly that url, then taps the back
 * image and checks that the screen finishes with result code 99. The AppDriver rule supplies the
 * server whose base url builds the page address.
 */
package com.rennorel.bobo.duiba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.rennorel.bobo.AppDriver;
import com.rennorel.bobo.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DuibaCreditActivityTest {

    @Rule
    public final AppDriver app = new AppDriver();

    @Test
    public void backLeavesThePointsMallWithItsResult() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DuibaCreditActivity.class)
                .putExtra("url", app.server.baseUrl() + "/chome/index");
        // setup() runs create, start and resume, so the page load has already been requested by
        // the time the shadow is read.
        DuibaCreditActivity activity = Robolectric.buildActivity(DuibaCreditActivity.class, intent).setup().get();
        assertEquals(app.server.baseUrl() + "/chome/index", shadowOf(activity.webView).getLastLoadedUrl());
        activity.findViewById(R.id.img_back).performClick();
        assertEquals(99, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}

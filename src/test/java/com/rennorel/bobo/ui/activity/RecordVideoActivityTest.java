package com.rennorel.bobo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Environment;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rennorel.bobo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordVideoActivityTest.NoCamera.class)
public class RecordVideoActivityTest {

    /** A device whose camera cannot be opened (the shadow otherwise opens one always). */
    @Implements(Camera.class)
    public static class NoCamera extends ShadowCamera {
        @Implementation
        protected static Camera open(int cameraId) {
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    @Test
    public void withoutACameraStartingShowsTheFailureAndConfirmCloses() throws Exception {
        ApiServer.startForApp();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        RecordVideoActivity activity = Robolectric.buildActivity(RecordVideoActivity.class).setup().get();
        activity.findViewById(R.id.img_record_video_start).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        assertEquals("打开相机失败", ((TextView) content.findViewById(R.id.txt_popup_common_prompt_content)).getText().toString());
        assertEquals(View.GONE, content.findViewById(R.id.txt_popup_common_prompt_no).getVisibility());

        content.findViewById(R.id.txt_popup_common_prompt_yes).performClick();
        assertTrue(activity.isFinishing());
    }
}

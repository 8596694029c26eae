/*
 * Checks that CameraPermissionHelper.openCamera, with camera permission granted, opens the gallery
 * picker and passes at most the given count of picked images to its MediaCallback. Three images
 * are put into the shadow MediaStore. The picker activity is built from the intent openCamera
 * started, and its grid and confirm view are tapped directly.
 */
package com.rennorel.bobo.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import callback.MediaCallback;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.ui.activity.MediaPickActivity;
import result.ResultData;

@RunWith(RobolectricTestRunner.class)
public class CameraPermissionHelperTest {

    @Test
    public void openCameraHandsAtMostCountPickedImagesToTheCallback() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted so openCamera goes straight to the picker without requesting permission.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"}) {
            ContentValues image = new ContentValues();
            image.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // The picker lists these three rows from the content resolver.
            app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        }
        final List<String> picked = new ArrayList<>();

        // 2 is the most images the callback may receive.
        CameraPermissionHelper.openCamera(app, app, 2, new MediaCallback<ResultData>() {
            @Override
            protected void onEvent(ResultData result) {
                for (MediaBean bean : result.getMediaList()) {
                    // Records each delivered bean in the order the callback receives them.
                    picked.add(bean.s());
                }
            }
        }, 1);
        MediaPickActivity picker = Robolectric.buildActivity(MediaPickActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Idling lets the picker load its media and fill the grid.
        shadowOf(Looper.getMainLooper()).idle();
        // The content view's first child holds the grid at index 0 and the confirm view at index
        // 1.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) root.getChildAt(0);
        // the third tap is one more than the count allows
        for (int i = 2; i >= 0; i--) {
            // Taps positions 2, 1 and 0; position 0, tapped last, is the one left out.
            grid.performItemClick(grid.getChildAt(i), i, i);
        }
        // Confirming delivers the picks to the callback.
        root.getChildAt(1).performClick();

        // The picks arrive in grid order, position 1 then position 2, not in the order they were
        // tapped.
        assertEquals(Arrays.asList(((MediaBean) grid.getItemAtPosition(1)).s(),
                ((MediaBean) grid.getItemAtPosition(2)).s()), picked);
    }
}

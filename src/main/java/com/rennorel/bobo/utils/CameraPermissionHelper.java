/*
 * Opens the camera flow through the rxgalleryfinal builder chain when the CAMERA permission is
 * already granted, passing the photo count, the Glide loader type and the result callback.
 * Otherwise it requests the permission with a rationale string, using camPermissionRequestCode for
 * the request.
 */
package com.rennorel.bobo.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import callback.MediaCallback;
import cn.finalteam.rxgalleryfinal.b_2;
import imageloader.ImageLoaderType;
import result.ResultData;

import com.rennorel.bobo.R;

public class CameraPermissionHelper {
    public static void openCamera(Context appContext,
                                  Context activityContext,
                                  int count,
                                  MediaCallback<? extends ResultData> callback,
                                  int camPermissionRequestCode) {
        if (PermissionUtils.hasPermission(appContext, Manifest.permission.CAMERA)) {
            b_2.a(appContext)
                    .a()
                    .d()
                    .a(count)
                    .a(ImageLoaderType.GLIDE)
                    .a(callback)
                    .h();
        } else {
            // A request needs an Activity; for any other context the call does nothing and the
            // callback is never invoked.
            if (activityContext instanceof Activity) {
                PermissionUtils.requestPermission((Activity) activityContext, Manifest.permission.CAMERA, camPermissionRequestCode, appContext.getString(R.string.camera_permission));
            }
        }
    }
}

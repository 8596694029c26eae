/*
 * Requests a single Android runtime permission, first showing an explanation dialog when the
 * system says a rationale is due, and checks whether a permission is held. The result of any
 * request arrives in the activity's onRequestPermissionsResult, matched by the requestCode passed
 * here.
 */
package com.rennorel.bobo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.rennorel.bobo.ui.activity.SplashActivity;

public class PermissionUtils {

    /**
     * 请求权限
     * Activity实现OnRequestPermissionsResultCallback接口,重写：
     * public void onRequestPermissionsResult(RequestCode, Permissions, int[] grantResults)
     * 来处理回调
     *
     * @param activity    上下文对象
     * @param permission  权限
     * @param requestCode 请求码
     */
    public static void requestPermission(final Activity activity, final String permission, final int requestCode) {
        // A null permissionName makes the longer overload show its default explanation text.
        requestPermission(activity, permission, requestCode, null);
    }

    public static void requestPermission(final Activity activity, final String permission, final int requestCode, String permissionName) {
        // This is true after the user has denied the permission before without blocking further
        // prompts. The dialog explains first, and the system prompt follows only on the positive
        // button.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            String title = "权限申请";
            // permissionName is shown as the whole dialog message, not inserted into a sentence.
            String message = TextUtils.isEmpty(permissionName) ? "请给予应用必要权限，让程序可正常工作。" : permissionName;
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity);
            // Not cancelable, so the user must pick one of the two buttons.
            builder.setCancelable(false);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Declining closes only SplashActivity; any other activity stays open with the
                    // permission not requested.
                    if (activity instanceof SplashActivity) {
                        activity.finish();
                    }
                }
            });
            builder.create().show();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }

    /**
     * 判断是否拥有权限
     */
    public static boolean hasPermission(Context context, String permission) {
        // Below API 23, permissions are granted at install, so they count as held.
        if (Build.VERSION.SDK_INT < 23) {
            // 兼容模式
            return true;
        } else {
            int permissionCheck = ContextCompat.checkSelfPermission(context, permission);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Wraps an analytics agent in static calls for session, page, event and share tracking, and adds
 * two device helpers. hasPermission checks a runtime permission in a way that works on both sides
 * of API 23. deviceInfoJson uses it before reading the phone's device ID, then reads a MAC address
 * from sysfs and packs both into a small JSON string.
 */
package com.rennorel.bobo.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import analytics.AnalyticsAgent;

import com.umeng.analytics.social.UMPlatformData;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class AnalyticsUtils {

    public static void setDebugMode(boolean on) {
        AnalyticsAgent.setDebugMode(on);
    }

    public static void setCatchUncaughtExceptions(boolean enabled) {
        AnalyticsAgent.setCatchUncaughtExceptions(enabled);
    }

    public static void onResume(Context context) {
        AnalyticsAgent.onResume(context);
    }

    public static void onPause(Context context) {
        AnalyticsAgent.onPause(context);
    }

    public static void onPageStart(String pageName) {
        AnalyticsAgent.onPageStart(pageName);
    }

    public static void onEvent(String id, String label) {
        AnalyticsAgent.onEvent(id, label);
    }

    public static void flushData() {
        AnalyticsAgent.flush();
    }

    public static void shareContent(Context context, UMPlatformData.UMedia platform, String content) {
        // The single platform and text are wrapped in a one-element array, the form the agent's
        // share call takes.
        AnalyticsAgent.share(context, new UMPlatformData[]{new UMPlatformData(platform, content)});
    }

    //运行时权限的检测
    public static boolean hasPermission(Context context, String permission) {
        // Starts false, so any reflection failure below reports the permission as not granted.
        boolean result = false;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {//6.0以上
            try {
                // On API 23 and up, checkSelfPermission is looked up and invoked through
                // reflection, and its int result is compared with PERMISSION_GRANTED.
                Class clazz = Class.forName("android.content.Context");
                Method method = clazz.getMethod("checkSelfPermission", String.class);
                int permissionResult = (Integer) method.invoke(context, permission);
                result = permissionResult == PackageManager.PERMISSION_GRANTED;
            } catch (Exception e) {
                // Ignore
            }
        } else {
            //6.0以下，判断安装的时候是否授权
            PackageManager pm = context.getPackageManager();
            // Below API 23 permissions are granted at install time, so the package manager's
            // per-package check is enough.
            if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                result = true;
            }
        }
        return result;
    }


    /**
     * 获取各种设备ID
     * android_id,mac,device_id
     */
    public static String deviceInfoJson(Context context) {
        FileReader fr = null;
        BufferedReader br = null;
        String androidMac = null;
        String deviceId = null;
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The device ID is read only when READ_PHONE_STATE is granted; otherwise it stays null
            // and the fallback below decides device_id.
            if (hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                deviceId = tm.getDeviceId();
            }

            // The wlan0 address file is tried first and eth0 second; if neither opens, fr stays
            // null, nothing is read and mac stays null.
            try {
                fr = new FileReader("/sys/class/net/wlan0/address");
            } catch (FileNotFoundException e) {
                try {
                    fr = new FileReader("/sys/class/net/eth0/address");
                } catch (FileNotFoundException e2) {
                    // 无法打开时 mac 为空
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        try {
            if (null != fr) {
                br = new BufferedReader(fr, 1024);
                androidMac = br.readLine();
            }
        } catch (IOException ex) {
            // 读取失败时 mac 为空
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        } finally {
            // Both readers are closed in finally whether or not the read succeeded; an IOException
            // on close is only printed.
            if (null != fr) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (null != br) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            obj.put("mac", androidMac);
            // device_id falls back in order: phone device ID, then MAC, then ANDROID_ID. For
            // example, with no permission and no readable sysfs file, both are empty, so
            // ANDROID_ID is used.
            obj.put("device_id", TextUtils.isEmpty(deviceId) ? (TextUtils.isEmpty(androidMac) ? Settings
                    .Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) : androidMac) :
                    deviceId);
            return obj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}

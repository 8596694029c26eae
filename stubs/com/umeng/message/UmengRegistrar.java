package com.umeng.message;

import android.content.Context;

/** Stand-in for the Umeng push 2.x registrar: reads the registration PushAgent keeps. */
public class UmengRegistrar {

    public static boolean isRegistered(Context context) {
        return PushAgent.getInstance(context).registrationId != null;
    }

    public static String getRegistrationId(Context context) {
        String id = PushAgent.getInstance(context).registrationId;
        return id == null ? "" : id;
    }
}

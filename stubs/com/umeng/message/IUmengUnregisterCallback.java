package com.umeng.message;

/** Stand-in for the Umeng push 2.x unregister callback. */
public interface IUmengUnregisterCallback {

    void onUnregistered(String registrationId);
}

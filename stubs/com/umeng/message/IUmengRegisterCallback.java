package com.umeng.message;

/** Stand-in for the Umeng push 2.x register callback. */
public interface IUmengRegisterCallback {

    void onRegistered(String registrationId);
}

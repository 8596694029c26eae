package com.hyphenate;

/** Stand-in for the chat SDK's callback: the outcome of a login or logout. */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}

package com.hyphenate;

/** Stand-in for the chat SDK's connection listener. */
public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int errorCode);
}

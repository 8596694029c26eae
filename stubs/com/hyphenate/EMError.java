package com.hyphenate;

/** Stand-in for the chat SDK's error codes. */
public class EMError {
    public static final int INVALID_LOGIN = 101;
    /** The app's screens also test this value as the literal 206. */
    public static final int USER_LOGIN_ANOTHER_DEVICE = 206;
}

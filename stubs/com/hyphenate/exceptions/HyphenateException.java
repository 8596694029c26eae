package com.hyphenate.exceptions;

/** Stand-in for the chat SDK's checked exception. */
public class HyphenateException extends Exception {
    /**
     * Carries no error code here. The SDK's exception also holds one, read by getErrorCode.
     */
    public HyphenateException(String message) {
        super(message);
    }
}

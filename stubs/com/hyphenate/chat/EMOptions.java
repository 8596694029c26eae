package com.hyphenate.chat;

/** Stand-in for the chat SDK's options. This local chat has no contacts, so no invitation ever arrives to accept. */
public class EMOptions {
    /**
     * The flag is ignored in this stub; the SDK keeps it and accepts contact invitations
     * automatically when it is true.
     */
    public void setAcceptInvitationAlways(boolean accept) {
    }
}

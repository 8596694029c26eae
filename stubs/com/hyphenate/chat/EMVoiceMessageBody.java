package com.hyphenate.chat;

import java.io.File;

/** Stand-in for the chat SDK's voice body: a local recording and its length in seconds. */
public class EMVoiceMessageBody extends EMMessageBody {
    private final File file;
    private final int length;

    public EMVoiceMessageBody(File file, int length) {
        this.file = file;
        this.length = length;
    }

    public int getLength() {
        return length;
    }
}

package com.hyphenate.chat;

/** Stand-in for the chat SDK's video body: local video and thumbnail paths, duration, size in bytes. */
public class EMVideoMessageBody extends EMMessageBody {
    private final String videoPath;
    private final String thumbPath;
    private final int length;
    private final long fileLength;

    public EMVideoMessageBody(String videoPath, String thumbPath, int length, long fileLength) {
        this.videoPath = videoPath;
        this.thumbPath = thumbPath;
        this.length = length;
        this.fileLength = fileLength;
    }

    public String getLocalThumb() {
        return thumbPath;
    }

    public int getDuration() {
        return length;
    }
}

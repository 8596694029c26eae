package com.hyphenate.chat;

import java.io.File;

/** Stand-in for the chat SDK's image body: a local image and its optional thumbnail. */
public class EMImageMessageBody extends EMMessageBody {
    private final File image;
    private final File thumbnail;

    public EMImageMessageBody(File image) {
        this(image, null);
    }

    public EMImageMessageBody(File image, File thumbnail) {
        this.image = image;
        this.thumbnail = thumbnail;
    }

    /** The thumbnail when there is one, else the image itself. */
    public String getThumbnailLocalPath() {
        return (thumbnail != null ? thumbnail : image).getAbsolutePath();
    }
}

package com.hyphenate.util;

import android.content.Context;

import java.io.File;

/** Stand-in for the chat SDK's path helper: folders for chat images, videos and voice under the app's files. */
public class PathUtil {
    private static final PathUtil instance = new PathUtil();
    private File root;

    public static PathUtil getInstance() {
        return instance;
    }

    /** Called by EMClient.init. */
    public void init(Context context) {
        File base = context.getExternalFilesDir(null);
        root = new File(base != null ? base : context.getFilesDir(), "chat");
    }

    public File getImagePath() {
        return dir("image");
    }

    public File getVideoPath() {
        return dir("video");
    }

    public File getVoicePath() {
        return dir("voice");
    }

    private File dir(String name) {
        File dir = new File(root, name);
        dir.mkdirs();
        return dir;
    }
}

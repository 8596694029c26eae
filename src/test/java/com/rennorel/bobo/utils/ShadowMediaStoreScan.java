/*
 * Shadow that gives MediaStore.scanFile a Uri for any file without going through a media provider.
 */
package com.rennorel.bobo.utils;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaStore;

import java.io.File;

/**
 * The media provider's scan, which Android runs on the file:// output of a camera intent from an app
 * targeting API 25 and whose address the camera then writes the photo to. On a phone that address is
 * the media store's entry for the same file; Robolectric's media provider has no scan (the intent
 * fails) and takes no given file, so the file's own address stands for it.
 */
@Implements(MediaStore.class)
public class ShadowMediaStoreScan extends ShadowMediaStore {

    @Implementation
    protected static Uri scanFile(ContentResolver resolver, File file) {
        return Uri.fromFile(file);
    }
}

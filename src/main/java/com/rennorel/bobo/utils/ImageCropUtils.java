/*
 * Resolves a picked image's uri to a file path and launches the system crop activity. The crop
 * result comes back to the activity's onActivityResult under the request code passed in, while the
 * image itself is written to the output uri.
 */
package com.rennorel.bobo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

public class ImageCropUtils {

    /**
     * The file path behind a file: or content: uri, or null when it has none.
     */
    public static String getRealPath(Context context, Uri uri) {
        // A file: uri already carries its path; any other uri is asked of the content resolver for
        // the MediaStore data column.
        if ("file".equals(uri.getScheme())) return uri.getPath();
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            // Only the first row is read, so an empty cursor leaves path null. The cursor is
            // closed either way.
            if (cursor.moveToFirst()) path = cursor.getString(0);
            cursor.close();
        }
        return path;
    }

    /**
     * Starts the system crop screen for a square crop of src, written to out at outputX by
     * outputY; the result comes back under requestCode. Returns out.
     */
    public static Uri cropImage(Activity activity, Uri src, Uri out, int outputX, int outputY, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(src, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        // With return-data false, the crop is written to the EXTRA_OUTPUT uri rather than returned
        // inside the result intent, so the caller reads the image from out.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, requestCode);
        return out;
    }
}

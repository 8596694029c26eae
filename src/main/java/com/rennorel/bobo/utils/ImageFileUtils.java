package com.rennorel.bobo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageFileUtils {
    /**
     * Files under 100 KB come back as the same File, untouched. Larger ones are downsampled and
     * written as JPEG at quality 50 to a new file in the public Pictures directory, and that file
     * is returned; when none can be made there, the File comes back untouched.
     */
    public static File compressUriToFile(Uri filePath) {
        //比例压缩
        File fi = new File(filePath.getPath());
        long fi_l = fi.length();

        //100KB
        float long_q = 100 * 1024;
        if (fi_l >= long_q) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            Bitmap bmp = BitmapFactory.decodeFile(filePath.getPath(), opts);
            opts.inJustDecodeBounds = false;
            int w = opts.outWidth;
            int h = opts.outHeight;
            //原始面积是目标面积的宽都是3/2远 3/2*3/2.那么目标长宽都是原始长宽的2/3
            double i = Math.sqrt(fi_l / long_q);
            opts.outHeight = (int) (h / i);
            opts.outWidth = (int) (w / i);
            opts.inSampleSize = (int) (i + 0.5);
            try {
                bmp = BitmapFactory.decodeFile(filePath.getPath(), opts);
            } catch (OutOfMemoryError e) {
                bmp = null;
            }
            if (bmp == null) {
                return fi;
            }
            Uri target = createImageUri();
            if (target == null) {
                return fi;
            }
            fi = new File(target.getPath());
            FileOutputStream out;
            try {
                out = new FileOutputStream(fi);
                bmp.compress(Bitmap.CompressFormat.JPEG, 50, out);
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (!bmp.isRecycled()) {
                bmp.recycle();
            } else {
                File targetFile = new File(createImageUri().getPath());
                copyFile(fi, targetFile);
                fi = targetFile;
            }
            return fi;
        }
        return fi;
    }

    /**
     * createTempFile adds random characters after the prefix, so two calls in the same second
     * still get distinct files. Null when no file can be made there (no shared storage or no
     * permission).
     */
    public static Uri createImageUri() {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        File imageFile = null;
        try {
            imageFile = File.createTempFile(imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );
        } catch (IOException e) {
            e.printStackTrace();
        }

        return imageFile == null ? null : Uri.fromFile(imageFile);
    }

    /**
     * Copies the whole source. Errors are printed, not thrown, so after a failure target may be
     * missing or partial.
     */
    public static void copyFile(File source, File target) {
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            inChannel = new FileInputStream(source).getChannel();
            outChannel = new FileOutputStream(target).getChannel();
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inChannel != null) {
                    inChannel.close();
                }
                if (outChannel != null) {
                    outChannel.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}

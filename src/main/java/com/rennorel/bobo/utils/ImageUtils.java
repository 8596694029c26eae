/*
 * Writes downscaled image files in a big variant (base sample size 1) and a small one (base sample
 * size 2). Video thumbnails start from the platform's mini thumbnail; image files are resized and
 * also rotated by their EXIF orientation. Both paths pick BitmapFactory's inSampleSize from the
 * longer side of the source and decode with it. They then write the result to disk and, in
 * finally, recycle bitmaps and close streams. Failures are reported or printed instead of thrown.
 * The class also tints drawables and forwards Uri decoding to uCrop's BitmapLoadUtils.
 */
package com.rennorel.bobo.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;

import common.IoUtils;
import files.FileExtensionHelper;

import com.yalantis.ucrop.callback.BitmapLoadCallback;
import com.yalantis.ucrop.util.BitmapLoadUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 图片工具类
 */
public class ImageUtils {
    /**
     * Base sample sizes; comparing a base against BIG_SAMPLE_SIZE also decides whether a thumbnail
     * file gets the "big" or "small" prefix.
     */
    private static final int BIG_SAMPLE_SIZE = 1;
    private static final int SMALL_SAMPLE_SIZE = 2;

    /**
     * 保存大的缩略图
     */
    public static void saveBigVideoThumbnail(String outputDir,String videoPath) {
        saveVideoThumbnail(outputDir, videoPath, BIG_SAMPLE_SIZE);
    }

    /**
     * 保存小的缩略图
     */
    public static void saveSmallVideoThumbnail(String outputDir,String videoPath) {
        saveVideoThumbnail(outputDir, videoPath, SMALL_SAMPLE_SIZE);
    }

    /**
     * 保存视频缩略图
     */
    public static void saveVideoThumbnail(String outputDir, String videoPath, int defaultSampleSize) {
        // A null thumbnail, which the platform returns when it cannot read the video, ends the
        // method without writing any file.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);

        if(bitmap == null) {
            return;
        }

        int ratio = Math.max(bitmap.getWidth(), bitmap.getHeight());
        BufferedInputStream bufferInputStream = null;
        Bitmap tmpBitmap = null;
        OutputStream outputStream = null;
        try{
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bands on the longer side: above 3000 uses base×5, 2001–3000 uses ×4, 1501–2000 uses
            // ×2.5 truncated, 1001–1500 uses ×1.3 truncated, otherwise the base. Example: small
            // (base 2) at 1800 px gives 5, while big (base 1) at 1200 px gives (int)1.3 = 1, so no
            // reduction. BitmapFactory rounds a value that is not a power of two down to one.
            if(ratio > 3000){
                options.inSampleSize = defaultSampleSize*5;
            }else if(ratio > 2000 && ratio <= 3000){
                options.inSampleSize = defaultSampleSize*4;
            }else if(ratio > 1500 && ratio <= 2000){
                options.inSampleSize = (int)(defaultSampleSize*2.5);
            }else if(ratio > 1000 && ratio <= 1500){
                options.inSampleSize = (int)(defaultSampleSize*1.3);
            }else{
                options.inSampleSize = defaultSampleSize;
            }
            options.inJustDecodeBounds = false;

            // The thumbnail is re-encoded to PNG in memory and decoded again because inSampleSize
            // only applies while decoding, not to a Bitmap that already exists.
            ByteArrayOutputStream thumbnailBytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, thumbnailBytes);
            bufferInputStream = new BufferedInputStream(new ByteArrayInputStream(thumbnailBytes.toByteArray()));
            tmpBitmap = BitmapFactory.decodeStream(bufferInputStream, null, options);
            bufferInputStream.close();
            // The full-size thumbnail is recycled as soon as the smaller copy exists, which lowers
            // peak memory.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
            if(tmpBitmap != null){
                String prefix = (defaultSampleSize == BIG_SAMPLE_SIZE ? "big" : "small");
                String videoType = FileExtensionHelper.getExtension(videoPath);
                File videoFile = new File(videoPath);
                // The file name is the video's name with its extension text replaced by "jpg",
                // plus a "big_" or "small_" prefix; for example "clip.mp4" becomes "big_clip.jpg",
                // saved as JPEG at quality 100 in outputDir.
                String thumbnailName = videoFile.getName().replace(videoType, "jpg");
                thumbnailName = prefix + "_" + thumbnailName;
                outputStream = new FileOutputStream(new File(outputDir, thumbnailName));
                tmpBitmap.compress(Bitmap.CompressFormat.JPEG,100,outputStream);
            }
        }catch (Exception e){
            // Exceptions go to crash reporting instead of propagating to the caller.
            CrashHelper.reportException(e);
        }finally{
            if (tmpBitmap != null && !tmpBitmap.isRecycled()) {
                tmpBitmap.recycle();
                tmpBitmap = null;
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            IoUtils.closeSilently(bufferInputStream);
            IoUtils.closeSilently(outputStream);
            IoUtils.closeSilently(outputStream);
        }
    }


    /**
     * 保存大的图片
     */
    public static void saveBigImage(File outputFile, String imageUri) {
        saveImage(outputFile, imageUri, BIG_SAMPLE_SIZE);
    }

    /**
     * 保存小的图片
     */
    public static void saveSmallImage(File outputFile, String imageUri) {
        saveImage(outputFile, imageUri, SMALL_SAMPLE_SIZE);
    }

    /**
     *  按图片尺寸缩放并按 EXIF 方向旋转后保存
     */
    public static void saveImage(File outputFile, String imageUri, int defaultSampleSize){
        // Decoding happens twice: this first pass with inJustDecodeBounds reads only the
        // dimensions, then the file is reopened and decoded with the chosen sample size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BufferedInputStream bufferInputStream = null;
        BufferedInputStream tmpInputStream = null;
        Bitmap tmpBitmap = null;
        FileOutputStream outputStream = null;
        int orientation = 0;
        try{
            bufferInputStream = new BufferedInputStream(new FileInputStream(imageUri));
            tmpBitmap = BitmapFactory.decodeStream(bufferInputStream, null, options);
            if(tmpBitmap != null){
                tmpBitmap.recycle();
                tmpBitmap = null;
            }
            bufferInputStream.close();

            int imageWidth = options.outWidth;
            int imageHeight = options.outHeight;
            orientation = readExifOrientation(imageUri);
            // Maps EXIF orientation codes to rotation degrees: 3 becomes 180, 6 becomes 90, 8
            // becomes -90. Anything else, including the 0 that readExifOrientation returns on
            // failure, means no rotation.
            switch (orientation) {
                case 3:
                    orientation = 180;
                    break;
                case 6:
                    orientation = 90;
                    break;
                case 8:
                    orientation = -90;
                    break;
                default:
                    orientation = 0;
                    break;
            }

            // Uses the same size bands as the video path, here driven by the decoded bounds
            // instead of a bitmap.
            int ratio = Math.max(imageWidth, imageHeight);
            if(ratio > 3000){
                options.inSampleSize = defaultSampleSize*5;
            }else if(ratio > 2000 && ratio <= 3000){
                options.inSampleSize = defaultSampleSize*4;
            }else if(ratio > 1500 && ratio <= 2000){
                options.inSampleSize = (int)(defaultSampleSize*2.5);
            }else if(ratio > 1000 && ratio <= 1500){
                options.inSampleSize = (int)(defaultSampleSize*1.3);
            }else{
                options.inSampleSize = defaultSampleSize;
            }
            options.inJustDecodeBounds = false;
            tmpInputStream = new BufferedInputStream(new FileInputStream(imageUri));
            tmpBitmap = BitmapFactory.decodeStream(tmpInputStream, null, options);
            tmpInputStream.close();
            //可能存在空指针
            if(tmpBitmap != null){
                String type = FileExtensionHelper.getExtension(imageUri);
                // Parent directories are created before the output is opened; the mkdirs result is
                // ignored, so a failure shows up as an exception from FileOutputStream, which is
                // caught and printed.
                outputFile.getParentFile().mkdirs();
                outputStream = new FileOutputStream(outputFile);
                // Rotating creates a new bitmap and recycles the unrotated one; for ±90 the width
                // and height swap.
                if (orientation != 0) {
                    Matrix matrix = new Matrix();
                    matrix.setRotate(orientation);
                    Bitmap rotatedBitmap = Bitmap.createBitmap(tmpBitmap, 0, 0, tmpBitmap.getWidth(),tmpBitmap.getHeight(), matrix, false);
                    tmpBitmap.recycle();
                    tmpBitmap = rotatedBitmap;
                }
                // The output format follows the source extension, ignoring case: jpg or jpeg gives
                // JPEG, webp gives WEBP on API 14 and up, and anything else gives PNG, all at
                // quality 100.
                if(TextUtils.equals(type.toLowerCase(), "jpg") || TextUtils.equals(type.toLowerCase(), "jpeg")){
                    tmpBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                }else if(TextUtils.equals(type.toLowerCase(), "webp") && Build.VERSION.SDK_INT >= 14){
                    tmpBitmap.compress(Bitmap.CompressFormat.WEBP, 100, outputStream);
                }else{
                    tmpBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            // tmpInputStream is chosen when set because bufferInputStream was already closed
            // before the second stream was opened.
            IoUtils.closeSilently(tmpInputStream != null ? tmpInputStream : bufferInputStream);
            IoUtils.closeSilently(outputStream);
            IoUtils.closeSilently(outputStream);
            if (tmpBitmap != null && !tmpBitmap.isRecycled()) {
                tmpBitmap.recycle();
                tmpBitmap = null;
            }
        }
    }


    /**
     * Returns the raw EXIF TAG_ORIENTATION value, which is ORIENTATION_NORMAL (1) when the tag is
     * absent, or 0 if the file is missing or cannot be read; saveImage treats both 0 and 1 as no
     * rotation.
     */
    public static int readExifOrientation(String imagePath) {
        File imageFile = new File(imagePath);
        int result = 0;
        if (imageFile.exists()) {
            try {
                ExifInterface exifInterface = new ExifInterface(imagePath);
                int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                return orientation;
            } catch (Exception e) {

            }
        }
        return result;
    }


    /**
     * tint color for drawable.
     */
    public static Drawable tintDrawable(Drawable drawable, ColorStateList colorStateList) {
        // Tinting goes through DrawableCompat.wrap, so callers must use the returned drawable
        // rather than the one passed in.
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, colorStateList);
        return wrappedDrawable;
    }

    /**
     * 根据Uri将图片decode成最大宽高的bitmap
     *
     * @param context             上下文
     * @param uri                 原图Uri
     * @param outputDirectoryPath 存放的路径
     * @param callback            加载回调
     */
    public void loadBitmap(@NonNull Context context, @NonNull Uri uri, @Nullable Uri outputDirectoryPath, BitmapLoadCallback callback) {
        // 根据手机分辨率自动设置加载的宽高
        final int maxBitmapSize = BitmapLoadUtils.calculateMaxBitmapSize(context);
        // The same device-based maximum is used for both width and height. This is an instance
        // method, unlike the rest of the class, so it needs an ImageUtils object.
        loadBitmapWithSize(context, uri, outputDirectoryPath, maxBitmapSize, maxBitmapSize, callback);
    }


    /**
     * 根据Uri将图片decode成规定宽高的bitmap
     *
     * @param context             上下文
     * @param uri                 原图Uri
     * @param outputDirectoryPath 存放的路径
     * @param placeHolderWidth    宽度
     * @param placeHolderHeight   高度
     * @param callback            加载回调
     */
    public void loadBitmapWithSize(@NonNull Context context, @NonNull Uri uri, @Nullable Uri outputDirectoryPath, int placeHolderWidth,
                                   int placeHolderHeight, BitmapLoadCallback callback) {
        // Decoding runs in the background and the result arrives through the callback;
        // outputDirectoryPath may be null.
        BitmapLoadUtils.decodeBitmapInBackground(context, uri, outputDirectoryPath, placeHolderWidth, placeHolderHeight, callback);
    }

}

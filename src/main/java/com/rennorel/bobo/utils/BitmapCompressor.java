/*
 * Reads image files into bitmaps, shrinks them by sample size or by JPEG quality, and writes the
 * result to a target path. Each public instance method pairs one private decoder with one private
 * writer: compressFile uses decodeBitmap then saveJpegUnderSize, compressFileScaled uses
 * decodeScaled then saveJpeg, compressFileToSize uses decodeSampled then saveJpeg,
 * compressToFormat uses decodeSampledAuto then saveBitmapWithFormat, and saveScaledJpeg passes an
 * in-memory bitmap through compressBitmapToScaled. Most decoders first decode bounds only, to read
 * outWidth and outHeight, then compute a sample size and decode again in full. The class holds no
 * state, and the static compressImageFile repeats the two-pass decode itself and swallows I/O
 * errors.
 */
package com.rennorel.bobo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import common.IoUtils;
import files.FileExtensionHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 压缩图片工具类
 */
public class BitmapCompressor {

    public BitmapCompressor() {

    }

    /**
     * Decodes at full resolution (sample size 1), so any size reduction is left to the writer.
     * RGB_565 uses two bytes per pixel and has no alpha channel.
     */
    private Bitmap decodeBitmap(String filePath) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = false;
        if (android.os.Build.VERSION.SDK_INT < 21) {
            opt.inPurgeable = true;// 是否清除主机像素,配合下面的参数使用
            opt.inInputShareable = true;// 和上面的参数配合使用
        }
        opt.inSampleSize = 1;// 需要降低图片清晰度就调整这个
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(filePath, opt);
    }

    // 压缩文件保存的文件格式保持和压缩前一致
    private void saveBitmapWithFormat(Bitmap bitmap, String imgPath, String scaledPath) throws FileNotFoundException {
        // The stream is opened before the try, so a bad target path throws FileNotFoundException
        // before any encoding happens; the finally closes only a stream that was opened.
        FileOutputStream fos = new FileOutputStream(scaledPath);
        try {
            String fileExtension = FileExtensionHelper.getExtension(imgPath);
            Logger.d("extension=" + fileExtension);
            // The extension is lowercased before matching, so "photo.JPG" and "photo.jpeg" both
            // become JPEG at quality 80.
            if (TextUtils.equals(fileExtension.toLowerCase(), "jpg") || TextUtils.equals(fileExtension.toLowerCase(), "jpeg")) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            } else if (TextUtils.equals(fileExtension.toLowerCase(), "webp") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                bitmap.compress(Bitmap.CompressFormat.WEBP, 80, fos);
            } else {
                // Every extension not matched above, including webp below API 14, falls through to
                // PNG, which is lossless and ignores the quality value.
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
            }
        } finally {
            IoUtils.closeSilently(fos);
        }
    }

    /**
     * Writes at quality 100, so the only size reduction is whatever the caller's decoder already
     * did.
     */
    private void saveJpeg(Bitmap bitmap, String scaledPath) throws FileNotFoundException {
        FileOutputStream fos = new FileOutputStream(scaledPath);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } finally {
            IoUtils.closeSilently(fos);
        }
    }


    /**
     * 通过缩放比例来缩放图片
     *
     * @param imgPath 图片的文件路径
     * @param width   需要保持的图片的宽
     * @param height  需要保存的图片的高
     */
    private Bitmap decodeScaled(String imgPath, float width, float height) {
        // 读取图片内容
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // 只读取宽高到opt.outWidth,opt.outHeight
        opt.inJustDecodeBounds = true;
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeFile(imgPath, opt);
        opt.inJustDecodeBounds = false;
        // A failed bounds decode leaves both dimensions at -1, which matches neither branch below
        // and gives a sample size of 1.
        int w = opt.outWidth;
        int h = opt.outHeight;
        int size = 1;
        // Only the longer side is compared, and square images always get 1. Example: a 4000x3000
        // file with width 1080 gives 4000/1080 = 3.7, truncated to 3.
        if (w > h && w > width) {
            size = (int) (opt.outWidth / width);
        } else if (w < h && h > height) {
            size = (int) (opt.outHeight / height);
        } else {
            size = 1;
        }
        // Catches non-positive results, such as those from a negative target width.
        if (size <= 0) {
            size = 1;
        }
        opt.inSampleSize = size;
        // 重新读入图片
        return BitmapFactory.decodeFile(imgPath, opt);
    }

    /**
     * Re-encodes the bitmap to JPEG in memory, drops to quality 50 when the quality-100 bytes
     * exceed 1024 KB, then decodes those bytes with the same longer-side sample rule as
     * decodeScaled.
     */
    private Bitmap compressBitmapToScaled(Bitmap bitmap, float width, float height) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 先以100的质量压缩为JPEG
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // 判断大小，如果大于1M，以50的质量重新压缩
        if (baos.toByteArray().length / 1024 > 1024) {
            // 重置baos即清空baos
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        }

        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // 只读取宽高到opt.outWidth,opt.outHeight
        opt.inJustDecodeBounds = true;
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeStream(isBm, null, opt);
        opt.inJustDecodeBounds = false;
        int w = opt.outWidth;
        int h = opt.outHeight;
        int size = 1;
        if (w > h && w > width) {
            size = (int) (opt.outWidth / width);
        } else if (w < h && h > height) {
            size = (int) (opt.outHeight / height);
        } else {
            size = 1;
        }
        if (size <= 0) {
            size = 1;
        }
        opt.inSampleSize = size;
        // The first decode consumed isBm, so a fresh stream over the same bytes is needed for the
        // real decode.
        ByteArrayInputStream isBm2 = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(isBm2, null, opt);
    }


    /**
     * Lowers JPEG quality in steps of 10 until the encoded size fits sizeKb, then writes the last
     * encoding to scaledPath.
     */
    private void saveJpegUnderSize(Bitmap bitmap, String scaledPath, int sizeKb) throws IOException {
        /*
        默认100,
         */
        int quality = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Sizes are whole kilobytes by integer division. Quality tries 100, 90, down to 30; when
        // 30 is still too large, the next step reaches 20 and breaks, so at most eight encodings
        // run and the quality-30 bytes are kept.
        while ((baos.toByteArray().length / 1024) > sizeKb) {
            quality -= 10;
            // 质量下限为30，保留最后一次压缩的结果
            if (quality < 30) {
                break;
            }
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        // The bytes are written even when they still exceed sizeKb.
        FileOutputStream fos = new FileOutputStream(scaledPath);
        fos.write(baos.toByteArray());
        fos.flush();
        fos.close();
    }

    public void compressFile(String source, String target, int sizeKb, boolean delSource) throws IOException {
        // Decodes at full size, so a very large source is held in memory at two bytes per pixel
        // before the quality loop starts.
        Bitmap bitmap = this.decodeBitmap(source);
        saveJpegUnderSize(bitmap, target, sizeKb);
        // Reached only if saving did not throw, so the source is never deleted after a failed
        // write.
        if (delSource) {
            // 删除源文件
            File sourceF = new File(source);
            if (sourceF.exists()) {
                sourceF.delete();
            }
        }
    }

    /*
    根据长宽进行二次压缩
     */
    public void saveScaledJpeg(Bitmap bitmap, String scaledPath, float width, float height) throws FileNotFoundException {
        // The in-memory bitmap is re-encoded, sampled down and then written at quality 100.
        Bitmap bitmap2 = compressBitmapToScaled(bitmap, width, height);

        saveJpeg(bitmap2, scaledPath);
    }


    // 按宽高缩放图片并保存为jpeg格式
    public void compressFileScaled(String imgPath, String scaledPath, float width, float height, boolean deleteSourcefile) throws FileNotFoundException {
        // Sampling happens during decoding, so the full-size image is never held in memory.
        Bitmap bitmap = this.decodeScaled(imgPath, width, height);

        // 保存了
        saveJpeg(bitmap, scaledPath);

        // 判断是否需要删除源文件
        if (deleteSourcefile) {
            // 删除源文件
            File sourceF = new File(imgPath);
            // The source is deleted only after saveJpeg returned without throwing.
            if (sourceF.exists()) {
                sourceF.delete();
            }
        }

    }


    // 压缩文件到指定宽高
    public void compressFileToSize(String source, String target, int width, int height) throws FileNotFoundException {
        // Uses power-of-two sampling that keeps both sides above the requested width and height,
        // then writes JPEG at quality 100.
        Bitmap bitmap = this.decodeSampled(source, width, height);
        saveJpeg(bitmap, target);
    }

    // 压缩文件并且保存文件为原格式
    public void compressToFormat(String source, String target) throws FileNotFoundException {
        // Samples by the longest side and keeps the source's format, which saveBitmapWithFormat
        // picks from the source path, not the target.
        Bitmap bitmap = this.decodeSampledAuto(source);
        saveBitmapWithFormat(bitmap, source, target);
    }


    /**
     * Bounds pass, sample-size calculation, then full decode, as in decodeSampled below.
     */
    private Bitmap decodeSampled(String filePath, int width, int height) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // Calculate inSampleSize
        int bitmapRatio = calculateSampleSize(options, width, height);
        // Decode bitmap with inSampleSize set
        options.inSampleSize = bitmapRatio;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    private Bitmap decodeSampledAuto(String filePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // Calculate inSampleSize
        int bitmapRatio = calculateSampleSizeByMax(options);
        // Decode bitmap with inSampleSize set
        options.inSampleSize = bitmapRatio;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Doubles the sample size while both halved sides stay above the target. Example: 4000x3000
     * with target 1000x750 halves to 2000x1500, which is above both, giving 2; the next halving
     * gives 1000x750, which is not above, so 2 is returned.
     */
    private int calculateSampleSize(BitmapFactory.Options options, int width, int height) {
        int inSampleSize = 1;
        final int srcWidth = options.outWidth;
        final int srcHeight = options.outHeight;
        if (srcWidth > width || srcHeight > height) {
            int halfWidth = srcWidth / 2;
            int halfHeight = srcHeight / 2;
            while (halfWidth > width && halfHeight > height) {
                inSampleSize *= 2;
                halfWidth /= inSampleSize;
                halfHeight /= inSampleSize;
            }
        }
        return inSampleSize;
    }

    private static int calculateSampleSizeByMax(BitmapFactory.Options options) {
        int inSampleSize = 1;
        int x_r = Math.max(options.outWidth, options.outHeight);
        // Maps the longest side to a fixed sample size: above 3000 gives 5, 2001 to 3000 gives 4,
        // 1501 to 2000 gives (int) 2.5 = 2, 1001 to 1500 gives (int) 1.3 = 1, and 1000 or less
        // stays 1.
        if (x_r > 3000) {
            inSampleSize = 5;
        } else if (x_r > 2000 && x_r <= 3000) {
            inSampleSize = 4;
        } else if (x_r > 1500 && x_r <= 2000) {
            inSampleSize = (int) (inSampleSize * 2.5);
        } else if (x_r > 1000 && x_r <= 1500) {
            inSampleSize = (int) (inSampleSize * 1.3);
        }

        return inSampleSize;
    }

    /**
     * 解码bitmap并压缩图片
     *
     * @param srcPath 原路径
     * @param dstPath 目标路径
     */
    public static void compressImageFile(String srcPath, String dstPath) {
        BufferedInputStream bfInput = null;
        BufferedOutputStream bfOutput = null;

        Bitmap bitmap = null;
        try {
            BitmapFactory.Options outOptions = new BitmapFactory.Options();
            outOptions.inJustDecodeBounds = true;
            bfInput = new BufferedInputStream(new FileInputStream(srcPath));
            // With inJustDecodeBounds set, only the dimensions are filled in, and the recycle
            // handles a bitmap if one is still returned.
            bitmap = BitmapFactory.decodeStream(bfInput, null, outOptions);
            if (bitmap != null) {
                bitmap.recycle();
            }
            bfInput.close();

            outOptions.inSampleSize = calculateSampleSizeByMax(outOptions);
            outOptions.inJustDecodeBounds = false;

            // The first stream was read to its end and closed, so the file is reopened for the
            // real decode.
            bfInput = new BufferedInputStream(new FileInputStream(srcPath));
            bitmap = BitmapFactory.decodeStream(bfInput, null, outOptions);

            if (bitmap != null) {
                // Unlike saveBitmapWithFormat, unmatched extensions here fall through to JPEG, and
                // png is matched explicitly.
                String fileEx = FileExtensionHelper.getExtension(srcPath);
                bfOutput = new BufferedOutputStream(new FileOutputStream(dstPath));
                if (TextUtils.equals(fileEx.toLowerCase(), "png")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 80, bfOutput);
                } else if (TextUtils.equals(fileEx.toLowerCase(), "webp") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    bitmap.compress(Bitmap.CompressFormat.WEBP, 80, bfOutput);
                } else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bfOutput);
                }
            }

        } catch (IOException e) {
            // I/O errors are only printed, so callers cannot tell whether dstPath was written.
            e.printStackTrace();
        } finally {
            try {
                if (bfOutput != null) {
                    bfOutput.close();
                }
                if (bfInput != null) {
                    bfInput.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The bitmap is recycled here because nothing returns it to the caller.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

    }

}

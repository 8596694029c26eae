/*
 * Checks that compressUriToFile hands back the very same File when given a photo of at least 100
 * KiB and the public Pictures folder is replaced by a symbolic link to /proc, where nothing can be
 * written.
 */
package com.rennorel.bobo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Random;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImageFileUtilsTest {

    @Test
    public void aLargePhotoWithNoPicturesFolderToWriteIntoComesBackUntouched() throws Exception {
        BufferedImage noise = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        // A fixed seed gives the same noise on every run, and random pixels keep PNG compression
        // from shrinking the file.
        Random random = new Random(1);
        for (int x = 0; x < 300; x++) for (int y = 0; y < 300; y++) noise.setRGB(x, y, random.nextInt());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        ImageIO.write(noise, "png", photo);
        // Guards the test's premise that the photo is large, so the no-write path is reached with
        // a real-sized input.
        assertTrue(photo.length() >= 100 * 1024);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The folder is there but takes no file, as when storage permission is missing.
        pictures.delete();
        Files.createSymbolicLink(pictures.toPath(), Paths.get("/proc"));

        // File equality compares paths, so this passes only when the input file itself is
        // returned.
        assertEquals(photo, ImageFileUtils.compressUriToFile(Uri.fromFile(photo)));
    }
}

/*
 * Robolectric tests of the photo editor's tools. Each tool gets a generated 40x20 single-colour
 * PNG through an "img_path" extra. The test then taps the save button and decodes the file named
 * in the result intent. The filter test expects the sixth filter to give grey, and the crop test
 * expects a 1:1 crop to keep the shorter side. The editor test starts EditPhotoActivity from
 * ImageViewerLauncher's intent and expects a scaled copy and one flag back.
 */
package cn.finalteam.rxgalleryfinal.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.finalteam.rxgalleryfinal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

import viewer.ImageViewerLauncher;

@RunWith(RobolectricTestRunner.class)
public class PhotoToolsTest {

    /** A 40x20 photo in one pink colour, as the tools get it from the editor. */
    private static Intent photo() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        BufferedImage image = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 20; y++) {
                // 0xC83264 is red 200, green 50, blue 100.
                image.setRGB(x, y, 0xC83264);
            }
        }
        ImageIO.write(image, "png", file);
        // The tools read their source path from "img_path".
        return new Intent().putExtra("img_path", file.getPath());
    }

    private static Bitmap savedOver(Activity tool) {
        tool.findViewById(R.id.rl_right).performClick();
        // The save must finish with RESULT_OK before its file is read.
        assertEquals(Activity.RESULT_OK, shadowOf(tool).getResultCode());
        return BitmapFactory.decodeFile(shadowOf(tool).getResultIntent().getStringExtra("img_path"));
    }

    @Test
    public void grayFilterIsSavedOverThePhoto() throws Exception {
        ImageFilterActivity filter = Robolectric.buildActivity(ImageFilterActivity.class, photo()).setup().get();
        RecyclerView list = (RecyclerView) filter.findViewById(R.id.rv_filter);
        // Scrolling makes the RecyclerView bring position 5 into view. Idling the main looper lets
        // that layout run, so findViewHolderForAdapterPosition finds a holder.
        list.scrollToPosition(5);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(5).itemView.performClick();

        // gray of (200, 50, 100) is 100; the saved JPEG may be a little off
        int pixel = savedOver(filter).getPixel(10, 10);
        // Unpacks the ARGB int into its red, green and blue channels.
        int r = pixel >> 16 & 255, g = pixel >> 8 & 255, b = pixel & 255;
        assertTrue(Math.abs(r - 100) < 4 && Math.abs(g - 100) < 4 && Math.abs(b - 100) < 4);
    }

    @Test
    public void squareCropIsSavedOverThePhoto() throws Exception {
        ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class, photo()).setup().get();
        crop.findViewById(R.id.rb_image_crop_1_1).performClick();

        Bitmap saved = savedOver(crop);
        // Cropping 40x20 to 1:1 keeps the 20-pixel short side.
        assertEquals(20, saved.getWidth());
        assertEquals(20, saved.getHeight());
    }

    @Test
    public void editorOpensOnALargePhotoAndReturnsItScaledWithOneFlag() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        File photo = new File(screen.getCacheDir(), "large.png");
        // The 2000x1000 image is all black; only its size matters.
        ImageIO.write(new BufferedImage(2000, 1000, BufferedImage.TYPE_INT_RGB), "png", photo);
        ImageViewerLauncher.launch(screen, new ArrayList<>(Collections.singletonList(photo.getPath())), 0, 21);

        EditPhotoActivity editor = Robolectric.buildActivity(EditPhotoActivity.class,
                shadowOf(screen).getNextStartedActivityForResult().intent).setup().get();
        ViewPager pages = (ViewPager) editor.findViewById(R.id.vp_edit_photo);
        // The pages appear asynchronously, so this waits up to 150 rounds of 20 ms, idling the
        // looper each time, until the adapter has a page.
        for (int i = 0; i < 150 && pages.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("1/1", ((TextView) editor.findViewById(R.id.txt_title)).getText().toString());
        editor.findViewById(R.id.rl_right).performClick();

        Intent result = shadowOf(editor).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals(1, result.getStringArrayListExtra("img_flags").size());
        Bitmap scaled = BitmapFactory.decodeFile(result.getStringArrayListExtra("img_paths").get(0));
        // The saved copy is scaled to the screen width and keeps the 2:1 proportion.
        assertEquals(screen.getResources().getDisplayMetrics().widthPixels, scaled.getWidth());
        assertEquals(scaled.getWidth() / 2, scaled.getHeight());
    }
}

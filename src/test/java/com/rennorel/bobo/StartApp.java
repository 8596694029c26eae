/*
 * Walks the app from its launcher activity to MainActivity under Robolectric against an ApiServer.
 * Each screen is built from its intent, settled and printed, then polled for the next activity it
 * starts. A guide screen is first moved to its last page and its visible start button tapped.
 * MainActivity gets its tab index from the "tab" system property, and its decor view is drawn into
 * target/start.png.
 */
package com.rennorel.bobo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennorel.bobo.ui.activity.GuideActivity;
import com.rennorel.bobo.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import server.ApiServer;

/**
 * The README's start: runs the app in its host under Robolectric against the stand-in API server,
 * from the launcher through the splash (and the guide on a first launch) to the main screen, then
 * prints what each screen shows and writes a screenshot of the last one. Not part of the test run:
 * mvn -B -q test -Dtest=StartApp [-Dtab=0|1|2]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.startForApp();
        System.out.println("stand-in API server: " + server.baseUrl());
        // Granted up front so no permission prompt stops the walk.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = launch(intent);
        while (!(screen instanceof MainActivity)) {
            show(screen);
            if (screen instanceof GuideActivity) {
                // A person swipes to the last page and taps its start button.
                ViewPager pages = (ViewPager) screen.findViewById(R.id.vp_guide);
                // Settling after the jump lets the pager build its pages before they are searched.
                pages.setCurrentItem(2);
                settle();
                // Every page view the pager has created is checked, and only a visible start
                // button is clicked.
                for (int i = 0; i < pages.getChildCount(); i++) {
                    View start = pages.getChildAt(i).findViewById(R.id.btn_guide_start);
                    if (start.getVisibility() == View.VISIBLE) start.performClick();
                }
            }
            Intent next = null;
            // Polls for up to 1000 rounds of a 10 ms sleep and 100 ms of looper time. This leaves
            // room for timed screens and network answers before giving up.
            for (int i = 0; i < 1000 && next == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                next = shadowOf(screen).getNextStartedActivity();
            }
            if (next == null) throw new IllegalStateException(screen.getClass().getSimpleName() + " went nowhere");
            if (next.getComponent().getClassName().equals(MainActivity.class.getName())) {
                // Integer.getInteger reads -Dtab and falls back to 1 when it is absent or not a
                // number.
                next.putExtra("index", Integer.getInteger("tab", 1));
            }
            screen = launch(next);
        }
        settle();
        show(screen);
        File png = new File("target/start.png");
        View root = screen.getWindow().getDecorView();
        // The decor view has its laid-out size by now, so the bitmap matches the screen.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
        server.stop();
    }

    private static Activity launch(Intent intent) throws Exception {
        // The target class is known only by name in the intent, so it is loaded by name and
        // checked to be an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /** Lets the screen's requests come back and their images load. */
    private static void settle() throws InterruptedException {
        // Runs a fixed 100 rounds, about 2 s of real time and 5 s of looper time.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Hidden views and their children are skipped, so only what is on screen is printed.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}

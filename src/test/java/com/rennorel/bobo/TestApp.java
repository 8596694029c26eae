/*
 * Application subclass that Robolectric builds for each test, resetting static state through
 * reflection before the real startup runs.
 */
package com.rennorel.bobo;

import android.os.Environment;
import android.webkit.CookieSyncManager;

import com.rennorel.bobo.utils.PrefsManager;

import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The real App as a new process starts it. Robolectric runs every test in one JVM, so what a process
 * would lose starts over first: PrefsManager's hold on an earlier test's preferences and ButterKnife's
 * click lock. Named in robolectric.properties.
 * The host acts as a phone: its shared storage is mounted, and CookieSyncManager answers as it does once
 * a phone has built a WebView (Robolectric's wants createInstance first).
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        // Cleared before super.onCreate, so App builds its preferences for this test's context.
        reset(PrefsManager.class, "instance", null);
        reset(DebouncingOnClickListener.class, "enabled", true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CookieSyncManager.createInstance(this);
        // Runs last, after the static state it may touch has been reset.
        super.onCreate();
    }

    /**
     * Writes a static field through reflection, hence the null target. A renamed field makes
     * startup fail with IllegalStateException.
     */
    private static void reset(Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

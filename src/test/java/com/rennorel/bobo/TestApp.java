package com.rennorel.bobo;

import com.rennorel.bobo.utils.PrefsManager;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The real App as a new process starts it. Robolectric runs every test in one JVM, so what a process
 * would lose starts over first: PrefsManager's hold on an earlier test's preferences and ButterKnife's
 * click lock. Named in robolectric.properties.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        reset(PrefsManager.class, "instance", null);
        reset(DebouncingOnClickListener.class, "enabled", true);
        super.onCreate();
    }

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

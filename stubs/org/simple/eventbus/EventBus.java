package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for AndroidEventBus's EventBus: a post reaches, on the main thread, every registered
 * object's @Subscriber methods whose tag matches and whose parameter takes the event; the last
 * sticky event of each tag also reaches later registerSticky calls.
 */
public class EventBus {

    static final String DEFAULT_TAG = "default_tag";

    private static final EventBus DEFAULT = new EventBus();

    private final List<Object> subscribers = new CopyOnWriteArrayList<>();
    private final Map<String, Object> stickyEvents = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    /** The kept sticky events reach the subscriber on the main thread's next turn, once its views exist. */
    public void registerSticky(final Object subscriber) {
        register(subscriber);
        final Map<String, Object> events;
        synchronized (stickyEvents) {
            events = new LinkedHashMap<>(stickyEvents);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!subscribers.contains(subscriber)) return;
                for (Map.Entry<String, Object> e : events.entrySet()) {
                    deliver(subscriber, e.getValue(), e.getKey());
                }
            }
        });
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event) {
        post(event, DEFAULT_TAG);
    }

    public void post(final Object event, final String tag) {
        // Unlike AndroidEventBus, whose @Subscriber mode can run a method on the posting thread or
        // on a background thread, every delivery here happens on the main thread. A post from
        // another thread is queued on the main looper and returns before any subscriber runs.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    post(event, tag);
                }
            });
            return;
        }
        for (Object subscriber : subscribers) {
            deliver(subscriber, event, tag);
        }
    }

    public void postSticky(Object event, String tag) {
        synchronized (stickyEvents) {
            stickyEvents.put(tag, event);
        }
        post(event, tag);
    }

    private void deliver(Object subscriber, Object event, String tag) {
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                Subscriber s = m.getAnnotation(Subscriber.class);
                Class<?>[] params = m.getParameterTypes();
                if (s == null || params.length != 1 || !s.tag().equals(tag)) {
                    continue;
                }
                // A primitive parameter takes its boxed type (an element of a one-slot array).
                Class<?> type = params[0].isPrimitive()
                        ? Array.get(Array.newInstance(params[0], 1), 0).getClass() : params[0];
                if (type.isInstance(event)) {
                    try {
                        m.setAccessible(true);
                        m.invoke(subscriber, event);
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }
}

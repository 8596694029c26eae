/*
 * Groups in-flight calls by task key in a synchronized map, so one cancelRequest reaches every
 * call a screen started. HttpClient adds a call when it starts and removes it on the main thread
 * before delivering.
 */
package http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * Keeps the running requests under their screen's task key. A cancelled request is interrupted
 * and its callback is never called.
 */
public class RequestManager {

    private static final RequestManager instance = new RequestManager();

    private final Map<String, List<Call>> calls = new HashMap<>();

    public static RequestManager getInstance() {
        return instance;
    }

    synchronized void add(Call call) {
        // Calls without a key are never stored, so cancelRequest cannot reach them.
        if (call.key == null) return;
        List<Call> list = calls.get(call.key);
        if (list == null) calls.put(call.key, list = new ArrayList<>());
        list.add(call);
    }

    synchronized void remove(Call call) {
        List<Call> list = calls.get(call.key);
        if (list != null) list.remove(call);
    }

    public synchronized void cancelRequest(String key) {
        // Removing the whole list means the later remove from deliver finds nothing to do.
        List<Call> list = calls.remove(key);
        if (list == null) return;
        for (Call call : list) {
            call.cancelled = true;
            // The future is still null if post has not yet stored it. The flag alone then stops
            // the callbacks.
            if (call.future != null) call.future.cancel(true);
        }
    }

    static class Call {
        final String key;
        /**
         * Volatile because deliver reads it on the main thread without the lock.
         */
        volatile boolean cancelled;
        Future<?> future;

        Call(String key) {
            this.key = key;
        }
    }
}

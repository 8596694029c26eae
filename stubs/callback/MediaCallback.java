package callback;

import android.util.Log;

/** Stand-in for RxGalleryFinal's result subscriber: receives what the picker chose. */
public abstract class MediaCallback<T> {

    protected abstract void onEvent(T result) throws Exception;

    /** Called by the picker; a failure in onEvent is logged. */
    public void deliver(T result) {
        try {
            onEvent(result);
        } catch (Exception e) {
            Log.e("MediaCallback", "onEvent failed", e);
        }
    }
}

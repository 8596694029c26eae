/*
 * HttpClient calls onStart when the request is made and the other methods from the main looper. A
 * cancelled request stops after onStart.
 */
package http;

/**
 * Result of one request, called on the main thread: onStart, then onSuccess with the body or
 * onFailure with the HTTP status (or -1 when no response came), then onFinish.
 */
public abstract class ResponseCallback {

    public abstract void onStart();

    public abstract void onFinish();

    public abstract void onFailure(int errorCode, String msg);

    protected abstract void onSuccess(String data);
}

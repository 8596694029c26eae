/*
 * Runs form POSTs and fire-and-forget GETs on one shared thread pool. post registers a call with
 * RequestManager under the params' task key, submits the work and keeps the Future on the call.
 * The worker opens the connection, writes the encoded form, reads the body and passes the status
 * and text to deliver. deliver moves to the main looper and unregisters the call. Unless the call
 * was cancelled, it then picks onSuccess or onFailure, followed by onFinish.
 */
package http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's async HTTP client: requests run on a background executor and their results are
 * posted to the main looper.
 */
public class HttpClient {

    /**
     * A cached pool starts threads as needed and reuses idle ones, so concurrent requests do not
     * queue behind each other.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * POSTs the params as a UTF-8 form.
     */
    public static void post(final String url, final RequestParams params, final ResponseCallback callback) {
        final RequestManager.Call call = new RequestManager.Call(params.taskKey);
        // onStart runs synchronously on the calling thread, before any network work.
        callback.onStart();
        RequestManager.getInstance().add(call);
        // Keeping the Future lets cancelRequest interrupt the worker. A call with a null key is
        // not stored, so it cannot be cancelled.
        call.future = executor.submit(new Runnable() {

            @Override
            public void run() {
                // Stays -1 if the connection fails before a status is read.
                int code = -1;
                String body;
                try {
                    HttpURLConnection conn = open(url, params.headers);
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(params.encode().getBytes("UTF-8"));
                    out.close();
                    code = conn.getResponseCode();
                    // A status of 400 or more has its body on the error stream, which may be null;
                    // read turns null into "".
                    body = read(code < 400 ? conn.getInputStream() : conn.getErrorStream());
                } catch (IOException e) {
                    // The exception's text becomes the body handed to onFailure.
                    body = e.toString();
                }
                deliver(call, callback, code, body);
            }
        });
    }

    public static void request(String url, RequestParams params, ResponseCallback callback) {
        post(url, params, callback);
    }

    /**
     * Sends a GET and drops the answer.
     */
    public static void get(final String url) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    HttpURLConnection conn = open(url, null);
                    read(conn.getInputStream());
                } catch (IOException ignored) {
                }
            }
        });
    }

    private static HttpURLConnection open(String url, Map<String, String> headers) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Allows 15 s to connect and 30 s per read before an IOException.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        if (headers != null) {
            for (Map.Entry<String, String> h : headers.entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
        }
        return conn;
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) return "";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            bytes.write(buf, 0, n);
        }
        in.close();
        // The bytes are decoded as UTF-8 whatever charset the response declares.
        return bytes.toString("UTF-8");
    }

    private static void deliver(final RequestManager.Call call, final ResponseCallback callback, final int code, final String body) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                RequestManager.getInstance().remove(call);
                // A cancelled call gets no callback at all, not even onFinish.
                if (call.cancelled) return;
                // Only 2xx counts as success; anything else, including -1, goes to onFailure.
                if (code >= 200 && code < 300) {
                    callback.onSuccess(body);
                } else {
                    callback.onFailure(code, body);
                }
                callback.onFinish();
            }
        });
    }
}

/*
 * Copies an HTTP response body into a file, either on the caller's thread or inside a DownloadTask
 * on the shared thread pool. In the task case, progress is reported after each read of up to 8 KB.
 * Every failure surfaces only as a false result.
 */
package com.rennorel.bobo.utils;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {

    /**
     * Downloads url into file on the calling thread; returns false when it failed.
     */
    public static boolean download(String url, File file) {
        return copy(url, file, null);
    }

    /**
     * Returns at once. THREAD_POOL_EXECUTOR lets several downloads run at the same time instead of
     * queuing on AsyncTask's default serial executor.
     */
    public static void downloadFileWithCallback(String url, File file, DownloadTask.DownloadListener listener) {
        new DownloadTask(url, file, listener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * task may be null, and then no progress is reported. A status other than 200 returns false.
     * Any exception, including one from a file with no parent directory, is caught and returns
     * false.
     */
    static boolean copy(String url, File file, DownloadTask task) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return false;
            // This is -1 when the response has no length, which DownloadTask turns into 0 percent.
            long total = conn.getContentLength();
            // Creates any missing directories above the file so that FileOutputStream can open it.
            file.getParentFile().mkdirs();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            long done = 0;
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                done += n;
                if (task != null) task.progress(done, total);
            }
            out.close();
            in.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}

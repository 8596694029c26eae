/*
 * Runs FileDownloader.copy on a background thread and relays its events to a DownloadListener on
 * the main thread. onStart comes before copying, onProgress after each chunk written, and then
 * onSuccess or onFailure, chosen by copy's boolean result. copy calls progress from the worker
 * thread, and publishProgress carries the byte count and total over to onProgressUpdate.
 */
package com.rennorel.bobo.utils;

import android.os.AsyncTask;

import java.io.File;

/**
 * Downloads one file in the background and reports start, progress (percent and bytes so far),
 * failure or success to its listener on the main thread.
 */
public class DownloadTask extends AsyncTask<Void, Long, Boolean> {

    /**
     * Every callback has an empty body, so a subclass overrides only the ones it needs.
     */
    public abstract static class DownloadListener {

        public void onStart() {
        }

        public void onProgress(int progress, long bytesElapsed) {
        }

        public void onFailure() {
        }

        public void onSuccess() {
        }
    }

    private final String url;
    private final File file;
    private final DownloadListener listener;

    public DownloadTask(String url, File file, DownloadListener listener) {
        this.url = url;
        this.file = file;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return FileDownloader.copy(url, file, this);
    }

    void progress(long bytes, long total) {
        publishProgress(bytes, total);
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        // Percent is computed in long arithmetic before the cast: 4096 of 16384 bytes gives
        // 4096*100/16384 = 25. A total of zero or less, as when the server sends no length,
        // reports 0 percent with the byte count still passed on.
        listener.onProgress(values[1] > 0 ? (int) (values[0] * 100 / values[1]) : 0, values[0]);
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        if (ok) listener.onSuccess();
        else listener.onFailure();
    }
}

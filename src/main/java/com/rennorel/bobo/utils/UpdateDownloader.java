/*
 * Downloads an update package into a cache subdirectory while showing a non-cancelable progress
 * dialog that runs from 0 to 100, then installs it. The download listener drives the dialog: start
 * shows it, progress sets it and failure cancels it. Success sets 100, starts installation of the
 * saved file, dismisses the dialog and finishes the update flow.
 */
package com.rennorel.bobo.utils;

import android.app.ProgressDialog;
import android.content.Context;

import java.io.File;

public class UpdateDownloader {
    private static final String DOWNLOAD_DIR = "download";

    public static void downloadUpdate(final Context context, final String downloadUrl) {
        // The file name is the last path segment; since split drops trailing empty strings, a URL
        // ending in /a/b.apk/ still yields b.apk.
        String[] strings = downloadUrl.split("/");
        final String filename = strings[strings.length - 1]; // 新版安装包名字，根据url自定义
        final File targetFile = new File(DeviceUtils.getDiskCacheDir(context, DOWNLOAD_DIR), filename);

        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); // 设置对话框样式为进度条样式
        progressDialog.setProgress(0); // 设置进度条当前进度为 0
        progressDialog.setTitle("升级啵啵BoBo"); // 设置标题
        progressDialog.setMax(100);

        FileDownloader.downloadFileWithCallback(downloadUrl, targetFile, new DownloadTask.DownloadListener() {

            @Override
            public void onStart() {
                super.onStart();
                progressDialog.show();
            }

            @Override
            public void onProgress(int progress, long bytesElapsed) {
                super.onProgress(progress, bytesElapsed);
                progressDialog.setProgress(progress);
            }

            @Override
            public void onFailure() {
                super.onFailure();
                progressDialog.cancel();
            }

            @Override
            public void onSuccess() {
                super.onSuccess();
                progressDialog.setProgress(100);
                AppUtils.installApk(context, targetFile);
                progressDialog.dismiss();
                AppUtils.finishUpdate(context);
            }

        });
    }
}

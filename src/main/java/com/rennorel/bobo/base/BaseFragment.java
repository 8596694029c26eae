/*
 * Fragment base class that records its hosting activity, starts other screens for a result
 * (optionally with extras or a web page URL), and tags its HTTP work with a per-instance key. The
 * key is built from hashCode and handed out through getTaskKey. onDestroyView uses it to cancel
 * this fragment's requests, so requests end with the view rather than with the fragment.
 */
package com.rennorel.bobo.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennorel.bobo.ui.activity.WebViewActivity;

import app.api.ApiConfig;
import http.HttpClient;
import http.RequestManager;
import http.TaskKeyProvider;

public class BaseFragment extends Fragment implements TaskKeyProvider {

    /**
     * Null until onCreateView runs; the open methods pass it to Intent.setClass, so call them only
     * after the view is created.
     */
    public BaseActivity activity;

    protected final String taskKey = "HttpTaskKey_" + this.hashCode();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast fails if the host activity is not a BaseActivity.
        activity = (BaseActivity) getActivity();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void openActivityForResult(Class<?> cls, int requestCode) {
        openActivityForResultWithBundle(cls, null, requestCode);
    }

    public void openActivityForResultWithBundle(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, cls);
        if(bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    public void openWebView(String url, int requestCode) {
        Bundle bundle = new Bundle();
        // Stored under the key url; openActivityForResultWithBundle copies the bundle into the
        // intent extras.
        bundle.putString("url", url);
        openActivityForResultWithBundle(WebViewActivity.class, bundle, requestCode);
    }

    @Override
    public String getTaskKey() {
        return taskKey;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // cancel the requests started under this fragment's key
        RequestManager.getInstance().cancelRequest(taskKey);
    }

    public void showMessage(String method) {
        HttpClient.get(ApiConfig.buildUrl(method));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

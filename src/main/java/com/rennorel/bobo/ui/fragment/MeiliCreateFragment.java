/*
 * Shows the create screen of the Meili module and handles its two taps. The create image opens
 * creation when the host activity reports a logged-in user, and the login screen otherwise. The
 * demo text opens a web page through the host activity. View bindings are made in onCreateView and
 * released in onDestroy.
 */
package com.rennorel.bobo.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.rennorel.bobo.R;
import com.rennorel.bobo.base.BaseFragment;
import com.rennorel.bobo.ui.activity.CommonLoginActivity;
import com.rennorel.bobo.ui.activity.CreateMeiliActivity;
import com.rennorel.bobo.utils.IntentUtils;

import app.api.ApiConfig;

/**
 * 美历模块
 */
public class MeiliCreateFragment extends BaseFragment {
    private Unbinder unbinder;

    /**
     * Attaches an empty arguments bundle; no values are passed in.
     */
    public static MeiliCreateFragment newInstance() {
        Bundle bundle = new Bundle();
        MeiliCreateFragment fragment = new MeiliCreateFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_meili_create, container, false);
        // The returned Unbinder is kept so onDestroy can release these bindings.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @OnClick({R.id.img_meili_create, R.id.txt_meili_create_demo})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_meili_create:
                if (activity.isLoggedIn()) {
                    IntentUtils.startActivity(getActivity(), CreateMeiliActivity.class);
                } else {
                    IntentUtils.startActivity(getActivity(), CommonLoginActivity.class);
                }
                break;
            case R.id.txt_meili_create_demo:
                activity.openWebView(ApiConfig.buildUrl("/Public/wap/meili.html"));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
}

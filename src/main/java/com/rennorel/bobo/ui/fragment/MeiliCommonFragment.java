/*
 * Shows one item card built from a map passed through newInstance: a thumbnail, a status icon, a
 * day count and a name, with controls that depend on flags in the map. bindData reads the map
 * once, right after the views are bound, and keeps uiid, id and preopFlag in fields for onClick.
 * onClick opens PreoperationActivity, WriteMeiliActivity or ModifyMeiliActivity, or web pages
 * keyed by uiid. Values are read with String.valueOf, so a missing key becomes the text "null"
 * rather than an exception.
 */
package com.rennorel.bobo.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.rennorel.bobo.R;
import com.rennorel.bobo.base.BaseFragment;
import com.rennorel.bobo.ui.activity.ModifyMeiliActivity;
import com.rennorel.bobo.ui.activity.PreoperationActivity;
import com.rennorel.bobo.ui.activity.WriteMeiliActivity;
import com.rennorel.bobo.utils.CrashHelper;
import com.rennorel.bobo.utils.ImageLoader;
import com.rennorel.bobo.utils.IntentUtils;

import app.api.ApiConfig;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class MeiliCommonFragment extends BaseFragment {
    private Unbinder unbinder;
    private Map<String, Object> data;
    @BindView(R.id.img_meili_photo)
    ImageView imgPhoto;
    @BindView(R.id.img_meili_status)
    ImageView imgStatus;
    @BindView(R.id.img_meili_common_camera)
    ImageView imgCamera;
    @BindView(R.id.img_meili_modify)
    ImageView imgModify;
    @BindView(R.id.txt_meili_common_days)
    TextView txtDays;
    @BindView(R.id.txt_meili_common_item)
    TextView txtItem;
    /**
     * Defaults in effect until bindData runs; with preopFlag "0", a photo click opens
     * PreoperationActivity.
     */
    private String uiid, id, preopFlag;

    public MeiliCommonFragment() {
        uiid = "";
        id = "";
        preopFlag = "0";
    }

    /**
     * The map is cast to Serializable for the Bundle, so it must be serializable, such as a
     * HashMap, or the cast throws; onCreate reads it back under "data".
     */
    public static MeiliCommonFragment newInstance(Map<String, Object> data) {
        Bundle args = new Bundle();
        MeiliCommonFragment fragment = new MeiliCommonFragment();
        args.putSerializable("data", (Serializable) data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = this.getArguments();
        if (args != null) {
            data = (Map<String, Object>) args.getSerializable("data");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_meili_common, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        bindData();
        return rootView;
    }

    @SuppressWarnings("unchecked")
    private void bindData() {
        List<String> thumbs = (List<String>) data.get("thumbs");
        preopFlag = String.valueOf(data.get("preops"));
        // Only the first thumbnail is loaded. An empty or missing thumbs list throws inside the
        // try, which reports the exception and leaves the photo unset, while the rest of the card
        // still binds.
        try {
            ImageLoader.loadImageWithPlaceholder(getActivity(), ApiConfig.buildUrl(thumbs.get(0)), R.mipmap.ic_meili_holder, imgPhoto);
        } catch (Exception e) {
            CrashHelper.reportException(e);
        }

        // "personal" values "0", "1" and "2" each pick an icon; any other value leaves imgStatus
        // as the layout defines it.
        switch (String.valueOf(data.get("personal"))) {
            case "0":
                imgStatus.setImageResource(R.mipmap.ic_meili_public);
                break;
            case "1":
                imgStatus.setImageResource(R.mipmap.ic_meili_doctor);
                break;
            case "2":
                imgStatus.setImageResource(R.mipmap.ic_meili_oneself);
                break;
        }

        String editStr = String.valueOf(data.get("edit"));
        // When "edit" is "0", the camera shows and the photo is clickable; when it is "1", the
        // modify icon shows and photo clicks are disabled; any other value keeps the layout
        // defaults.
        if ("0".equals(editStr)) {
            imgModify.setVisibility(View.GONE);
            imgCamera.setVisibility(View.VISIBLE);
            imgPhoto.setClickable(true);
        } else if ("1".equals(editStr)) {
            imgModify.setVisibility(View.VISIBLE);
            imgCamera.setVisibility(View.GONE);
            imgPhoto.setClickable(false);
        }
        uiid = String.valueOf(data.get("uiid"));
        id = String.valueOf(data.get("id"));

        // The meili_days string resource is used as a format, with the days value filled in as
        // text.
        txtDays.setText(String.format(getString(R.string.meili_days), String.valueOf(data.get("days"))));
        txtItem.setText(String.valueOf(data.get("name")));
    }

    /**
     * Starts the given activity with uiid in its extras.
     */
    private void openActivity(Class<?> activity) {
        Bundle bundle = new Bundle();
        bundle.putString("uiid", uiid);
        IntentUtils.startActivity(getActivity(), activity, bundle);
    }

    @OnClick({R.id.img_meili_photo, R.id.txt_meili_remind, R.id.txt_meili_diary, R.id.img_meili_modify})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_meili_photo:
                // A preopFlag other than "0" or "1" does nothing; the photo only accepts clicks
                // when "edit" was "0".
                if ("0".equals(preopFlag)) {
                    openActivity(PreoperationActivity.class);
                } else if ("1".equals(preopFlag)) {
                    openActivity(WriteMeiliActivity.class);
                }
                break;

            case R.id.txt_meili_remind:
                // Both web links pass uiid as a query parameter, while the modify screen below
                // gets id instead.
                activity.openWebView(ApiConfig.buildUrl("/w.php?m=item&a=itemdetail&uiid=" + uiid));
                break;

            case R.id.txt_meili_diary:
                activity.openWebView(ApiConfig.buildUrl("/w.php?m=item&a=diarys&uiid=" + uiid));
                break;

            case R.id.img_meili_modify:
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                IntentUtils.startActivity(getActivity(), ModifyMeiliActivity.class, bundle);
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
}

/*
 * Runs a login screen where the user types a phone number, requests an SMS code and then signs in
 * with that number and code. The host activity does the requests, and results come back through
 * the SelectListener callbacks that initView registers. Two sticky event-bus subscriptions can
 * fill in the phone number and a start source before the user acts. The obtain-code button stays
 * unclickable until onTextChanged sees a full-length valid number. Order matters: views are bound
 * in onCreateView before initView touches them, and onDestroy both unbinds the views and
 * unregisters from the bus.
 */
package com.rennorel.bobo.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.rennorel.bobo.R;
import com.rennorel.bobo.base.BaseFragment;
import com.rennorel.bobo.utils.DeviceUtils;
import com.rennorel.bobo.utils.EventBusUtils;
import com.rennorel.bobo.widget.ClearEditText;
import com.rennorel.bobo.widget.CustomPopupWindow;
import com.rennorel.bobo.widget.LoadingDialog;

import app.callback2.SelectListener;

import app.api.ApiConfig;

import java.util.Map;

import org.simple.eventbus.Subscriber;

/**
 * TextWatcher is attached only to the phone field, and SelectListener receives the outcome of the
 * login request started in login().
 */
public class VerifyCodeLoginFragment extends BaseFragment implements TextWatcher, SelectListener {
    @BindView(R.id.img_back)
    ImageView imgLeft;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.img_close)
    ImageView imgRight;
    @BindView(R.id.edt_verify_code_login_phone)
    ClearEditText edtPhone;
    @BindView(R.id.edt_verify_code_login_code)
    ClearEditText edtCode;
    @BindView(R.id.btn_verify_code_login_obtain)
    Button btnObtainCode;
    @BindView(R.id.btn_verify_code_login_confirm)
    Button btnConfirm;
    @BindView(R.id.rl_code_login)
    RelativeLayout rl;

    private LoadingDialog loadingDialog;
    private Unbinder unbinder;
    private CustomPopupWindow popupWindow;
    /**
     * Stays empty unless a start-source event arrives, and is passed unchanged to
     * handleLoginResult on success.
     */
    private String startSource = "";

    /**
     * The Bundle is empty and nothing in this class reads arguments back.
     */
    public static VerifyCodeLoginFragment newInstance() {
        Bundle args = new Bundle();
        VerifyCodeLoginFragment fragment = new VerifyCodeLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered as sticky in onCreate so that mobile and start-source events posted before
        // this fragment existed are still delivered to the subscribers below.
        EventBusUtils.registerSticky(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_verify_code_login, container, false);
        // Kept so onDestroy can release the bindings.
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    public void initView() {
        imgLeft.setVisibility(View.VISIBLE);
        txtTitle.setText("验证码登录");
        imgRight.setVisibility(View.GONE);
        // The popup is created against both input fields and is reused for every hint and error
        // message shown below.
        popupWindow = activity.createCustomPopup(activity, edtPhone, edtCode);
        // Registers this fragment as the listener, so onSelect and onFail are called with the
        // login result.
        activity.attachPageCallback(this);
        edtPhone.setIsPhone(true);
        edtPhone.addTextChangedListener(this);
        // Starts unclickable; only setObtainButtonEnabled(true) from onTextChanged turns it on.
        btnObtainCode.setClickable(false);
        activity.recordHit("601", "v", ApiConfig.buildUrl("/api.php?m=user&a=login"));
    }

    @OnClick({R.id.btn_verify_code_login_obtain, R.id.btn_verify_code_login_confirm, R.id.img_back})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                activity.recordHit("601", "b", ApiConfig.buildUrl("/api.php?m=user&a=login"));
                getActivity().onBackPressed();
                break;
            case R.id.btn_verify_code_login_obtain://获取验证码
                obtainVerifyCode();
                break;
            case R.id.btn_verify_code_login_confirm://登录
                login();
                break;
        }
    }

    private void obtainVerifyCode() {
        activity.hideKeyboard(edtPhone.getWindowToken());
        activity.hideKeyboard(edtCode.getWindowToken());
        String phone = edtPhone.getPhoneText();
        // An empty or invalid number shows the phone hint popup anchored at the confirm button and
        // sends no request.
        if (TextUtils.isEmpty(phone) || !activity.isValidPhone(phone)) {
            activity.showCustomPopup(popupWindow, getString(R.string.phone_hint), btnConfirm, new EditText[]{edtPhone, edtCode});
            return;
        }
        activity.requestVerifyCode(phone, "2","");
    }

    private void login() {
        activity.hideKeyboard(edtPhone.getWindowToken());
        activity.hideKeyboard(edtCode.getWindowToken());
        String phone = edtPhone.getPhoneText();
        String code = edtCode.getText().toString();
        // All three checks must pass; any failure shows the same single hint, without saying which
        // field was wrong.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code) && activity.isValidPhone(phone)) {
            showLoading();
            activity.login2(phone, code, "2");
        } else {
            activity.showCustomPopup(popupWindow, getString(R.string.code_login_hint), btnConfirm, new EditText[]{edtPhone, edtCode});
        }
    }

    public void showLoading() {
        // Created lazily on the first login attempt and reused afterwards.
        if (loadingDialog == null) {
            loadingDialog = activity.createCancelableLoadingDialog(activity, "登录中...");
        }
        loadingDialog.show();
    }

    @Override
    public void onExit() {
        // When the host calls onExit, the obtain button is handed to startCountdown.
        activity.startCountdown(btnObtainCode, true);
    }

    @Override
    public void onSelect(Map<String, Object> info) {
        // The loading dialog is closed before the result is examined, so it closes whether or not
        // the login succeeds.
        activity.dismissLoadingDialog(loadingDialog);
        // Leaves for the main screen only when handleLoginResult returns true; otherwise the user
        // stays on this page.
        if(activity.handleLoginResult(info , "mobile" , true , startSource))
            activity.exitToMain();
    }

    @Override
    public void onDeselect(Map<String, Object> info) {

    }

    @Override
    public void onFail(String error) {
        activity.dismissLoadingDialog(loadingDialog);
        // Failures reuse the hint popup to show the error text as given.
        activity.showCustomPopup(popupWindow, error, btnConfirm, new EditText[]{edtPhone, edtCode});
    }

    @Subscriber(tag = "com.rennorel.bobo.ACTION_GET_MOBILE")
    public void onGetMobileEvent(String mobile) {
        // An empty mobile is ignored, so text the user already typed is kept.
        if (!TextUtils.isEmpty(mobile)) {
            edtPhone.setText(mobile);
        }
    }

    @Subscriber(tag = "com.rennorel.bobo.ACTION_GET_START_SOURCE")
    public void onGetStartSourceEvent(String startSource) {
        this.startSource = startSource;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding in onDestroy nulls the bound views.
        unbinder.unbind();
        EventBusUtils.unregister(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only input whose raw length equals phone_length can enable the button; any shorter or
        // longer text disables it at once.
        if (s.length() == getResources().getInteger(R.integer.phone_length)) {
            // The text is normalized before validation, so the length check above applies to the
            // raw text and the validity check to the normalized value.
            StringBuffer mobile = new StringBuffer(DeviceUtils.normalizePhone(String.valueOf(s)));
            if (!TextUtils.isEmpty(mobile.toString()) && activity.isValidPhone(mobile.toString())) {
                setObtainButtonEnabled(true);
            } else {
                setObtainButtonEnabled(false);
            }
        } else {
            setObtainButtonEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Selected state and clickability always change together, so the button's look matches whether
     * it responds.
     */
    private void setObtainButtonEnabled(boolean enabled) {
        btnObtainCode.setSelected(enabled);
        btnObtainCode.setClickable(enabled);
    }
}

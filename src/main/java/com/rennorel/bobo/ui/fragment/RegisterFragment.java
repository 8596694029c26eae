/*
 * Builds the registration form from a GetCodeLayout (phone field, code field and obtain-code
 * button) plus a password field. A tap first checks the phone number, and only then either
 * requests an SMS code or posts the registration. The server's answer reaches onDeselect, which
 * logs the new user in through the activity's shared login handling. Sticky events can fill in the
 * phone number and the start source before or after the view is built.
 */
package com.rennorel.bobo.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rennorel.bobo.R;
import com.rennorel.bobo.base.BaseFragment;
import com.rennorel.bobo.utils.EventBusUtils;
import com.rennorel.bobo.widget.CustomPopupWindow;
import com.rennorel.bobo.widget.GetCodeLayout;
import com.rennorel.bobo.widget.LoadingDialog;

import app.api.ApiConfig;
import app.callback2.SelectListener;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.Subscriber;

/**
 * Register with phone, SMS code (msgtype "1") and password; the new account is logged in at once.
 */
public class RegisterFragment extends BaseFragment implements SelectListener, View.OnClickListener {
    private GetCodeLayout getCode;
    private EditText edtPwd;
    private Button btnRegister;
    private CustomPopupWindow popupWindow;
    private LoadingDialog loadingDialog;
    /**
     * Stays empty until a start-source event arrives. It is then passed to the login handling when
     * registration succeeds.
     */
    private String startSource = "";

    public static RegisterFragment newInstance() {
        return new RegisterFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        getCode = (GetCodeLayout) view.findViewById(R.id.get_code_register);
        edtPwd = (EditText) view.findViewById(R.id.edt_register_pwd);
        btnRegister = (Button) view.findViewById(R.id.btn_register);
        ((TextView) view.findViewById(R.id.txt_title)).setText("注册");
        view.findViewById(R.id.img_back).setOnClickListener(this);
        getCode.btnObtainCode.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        // Builds one popup for field hints, reused for every validation and failure message.
        popupWindow = activity.createCustomPopup(activity, getCode.edtPhone, getCode.edtCode, edtPwd);
        // Takes the shared SelectListener slot back from VerifyCodeLoginFragment.
        activity.attachPageCallback(this);
        // Sticky registration also delivers mobile and start-source events that were posted before
        // this fragment existed.
        EventBusUtils.registerSticky(this);
        activity.recordHit("602", "v", ApiConfig.buildUrl("/api.php?m=user&a=add"));
        return view;
    }

    @Override
    public void onClick(View view) {
        String phone = getCode.edtPhone.getPhoneText();
        // Checked before the phone number, so back works even with the phone field empty.
        if (view.getId() == R.id.img_back) {
            activity.recordHit("602", "b", ApiConfig.buildUrl("/api.php?m=user&a=add"));
            getActivity().onBackPressed();
        } else if (!activity.isValidPhone(phone)) {
            activity.showCustomPopup(popupWindow, getString(R.string.phone_hint), btnRegister, getCode.edtPhone);
        } else if (view.getId() == R.id.btn_register) {
            String code = getCode.edtCode.getText().toString();
            String pwd = edtPwd.getText().toString();
            if (TextUtils.isEmpty(code) || TextUtils.isEmpty(pwd)) {
                activity.showCustomPopup(popupWindow, getString(R.string.register_hint), btnRegister, getCode.edtCode, edtPwd);
                return;
            }
            // Created on the first registration and reused after that.
            if (loadingDialog == null) loadingDialog = activity.createCancelableLoadingDialog(activity, "注册中...");
            loadingDialog.show();
            Map<String, Object> params = new HashMap<>();
            params.put("phone", phone);
            params.put("verifycode", code);
            params.put("pwd", pwd);
            activity.postRequest("/api.php?m=user&a=add", params);
        } else {
            // The only click left is the obtain-code button.
            activity.requestVerifyCode(phone, "1", "");
        }
    }

    @Override
    public void onExit() {
        // The countdown on the code button starts when this callback arrives, not when the button
        // is tapped.
        getCode.startCountDown();
    }

    @Override
    public void onSelect(Map<String, Object> data) {
    }

    @Override
    public void onDeselect(Map<String, Object> data) {
        activity.dismissLoadingDialog(loadingDialog);
        // Reports the login as a mobile registration with the remembered start source, and leaves
        // for the main screen only when the handling succeeds.
        if (activity.handleLoginResult(data, "mobile", true, startSource)) activity.exitToMain();
    }

    @Override
    public void onFail(String reason) {
        activity.dismissLoadingDialog(loadingDialog);
        // Shows the server's reason, with every input field passed along to the popup.
        activity.showCustomPopup(popupWindow, reason, btnRegister, getCode.edtPhone, getCode.edtCode, edtPwd);
    }

    @Subscriber(tag = "com.rennorel.bobo.ACTION_GET_MOBILE")
    public void onGetMobileEvent(String mobile) {
        // An empty event is ignored, so it never clears a number already typed.
        if (!TextUtils.isEmpty(mobile)) getCode.edtPhone.setText(mobile);
    }

    @Subscriber(tag = "com.rennorel.bobo.ACTION_GET_START_SOURCE")
    public void onGetStartSourceEvent(String startSource) {
        this.startSource = startSource;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration made in onCreateView.
        EventBusUtils.unregister(this);
    }
}

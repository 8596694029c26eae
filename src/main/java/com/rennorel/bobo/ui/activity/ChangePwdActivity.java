/*
 * Password change screen for the phone stored in the logged-in user's profile. The obtain button
 * requests code type 4 and starts the button countdown at once. The submit button checks that both
 * fields are filled and posts the code and the new password. attachPageCallback makes this
 * activity the receiver of results: success arrives in onCheck, which posts a tag event and
 * closes, and failure arrives in onFail, which shows the reason.
 */
package com.rennorel.bobo.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rennorel.bobo.App;
import com.rennorel.bobo.R;
import com.rennorel.bobo.base.BaseActivity;
import com.rennorel.bobo.utils.EventBusUtils;
import com.rennorel.bobo.utils.ToastUtils2;

import app.callback2.CheckListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码: an SMS code to the bound phone (msgtype "4", which has no callback, so the countdown
 * starts on the tap) and the new password.
 */
public class ChangePwdActivity extends BaseActivity implements CheckListener, View.OnClickListener {

    private String phone;
    private EditText edtCode;
    private EditText edtPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        ((TextView) findViewById(R.id.txt_title)).setText("修改密码");
        // Requires a saved user profile; the phone shown and sent comes from it.
        phone = App.getInstance().getUserProfile().getPhone();
        ((TextView) findViewById(R.id.txt_change_pwd_phone)).setText(phone);
        edtCode = (EditText) findViewById(R.id.edt_change_pwd_code);
        edtPwd = (EditText) findViewById(R.id.edt_change_pwd);
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.btn_change_pwd).setOnClickListener(this);
        findViewById(R.id.btn_change_pwd_obtain).setOnClickListener(this);
        attachPageCallback(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_change_pwd_obtain:
                requestVerifyCode(phone, "4", "");
                // The countdown starts right after the request is sent, whatever its outcome.
                startCountdown((Button) view, true);
                break;
            case R.id.btn_change_pwd:
                String code = edtCode.getText().toString();
                String pwd = edtPwd.getText().toString();
                // Both fields must be non-empty; otherwise a centred hint toast is shown and
                // nothing is sent. The password is sent exactly as typed.
                if (TextUtils.isEmpty(code) || TextUtils.isEmpty(pwd)) {
                    ToastUtils2.showShortToastCentered(this, getString(R.string.register_hint));
                    return;
                }
                Map<String, Object> params = new HashMap<>();
                params.put("verifycode", code);
                params.put("pwd", pwd);
                postRequest("/api.php?m=user&a=changepwd", params);
                break;
        }
    }

    @Override
    public void onCheck(Map<String, Object> result) {
        // Posts the change-password tag event so subscribers elsewhere learn of the change before
        // this screen closes.
        EventBusUtils.postWithTag("status_ok", "com.rennorel.bobo.ACTION_CHANGE_PWD");
        finish();
    }

    @Override
    public void onFail(String reason) {
        ToastUtils2.showShortToastCentered(this, reason);
    }
}

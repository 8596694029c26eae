/*
 * First step of changing the account's phone number. It shows the saved number as read-only, sends
 * a code to that number, and checks the entered code at codecheck. The reply comes through
 * SyncListener. On success it opens BindPhoneActivity with source "change_phone" and finishes, so
 * the new number is bound on that screen. It reuses BindPhoneActivity's layout and gives the bind
 * button the submit label.
 */
package com.rennorel.bobo.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennorel.bobo.App;
import com.rennorel.bobo.R;
import com.rennorel.bobo.base.BaseActivity;
import com.rennorel.bobo.utils.IntentUtils;
import com.rennorel.bobo.widget.ClearEditText;
import com.rennorel.bobo.widget.CustomPopupWindow;
import com.rennorel.bobo.widget.LoadingDialog;

import app.api.ApiConfig;
import app.callback2.SyncListener;
import app.model.UserProfile;

import java.util.HashMap;
import java.util.Map;

public class ChangePhoneActivity extends BaseActivity implements SyncListener {

    @BindView(R.id.rl_common_head)
    RelativeLayout rlHead;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.edt_rebind_cellphone_phone)
    ClearEditText edtPhone;
    @BindView(R.id.btn_rebind_cellphone_obtain)
    Button btnCode;
    @BindView(R.id.edt_rebind_cellphone_code)
    ClearEditText edtCode;
    @BindView(R.id.btn_rebind_cellphone_bind)
    Button btnBind;

    private CustomPopupWindow popupWindow;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rebind_cellphone);
        ButterKnife.bind(this);
        // Runs after ButterKnife.bind because onRefresh reads the bound views.
        onRefresh();
    }

    /**
     * fillPhoneFromUser may call finish, but the rest of setup still runs in that case.
     */
    public void onRefresh() {
        //初始化头部
        setHeadHeight(rlHead);
        //初始化监听器
        attachPageCallback(this);
        //初始化标题
        txtTitle.setText(getString(R.string.change_phone));
        //同步手机号
        fillPhoneFromUser();
        //设置按钮文字
        btnBind.setText(getString(R.string.submit));
        //初始化自定义Popup
        popupWindow = createCustomPopup(this, edtCode);
        // Uses "508", the same value as the back-click hit.
        recordHit("508", "v", ApiConfig.buildUrl("/api.php?m=public&a=codecheck"));
    }

    /**
     * 从用户信息对象本地本地化获取手机号码
     */
    private void fillPhoneFromUser() {
        // A null profile closes the screen, because there is no number to verify.
        UserProfile userProfile = App.getInstance().getUserProfile();
        if (userProfile != null) {
            edtPhone.setText(userProfile.getPhone());
            // Turning off both kinds of focus keeps the user from typing over the saved number.
            edtPhone.setFocusable(false);
            edtPhone.setFocusableInTouchMode(false);
            // The code button is selected from the start, because this screen has no text watcher;
            // the number is already filled in.
            btnCode.setSelected(true);
        } else {
            //本地化的对象可能是null，这种情况理论应该不存在，保险起见，在这做了一次判断
            finish();
        }
    }

    @OnClick({R.id.img_back, R.id.btn_rebind_cellphone_obtain, R.id.btn_rebind_cellphone_bind})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                recordHit("508", "b", ApiConfig.buildUrl("/api.php?m=public&a=codecheck"));
                finish();
                break;
            case R.id.btn_rebind_cellphone_obtain:
                requestCode();
                break;
            case R.id.btn_rebind_cellphone_bind:
                submitCode();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through imgBack so that the "b" hit is recorded before finish.
        imgBack.performClick();
    }

    /**
     * 发送短信验证码
     */
    private void requestCode() {
        hideKeyboard(edtPhone.getWindowToken());
        hideKeyboard(edtCode.getWindowToken());
        // Reads the plain text here, whereas BindPhoneActivity uses getPhoneText.
        String phone = edtPhone.getText().toString();
        if (TextUtils.isEmpty(phone) || !isValidPhone(phone)) return;
        // "6" here matches the "msgtype" that submitCode sends, so the code is sent and checked
        // under the same value.
        requestVerifyCode(phone, "6", "");
    }

    /**
     * 验证短信验证码
     */
    private void submitCode() {
        hideKeyboard(edtPhone.getWindowToken());
        hideKeyboard(edtCode.getWindowToken());
        String phone = edtPhone.getText().toString();
        String code = edtCode.getText().toString();
        // Only edtCode is given to the popup, because the phone field is locked.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code) || !isValidPhone(phone)) {
            showCustomPopup(popupWindow, getString(R.string.code_login_hint), btnBind, edtCode);
            return;
        }
        persistSession();
        Map<String, Object> postMap = new HashMap<>();
        postMap.put("phone", phone);
        postMap.put("code", code);
        postMap.put("msgtype", "6");
        postRequest("/api.php?m=public&a=codecheck", postMap);
    }

    public void persistSession() {
        // Shows the same loading text as BindPhoneActivity.
        if (loadingDialog == null) loadingDialog = createCancelableLoadingDialog(this, "\u7ed1\u5b9a\u4e2d...");
        loadingDialog.show();
    }

    @Override
    public void onReset() {
        // Starts the countdown on the code button.
        startCountdown(btnCode, true);
    }

    @Override
    public void onSync(Map<String, Object> resultMap) {
        dismissLoadingDialog(loadingDialog);
        Bundle extras = new Bundle();
        // This source value makes BindPhoneActivity show its new-number hint.
        extras.putString("source", "change_phone");
        IntentUtils.startActivity(this, BindPhoneActivity.class, extras);
        // Finishing here means back from the bind screen does not return to this step.
        finish();
    }

    @Override
    public void onFail(String message) {
        dismissLoadingDialog(loadingDialog);
        // Failure keeps the screen open and shows the server message in the popup.
        showCustomPopup(popupWindow, message, btnBind, edtCode);
    }
}

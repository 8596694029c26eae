/*
 * Binds a phone number to the account with an SMS code. onCreate binds the views and runs
 * onRefresh, which reads the "source" extra before anything uses it. That extra can change the
 * phone hint, set fromWebBobi, or change bindType. While the user types, onTextChanged enables the
 * code button only for a number that passes validation. submitBind shows a loading dialog and
 * posts the bind request. The reply comes back through the SearchListener callbacks. Both
 * callbacks close the dialog, and a successful reply leaves the screen after notifying the web
 * page or posting the bind event.
 */
package com.rennorel.bobo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennorel.bobo.App;
import com.rennorel.bobo.R;
import com.rennorel.bobo.base.BaseActivity;
import com.rennorel.bobo.utils.EventBusUtils;
import com.rennorel.bobo.utils.DeviceUtils;
import com.rennorel.bobo.utils.ToastUtils;
import com.rennorel.bobo.widget.ClearEditText;
import com.rennorel.bobo.widget.CustomPopupWindow;
import com.rennorel.bobo.widget.LoadingDialog;

import app.api.ApiConfig;
import app.callback2.SearchListener;

import java.util.HashMap;
import java.util.Map;

public class BindPhoneActivity extends BaseActivity implements TextWatcher, SearchListener {

    @BindView(R.id.rl_common_head)
    RelativeLayout rlHead;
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

    /**
     * Set only for source "web_bobi". It decides the third argument of handleLoginResult and which
     * success notice onSearch sends.
     */
    private boolean fromWebBobi;
    /**
     * Starts at "515" and becomes "604" only for source "third_login". Both recordHit calls pass
     * it, so the view hit and the back hit carry the same value.
     */
    private String bindType = "515";

    /**
     * Built once in onRefresh. It shows both local validation hints and server failure messages.
     */
    private CustomPopupWindow popupWindow;
    /**
     * Created on the first submit by persistSession and reused after that.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rebind_cellphone);
        ButterKnife.bind(this);
        // Must run after ButterKnife.bind, because onRefresh reads the bound view fields.
        onRefresh();
    }

    /**
     * Each call adds another text watcher to edtPhone and builds a new popup, so the screen
     * expects a single call from onCreate.
     */
    public void onRefresh() {
        //初始化头部
        setHeadHeight(rlHead);
        //初始化监听器
        attachPageCallback(this);
        //初始化标题
        txtTitle.setText(getString(R.string.bind_phone));
        //读取来源界面传入的参数
        readSourceIntent();
        //设置电话格式验证
        edtPhone.setIsPhone(true);
        //设置以添加电话文本改变监听器
        edtPhone.addTextChangedListener(this);
        //初始化自定义Popup
        popupWindow = createCustomPopup(this, edtPhone, edtCode);
        // Runs after readSourceIntent so the hit uses the bindType that the source chose.
        recordHit(bindType, "v", ApiConfig.buildUrl("/api.php?m=user&a=bind"));
    }

    /**
     * 根据来源界面初始化绑定类型
     */
    private void readSourceIntent() {
        Intent sourceIntent = getIntent();
        // With no intent or no extras, all defaults stay: bindType "515", fromWebBobi false and
        // the normal hint.
        if (sourceIntent != null) {
            Bundle sourceBundle = sourceIntent.getExtras();
            if (sourceBundle != null) {
                // The "" default keeps the switch from getting a null String, which would throw a
                // NullPointerException; an unknown source matches no case.
                switch (sourceBundle.getString("source", "")) {
                    case "change_phone":
                        // ChangePhoneActivity.onSync starts this screen with source "change_phone"
                        // after the old number is verified.
                        edtPhone.setHint("\u8bf7\u8f93\u5165\u65b0\u624b\u673a\u53f7");
                        break;
                    case "web_bobi":
                        fromWebBobi = true;
                        break;
                    case "third_login":
                        bindType = "604";
                        break;
                }
            }
        }
    }

    /**
     * The generated binding calls this through a debounced listener for each of the three ids.
     */
    @OnClick({R.id.img_back, R.id.btn_rebind_cellphone_obtain, R.id.btn_rebind_cellphone_bind})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.btn_rebind_cellphone_obtain:
                requestCode();
                break;
            case R.id.btn_rebind_cellphone_bind:
                submitBind();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Both the system back key and img_back end up here, since onClick calls onBackPressed.
        recordHit(bindType, "b", ApiConfig.buildUrl("/api.php?m=user&a=bind"));
        finish();
    }

    /**
     * 获取手机验证码
     */
    private void requestCode() {
        // Both fields are asked to hide the keyboard because either one may have focus.
        hideKeyboard(edtPhone.getWindowToken());
        hideKeyboard(edtCode.getWindowToken());
        String phone = edtPhone.getPhoneText();
        // An empty or invalid number returns silently, with no popup, unlike submitBind.
        if (TextUtils.isEmpty(phone) || !isValidPhone(phone)) return;
        // Passes "7" and the profile's birthday; ChangePhoneActivity passes "6" and "" for the
        // same call.
        requestVerifyCode(phone, "7", App.getInstance().getUserProfile().getBirthday());
    }

    /**
     * 提交绑定手机
     */
    private void submitBind() {
        hideKeyboard(edtPhone.getWindowToken());
        hideKeyboard(edtCode.getWindowToken());
        String phone = edtPhone.getPhoneText();
        String code = edtCode.getText().toString();
        // Any one of the three failures shows the same hint, anchored on btnBind, with both fields
        // given to the popup.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code) || !isValidPhone(phone)) {
            showCustomPopup(popupWindow, getString(R.string.code_login_hint), btnBind, new EditText[]{edtPhone, edtCode});
            return;
        }
        // The dialog is shown before the request and closed in onSearch or onFail.
        persistSession();
        Map<String, Object> postMap = new HashMap<>();
        postMap.put("mobile", phone);
        // The profile birthday goes under "granttype", the same value requestCode passes.
        postMap.put("granttype", App.getInstance().getUserProfile().getBirthday());
        postMap.put("verifycode", code);
        postRequest("/api.php?m=user&a=bind", postMap);
    }

    public void persistSession() {
        // Built only once, so repeated submits reuse the same dialog.
        if (loadingDialog == null) loadingDialog = createCancelableLoadingDialog(this, "\u7ed1\u5b9a\u4e2d...");
        loadingDialog.show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Validation runs only when the text length equals the phone_length resource exactly. For
        // example, if that resource were 11, the eleventh character triggers the check, and
        // deleting one character disables the button again.
        if (s.length() == getResources().getInteger(R.integer.phone_length)) {
            // The number is normalized with DeviceUtils before it is checked.
            StringBuffer code = new StringBuffer(DeviceUtils.normalizePhone(String.valueOf(s)));
            if (!TextUtils.isEmpty(code.toString()) && isValidPhone(code.toString())) {
                setCodeButtonState(true);
            } else {
                setCodeButtonState(false);
            }
        } else {
            setCodeButtonState(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Selected gives the visual state and clickable decides whether taps go through; the two are
     * always set together.
     */
    private void setCodeButtonState(boolean enable) {
        btnCode.setSelected(enable);
        btnCode.setClickable(enable);
    }

    @Override
    public void onClear() {
        // Starts the countdown on the code button.
        startCountdown(btnCode, true);
    }

    @Override
    public void onSearch(Map<String, Object> resultMap) {
        dismissLoadingDialog(loadingDialog);
        // An unchecked cast; if the reply has no "data" key, dataMap is null and no toast is
        // shown.
        Map<String, Object> dataMap = (Map<String, Object>) resultMap.get("data");
        if (dataMap != null && !"null".equals(dataMap))
            ToastUtils.showToast(this, dataMap.get("scoremsg") + "");
        // clearSession runs on every reply, before handleLoginResult and whether or not it
        // succeeds.
        clearSession();
        // Nothing more happens unless handleLoginResult returns true; the third argument is
        // !fromWebBobi.
        if (handleLoginResult(resultMap, "mobile", !fromWebBobi, "")) {
            if (fromWebBobi) notifyWebReturn();
            else EventBusUtils.postWithTag("status_ok", "com.rennorel.bobo.ACTION_BIND_PHONE");
            exitToMain();
        }
    }

    @Override
    public void onFail(String message) {
        dismissLoadingDialog(loadingDialog);
        // The server message is shown in the same popup as the local validation hint.
        showCustomPopup(popupWindow, message, btnBind, new EditText[]{edtPhone, edtCode});
    }
}

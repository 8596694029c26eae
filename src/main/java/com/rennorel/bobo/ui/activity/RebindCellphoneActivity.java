/*
 * Binds a new mobile number, or changes the current one, by checking an SMS code. persistSession
 * reads the current number from the launching intent's mobile extra, and it must run before
 * onRefresh, which uses that number to choose the title, the button text and msgType. Typing a
 * full, valid number enables the code button. requestCode then asks for a code, and submitBind
 * posts the number and code to the codecheck endpoint. onSubmit sends the new number over the
 * event bus and closes the screen, while onFail shows either a hint popup or a popup that leads to
 * logging in again.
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
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennorel.bobo.R;
import com.rennorel.bobo.base.BaseActivity;
import com.rennorel.bobo.utils.DensityUtils;
import com.rennorel.bobo.utils.DeviceUtils;
import com.rennorel.bobo.utils.EventBusUtils;
import com.rennorel.bobo.utils.IntentUtils;
import com.rennorel.bobo.utils.ToastUtils2;
import com.rennorel.bobo.widget.BindPopupWindow;
import com.rennorel.bobo.widget.ClearEditText;
import com.rennorel.bobo.widget.CustomPopupWindow;
import com.rennorel.bobo.widget.LoadingDialog;

import app.api.ApiConfig;
import app.callback2.SubmitListener;

import java.util.HashMap;
import java.util.Map;

public class RebindCellphoneActivity extends BaseActivity implements TextWatcher, SubmitListener {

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
    /**
     * Empty, or null when the intent has no mobile extra, which selects bind mode; otherwise it is
     * the number that new input is compared against.
     */
    private String boundPhone = "";
    /**
     * The number sent in the last submitBind call; onSubmit broadcasts this one.
     */
    private String bindPhone = "";
    /**
     * 205 in bind mode and 206 in change mode, chosen in onRefresh and sent with the view and back
     * hits.
     */
    private String msgType = "206";
    private CustomPopupWindow hintPopup;
    private BindPopupWindow bindPopup;
    private LoadingDialog loadingDialog;
    /**
     * Set by requestCode, not by submitBind, so the login popup passes the number from the last
     * code request.
     */
    private String newPhone;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_rebind_cellphone);
        ButterKnife.bind(this);
        persistSession();
        onRefresh();
    }

    public void onRefresh() {
        setHeadHeight(rlHead);
        attachPageCallback(this);
        // TextUtils.isEmpty also covers a null extra, so a missing mobile value selects bind mode.
        if (TextUtils.isEmpty(boundPhone)) {
            txtTitle.setText(getString(R.string.bind_phone));
            btnBind.setText(getString(R.string.bind));
            msgType = "205";
        } else {
            txtTitle.setText(getString(R.string.change_phone));
            btnBind.setText(getString(R.string.submit));
            msgType = "206";
        }
        edtPhone.setIsPhone(true);
        edtPhone.addTextChangedListener(this);
        // The hint popup shows validation errors and any failure that does not mention login.
        hintPopup = createCustomPopup(this, edtPhone, edtCode);
        initPopups();
        recordHit(msgType, "v", ApiConfig.buildUrl("/api.php?m=public&a=codecheck"));
    }

    public void persistSession() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                boundPhone = bundle.getString("mobile");
            }
        }
    }

    private void initPopups() {
        bindPopup = new BindPopupWindow(this);
        bindPopup.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissBindPopup(bindPopup, edtPhone, edtCode);
            }
        });
        bindPopup.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissBindPopup(bindPopup, edtPhone, edtCode);
                // 重新登录
                Bundle bundle = new Bundle();
                // The login screen receives the number last used to request a code, under the same
                // mobile key that this screen reads.
                bundle.putString("mobile", newPhone);
                IntentUtils.startActivity(RebindCellphoneActivity.this, CommonLoginActivity.class, bundle);
                finish();
            }
        });
        bindPopup.setDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Puts the window alpha back to 1 after the popup closes and returns focus to the
                // input fields.
                DeviceUtils.setBackgroundAlpha(RebindCellphoneActivity.this, 1f);
                focusFields(edtPhone, edtCode);
            }
        });
    }

    @OnClick({R.id.img_back, R.id.btn_rebind_cellphone_obtain, R.id.btn_rebind_cellphone_bind})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                recordHit(msgType, "b", ApiConfig.buildUrl("/api.php?m=public&a=codecheck"));
                finish();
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
        imgBack.performClick();
    }

    private void requestCode() {
        hideKeyboard(edtPhone.getWindowToken());
        hideKeyboard(edtCode.getWindowToken());
        newPhone = edtPhone.getPhoneText();
        // Empty or invalid input is dropped silently here; only submitBind shows the hint popup.
        if (!TextUtils.isEmpty(newPhone) && isValidPhone(newPhone)) {
            if (newPhone.equals(boundPhone)) {
                ToastUtils2.showShortToastCentered(this, "当前号码无需修改");
            } else {
                // Sends message type "3", the same msgtype value that submitBind sends with the
                // code check.
                requestVerifyCode(newPhone, "3", "");
            }
        }
    }

    private void submitBind() {
        hideKeyboard(edtPhone.getWindowToken());
        hideKeyboard(edtCode.getWindowToken());
        bindPhone = edtPhone.getPhoneText();
        String code = edtCode.getText().toString();
        // An empty number, an empty code or an invalid number all show the same hint popup,
        // anchored at the bind button.
        if (TextUtils.isEmpty(bindPhone) || TextUtils.isEmpty(code) || !isValidPhone(bindPhone)) {
            showCustomPopup(hintPopup, getString(R.string.code_login_hint), btnBind, new EditText[]{edtPhone, edtCode});
        } else if (bindPhone.equals(boundPhone)) {
            ToastUtils2.showShortToastCentered(this, "当前号码无需修改");
        } else {
            // The loading dialog stays up until onSubmit or onFail dismisses it.
            showLoading();
            Map<String,Object> params = new HashMap<String, Object>();
            params.put("phone", bindPhone);
            params.put("code", code);
            params.put("msgtype", "3");
            postRequest("/api.php?m=public&a=codecheck", params);
        }
    }

    public void showLoading() {
        if (loadingDialog == null) {
            // Created once on first use and reused on later submits.
            loadingDialog = createCancelableLoadingDialog(this, "绑定中...");
        }
        loadingDialog.show();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Only text of exactly the phone_length resource enables the code button, and any other
        // length disables it. The length is checked on the raw text before normalizePhone, so
        // formatting characters count toward it.
        if (charSequence.length() == getResources().getInteger(R.integer.phone_length)) {
            StringBuffer buffer = new StringBuffer(DeviceUtils.normalizePhone(String.valueOf(charSequence)));
            if (!TextUtils.isEmpty(buffer.toString()) && isValidPhone(buffer.toString())) {
                setCodeEnabled(true);
            } else {
                setCodeEnabled(false);
            }
        } else {
            setCodeEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * 获取验证码的状态控制，true可获取验证码，false不可获取
     */
    private void setCodeEnabled(boolean isEnableGet) {
        // Selected and clickable are always set together from the same flag.
        btnCode.setSelected(isEnableGet);
        btnCode.setClickable(isEnableGet);
    }

    @Override
    public void onCancel2() {
        // Arrives through SubmitListener and starts the countdown on the code button.
        startCountdown(btnCode, true);
    }

    @Override
    public void onSubmit(Map<String, Object> map) {
        dismissLoadingDialog(loadingDialog);
        // Subscribers to this tag receive bindPhone, the number that just passed the code check.
        EventBusUtils.postWithTag(bindPhone, "com.rennorel.bobo.ACTION_BIND_NEW_PHONE");
        finish();
    }

    @Override
    public void onFail(String error) {
        dismissLoadingDialog(loadingDialog);
        // An error that mentions login (登录) opens the bind popup with a 40 dp vertical offset, and
        // its confirm button leads to logging in again; any other error goes to the hint popup.
        if (error.contains("登录")) {
            showBindPopupAt(bindPopup, error, btnBind, 0, DensityUtils.dpToPx(this, 40.0F), edtPhone, edtCode);
        } else {
            showCustomPopup(hintPopup, error, btnBind, new EditText[]{edtPhone, edtCode});
        }
    }

}

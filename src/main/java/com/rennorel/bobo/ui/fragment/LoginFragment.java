/*
 * Runs a phone-and-password login screen and a third-party sign-in through WeChat, QQ and Weibo
 * using ShareSDK. Clicks arrive in onClick. For a password login it checks the two fields and
 * calls activity.login2. For a third-party login it picks a ShareSDK Platform, stores the matching
 * grantType and starts authorization, and the platform callbacks then post the user's profile to
 * the grant endpoint. Results come back through the LoginListener methods, which go back, move on
 * to phone binding, or show the message in the popup anchored at the login button. platform and
 * grantType must be set before authPlatform runs, because the later callbacks read them.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.rennorel.bobo.App;
import com.rennorel.bobo.R;
import com.rennorel.bobo.base.BaseFragment;
import com.rennorel.bobo.ui.activity.BindPhoneActivity;
import com.rennorel.bobo.ui.activity.CommonLoginActivity;
import com.rennorel.bobo.utils.EventBusUtils;
import com.rennorel.bobo.utils.IntentUtils;
import com.rennorel.bobo.utils.ToastUtils2;
import com.rennorel.bobo.widget.ClearEditText;
import com.rennorel.bobo.widget.CustomPopupWindow;
import com.rennorel.bobo.widget.LoadingDialog;

import app.callback2.LoginListener;

import app.api.ApiConfig;

import java.util.HashMap;
import java.util.Map;

public class LoginFragment extends BaseFragment implements PlatformActionListener, LoginListener {
    private Unbinder unbinder;
    private App app;
    private CustomPopupWindow popupWindow;
    /**
     * grantType is sent as "granttype" and passed to handleLoginResult; the last third-party
     * button pressed sets it, and it stays empty for password login. mobile and startSource come
     * from the arguments and are forwarded to the other login pages.
     */
    private String grantType, mobile, startSource;
    /**
     * The ShareSDK platform chosen by the latest third-party button; authPlatform does nothing
     * while it is null.
     */
    private Platform platform;
    /**
     * Created lazily by showLoading and then reused, so every dismiss call in the callbacks acts
     * on the same dialog.
     */
    private LoadingDialog loadingDialog;
    @BindView(R.id.rl_login)
    RelativeLayout rl;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.edt_login_phone)
    ClearEditText edtPhone;
    @BindView(R.id.edt_login_pwd)
    ClearEditText edtPwd;
    @BindView(R.id.btn_login)
    Button btnLogin;

    /**
     * Empty strings rather than null, so the TextUtils.isEmpty check and the sticky event posts
     * have a value even when no arguments were supplied.
     */
    public LoginFragment() {
        grantType = "";
        mobile = "";
        startSource = "";
    }

    /**
     * Puts the number to prefill and the source tag in the arguments Bundle so they survive
     * fragment recreation; onCreate reads them back under the same keys "mobile" and
     * "start_source".
     */
    public static LoginFragment newInstance(String mobile, String fromSource) {
        Bundle args = new Bundle();
        args.putString("mobile", mobile);
        args.putString("start_source", fromSource);
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = this.getArguments();
        if (args != null) {
            // The "" default keeps both fields non-null when a key is absent from the Bundle.
            this.mobile = args.getString("mobile", "");
            this.startSource = args.getString("start_source", "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_login, container, false);
        // Binding must happen before initViews, which uses txtTitle, edtPhone and edtPwd;
        // onDestroy releases the returned Unbinder.
        unbinder = ButterKnife.bind(this, rootView);
        initViews();
        initApp();
        return rootView;
    }

    private void initViews() {
        txtTitle.setText("登录后可查看更多");
        // The popup is built once here and reused both for input validation and for server error
        // messages; attachPageCallback hands this fragment to the activity.
        popupWindow = activity.createCustomPopup(activity, edtPhone, edtPwd);
        activity.attachPageCallback(this);
        edtPhone.setIsPhone(true);
        if (!TextUtils.isEmpty(mobile)) {
            edtPhone.setText(mobile);
        }
        activity.recordHit("600", "v", ApiConfig.buildUrl("/api.php?m=user&a=login"));
    }

    private void initApp() {
        app = App.getInstance();
    }

    @OnClick({R.id.img_close, R.id.btn_login_verify_code, R.id.btn_login_register, R.id.btn_login,
            R.id.txt_login_agreement, R.id.img_login_wechat, R.id.img_login_qq, R.id.img_login_weibo})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_close:
                closeLogin();
                break;

            // Both links clear the typed phone and password, switch the host CommonLoginActivity
            // to page 1 or 2, and post mobile and startSource as sticky events so the page shown
            // after the switch can still receive them; the cast requires that CommonLoginActivity
            // hosts this fragment.
            case R.id.btn_login_verify_code:
                clearInputs();
                ((CommonLoginActivity) this.getActivity()).showFragment(1);
                EventBusUtils.postStickyWithTag(mobile, "com.rennorel.bobo.ACTION_GET_MOBILE");
                EventBusUtils.postStickyWithTag(startSource, "com.rennorel.bobo.ACTION_GET_START_SOURCE");
                break;

            case R.id.btn_login_register:
                clearInputs();
                ((CommonLoginActivity) this.getActivity()).showFragment(2);
                EventBusUtils.postStickyWithTag(mobile, "com.rennorel.bobo.ACTION_GET_MOBILE");
                EventBusUtils.postStickyWithTag(startSource, "com.rennorel.bobo.ACTION_GET_START_SOURCE");
                break;

            case R.id.btn_login:
                login();
                break;

            // All three third-party buttons follow the same order: log the hit, show the loading
            // dialog, choose the platform, set grantType ("wechat", "QQ" or "WeiBo", with the
            // letter case sent to the server), then authorize. The dialog is shown first because
            // the SDK callbacks dismiss it.
            case R.id.img_login_wechat:
                activity.recordHit("603", "v", ApiConfig.buildUrl("/api.php?m=user&a=grant"));
                showLoading();
                platform = ShareSDK.getPlatform(Wechat.NAME);
                grantType = "wechat";
                authPlatform();
                break;

            case R.id.img_login_qq:
                activity.recordHit("603", "v", ApiConfig.buildUrl("/api.php?m=user&a=grant"));
                showLoading();
                platform = ShareSDK.getPlatform(QQ.NAME);
                grantType = "QQ";
                authPlatform();
                break;

            case R.id.img_login_weibo:
                activity.recordHit("603", "v", ApiConfig.buildUrl("/api.php?m=user&a=grant"));
                showLoading();
                platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                grantType = "WeiBo";
                authPlatform();
                break;

            case R.id.txt_login_agreement:
                activity.recordHit("605", "v", ApiConfig.buildUrl("/agreement.html"));
                activity.openWebView(ApiConfig.buildUrl("/agreement.html"));
                break;

            default:
                break;
        }
    }

    /**
     * The cancelable dialog is built on the first call only; later calls show the same instance
     * again.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = activity.createCancelableLoadingDialog(activity, "登录中...");
        }
        loadingDialog.show();
    }

    private void clearInputs() {
        edtPhone.setText("");
        edtPwd.setText("");
    }

    private void closeLogin() {
        activity.recordHit("600", "b", ApiConfig.buildUrl("/api.php?m=user&a=login"));
        this.getActivity().onBackPressed();
    }

    private void login() {
        activity.hideKeyboard(edtPhone.getWindowToken());
        activity.hideKeyboard(edtPwd.getWindowToken());
        String mobile = edtPhone.getPhoneText();
        String pwd = edtPwd.getText().toString();
        // The hint popup appears when the phone is empty, the password is empty, or the phone
        // fails isValidPhone; for example, a valid phone with an empty password shows the hint and
        // sends nothing. Only when all three checks pass does it show the dialog and call login2
        // with "1".
        if (TextUtils.isEmpty(mobile) || (TextUtils.isEmpty(pwd) | !activity.isValidPhone(mobile))) {
            activity.showCustomPopup(popupWindow, getString(R.string.phone_login_hint),
                    btnLogin, new EditText[]{edtPhone, edtPwd});
        } else {
            showLoading();
            activity.login2(mobile, pwd, "1");
        }
    }

    /**
     * If a stored authorization is still valid, the SDK dialog is skipped and only the saved user
     * id goes to the grant endpoint; a null id sends nothing.
     */
    private void authPlatform(){
        if(platform!=null){
            if (platform.isAuthValid()) {
                String userId = platform.getDb().getUserId();// 重新授权登录
                if (userId != null) {
                    submitGrant(userId);
                }
            }else {
                platform.setPlatformActionListener(this);// 要监听回调，必须在showUser之前设置回调
                platform.SSOSetting(false);
                // The outcome arrives later in onComplete, onError or onCancel on this fragment.
                platform.showUser(null);  // 通过sdk登录,此方法可以触发第三方授权登录
            }
        }
    }

    /**
     * Builds the full grant request from the profile that ShareSDK stored in the platform's
     * PlatformDb. unionid equals the user id, except for WeChat, where it is read from the
     * "unionid" entry of the result map. Gender "f" maps to sex "2", and any other value,
     * including null, maps to "1". City and push flag come from the App singleton set in initApp.
     */
    private void submitPlatformGrant(Platform platform, HashMap<String, Object> res) {
        Map<String, Object> params = new HashMap<>();
        PlatformDb platformDb = platform.getDb();
        String userName = platformDb.getUserName();
        String userIcon = platformDb.getUserIcon();
        String userId = platformDb.getUserId();
        String unionId = userId;
        if (platform == ShareSDK.getPlatform(Wechat.NAME)) {
            unionId = res.get("unionid").toString();
        }
        String gender = platformDb.getUserGender();
        String sex = "f".equals(gender) ? "2" : "1";
        params.put("grantid", platformDb.getUserId());
        params.put("granttype", grantType);
        params.put("nickname", userName);
        params.put("headimg", userIcon);
        params.put("city", app.getDefaultCity());
        params.put("sex", sex);
        params.put("unionid", unionId);
        params.put("pushflag", app.getPushFlag());
        activity.postRequest("/api.php?m=user&a=grant", params);
    }

    /**
     * Short form of the grant request, used when authorization was already valid: only the id and
     * the grant type, with no profile fields.
     */
    private void submitGrant(String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("grantid", userId);
        params.put("granttype", grantType);
        activity.postRequest("/api.php?m=user&a=grant", params);
    }

    @Override
    public void onLoginSuccess(Map<String, Object> data) {
        activity.dismissLoadingDialog(loadingDialog);
        boolean loginResult = activity.handleLoginResult(data, "mobile", true, startSource);
        if (loginResult) {
            this.getActivity().onBackPressed();
        }
    }

    @Override
    public void onLoginFailed(Map<String, Object> data) {
        boolean loginResult = activity.handleLoginResult(data, grantType, true, startSource);
        if (loginResult) {
            String phone = App.getInstance().getUserProfile().getPhone();
            if (activity.isValidPhone(phone)) {
                this.getActivity().onBackPressed();
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("source", "third_login");
                IntentUtils.startActivity(this.getActivity(), BindPhoneActivity.class, bundle);
                this.getActivity().finish();
            }
        }
    }

    @Override
    public void onFail(String result) {
        activity.dismissLoadingDialog(loadingDialog);
        activity.showCustomPopup(popupWindow, result, btnLogin, new EditText[]{edtPhone, edtPwd});
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> res) {
        activity.dismissLoadingDialog(loadingDialog);
        submitPlatformGrant(platform, res);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        activity.dismissLoadingDialog(loadingDialog);
        // Clearing the stored account means the next tap goes through the full SDK flow instead of
        // the isAuthValid shortcut in authPlatform.
        platform.removeAccount(true);
        ToastUtils2.showShortToastCentered(activity, "授权错误");
    }

    @Override
    public void onCancel(Platform platform, int i) {
        activity.dismissLoadingDialog(loadingDialog);
        ToastUtils2.showShortToastCentered(activity, "取消授权");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
}

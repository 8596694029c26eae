/*
 * Shows the account settings screen. On creation it reads the hospital flag from the launching
 * intent, and then onRefresh fills the page: it hides the account rows for hospital users, shows
 * the bound phone and the disk cache size, and builds the cache confirmation popup. Taps on every
 * row arrive at one onClick, which picks an action by view id. The back key is routed through the
 * back icon's click, so both paths log the same hit before finishing. EventBus subscriptions
 * update the phone label or show a toast, and the inner CachePopupWindow dims the window while
 * open and empties the cache on confirm.
 */
package com.rennorel.bobo.ui.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennorel.bobo.App;
import com.rennorel.bobo.R;
import com.rennorel.bobo.base.BaseActivity;
import com.rennorel.bobo.utils.CacheCleaner;
import com.rennorel.bobo.utils.DeviceUtils;
import com.rennorel.bobo.utils.EventBusUtils;
import com.rennorel.bobo.utils.IntentUtils;
import com.rennorel.bobo.utils.ToastUtils2;
import com.rennorel.bobo.utils.WebActions;

import app.api.ApiConfig;
import app.callback2.DownloadListener;
import app.model.UserProfile;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.Subscriber;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements DownloadListener {

    @BindView(R.id.rl_common_head)
    RelativeLayout rlHead;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_setting_user_info_modifying)
    TextView txtModifyUserInfo;
    @BindView(R.id.rl_setting_bind_phone)
    RelativeLayout rlBindPhone;
    @BindView(R.id.txt_setting_bind_phone)
    TextView txtBindPhone;
    @BindView(R.id.txt_setting_phone)
    TextView txtPhone;
    @BindView(R.id.txt_setting_account_safe)
    TextView txtSafety;
    @BindView(R.id.line1_setting_account_safe)//分割线 1
            View line1;
    @BindView(R.id.line2_setting_account_safe)//分割线 2
            View line2;
    @BindView(R.id.rl_setting_clear_cache)
    RelativeLayout rlCache;
    @BindView(R.id.txt_setting_cache)
    TextView txtCache;
    @BindView(R.id.txt_setting_version)
    TextView txtVersion;
    /**
     * Set from the launching intent's "ishospital" extra; it stays false when the extra is absent
     * or the intent is null, and onRefresh reads it to pick the row layout.
     */
    private boolean isHospital;
    /**
     * Created in onRefresh, so showCachePopup depends on onRefresh having run first.
     */
    private CachePopupWindow cachePopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);

        // persistSession must run before onRefresh so that isHospital is already set when the row
        // layout is chosen; both come after binding because onRefresh writes to the bound views.
        persistSession();
        onRefresh();
    }

    /**
     * 读取是否为医院用户
     */
    private void persistSession() {
        Intent intent = getIntent();
        if (intent != null) {
            isHospital = intent.getBooleanExtra("ishospital", false);
        }
    }

    public void onRefresh() {
        // Paired with the unregister in onDestroy; the subscriber methods below only receive
        // events while registered.
        EventBusUtils.register(this);
        setHeadHeight(rlHead);
        attachPageCallback(this);
        // 标题
        txtTitle.setText("");
        // 医院用户
        if (isHospital) {
            // Hospital users lose the edit-info, bind-phone and safety rows along with both
            // dividers, and the cache row's top margin is set to 0.
            applyVisibility(View.GONE, 0);
        } else {// 农户和采购商
            // getDimension returns a float pixel value for the current density; the cast truncates
            // it, so 16.8 becomes a 16 pixel margin.
            applyVisibility(View.VISIBLE, (int) getResources().getDimension(R.dimen.rl_setting_clear_cache_margin_top));
        }
        // 绑定手机
        refreshBindPhone();
        // 更新缓存大小
        updateCacheSize();
        // 版本号
        txtVersion.setText("" + DeviceUtils.getVersionName(this));
        // 初始化缓存弹窗实例
        cachePopup = new CachePopupWindow();
        // 页面打点
        recordHit("506", "", ApiConfig.buildUrl(""));
    }

    /**
     * 应用可见性
     *
     * @param visibility
     */
    private void applyVisibility(int visibility, int margin) {
        // 用户信息修改
        txtModifyUserInfo.setVisibility(visibility);
        // 绑定手机
        rlBindPhone.setVisibility(visibility);
        // 账户安全
        txtSafety.setVisibility(visibility);
        // 分割线 1（信息修改和绑定手机相间）
        line1.setVisibility(visibility);
        // 分割线 2（绑定手机和账户安全相间）
        line2.setVisibility(visibility);
        // 清除缓存的 redlayout
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlCache.getLayoutParams();
        // Changes the cache row's existing layout params in place; only the top margin varies, and
        // the other three margins are forced to 0.
        params.setMargins(0, margin, 0, 0);
    }

    /**
     * 获取用户手机号
     */
    private String getUserPhone() {
        return App.getInstance().getUserProfile().getPhone();
    }

    /**
     * 绑定手机
     */
    private void refreshBindPhone() {
        UserProfile user = App.getInstance().getUserProfile();
        // A null profile means no signed-in user: logout clears the session, posts the logout
        // event and finishes, and then the login screen is opened.
        if (user != null) {
            String phone = user.getPhone();
            // The number is copied into txtPhone only when isValidPhone accepts it; otherwise
            // txtPhone keeps whatever it showed before.
            if (isValidPhone(phone)) {
                txtBindPhone.setText("");
                txtPhone.setText(getUserPhone());
            } else {
                txtBindPhone.setText("");
            }
        } else {
            logout();
            IntentUtils.startActivity(this, CommonLoginActivity.class);
            finish();
        }
    }

    private void updateCacheSize() {
        try {
            // Any exception from measuring or formatting the cache folder is printed and
            // swallowed, so the label keeps its previous text.
            this.txtCache.setText(CacheCleaner.getFormattedFolderSize(DeviceUtils.getDiskCacheDir(this, "")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.txt_setting_user_info_modifying, R.id.rl_setting_bind_phone,
            R.id.txt_setting_account_safe, R.id.rl_setting_clear_cache, R.id.txt_setting_invite_friends,
            R.id.txt_setting_praise, R.id.txt_setting_feedback, R.id.txt_setting_about, R.id.btn_setting_quit,
            R.id.img_back})
    void onClick(View view) {
        // Handles every id listed in the annotation; ids not listed never reach this method, so
        // the default case only completes the switch.
        switch (view.getId()) {
            case R.id.txt_setting_user_info_modifying:// 修改用户信息

                IntentUtils.startActivity(this, UserInfoModifyingActivity.class);

                break;
            case R.id.rl_setting_bind_phone:// 绑定手机

                goBindOrChangePhone();

                break;
            case R.id.txt_setting_account_safe:// 账户安全

                goChangePassword();

                break;
            case R.id.rl_setting_clear_cache:// 清除缓存

                showCachePopup();

                break;
            case R.id.txt_setting_invite_friends:// 邀请好友

                openWebView(ApiConfig.buildUrl(""));

                break;
            case R.id.txt_setting_praise:// 给我好评

                openMarketPage();

                break;
            case R.id.txt_setting_feedback:// 意见反馈

                openWebView(ApiConfig.buildUrl(""));

                break;
            case R.id.txt_setting_about:// 关于

                openWebView("http://www.app.example/");

                break;
            case R.id.btn_setting_quit:// 退出当前账号
                recordHit("511", "", "exit");

                // logout finishes this screen itself, so this case needs no separate finish.
                logout();

                break;
            case R.id.img_back:// 返回

                recordHit("506", "", ApiConfig.buildUrl(""));
                finish();

                break;
            default:
                break;
        }
    }

    /**
     * 绑定或更换手机号
     */
    private void goBindOrChangePhone() {
        // The same isValidPhone check as goChangePassword picks the target: a valid number opens
        // the change-phone screen, and anything else opens the bind screen.
        String phone = App.getInstance().getUserProfile().getPhone();
        if (isValidPhone(phone)) {
            IntentUtils.startActivity(this, ChangePhoneActivity.class);
        } else {
            IntentUtils.startActivity(this, BindPhoneActivity.class);
        }
    }

    @Override
    public void onBackPressed() {
        // Going through the icon's click reuses the img_back case, so a back press logs the same
        // hit and finishes instead of taking the default back behaviour.
        imgBack.performClick();
    }

    /**
     * 进入修改密码页面
     */
    private void goChangePassword() {
        String phone = App.getInstance().getUserProfile().getPhone();
        // Changing the password requires a bound phone; without one the user only sees a toast and
        // stays on this screen.
        if (isValidPhone(phone)) {
            IntentUtils.startActivity(this, ChangePwdActivity.class);
        } else {
            ToastUtils2.showShortToastCentered(this, "\u8bf7\u5148\u7ed1\u5b9a\u624b\u673a\u53f7");
        }
    }

    /**
     * 设置
     */
    private void requestSettings() {
        String link = "";
        Map<String, Object> params = new HashMap<>();
        postRequest(link, params);
    }

    /**
     * 退出登录
     */
    private void logout() {
        clearSession();

        // 发送全局状态通知
        EventBusUtils.postWithTag("status_ok", "com.rennorel.bobo.ACTION_LOG_OUT");

        finish();
    }

    @Subscriber(tag = "com.rennorel.bobo.ACTION_BIND_PHONE")
    public void onPhoneBindEvent(String tag) {
        // Rereads the number from the current profile rather than from the event's string
        // argument.
        txtBindPhone.setText("");
        txtPhone.setText(getUserPhone());
    }

    /**
     * 修改密码成功事件通知
     */
    @Subscriber(tag = "com.rennorel.bobo.ACTION_CHANGE_PWD")
    public void onPwdChangeEvent(String tag) {
        ToastUtils2.showShortToastCentered(this, "\u4fee\u6539\u5bc6\u7801\u6210\u529f");
    }

    /**
     * 显示清除缓存弹窗
     */
    private void showCachePopup() {
        // Shown centred over the whole window while the background is dimmed to half alpha; the
        // popup's dismiss listener brings it back to full alpha.
        cachePopup.popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        DeviceUtils.setBackgroundAlpha(this, 0.5f);
    }

    @Override
    public void onDownload(Map<String, Object> dataMap) {
        // Unchecked cast, so a "data" value that is not a map throws ClassCastException. Each
        // field passes through String.valueOf, so a missing key gives the text "null" rather than
        // null, and the url and thumbnail values are made absolute before sharing.
        Map<String, Object> data = (Map<String, Object>) dataMap.get("data");
        if (data != null && !"null".equals(data)) {
            String title = String.valueOf(data.get("title"));
            String subIcon = String.valueOf(data.get("url"));
            String thumb = String.valueOf(data.get(""));
            String desc = String.valueOf(data.get("desc"));

            WebActions.openShare(this, title, ApiConfig.toAbsoluteUrl(subIcon), ApiConfig.toAbsoluteUrl(thumb), desc, false, false, null);
        }
    }

    @Override
    public void onFail(String error) {
        ToastUtils2.showShortToastCentered(this, error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBusUtils.unregister(this);
    }

    /**
     * 清除缓存确认弹窗
     */
    class CachePopupWindow {
        /**
         * Bound against the popup's own inflated content, not the activity's layout, so this
         * txtTitle is separate from the activity's field of the same name.
         */
        @BindView(R.id.txt_popup_common_title)
        TextView txtTitle;

        View contentView;
        private PopupWindow popupWindow;

        public CachePopupWindow() {
            contentView = LayoutInflater.from(SettingActivity.this).inflate(R.layout.popup_common_layout, null);
            ButterKnife.bind(this, contentView);

            initPopup();
        }

        private void initPopup() {
            // The width is 80% of the display width, so a 1080 pixel display gives 864. The last
            // argument, true, makes the popup focusable so it takes input while shown.
            popupWindow = new PopupWindow(contentView, (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8), WindowManager.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // Undoes the dimming from showCachePopup on every dismissal, whether from
                    // either button or any other cause.
                    DeviceUtils.setBackgroundAlpha(SettingActivity.this, 1.0f);
                }
            });
        }

        @OnClick({R.id.btn_popup_common_cancel, R.id.btn_popup_common_confirm})
        void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_popup_common_cancel:
                    popupWindow.dismiss();
                    break;
                case R.id.btn_popup_common_confirm:

                    clearCacheAndClose();
                    break;
                default:
                    break;
            }
        }

        /**
         * 清除缓存并关闭弹窗
         */
        private void clearCacheAndClose() {
            // The cache is cleared first and measured afterwards, so the label shows the size of
            // the emptied folder; dismiss comes last and restores the window alpha.
            CacheCleaner.clearExternalCache(SettingActivity.this);
            updateCacheSize();
            popupWindow.dismiss();
        }
    }

}

/*
 * Runs the splash screen and decides where the app goes next. It stores the device id, then asks
 * the server for splash images if storage permission is held or once it is granted. onFavorite
 * loads the first image; the start image animates out, and the loaded image animates in, showing a
 * 4-second skip countdown, after which navigateNext opens the guide or main screen. Permission
 * denial, a failed request, an empty image list or a failed load calls navigateNext at once.
 */
package com.rennorel.bobo.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.rennorel.bobo.App;
import com.rennorel.bobo.R;
import com.rennorel.bobo.base.BaseActivity;
import com.rennorel.bobo.utils.DeviceUtils;
import com.rennorel.bobo.utils.ImageLoader;
import com.rennorel.bobo.utils.IntentUtils;
import com.rennorel.bobo.utils.PermissionUtils;
import com.rennorel.bobo.utils.PrefsManager;

import app.api.ApiConfig;
import app.callback2.FavoriteListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashActivity extends BaseActivity implements FavoriteListener {

    @BindView(R.id.img_start)
    ImageView imgStart;
    @BindView(R.id.img_end)
    ImageView imgEnd;
    @BindView(R.id.txt_start_skip)
    TextView txtSkip;

    /**
     * Created when the in-animation starts, and cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;

    private Animation inAnimation, outAnimation;

    /**
     * A 4000 ms countdown that ticks every 1000 ms.
     */
    private static final long SPLASH_DURATION = 4000, COUNTDOWN_INTERVAL = 1000;
    /**
     * The code compared in onRequestPermissionsResult to recognise the storage request.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        onRefresh();
    }

    public void onRefresh() {
        attachPageCallback(this);

        // Stores the device id from DeviceUtils.getMacId on the App instance.
        App.getInstance().setDeviceId(DeviceUtils.getMacId(this));

        // 动态权限处理
        if (PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestAdImages();
        } else {
            PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_STORAGE_PERMISSION, getString(R.string.sd_card_permission));
        }

        persistSession();

        // 闪屏页跳过按钮的margin-top动态调整
        int statusbarHeight = DeviceUtils.getStatusBarHeight(this);
        RelativeLayout.LayoutParams skipParams = (RelativeLayout.LayoutParams) txtSkip.getLayoutParams();
        skipParams.setMargins(0, (int) getResources().getDimension(R.dimen.txt_start_skip_margin_top) - statusbarHeight, (int) getResources().getDimension(R.dimen.txt_start_skip_margin_right), 0);
        txtSkip.setLayoutParams(skipParams);
    }

    private void persistSession() {
        // 通过动画切换背景
        outAnimation = AnimationUtils.loadAnimation(this, R.anim.img_start_anim_out);
        // setFillAfter keeps each animation's last frame. When the out-animation ends, imgEnd is
        // made visible and the in-animation starts.
        outAnimation.setFillAfter(true);
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imgEnd.setVisibility(View.VISIBLE);
                imgEnd.startAnimation(inAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        inAnimation = AnimationUtils.loadAnimation(this, R.anim.img_start_anim_in);
        inAnimation.setFillAfter(true);
        inAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // 停止起始图片的动画
                imgStart.clearAnimation();
                imgStart.setVisibility(View.GONE);

                startSkipCountdown();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                navigateNext();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void navigateNext() {
        // 判断是否为首次运行程序
        PrefsManager prefsManager = PrefsManager.getInstance();
        // A true launch status sends the user to GuideActivity, otherwise to MainActivity. finish
        // removes the splash from the back stack.
        if (prefsManager.getLaunchStatus()) {    // 首次执行APP，则跳转到引导页
            IntentUtils.startActivity(SplashActivity.this, GuideActivity.class);
        } else {    // 非首次执行APP，直接跳转到主页面
            IntentUtils.startActivity(SplashActivity.this, MainActivity.class);
        }
        SplashActivity.this.finish();
    }

    private void startSkipCountdown() {
        txtSkip.setVisibility(View.VISIBLE);

        // 跳过按钮倒计时
        countDownTimer = new CountDownTimer(SPLASH_DURATION, COUNTDOWN_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division of the remaining milliseconds gives the seconds shown, e.g.
                // 2500 ms shows "2S".
                txtSkip.setText(millisUntilFinished / 1000 + "S" + getString(R.string.punctuation_double_space) + "跳过");
            }

            @Override
            public void onFinish() {
            }
        };
        countDownTimer.start();
    }

    @OnClick(R.id.txt_start_skip)
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_start_skip:
                // Cancelling a started animation delivers onAnimationEnd, whose listener calls
                // navigateNext, so a skip tap goes straight to the next screen.
                inAnimation.cancel();
                imgEnd.clearAnimation();
                break;
        }
    }

    /**
     * 请求首页的闪屏页图片地址
     */
    private void requestAdImages() {
        // No parameters are sent; the response arrives in onFavorite, and a failure arrives in
        // onFail.
        Map<String, Object> params = new HashMap<>();

        postRequest("/api.php?m=public&a=img", params);
    }

    @Override
    public void onFail(String errMsg) {
        navigateNext();
    }

    @Override
    public void onFavorite(Map<String, Object> map) {
        // 获取图片信息
        Map<String, Object> data = (Map<String, Object>) map.get("data");
        if (data != null && !"null".equals(data)) {
            App app = App.getInstance();

            // 图片滤镜
            String filters = data.get("filters") + "";
            app.setFilters(filters);

            // 图片地址
            List<String> imgs = (List<String>) data.get("imgs");
            if (imgs.size() > 0) {
                // 加载闪屏页图片
                final String imgUrl = ApiConfig.buildUrl(imgs.get(0));
                ImageLoader.loadBitmapForActivity(SplashActivity.this, imgUrl, new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // Once the bitmap is ready, the start image animates out while imgEnd
                        // holds the bitmap invisibly until the out-animation's listener reveals
                        // it.
                        imgStart.startAnimation(outAnimation);
                        imgEnd.setImageBitmap(resource);
                        imgEnd.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        navigateNext();
                    }
                });
            } else {
                navigateNext();
            }

            // 是否重新登录
            String relogin = String.valueOf(data.get("relogin"));
            // A "relogin" value of "1" logs the user out; this check runs whichever image branch
            // was taken.
            if ("1".equals(relogin)) {
                logout2();
            }
        } else {
            navigateNext();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_STORAGE_PERMISSION: {
                // 已授权则请求闪屏页图片，否则直接跳转
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestAdImages();
                } else {
                    navigateNext();
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops onTick from touching txtSkip after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}

/*
 * Shows LoginFragment, VerifyCodeLoginFragment and RegisterFragment one at a time in a single
 * container, over a background that changes by itself. onRefresh builds the three fragments from
 * the intent's mobile and start_source extras and shows the first. It then starts a timer and
 * decodes and shuffles three background images. Every 12 seconds the timer thread advances
 * backgroundIndex and sends a message, and the main-thread handler cross-fades the container's
 * background to that image. onDestroy cancels the timer, drops pending messages and recycles the
 * last decoded bitmap.
 */
package com.rennorel.bobo.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.framework.ShareSDK;

import com.rennorel.bobo.R;
import com.rennorel.bobo.base.BaseActivity;
import com.rennorel.bobo.ui.fragment.LoginFragment;
import com.rennorel.bobo.ui.fragment.RegisterFragment;
import com.rennorel.bobo.ui.fragment.VerifyCodeLoginFragment;
import com.rennorel.bobo.utils.ColorUtils;
import com.rennorel.bobo.utils.CrashHelper;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class CommonLoginActivity extends BaseActivity {

    private static final int DELAY_MSG_WHAT = 10;
    /**
     * Period of the background timer, 12 000 ms. The first change also waits this long after the
     * timer starts.
     */
    private static final long BACKGROUND_INTERVAL = 12 * 1000;
    private static final int SPLASH_DELAY = 1000; //切换动画时长
    @BindView(R.id.fl_common_login_fragment_container)
    FrameLayout flContainer;

    private ArrayList<Fragment> fragments; //一级登录界面的Fragment实体
    private boolean isFirstFragment = true; //是否是第一次添加Fragment

    private BitmapDrawable[] backgrounds; //背景

    private int backgroundIndex = 0; //当前背景图片索引
    private Bitmap currentBitmap;
    private Timer backgroundTimer;
    private Handler backgroundHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == DELAY_MSG_WHAT) {
                TransitionDrawable transition = null;
                BitmapDrawable bd = null;
                Drawable drawable = flContainer.getBackground();
                if (drawable instanceof TransitionDrawable) {
                    transition = (TransitionDrawable) drawable;
                    bd = (BitmapDrawable) transition.findDrawableByLayerId(transition.getId(1));
                }else if (drawable instanceof BitmapDrawable) {
                    bd = (BitmapDrawable) drawable;
                }
                if (transition == null) {
                    transition = new TransitionDrawable(new Drawable[]{bd, backgrounds[backgroundIndex]});
                    transition.setId(0, 0);
                    transition.setId(1, 1);
                    ColorUtils.setBackground(flContainer, transition);
                } else {
                    transition.setDrawableByLayerId(transition.getId(0), bd);
                    transition.setDrawableByLayerId(transition.getId(1), backgrounds[backgroundIndex]);
                }
                transition.startTransition(SPLASH_DELAY);
            }
        }
    };
    private LoginFragment loginFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_login);
        ButterKnife.bind(this);
        onRefresh();
    }

    public void onRefresh() {
        // These stay empty when the intent carries no extras. Bundle.getString returns null for a
        // key that is absent from a present bundle.
        String mobile = "";
        String startSource = "";

        Intent it = getIntent();
        if (it != null) {
            Bundle bundle = it.getExtras();
            if (bundle != null) {
                mobile = bundle.getString("mobile");
                startSource = bundle.getString("start_source");
            }
        }

        ShareSDK.initSDK(this);
        fragments = new ArrayList<>();
        loginFragment = LoginFragment.newInstance(mobile, startSource);
        fragments.add(loginFragment);
        fragments.add(VerifyCodeLoginFragment.newInstance());
        fragments.add(RegisterFragment.newInstance());
        //两级登录界面的初始化
        showFragment(0); //显示一级登录界面

        // The timer starts before backgrounds is assigned. This works because its first tick comes
        // BACKGROUND_INTERVAL later, by which time the array below has been set.
        startBackgroundTimer(); //开启动画线程
        backgrounds = new BitmapDrawable[]{loadBackground(R.mipmap.bg_login_1),
                loadBackground(R.mipmap.bg_login_2),
                loadBackground(R.mipmap.bg_login_3)};
        persistSession();
        ColorUtils.setBackground(flContainer, backgrounds[0]);
    }

    /**
     * 调整背景图片顺序
     */
    private void persistSession() {
        // Fisher-Yates shuffle. For each i from the last index down to 1, element i is swapped
        // with a random j in [0, i]. With 3 images, i=2 picks j from 0..2 and i=1 picks j from
        // 0..1, so every order is equally likely. The shuffle runs before the first background is
        // set, so the opening image is random too.
        Random rd = new Random();
        for (int i = backgrounds.length - 1; i > 0; i--) {
            int j = rd.nextInt(i + 1);
            BitmapDrawable temp = backgrounds[i];
            backgrounds[i] = backgrounds[j];
            backgrounds[j] = temp;
        }
    }

    /**
     * Decodes in RGB_565, which uses 2 bytes per pixel instead of ARGB_8888's 4 and drops alpha.
     * On OutOfMemoryError it reports the error, finishes the activity and returns null.
     * currentBitmap ends up holding the last bitmap decoded, and that is the one onDestroy
     * recycles.
     */
    private BitmapDrawable loadBackground(int resId) {
        BitmapDrawable drawable = null;
        try {
            //内存优化，BitmapFactory.Options
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            currentBitmap = BitmapFactory.decodeResource(getResources(), resId, options);
            drawable = new BitmapDrawable(getResources(), currentBitmap);
        } catch (OutOfMemoryError e) {
            CrashHelper.reportException(e);
            finish();
        }
        return drawable;
    }

    private void startBackgroundTimer() {
        backgroundTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                backgroundIndex++;
                if (backgroundIndex >= backgrounds.length) {
                    backgroundIndex = 0;
                }
                backgroundHandler.sendEmptyMessage(DELAY_MSG_WHAT);
            }
        };
        backgroundTimer.schedule(task, BACKGROUND_INTERVAL, BACKGROUND_INTERVAL); // 周期12秒
    }

    /**
     * 显示登录/注册界面
     * @param position 0,1,2
     */
    public void showFragment(int position) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment fragment = fragments.get(position);
        // The first fragment is placed without animation and without a back-stack entry, so
        // nothing sits beneath it. Each later switch fades and is pushed onto the back stack, so
        // onBackPressed can pop back to the form shown before.
        if (isFirstFragment) {
            isFirstFragment = false;
        } else {
            ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
            ft.addToBackStack(null);
        }
        ft.replace(R.id.fl_common_login_fragment_container, fragment);
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        // While the login fragment is visible, back leaves through exitToMain. On any other
        // fragment it pops one back-stack entry.
        if (loginFragment != null && loginFragment.isVisible()) {
            exitToMain();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled and pending messages are removed so that no further cross-fade
        // runs after destruction.
        if (backgroundTimer != null) {
            backgroundTimer.cancel();
            backgroundTimer.purge();
        }
        backgroundHandler.removeCallbacksAndMessages(null);
        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            currentBitmap.recycle();
            currentBitmap = null;
            System.gc();
        }
    }
}

/*
 * Runs a three-page intro pager that advances on its own every three seconds until the last page,
 * then lets the user continue to MainActivity. A daemon Timer sends MSG_NEXT_PAGE to
 * scrollHandler, which changes pages on the thread that created it, so the timer thread never
 * touches views. currentPage is shared by the handler and onPageSelected, which keeps it in step
 * with manual swipes. Once the last page is reached the handler cancels and nulls the timer, and a
 * later page change restarts it. onDestroy cancels the timer and clears queued messages.
 */
package com.rennorel.bobo.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennorel.bobo.R;
import com.rennorel.bobo.adpter.ViewListPagerAdapter;
import com.rennorel.bobo.base.BaseActivity;
import com.rennorel.bobo.utils.PrefsManager;
import com.rennorel.bobo.utils.IntentUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener{

    private final static int MSG_NEXT_PAGE = 1;

    private Timer autoScrollTimer;

    private int pageCount;
    private int currentPage;

    @BindView(R.id.vp_guide)  ViewPager vps;

    // Advances to the next page on each tick; stops the timer once the last page is reached.
    private Handler scrollHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if(msg.what == MSG_NEXT_PAGE){
                // The counter moves first and is then checked, so with pageCount 3 a tick on page
                // 2 makes it 3 and ends the timer instead of asking for a page that does not
                // exist.
                currentPage++;
                if(currentPage < pageCount){
                    vps.setCurrentItem(currentPage);
                }else {
                    if(autoScrollTimer != null){
                        autoScrollTimer.cancel();
                        autoScrollTimer.purge();
                    }
                    // Setting this to null is what lets onPageSelected see that auto-scrolling
                    // stopped and start it again.
                    autoScrollTimer = null;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
        onRefresh();
    }

    public void onRefresh() {
        ArrayList<View> mVpViewList = new ArrayList<>();
        View view1 = LayoutInflater.from(this).inflate(R.layout.widget_guide_layout, null);
        view1.setBackgroundResource(R.mipmap.bg_guide_1);

        View view2 = LayoutInflater.from(this).inflate(R.layout.widget_guide_layout, null);
        view2.setBackgroundResource(R.mipmap.bg_guide_2);

        View view3 = LayoutInflater.from(this).inflate(R.layout.widget_guide_layout, null);
        view3.setBackgroundResource(R.mipmap.bg_guide_3);

        Button btnStart = (Button) view3.findViewById(R.id.btn_guide_start);
        btnStart.setVisibility(View.VISIBLE);
        btnStart.setOnClickListener(this);

        mVpViewList.add(view1);
        mVpViewList.add(view2);
        mVpViewList.add(view3);

        // Three views are added, so this is 3 and the last page index is 2.
        pageCount = mVpViewList.size();

        ViewListPagerAdapter vpAdapter = new ViewListPagerAdapter(mVpViewList);
        vps.setAdapter(vpAdapter);
        vps.addOnPageChangeListener(this);

        // This must run after pageCount is set, because the first tick reads it.
        persistSession();
    }

    private void persistSession() {

        // Timer(true) uses a daemon thread, so the timer does not keep the process alive.
        autoScrollTimer = new Timer(true) ;
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                scrollHandler.sendEmptyMessage(MSG_NEXT_PAGE);
            }
        };
        // The first tick comes after 3000 ms, then one every 3000 ms.
        autoScrollTimer.schedule(timerTask, 3000, 3000);
    }

    @Override
    public void onClick(View v) {
        // Only the button on the third page is wired to this listener.
        IntentUtils.startActivity(this , MainActivity.class);
        PrefsManager.getInstance().setLaunchStatus(false);
        finish();
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Both swipes and the handler's own setCurrentItem calls arrive here, so auto-advance
        // continues from the page that is actually shown.
        if(currentPage != position){
            currentPage = position;
        }

        // For example, after the timer stops on page 2, swiping back to page 1 creates a new
        // timer.
        if(autoScrollTimer == null){
            persistSession();
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(autoScrollTimer != null){
            autoScrollTimer.cancel();
            autoScrollTimer.purge();
        }
        // This drops any MSG_NEXT_PAGE already queued, so the handler cannot move the pager after
        // the activity is destroyed.
        scrollHandler.removeCallbacksAndMessages(null);
    }
}

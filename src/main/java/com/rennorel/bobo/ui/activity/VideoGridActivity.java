/*
 * Shows a video grid screen under the shared header. onCreate inflates the layout, binds the
 * header views, sets the header height and the fixed title, and adds a VideoGridFragment to the
 * container only on a fresh start.
 */
package com.rennorel.bobo.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennorel.bobo.R;
import com.rennorel.bobo.base.BaseActivity;
import com.rennorel.bobo.ui.fragment.VideoGridFragment;

public class VideoGridActivity extends BaseActivity {

    @BindView(R.id.rl_common_head)
    RelativeLayout rlHead;

    @BindView(R.id.img_back)
    ImageView imgBack;

    @BindView(R.id.txt_title)
    TextView txtTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_grid);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout, and onRefresh relies on rlHead and txtTitle already being set.
        ButterKnife.bind(this);

        onRefresh();

        // After recreation the fragment manager restores the earlier fragment, so adding only when
        // there is no saved state keeps one grid fragment rather than two stacked ones.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.fl_video_grid_container, VideoGridFragment.newInstance());
            transaction.commit();
        }
    }

    private void onRefresh() {
        setHeadHeight(rlHead);
        txtTitle.setText("视频");
    }

    @OnClick({R.id.img_back})
    void onClick(View view) {
        onBackPressed();
    }

    /**
     * Both the back key and the header's back image end here and close the activity.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}

/*
 * Base activity that hides the window title and lets subclasses set a header view's height to the
 * status bar height.
 */
package cn.finalteam.rxgalleryfinal.ui.activity;

import com.rennorel.bobo.utils.DeviceUtils;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class CustomBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A title-removal request must come before content is set, and subclasses set their
        // content after calling super.onCreate.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setHeadHeight(View leftLayout){
        int statusBarHeight = DeviceUtils.getStatusBarHeight(this);
        // When the reported height is 0, the view's layout params are left unchanged.
        if (statusBarHeight !=0) {
            ViewGroup.LayoutParams layoutParams = leftLayout.getLayoutParams();
            layoutParams.height = statusBarHeight;
            leftLayout.setLayoutParams(layoutParams);
        }
    }
}

/*
 * Maps a gravity value to a slide-in or slide-out animation resource id.
 */
package app.picker.util;

import android.view.Gravity;

import com.bigkoo.pickerview.R;

/**
 * 动画工具类
 */
public class AnimUtil {
    private static final int NO_ANIM = -1;

    //根据Gravity来获取对应的动画资源id
    public static int getSlideAnim(int gravity, boolean isInAnim) {
        int resId = NO_ANIM;
        // Only Gravity.BOTTOM has animations; any other gravity returns NO_ANIM (-1).
        switch (gravity) {
            case Gravity.BOTTOM:
                resId = isInAnim ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
                break;
        }
        return resId;
    }
}

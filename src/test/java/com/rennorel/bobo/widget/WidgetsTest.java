/*
 * Drives two custom widgets inside a set-up Activity: the phone field's spacing of typed digits,
 * and the confirm popup's texts and window dimming.
 */
package com.rennorel.bobo.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.Gravity;

import com.rennorel.bobo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * Created, started and resumed once per test instance, giving the widgets a context and a
     * window.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void phoneFieldSpacesTheNumberAndGivesItBackPlain() {
        ClearEditText field = new ClearEditText(activity, null);
        field.setIsPhone(true);
        // Appended one character at a time, as typing does; the eleven digits come out grouped
        // 3-4-4, and getPhoneText gives the plain digits back.
        for (char c : "13800138000".toCharArray()) {
            field.append(String.valueOf(c));
        }
        assertEquals("138 0013 8000", field.getText().toString());
        assertEquals("13800138000", field.getPhoneText());
    }

    @Test
    public void confirmPopupShowsItsMessageOverADimmedWindow() {
        BindPopupWindow popup = new BindPopupWindow(activity);
        popup.setMessage("确认拨打电话：10086？");
        popup.showAtLocation(activity, activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        // The window's alpha must be exactly 0.5, since the delta is zero.
        assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0f);
        assertEquals("确认拨打电话：10086？", popup.txtMsg.getText().toString());
        assertEquals("确定", popup.btnConfirm.getText().toString());
    }
}

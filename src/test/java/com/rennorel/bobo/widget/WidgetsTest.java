/*
 * Robolectric tests that drive three custom widgets inside one plain Activity. They cover
 * phone-number spacing in ClearEditText, BindPopupWindow dimming the window and filling its
 * message and confirm button, and CustomListView measuring to its rows and then being capped by a
 * max height.
 */
package com.rennorel.bobo.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;

import com.rennorel.bobo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * JUnit builds a new test instance per method, so each test gets its own set-up activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void phoneFieldSpacesTheNumberAndGivesItBackPlain() {
        ClearEditText field = new ClearEditText(activity, null);
        field.setIsPhone(true);
        // One character at a time, as typing would, so formatting runs after each insertion.
        for (char c : "13800138000".toCharArray()) {
            field.append(String.valueOf(c));
        }
        // Eleven digits are grouped 3-4-4, while getPhoneText strips the spaces back out.
        assertEquals("138 0013 8000", field.getText().toString());
        assertEquals("13800138000", field.getPhoneText());
    }

    @Test
    public void confirmPopupShowsItsMessageOverADimmedWindow() {
        BindPopupWindow popup = new BindPopupWindow(activity);
        popup.setMessage("确认拨打电话：10086？");
        popup.showAtLocation(activity, activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        // The dim is the window's alpha set to exactly 0.5.
        assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0f);
        assertEquals("确认拨打电话：10086？", popup.txtMsg.getText().toString());
        assertEquals("确定", popup.btnConfirm.getText().toString());
    }

    @Test
    public void listSetToFitItsContentShowsEveryRowAndAMaxHeightCapsIt() {
        CustomListView list = new CustomListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"一", "二", "三"}));
        // With max height -1 the list is expected to take the full height of its content.
        list.setMaxHeight(-1);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        // A row measured at the same 480 px width gives the unit height for the expected total.
        View row = list.getAdapter().getView(0, null, list);
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        // Three rows with two dividers between them, e.g. 48 px rows and 1 px dividers give 146
        // px.
        assertEquals(3 * row.getMeasuredHeight() + 2 * list.getDividerHeight(), list.getMeasuredHeight());

        // A cap of one row's height is below the three-row total, so the measured height must
        // shrink to exactly the cap.
        list.setMaxHeight(row.getMeasuredHeight());
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertEquals(row.getMeasuredHeight(), list.getMeasuredHeight());
    }
}

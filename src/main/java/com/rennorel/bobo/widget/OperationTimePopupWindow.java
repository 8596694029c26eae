/*
 * A full-width popup, 250 dp high, holding a ListView over a list of row maps. The items list is
 * shared with the adapter, so setItems changes its contents in place and then notifies the
 * adapter. show places the popup at the bottom of the activity's decor view and sets the
 * background alpha to 0.5. Only the listener from setDismissAction restores alpha 1 and lets the
 * text field take focus again, so setDismissAction must be called before the first show.
 */
package com.rennorel.bobo.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.rennorel.bobo.R;
import com.rennorel.bobo.adpter.WriteMeiliPopupTimeLvAdapter;
import com.rennorel.bobo.utils.DensityUtils;
import com.rennorel.bobo.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Bottom list of the days since the operation ("date" and "day" per row), to pick a diary's date.
 */
public class OperationTimePopupWindow {

    private final PopupWindow popupWindow;
    private final ListView listView;
    /**
     * The adapter holds this same list object, so it is only ever changed in place, never
     * reassigned.
     */
    private final List<Map<String, String>> items = new ArrayList<>();
    private final WriteMeiliPopupTimeLvAdapter adapter;

    public OperationTimePopupWindow(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_write_meili_time_layout, null);
        listView = (ListView) view.findViewById(R.id.lv_popup_write_meili_time);
        adapter = new WriteMeiliPopupTimeLvAdapter(context, items);
        listView.setAdapter(adapter);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 250.0F));
        // Being focusable, together with the background drawable, lets Back and outside taps
        // dismiss the popup, and that runs the dismiss listener.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
    }

    /**
     * On dismiss the window is undimmed and the text field, made unfocusable before showing
     * (BaseActivity.hideKeyboardFor), can take focus again.
     */
    public void setDismissAction(final Activity activity, final EditText editText) {
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                DeviceUtils.setBackgroundAlpha(activity, 1.0f);
                editText.setFocusableInTouchMode(true);
                editText.setFocusable(true);
            }
        });
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void setItems(List<Map<String, String>> list) {
        // The rows are copied, so later changes to the caller's list reach the popup only through
        // another setItems call.
        items.clear();
        items.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public void setSelection(int position) {
        listView.setSelection(position);
    }

    public void show(Activity activity) {
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // The alpha is set after showing and is undone only by the listener from setDismissAction.
        DeviceUtils.setBackgroundAlpha(activity, 0.5f);
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}

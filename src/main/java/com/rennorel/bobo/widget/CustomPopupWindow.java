/*
 * Builds a focusable PopupWindow, 80% of the screen wide, from the rebind-cellphone prompt layout
 * with its cancel button hidden. The owner sets the message, the confirm action and a dismiss
 * listener. showAtLocation sets the activity's background alpha to 0.5 before showing. Nothing in
 * this class sets the alpha back, so that is left to the dismiss listener the caller supplies.
 */
package com.rennorel.bobo.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rennorel.bobo.R;
import com.rennorel.bobo.utils.DeviceUtils;

/**
 * A message box with only a confirm button, shown over a dimmed screen.
 */
public class CustomPopupWindow {

    private final PopupWindow popupWindow;
    private final TextView txtMsg;
    private final View btnConfirm;

    public CustomPopupWindow(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.popup_rebind_cellphone_prompt_layout, null);
        txtMsg = (TextView) rootView.findViewById(R.id.txt_popup_msg);
        btnConfirm = rootView.findViewById(R.id.btn_popup_confirm);
        rootView.findViewById(R.id.btn_popup_cancel).setVisibility(View.GONE);
        // The width is 0.8 of the screen width, so 1080 px gives 864 px. The final true makes the
        // popup focusable, so it takes key events such as Back.
        popupWindow = new PopupWindow(rootView, (int) (DeviceUtils.getScreenWidth(context) * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable, even an empty ColorDrawable, is what lets outside taps and Back
        // dismiss the window on older platform versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
    }

    public void setMessage(String message) {
        txtMsg.setText(message);
    }

    public void setConfirmClickListener(View.OnClickListener listener) {
        btnConfirm.setOnClickListener(listener);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }

    public void showAtLocation(Activity activity, View parent, int gravity, int x, int y) {
        // The alpha is set before the popup appears, so the window behind changes first.
        DeviceUtils.setBackgroundAlpha(activity, 0.5f);
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        if (popupWindow.isShowing()) popupWindow.dismiss();
    }
}

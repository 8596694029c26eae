/*
 * Builds a centered instruction popup 245dp wide. The constructor inflates and measures the
 * content, binds the message and confirm texts, and creates the window with the caller's confirm
 * click listener and dismiss listener. The message scrolls inside its own view, and show dims the
 * activity to half alpha. The dismiss listener passed in is the hook that runs when the window
 * closes.
 */
package com.rennorel.bobo.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennorel.bobo.R;

import com.rennorel.bobo.utils.DensityUtils;
import com.rennorel.bobo.utils.DeviceUtils;

public class PublishInstructionPopupWindow {
    private PopupWindow popupWindow;
    private View contentView;
    @BindView(R.id.txt_popup_publish_instruction_msg)
    TextView txtMsg;
    @BindView(R.id.txt_popup_publish_instruction_confirm)
    TextView txtConfirm;

    public PublishInstructionPopupWindow(Context context, View.OnClickListener confirmClickListener, PopupWindow.OnDismissListener dismissListener) {
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_publish_instruction_layout, null);
        // A measure spec of 0 is UNSPECIFIED with size 0, so the content takes its natural size.
        // These are the values getContentWidth and getContentHeight return later.
        contentView.measure(0, 0); // 让系统帮我们量一量，不需要自己去计算了
        ButterKnife.bind(this, contentView);
        initPopup(context, confirmClickListener, dismissListener);
    }

    private void initPopup(Context context, View.OnClickListener confirmClickListener, PopupWindow.OnDismissListener dismissListener) {
        popupWindow = new PopupWindow(contentView, DensityUtils.dpToPx(context, 245), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Uses a transparent background and does not handle outside touches.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);
        // Registered here, so it runs on every dismissal whatever the cause.
        popupWindow.setOnDismissListener(dismissListener);

        // Lets a long message scroll inside the text view.
        txtMsg.setMovementMethod(ScrollingMovementMethod.getInstance());
        txtConfirm.setOnClickListener(confirmClickListener);
    }

    public boolean isShowing(){
        return popupWindow.isShowing();
    }

    /**
     * Shows the window centered in the parent's window, then halves the activity's background
     * alpha.
     */
    public void show(Activity activity, View parent) {
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        DeviceUtils.setBackgroundAlpha(activity, 0.5f);
    }

    public void dismiss(){
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Returns the width measured in the constructor before any text change and before the 245dp
     * window width applies. It is not remeasured later.
     */
    public int getContentWidth(){
        return contentView.getMeasuredWidth();
    }

    public int getContentHeight(){
        return contentView.getMeasuredHeight();
    }
}

/*
 * Wraps a PopupWindow around an inflated prompt layout holding a message and cancel and confirm
 * buttons. ButterKnife binds those views in the constructor before the window is built. Callers
 * set listeners, then show it with showAtLocation, which dims the activity to 0.5 alpha. Nothing
 * here restores the alpha, so the caller's dismiss listener must set it back, as
 * WebActions.showBindPopup does.
 */
package com.rennorel.bobo.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennorel.bobo.R;
import com.rennorel.bobo.utils.DeviceUtils;

/**
 * 信息绑定popupwindow
 */
public class BindPopupWindow {

    private View rootView;
    private PopupWindow popupWindow;

    @BindView(R.id.txt_popup_msg)
    TextView txtMsg;
    @BindView(R.id.btn_popup_cancel)
    Button btnCancel;
    @BindView(R.id.btn_popup_confirm)
    Button btnConfirm;

    public BindPopupWindow(Context context) {
        // Inflating with a null parent means the root's layout_ attributes are not applied; the
        // PopupWindow size set in setupPopup governs instead.
        rootView = LayoutInflater.from(context).inflate(R.layout.popup_rebind_cellphone_prompt_layout, null);
        ButterKnife.bind(this, rootView);
        setupPopup(context);
    }

    private void setupPopup(Context context) {
        // Width is 80% of screen width, so a 1080 px screen gives 864 px, and height wraps
        // content. The final true makes the popup focusable, so it takes input focus while shown.
        popupWindow = new PopupWindow(rootView, (int)(DeviceUtils.getScreenWidth(context) * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A non-null background is what lets a PopupWindow close on outside touches on older
        // Android versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * 显示popupwindow并将背景设为暗色
     *
     * @param activity 执行showAtLocation的activity context, 用来传递给dimWindow
     * @param parent
     * @param gravity
     * @param x
     * @param y
     */
    public void showAtLocation(Activity activity, View parent, int gravity, int x, int y) {
        DeviceUtils.setBackgroundAlpha(activity, 0.5f);
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    /**
     * 改变中间显示的提示内容
     *
     * @param message
     */
    public void setMessage(String message) {
        txtMsg.setText(message);
    }

    /**
     * 确认按钮
     *
     * @param listener
     */
    public void setConfirmListener(View.OnClickListener listener) {
        btnConfirm.setOnClickListener(listener);
    }

    /**
     * 取消按钮
     *
     * @param listener
     */
    public void setCancelListener(View.OnClickListener listener) {
        btnCancel.setOnClickListener(listener);
    }

    public void setDismissListener(PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }

    public void dismiss() {
        // Dismisses only while showing, so repeated calls have no further effect.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}

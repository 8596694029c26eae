/*
 * Builds a centered prompt dialog on a PopupWindow. The constructor inflates the prompt layout,
 * binds the content text, the yes/no buttons, the vertical divider and the close icon, and then
 * creates a window 245dp wide. Callers set listeners, texts, button layout and focus mode first,
 * then call show or showWithDim, and later call dismiss. The layout helpers toggle the no button,
 * the divider and the close icon as a group, while the single visibility setters change one view
 * at a time.
 */
package com.rennorel.bobo.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennorel.bobo.R;

import com.rennorel.bobo.utils.DensityUtils;
import com.rennorel.bobo.utils.DeviceUtils;

public class CommonPromptPopupWindow {
    /**
     * Created once in setupPopup and never replaced, so every other method can use it without a
     * null check except dismiss.
     */
    private PopupWindow popupWindow;
    private View contentView;
    @BindView(R.id.txt_popup_common_prompt_content)
    TextView txtContent;
    @BindView(R.id.txt_popup_common_prompt_no)
    TextView txtNo;
    @BindView(R.id.txt_popup_common_prompt_yes)
    TextView txtYes;
    @BindView(R.id.line_vertical)
    View line;
    @BindView(R.id.img_popup_common_prompt_close)
    ImageView imgClose;
    public CommonPromptPopupWindow(Context context) {
        // Inflating with a null parent drops the root's layout params, so the window size comes
        // only from the PopupWindow constructor.
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_common_prompt_layout, null);
        // Binding must happen before setupPopup, which already uses txtYes.
        ButterKnife.bind(this, contentView);

        setupPopup(context);
    }

    private void setupPopup(Context context) {
        // The width is 245dp converted to pixels for this display, and the height wraps the
        // content.
        popupWindow = new PopupWindow(contentView, DensityUtils.dpToPx(context, 245), ViewGroup.LayoutParams.WRAP_CONTENT);
        // The yes button starts selected until setYesSelected or setNoSelected changes it.
        txtYes.setSelected(true);
    }

    /**
     * Gives the window an empty background and makes it focusable, so it receives key input such
     * as back. Call it before showing, because focus changes on a window that is already showing
     * only apply after an update.
     */
    public void enableFocus() {
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setFocusable(true);
    }

    /**
     * Uses the same empty background but keeps the window unfocusable, so the screen below keeps
     * key input.
     */
    public void disableFocus() {
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setFocusable(false);
    }

    /**
     * Leaves the background as it is and turns off both focus and outside-touch handling.
     */
    public void disableFocusAndOutsideTouch() {
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener l) {
        popupWindow.setOnDismissListener(l);
    }

    public void setYesClickListener(final View.OnClickListener linstener) {
        txtYes.setOnClickListener(linstener);
    }

    public void setNoClickListener(View.OnClickListener linstener) {
        txtNo.setOnClickListener(linstener);
    }

    public void setCloseClickListener(View.OnClickListener linstener) {
        imgClose.setOnClickListener(linstener);
    }

    public void show(View view) {
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * Returns without showing when the activity is null or finishing, so no window is attached to
     * an activity that is going away.
     */
    public void showWithDim(View view, Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        // A value of 0.5f halves the activity's background alpha, and dismiss in this class leaves
        // it at that value.
        DeviceUtils.setBackgroundAlpha(activity, 0.5f);
    }

    public void dismiss() {
        // The guard makes dismiss a no-op when the window is not showing, so repeated calls are
        // harmless.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Hides the no button and the divider but leaves the close icon's visibility unchanged.
     */
    public void showYesButtonOnly(){
        setNoVisibility(View.GONE);
        setLineVisibility(View.GONE);
    }

    public void showCloseButtonOnly(){
        setNoVisibility(View.GONE);
        setLineVisibility(View.GONE);
        setCloseVisibility(View.VISIBLE);
    }

    public void showConfirmButtons(){
        setNoVisibility(View.VISIBLE);
        setLineVisibility(View.VISIBLE);
        setCloseVisibility(View.GONE);
    }

    public void setNoVisibility(int visibility){
        txtNo.setVisibility(visibility);
    }

    public void setLineVisibility(int visibility){
        line.setVisibility(visibility);
    }

    public void setCloseVisibility(int visibility){
        imgClose.setVisibility(visibility);
    }

    public void setContentText(String text) {
        txtContent.setText(text);
        // Always centers the text, whatever its length.
        txtContent.setGravity(Gravity.CENTER);
    }

    public void setContentAutoGravity(String text) {
        txtContent.setText(text);
        // The line count is only known after layout, so the check is posted to run after the view
        // has laid out the new text.
        txtContent.post(new Runnable() {
            @Override
            public void run() {
                // For example, a short text that fits on one line is centered, while a text that
                // wraps to three lines is left-aligned.
                if (txtContent.getLineCount() == 1) {
                    txtContent.setGravity(Gravity.CENTER);
                } else {
                    txtContent.setGravity(Gravity.LEFT);
                }
            }
        });
    }

    public void setNoText(String no) {
        txtNo.setText(no);
    }

    public void setYesText(String yes) {
        txtYes.setText(yes);
    }

    public void setYesSelected(boolean selected) {
        txtYes.setSelected(selected);
    }

    public void setNoSelected(boolean selected) {
        txtNo.setSelected(selected);
    }

    public boolean isYesSelected() {
        return txtYes.isSelected();
    }

    public boolean isNoSelected() {
        return txtNo.isSelected();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }
}

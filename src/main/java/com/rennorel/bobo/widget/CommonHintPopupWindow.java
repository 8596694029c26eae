/*
 * A centered prompt popup with a content line, yes and no buttons split by a vertical line, and a
 * close icon; ButterKnife binds its views before the window is built. showAtCenter dims the
 * activity to 0.5 alpha. The dismiss listener set at construction restores the alpha and asks the
 * BaseActivity to focus the EditTexts given to the constructor. The show* methods switch button
 * layouts by toggling visibility, and yes starts selected.
 */
package com.rennorel.bobo.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennorel.bobo.R;
import com.rennorel.bobo.base.BaseActivity;
import com.rennorel.bobo.utils.DensityUtils;
import com.rennorel.bobo.utils.DeviceUtils;

public class CommonHintPopupWindow {

    private View rootView;
    private PopupWindow popupWindow;

    @BindView(R.id.txt_popup_common_prompt_content)
    TextView txtContent;
    @BindView(R.id.txt_popup_common_prompt_no)
    TextView txtNo;
    @BindView(R.id.line_vertical)
    View line;
    @BindView(R.id.txt_popup_common_prompt_yes)
    TextView txtYes;
    @BindView(R.id.img_popup_common_prompt_close)
    ImageView imgClose;

    public CommonHintPopupWindow(Context context, EditText... texts) {
        rootView = LayoutInflater.from(context).inflate(R.layout.popup_common_prompt_layout, null);
        ButterKnife.bind(this, rootView);
        setupPopup(context, texts);
    }

    /**
     * The context is cast to Activity and BaseActivity only inside the dismiss listener, so a
     * context of another type fails when the popup is dismissed, not when it is built.
     */
    private void setupPopup(final Context context, final EditText... texts) {
        popupWindow =
                new PopupWindow(rootView, DensityUtils.dpToPx(context, 245.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                DeviceUtils.setBackgroundAlpha((Activity) context, 1.0f);
                ((BaseActivity) context).focusFields(texts);
            }
        });
        // Yes starts selected, so isYesSelected returns true until changed.
        txtYes.setSelected(true);
    }

    public void makeFocusable() {
        popupWindow.setFocusable(true);
    }

    /**
     * 设置yes按钮的点击事件
     *
     * @param listener
     */
    public void setYesListener(View.OnClickListener listener) {
        txtYes.setOnClickListener(listener);
    }

    /**
     * 设置no按钮的点击事件
     *
     * @param listener
     */
    public void setNoListener(View.OnClickListener listener) {
        txtNo.setOnClickListener(listener);
    }

    /**
     * 设置close按钮的点击事件
     *
     * @param listener
     */
    public void setCloseListener(View.OnClickListener listener) {
        imgClose.setOnClickListener(listener);
    }

    /**
     * Shows first and dims afterwards. The reverse of BindPopupWindow's order, but both end
     * dimmed.
     */
    public void showAtCenter(View rootView, Activity activity) {
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        DeviceUtils.setBackgroundAlpha(activity, 0.5f);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 只显示确定按钮
     */
    public void showYesOnly() {
        // Leaves the close icon as it is, unlike showCloseOnly and showYesNo, which set it
        // explicitly.
        setNoVisibility(View.GONE);
        setLineVisibility(View.GONE);
    }

    /**
     * 只显示关闭按钮
     */
    public void showCloseOnly() {
        // Yes stays visible; only no and the line are hidden, and close is shown.
        setNoVisibility(View.GONE);
        setLineVisibility(View.GONE);
        setCloseVisibility(View.VISIBLE);
    }

    /**
     * 显示是否按钮
     */
    public void showYesNo() {
        setNoVisibility(View.VISIBLE);
        setLineVisibility(View.VISIBLE);
        setCloseVisibility(View.GONE);
    }

    /**
     * 设置 no 按钮的显示隐藏
     *
     * @param visibility
     */
    public void setNoVisibility(int visibility) {
        txtNo.setVisibility(visibility);
    }

    /**
     * 设置 line 的显示隐藏
     *
     * @param visibility
     */
    public void setLineVisibility(int visibility) {
        line.setVisibility(visibility);
    }

    /**
     * 设置 close 按钮的显示隐藏
     *
     * @param visibility
     */
    public void setCloseVisibility(int visibility) {
        imgClose.setVisibility(visibility);
    }

    /**
     * 设置 content 的对其方式
     *
     * @param gravity
     */
    public void setContentGravity(int gravity) {
        txtContent.setGravity(gravity);
    }

    /**
     * 设置 content 的内容
     *
     * @param content
     */
    public void setContentText(String content) {
        txtContent.setText(content);
    }

    /**
     * 设置 no 按钮的内容
     *
     * @param text
     */
    public void setNoText(String text) {
        txtNo.setText(text);
    }

    /**
     * 设置 yes 按钮的内容
     *
     * @param text
     */
    public void setYesText(String text) {
        txtYes.setText(text);
    }

    /**
     * Selection is only a view state the layout can style; the popup attaches no behavior to it.
     */
    public void setYesSelected(boolean isSelected) {
        txtYes.setSelected(isSelected);
    }
    public void setNoSelected(boolean isSelected) {
        txtNo.setSelected(isSelected);
    }
    public boolean isYesSelected(){
        return txtYes.isSelected();
    }
    public boolean isNoSelected(){
        return txtNo.isSelected();
    }

    public void setOutsideTouchable(boolean touchable){
        popupWindow.setOutsideTouchable(touchable);
    }
}

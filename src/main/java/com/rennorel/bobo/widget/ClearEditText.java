/*
 * EditText with a clear icon in the right compound-drawable slot, shown only while the field has
 * focus and holds text; tapping it empties the field. The class listens to its own focus and text
 * changes. In phone mode it also inserts spaces as the user types forward, giving a 3-4-4 layout.
 * getPhoneText passes the text through DeviceUtils.normalizePhone.
 */
package com.rennorel.bobo.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.rennorel.bobo.R;
import com.rennorel.bobo.utils.DeviceUtils;

/**
 * 带删除按钮的EditText
 * 1 获得焦点不为空 显示按钮
 * 2 获得焦点为空 不显示按钮
 * 3 失去焦点 不显示按钮
 */
public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {

    private Drawable clearIcon;
    /**
     * Captured once at init in left, top, right, bottom order. Left, top and bottom are re-applied
     * from this array each time the icon toggles, so drawables set on those sides later are
     * overwritten.
     */
    private Drawable compoundDrawables[]; // 用于展现组件所有的Drawable对象
    /**
     * True when the latest edit replaced no characters, i.e. before was 0.
     */
    private boolean atStart; //本次文本变化是否没有删除字符，用于手机号分隔
    private boolean hasFocus; //当前是否有焦点
    private boolean isPhone; // 作为手机号输入，用于标识3-4位以及8-9为之间需要加入空格

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle keeps the platform EditText styling that a 0 default style would
        // drop.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        compoundDrawables = getCompoundDrawables();
        // Index 2 is the right drawable; a right drawable given in XML becomes the clear icon,
        // else the default mipmap is used.
        clearIcon = compoundDrawables[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.mipmap.ic_login_delete);
        }
        if (clearIcon != null) {
            // setCompoundDrawables draws nothing without bounds, unlike the WithIntrinsicBounds
            // variant, so bounds are set once here to the icon's intrinsic size.
            clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        }

        // Hidden at start because the field has no focus yet.
        setClearIconVisibility(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    /**
     * 设置删除图标的显示与隐藏
     */
    private void setClearIconVisibility(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], right, compoundDrawables[3]);
    }

    /**
     * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (hasFocus && getText().length() > 0) {
            setClearIconVisibility(true);
        } else {
            setClearIconVisibility(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Uses the stored focus flag, so text set while the field is unfocused does not show the
        // icon.
        if (hasFocus) {
            setClearIconVisibility(s.length() > 0);
        }
        if (isPhone) {
            updateAtStart(before);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (isPhone) {
            setPhoneSeperate(s);
        }
    }

    /**
     * before is how many characters the edit replaced; 0 means a pure insertion.
     */
    private void updateAtStart(int before) {
        if (before == 0)
            atStart = true;
        else
            atStart = false;
    }

    /**
     * Typing 1381 reaches length 4, so a space goes in at index 3, giving 138 1. Continuing to 138
     * 12345 reaches length 9, so a space goes in at 8, giving 138 1234 5. The insert re-enters the
     * watcher with before 0, but the new length of 5 or 10 matches neither case, so it stops.
     * Deletions set atStart false, so backspacing does not re-add spaces.
     */
    private void setPhoneSeperate(Editable s) {
        int length = s.length();
        if (atStart) {
            if (length == 4) {
                s.insert(3, " ");
            }
            if (length == 9) {
                s.insert(8, " ");
            }
        }
    }

    /**
     * 当清除图标被显示时，判断用户触摸的位置，如果是删除区域，就清除内容，否则无动作，使输入框获取事件。
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Checks only that an icon exists, not that it is shown, so a tap in that area clears
            // the text even while the icon is hidden.
            if (clearIcon != null) {
                float eventX = event.getX(), eventY = event.getY();
                int viewWidth = getWidth(), viewHeight = getHeight();
                // The accepted x range is the drawable's own width at the right edge. With width
                // 600, right padding 20, icon width 40 and drawable padding 10, total right
                // padding is 70. x must then lie between 600-(70-10)=540 and 600-20=580, and y
                // must lie inside the top and bottom padding.
                boolean isInnerWidth = (eventX > (viewWidth - (getTotalPaddingRight() - getCompoundDrawablePadding()))) && (eventX < (viewWidth - getPaddingRight())),
                        isInnerHeight = (eventY > getPaddingTop()) && (eventY < (viewHeight - getPaddingBottom()));
                boolean isClear = isInnerWidth && isInnerHeight;
                if (isClear) {
                    setText("");
                    // Turning the UP into CANCEL before calling super ends the gesture without
                    // EditText treating it as a click.
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public void setIsPhone(boolean isPhone) {
        this.isPhone = isPhone;
    }

    public boolean isPhoneMode() {
        return isPhone;
    }

    public String getPhoneText() {
        return DeviceUtils.normalizePhone(getText().toString());
    }
}

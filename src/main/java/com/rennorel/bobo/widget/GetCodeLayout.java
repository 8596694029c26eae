/*
 * Compound view for entering a phone number and requesting a verification code. It inflates its
 * layout into itself, binds the phone and code fields, the get-code button and two dividers, and
 * watches the phone field's text. The button is enabled only when the phone text is exactly 13
 * characters and, with spaces removed, passes the hosting BaseActivity's phone check. While a
 * countdown runs, the counting flag makes the watcher ignore edits, and the button stays disabled
 * and shows the remaining seconds.
 */
package com.rennorel.bobo.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennorel.bobo.R;

import com.rennorel.bobo.base.BaseActivity;

public class GetCodeLayout extends RelativeLayout implements TextWatcher {
    /**
     * Kept so the timer callbacks can look up strings.
     */
    private Context context;
    @BindView(R.id.edt_phone)
    public ClearEditText edtPhone;
    @BindView(R.id.btn_obtain_verify_code)
    public Button btnObtainCode;
    @BindView(R.id.edt_verify_code)
    public ClearEditText edtCode;
    @BindView(R.id.line1)
    public View line1;
    @BindView(R.id.line2)
    public View line2;

    public GetCodeLayout(Context context) {
        this(context, null);
    }

    public GetCodeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GetCodeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public GetCodeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Using this as the root attaches the layout's views as children, which
        // ButterKnife.bind(this) then finds.
        LayoutInflater.from(context).inflate(R.layout.widget_get_code_layout, this);
        ButterKnife.bind(this);

        edtPhone.setIsPhone(true);
        edtPhone.addTextChangedListener(this);
    }

    /**
     * True from the start of a countdown until onFinish runs. While it is true, afterTextChanged
     * leaves the button state alone.
     */
    private boolean counting;

    public boolean isCounting() {
        return counting;
    }

    /**
     * 开始倒计时，时间为60秒，间隔为1秒，单位：ms
     */
    public CountDownTimer startCountDown() {
        // 60 * 1000 gives 60000 ms, counted down in 1000 ms ticks.
        return startCountDownTimer(60 * 1000, 1000);
    }

    /**
     * 开始倒计时
     *
     * @param millisInFuture    时间
     * @param countDownInterval 间隔时间
     */
    public CountDownTimer startCountDownTimer(long millisInFuture, long countDownInterval) {
        // The caller gets the timer back and may cancel it. Cancelling skips onFinish, so counting
        // and the disabled button stay as they are.
        CountDownTimer timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                String template = context.getString(R.string.count_down_get_code);
                // Integer division truncates the remaining time. For example, at 59500 ms the
                // button shows 59.
                String result = String.format(template, millisUntilFinished / 1000);
                btnObtainCode.setText(result);
            }

            @Override
            public void onFinish() {
                btnObtainCode.setText(context.getString(R.string.get_code));
                // Re-enables the button without rechecking the current phone text.
                counting = false;
                setCodeStatus(true);
            }
        };
        timer.start();
        // The flag is set and the button disabled as soon as the countdown starts.
        counting = true;
        setCodeStatus(false);
        return timer;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (counting) {
            return;
        }

        // Only a length of exactly 13 is checked. For example, 11 digits written in 3-4-4 groups
        // with two spaces make 13 characters, and the replace below reduces them back to 11.
        if (s.length() == 13) {
            String phone = s.toString().replace(" ", "");
            // getContext() is cast to BaseActivity, so this view must be created with a
            // BaseActivity context. Any other context throws ClassCastException here.
            if (!TextUtils.isEmpty(phone) && ((BaseActivity) getContext()).isValidPhone(phone)) {
                setCodeStatus(true);
            } else {
                setCodeStatus(false);
            }
        } else {
            setCodeStatus(false);
        }
    }

    /**
     * Selected and enabled are always set together, so the button's look matches whether it can be
     * tapped.
     */
    private void setCodeStatus(boolean canGetCode) {
        btnObtainCode.setSelected(canGetCode);
        btnObtainCode.setEnabled(canGetCode);
    }
}

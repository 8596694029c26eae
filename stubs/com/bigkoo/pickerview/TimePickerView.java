package com.bigkoo.pickerview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnDismissListener;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import app.picker.adapter.NumericWheelAdapter;
import app.picker.util.AnimUtil;

/**
 * Stand-in for Android-PickerView 2.x TimePickerView (with the short member names the app calls):
 * year, month and day wheels in a sheet that slides up over the activity; "确定" passes the date
 * to onTimeSelect.
 */
public class TimePickerView {

    public enum Type { YEAR_MONTH_DAY }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final ViewGroup decorView;
    private final FrameLayout rootView;
    private final LinearLayout contentView;
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private NumericWheelAdapter years;
    private int endMonth = 12;
    private int endDay = 31;
    private boolean cyclic;
    private boolean cancelable;
    private boolean dismissing;
    private OnTimeSelectListener timeSelectListener;
    private OnDismissListener dismissListener;

    /**
     * The type argument is ignored, so the wheels are always year, month and day; the library's
     * TimePickerView also builds other layouts, such as hours and minutes.
     */
    public TimePickerView(Context context, Type type) {
        decorView = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(0x60000000);
        rootView.setOnClickListener(v -> {
            if (cancelable) {
                dismiss();
            }
        });
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setBackgroundColor(Color.WHITE);
        contentView.setClickable(true);
        LinearLayout bar = new LinearLayout(context);
        button(bar, "取消", Gravity.START).setOnClickListener(v -> dismiss());
        button(bar, "确定", Gravity.END).setOnClickListener(v -> submit());
        contentView.addView(bar);
        LinearLayout wheels = new LinearLayout(context);
        year = wheel(wheels);
        month = wheel(wheels);
        day = wheel(wheels);
        NumberPicker.OnValueChangeListener refresher = (p, oldValue, newValue) -> refresh();
        year.setOnValueChangedListener(refresher);
        month.setOnValueChangedListener(refresher);
        contentView.addView(wheels);
        rootView.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private static TextView button(LinearLayout bar, String text, int gravity) {
        TextView button = new TextView(bar.getContext());
        button.setText(text);
        button.setGravity(gravity);
        int pad = (int) (12 * bar.getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        bar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    private NumberPicker wheel(LinearLayout wheels) {
        NumberPicker wheel = new NumberPicker(wheels.getContext());
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private void fill(NumberPicker wheel, NumericWheelAdapter adapter, String unit) {
        wheel.setMinValue(0);
        wheel.setMaxValue(adapter.getItemsCount() - 1);
        wheel.setFormatter(i -> adapter.getItem(i) + unit);
        wheel.setWrapSelectorWheel(cyclic);
    }

    private static int value(NumberPicker wheel, NumericWheelAdapter adapter) {
        return (Integer) adapter.getItem(wheel.getValue());
    }

    /** Months and days offered follow the year and month shown, up to the end month and day in the last year. */
    private void refresh() {
        boolean lastYear = year.getValue() == year.getMaxValue();
        int maxMonth = lastYear ? endMonth : 12;
        fill(month, new NumericWheelAdapter(1, maxMonth), "月");
        int maxDay = new GregorianCalendar(value(year, years), month.getValue(), 1)
                .getActualMaximum(Calendar.DAY_OF_MONTH);
        if (lastYear && month.getValue() + 1 == maxMonth) {
            maxDay = Math.min(maxDay, endDay);
        }
        fill(day, new NumericWheelAdapter(1, maxDay), "日");
    }

    public void setRange(int startYear, int endYear) {
        years = new NumericWheelAdapter(startYear, endYear);
        fill(year, years, "年");
        refresh();
    }

    public void a(int startYear, int endYear) {
        setRange(startYear, endYear);
    }

    /** Last month that can be picked in the last year of the range. */
    public void a(int month) {
        endMonth = month;
        refresh();
    }

    /** Last day that can be picked in that month. */
    public void b(int day) {
        endDay = day;
        refresh();
    }

    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        year.setValue(years.indexOf(calendar.get(Calendar.YEAR)));
        refresh();
        month.setValue(calendar.get(Calendar.MONTH));
        refresh();
        day.setValue(calendar.get(Calendar.DAY_OF_MONTH) - 1);
    }

    public void a(Date date) {
        setTime(date);
    }

    /** Cyclic wheels. */
    public void a(boolean cyclic) {
        this.cyclic = cyclic;
        year.setWrapSelectorWheel(cyclic);
        month.setWrapSelectorWheel(cyclic);
        day.setWrapSelectorWheel(cyclic);
    }

    /** Cancelable: a tap outside the sheet closes it. */
    public void b(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        timeSelectListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    /** Shows the picker. */
    public void d() {
        if (rootView.getParent() == null) {
            decorView.addView(rootView);
            contentView.startAnimation(AnimationUtils.loadAnimation(rootView.getContext(),
                    AnimUtil.getSlideAnim(Gravity.BOTTOM, true)));
        }
    }

    private void submit() {
        if (timeSelectListener != null) {
            timeSelectListener.onTimeSelect(new GregorianCalendar(value(year, years),
                    month.getValue(), day.getValue() + 1).getTime());
        }
        dismiss();
    }

    private void dismiss() {
        if (dismissing) {
            return;
        }
        dismissing = true;
        Animation out = AnimationUtils.loadAnimation(rootView.getContext(), AnimUtil.getSlideAnim(Gravity.BOTTOM, false));
        contentView.startAnimation(out);
        rootView.postDelayed(() -> {
            decorView.removeView(rootView);
            dismissing = false;
            if (dismissListener != null) {
                dismissListener.onDismiss(TimePickerView.this);
            }
        }, out.getDuration());
    }
}

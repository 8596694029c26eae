/*
 * Wires the popup's two TextViews into a CommonPopupWindow. The constructor looks up each required
 * view in the popup's inflated layout, stores it in the target's field and sends its clicks
 * through a debounced listener to the target's single onClick, which tells the two apart by view
 * id. unbind undoes this once, and the target must not use the fields afterwards.
 */
package com.rennorel.bobo.ui.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennorel.bobo.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UserInfoModifyingActivity$CommonPopupWindow_ViewBinding<T extends UserInfoModifyingActivity.CommonPopupWindow> implements Unbinder {
    protected T target;
    private View firstView;
    private View secondView;

    @UiThread
    public UserInfoModifyingActivity$CommonPopupWindow_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredView fails with the description string when the id is absent from the popup
        // layout, so a missing or renamed id shows up at bind time instead of as a null field
        // later.
        View firstSource = Utils.findRequiredView(source, R.id.txt_popup_user_info_first, "field 'txtFirst' and method 'onClick'");
        target.txtFirst = Utils.castView(firstSource, R.id.txt_popup_user_info_first, "field 'txtFirst'", TextView.class);
        firstView = firstSource;
        firstSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        View secondSource = Utils.findRequiredView(source, R.id.txt_popup_user_info_second, "field 'txtSecond' and method 'onClick'");
        target.txtSecond = Utils.castView(secondSource, R.id.txt_popup_user_info_second, "field 'txtSecond'", TextView.class);
        secondView = secondSource;
        secondSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A null target means unbind already ran; a second call throws instead of touching the
        // view fields, which are already null.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.txtFirst = null;
        target.txtSecond = null;

        firstView.setOnClickListener(null);
        firstView = null;
        secondView.setOnClickListener(null);
        secondView = null;

        this.target = null;
    }
}

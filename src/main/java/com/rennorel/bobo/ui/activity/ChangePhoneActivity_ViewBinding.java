/*
 * Wires ChangePhoneActivity's layout views into its fields and click handler. img_back, the code
 * button and the bind button are each found once, cast into their fields, and given a debounced
 * listener that forwards to target.onClick. unbind nulls every field, detaches the three listeners
 * and clears target, so a second unbind throws.
 */
package com.rennorel.bobo.ui.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennorel.bobo.R;
import com.rennorel.bobo.widget.ClearEditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChangePhoneActivity_ViewBinding<T extends ChangePhoneActivity> implements Unbinder {

    protected T target;

    /**
     * These keep the clickable views so that unbind can detach their listeners.
     */
    private View obtainCodeView;
    private View bindView;
    private View backView;

    @UiThread
    public ChangePhoneActivity_ViewBinding(final T target, View source) {
        this.target = target;
        target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_common_head, "field 'rlHead'", RelativeLayout.class);
        // Unlike BindPhoneActivity's binding, img_back here is both a field and a click target.
        backView = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
        target.imgBack = Utils.castView(backView, R.id.img_back, "field 'imgBack'", ImageView.class);
        // The debounced listener ignores a click that follows another too quickly, so a double tap
        // runs onClick once.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_rebind_cellphone_phone, "field 'edtPhone'", ClearEditText.class);
        // The view is found once and used both for the typed field and for the listener.
        obtainCodeView = Utils.findRequiredView(source, R.id.btn_rebind_cellphone_obtain, "field 'btnCode' and method 'onClick'");
        target.btnCode = Utils.castView(obtainCodeView, R.id.btn_rebind_cellphone_obtain, "field 'btnCode'", Button.class);
        obtainCodeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.edtCode = Utils.findRequiredViewAsType(source, R.id.edt_rebind_cellphone_code, "field 'edtCode'", ClearEditText.class);
        bindView = Utils.findRequiredView(source, R.id.btn_rebind_cellphone_bind, "field 'btnBind' and method 'onClick'");
        target.btnBind = Utils.castView(bindView, R.id.btn_rebind_cellphone_bind, "field 'btnBind'", Button.class);
        bindView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A repeated unbind is rejected with an exception.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.rlHead = null;
        target.imgBack = null;
        target.txtTitle = null;
        target.edtPhone = null;
        target.btnCode = null;
        target.edtCode = null;
        target.btnBind = null;

        // Removing the listeners drops the views' references to the activity.
        backView.setOnClickListener(null);
        backView = null;
        obtainCodeView.setOnClickListener(null);
        obtainCodeView = null;
        bindView.setOnClickListener(null);
        bindView = null;
        this.target = null;
    }
}

/*
 * Wires BindPhoneActivity's layout views into its fields and click handler. The constructor looks
 * up each required view, assigns the typed views to the activity's fields, and gives both buttons
 * and img_back a debounced listener that forwards to target.onClick. unbind nulls those fields,
 * removes the listeners and clears target, so a second unbind throws.
 */
package com.rennorel.bobo.ui.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennorel.bobo.R;
import com.rennorel.bobo.widget.ClearEditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BindPhoneActivity_ViewBinding<T extends BindPhoneActivity> implements Unbinder {

    /**
     * Set to null by unbind; unbind uses that to detect a repeated call.
     */
    protected T target;

    /**
     * These keep the clickable views so that unbind can detach their listeners.
     */
    private View btnCodeCb;
    private View btnBindCb;
    private View imgBackCb;

    @UiThread
    public BindPhoneActivity_ViewBinding(final T target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing from the layout; the quoted text
        // names the field in that error.
        target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_common_head, "field 'rlHead'", RelativeLayout.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_rebind_cellphone_phone, "field 'edtPhone'", ClearEditText.class);
        // Found first as a plain View so that the same reference can be cast into the field and
        // also given the listener.
        btnCodeCb = Utils.findRequiredView(source, R.id.btn_rebind_cellphone_obtain, "field 'btnCode' and method 'onClick'");
        target.btnCode = Utils.castView(btnCodeCb, R.id.btn_rebind_cellphone_obtain, "field 'btnCode'", Button.class);
        // DebouncingOnClickListener ignores a click that follows another too quickly, so a double
        // tap sends one request.
        btnCodeCb.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.edtCode = Utils.findRequiredViewAsType(source, R.id.edt_rebind_cellphone_code, "field 'edtCode'", ClearEditText.class);
        btnBindCb = Utils.findRequiredView(source, R.id.btn_rebind_cellphone_bind, "field 'btnBind' and method 'onClick'");
        target.btnBind = Utils.castView(btnBindCb, R.id.btn_rebind_cellphone_bind, "field 'btnBind'", Button.class);
        btnBindCb.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // img_back gets only a listener, because BindPhoneActivity has no field for it.
        imgBackCb = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
        imgBackCb.setOnClickListener(new DebouncingOnClickListener() {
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
        // Calling unbind twice is an error.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.rlHead = null;
        target.txtTitle = null;
        target.edtPhone = null;
        target.btnCode = null;
        target.edtCode = null;
        target.btnBind = null;

        // Removing the listeners drops the views' references to the activity.
        btnCodeCb.setOnClickListener(null);
        btnCodeCb = null;
        btnBindCb.setOnClickListener(null);
        btnBindCb = null;
        imgBackCb.setOnClickListener(null);
        imgBackCb = null;

        this.target = null;
    }
}

/*
 * ButterKnife binding for BindPopupWindow. The constructor looks up the three views by id in the
 * inflated root and assigns them to the target's package-private fields. It fails if any id is
 * missing or has the wrong type. unbind clears those fields and the target reference.
 */
package com.rennorel.bobo.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennorel.bobo.R;

public class BindPopupWindow_ViewBinding<T extends BindPopupWindow> implements Unbinder {
  protected T target;

  @UiThread
  public BindPopupWindow_ViewBinding(T target, View source) {
    this.target = target;

    target.txtMsg = Utils.findRequiredViewAsType(source, R.id.txt_popup_msg, "field 'txtMsg'", TextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_popup_cancel, "field 'btnCancel'", Button.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_popup_confirm, "field 'btnConfirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtMsg = null;
    target.btnCancel = null;
    target.btnConfirm = null;

    this.target = null;
  }
}

/*
 * Connects the two text fields of the order-check failure popup to views found by id in a source
 * view, and clears them again. The constructor fills both fields; unbind nulls them and then the
 * target, so a second unbind throws.
 */
package com.rennorel.bobo.ui.fragment;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennorel.bobo.R;

import butterknife.internal.Utils;

public class MineFragment$OrderCheckFailPopupWindow_ViewBinding<T extends MineFragment.OrderCheckFailPopupWindow>
    implements Unbinder {
  protected T target;

  @UiThread
  public MineFragment$OrderCheckFailPopupWindow_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted description only labels the error thrown when the id is missing or is not a
    // TextView.
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txt_popup_order_check_fail_desc, "field 'txtDesc'", TextView.class);
    target.txtConfirm = Utils.findRequiredViewAsType(source, R.id.txt_popup_order_check_fail_confirm, "field 'txtConfirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtDesc = null;
    target.txtConfirm = null;

    this.target = null;
  }
}

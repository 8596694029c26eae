/*
 * Connects the two header TextViews of the coupon list's HeadHolder, by id, from the inflated
 * header view. unbind nulls both fields, and it may run only once. A second call throws
 * IllegalStateException because target has already been cleared. A missing id or a wrong view type
 * makes the constructor throw.
 */
package com.rennorel.bobo.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennorel.bobo.R;

import butterknife.internal.Utils;

public class CouponListActivity$HeadHolder_ViewBinding<T extends CouponListActivity.HeadHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CouponListActivity$HeadHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.txtOverdue = Utils.findRequiredViewAsType(source, R.id.txt_coupon_list_overdue, "field 'txtOverdue'", TextView.class);
    target.txtInstruction = Utils.findRequiredViewAsType(source, R.id.txt_coupon_list_instruction, "field 'txtInstruction'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtOverdue = null;
    target.txtInstruction = null;

    this.target = null;
  }
}

/*
 * Connects the six text fields of the order-check success popup to views found by id in a source
 * view, and undoes that on unbind. ButterKnife.bind on a popup instance reaches this class, and
 * the constructor fills every field. unbind nulls them all and drops the target, so calling it a
 * second time throws IllegalStateException instead of doing nothing.
 */
package com.rennorel.bobo.ui.fragment;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennorel.bobo.R;

import butterknife.internal.Utils;

public class MineFragment$OrderCheckSuccessPopupWindow_ViewBinding<T extends MineFragment.OrderCheckSuccessPopupWindow>
    implements Unbinder {
  protected T target;

  @UiThread
  public MineFragment$OrderCheckSuccessPopupWindow_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or is not a TextView, so the popup layout must
    // contain all six ids.
    target.txtNameDesc = Utils.findRequiredViewAsType(source, R.id.txt_popup_order_check_success_name_desc, "field 'txtNameDesc'", TextView.class);
    target.txtSpecification = Utils.findRequiredViewAsType(source, R.id.txt_popup_order_check_success_specification, "field 'txtSpecification'", TextView.class);
    target.txtDoctor = Utils.findRequiredViewAsType(source, R.id.txt_popup_order_check_success_doctor, "field 'txtDoctor'", TextView.class);
    target.txtFee = Utils.findRequiredViewAsType(source, R.id.txt_popup_order_check_success_fee, "field 'txtFee'", TextView.class);
    target.txtRemainFee = Utils.findRequiredViewAsType(source, R.id.txt_popup_order_check_success_remain_fee, "field 'txtRemainFee'", TextView.class);
    target.txtConfirm = Utils.findRequiredViewAsType(source, R.id.txt_popup_order_check_success_confirm, "field 'txtConfirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtNameDesc = null;
    target.txtSpecification = null;
    target.txtDoctor = null;
    target.txtFee = null;
    target.txtRemainFee = null;
    target.txtConfirm = null;

    this.target = null;
  }
}

/*
 * Looks up the five views of one coupon row by id and stores them in the holder's fields, then
 * clears those fields on unbind. The constructor needs the row's inflated view. After unbind has
 * run, the binding no longer holds the holder, and any later unbind call throws.
 */
package com.rennorel.bobo.adpter;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennorel.bobo.R;

public class CouponListLvAdapter$ViewHolder_ViewBinding<T extends CouponListLvAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public CouponListLvAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the layout lacks the id or the view is not of the
    // given class, so layout and holder must stay in step.
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl_item_list_coupon_list, "field 'rl'", RelativeLayout.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_item_list_coupon_list_title, "field 'txtTitle'", TextView.class);
    target.txtContent = Utils.findRequiredViewAsType(source, R.id.txt_item_list_coupon_list_content, "field 'txtContent'", TextView.class);
    target.txtValue = Utils.findRequiredViewAsType(source, R.id.txt_item_list_coupon_list_value, "field 'txtValue'", TextView.class);
    target.btnStatus = Utils.findRequiredViewAsType(source, R.id.btn_item_list_coupon_list_status, "field 'btnStatus'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl = null;
    target.txtTitle = null;
    target.txtContent = null;
    target.txtValue = null;
    target.btnStatus = null;

    // Dropping the reference lets the holder and its views be collected even while this binding
    // object is still reachable.
    this.target = null;
  }
}

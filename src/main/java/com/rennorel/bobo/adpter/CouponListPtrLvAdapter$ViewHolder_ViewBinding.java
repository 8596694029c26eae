/*
 * Binds the five views of a coupon row onto its holder: the constructor looks up the background
 * layout, the title, content and value texts, and the status button by id, each required and cast
 * to its type. unbind nulls all five fields and then its own target.
 */
package com.rennorel.bobo.adpter;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennorel.bobo.R;

import butterknife.internal.Utils;

public class CouponListPtrLvAdapter$ViewHolder_ViewBinding<T extends CouponListPtrLvAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CouponListPtrLvAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.rl = Utils.findRequiredViewAsType(source, R.id.rl_item_list_coupon_list, "field 'rl'", RelativeLayout.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_item_list_coupon_list_title, "field 'txtTitle'", TextView.class);
    target.txtContent = Utils.findRequiredViewAsType(source, R.id.txt_item_list_coupon_list_content, "field 'txtContent'", TextView.class);
    target.txtValue = Utils.findRequiredViewAsType(source, R.id.txt_item_list_coupon_list_value, "field 'txtValue'", TextView.class);
    target.btnStatus = Utils.findRequiredViewAsType(source, R.id.btn_item_list_coupon_list_status, "field 'btnStatus'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; repeating it throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl = null;
    target.txtTitle = null;
    target.txtContent = null;
    target.txtValue = null;
    target.btnStatus = null;

    // Dropping the holder last makes any later call hit the check above.
    this.target = null;
  }
}

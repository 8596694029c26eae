/*
 * Binds the seven views of a product row, one ImageView and six TextViews, into the holder's
 * fields when constructed, and sets them back to null in unbind. Every lookup requires its id to
 * exist in the row with the stated type. The binder keeps a reference to the holder until unbind,
 * which may run only once.
 */
package com.rennorel.bobo.adpter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennorel.bobo.R;

import butterknife.internal.Utils;

public class MeimiHigouPtrLvAdapter$ViewHolder_ViewBinding<T extends MeimiHigouPtrLvAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MeimiHigouPtrLvAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name passed with each lookup is what appears in the error raised when the
    // view is missing or is of another type.
    target.img = Utils.findRequiredViewAsType(source, R.id.img_item_list_higou, "field 'img'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_item_list_higou_title, "field 'txtTitle'", TextView.class);
    target.txtDoctor = Utils.findRequiredViewAsType(source, R.id.txt_item_list_higou_doctor, "field 'txtDoctor'", TextView.class);
    target.txtHospital = Utils.findRequiredViewAsType(source, R.id.txt_item_list_higou_hospital, "field 'txtHospital'", TextView.class);
    target.txtPrice = Utils.findRequiredViewAsType(source, R.id.txt_item_list_higou_price, "field 'txtPrice'", TextView.class);
    target.txtCost = Utils.findRequiredViewAsType(source, R.id.txt_item_list_higou_cost, "field 'txtCost'", TextView.class);
    target.txtPrecontract = Utils.findRequiredViewAsType(source, R.id.txt_item_list_higou_precontract, "field 'txtPrecontract'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, and the second call throws instead of clearing
    // fields on nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img = null;
    target.txtTitle = null;
    target.txtDoctor = null;
    target.txtHospital = null;
    target.txtPrice = null;
    target.txtCost = null;
    target.txtPrecontract = null;

    // Dropping the holder reference here is what makes any later unbind fail the check above.
    this.target = null;
  }
}

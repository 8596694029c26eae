/*
 * Binds the child row holder of the two-level project list to its name TextView on construction
 * and clears it on unbind. The holder reference lives until unbind, which is allowed once.
 */
package com.rennorel.bobo.adpter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennorel.bobo.R;

import butterknife.internal.Utils;

public class ProductListProjectRightElvAdapter$ChildViewHolder_ViewBinding<T extends ProductListProjectRightElvAdapter.ChildViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ProductListProjectRightElvAdapter$ChildViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The child rows reuse the txt_item_list_name id, so their layout must contain a TextView with
    // that id or construction fails with an error naming txtChildName.
    target.txtChildName = Utils.findRequiredViewAsType(source, R.id.txt_item_list_name, "field 'txtChildName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target shows the bindings were already cleared, and the call throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtChildName = null;

    this.target = null;
  }
}

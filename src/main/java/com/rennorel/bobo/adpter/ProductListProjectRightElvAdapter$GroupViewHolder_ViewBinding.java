/*
 * Binds the group row holder of the two-level project list to its name TextView when constructed,
 * and drops that reference in unbind. The holder is kept in target until then, and unbind may run
 * only once.
 */
package com.rennorel.bobo.adpter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennorel.bobo.R;

import butterknife.internal.Utils;

public class ProductListProjectRightElvAdapter$GroupViewHolder_ViewBinding<T extends ProductListProjectRightElvAdapter.GroupViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ProductListProjectRightElvAdapter$GroupViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The lookup raises an error naming txtGroupName if the group layout lacks this id or the view
    // found is not a TextView.
    target.txtGroupName = Utils.findRequiredViewAsType(source, R.id.txt_item_list_add_label_right_group_name, "field 'txtGroupName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After the first unbind, target is null, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtGroupName = null;

    this.target = null;
  }
}

/*
 * Binds and clears the single text view of a UserInfoModifyingGvAdapter row holder: the
 * constructor finds it by id in the row and casts it to TextView, and unbind sets the field back
 * to null.
 */
package com.rennorel.bobo.adpter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennorel.bobo.R;

import butterknife.internal.Utils;

public class UserInfoModifyingGvAdapter$ViewHolder_ViewBinding<T extends UserInfoModifyingGvAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public UserInfoModifyingGvAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.txt = Utils.findRequiredViewAsType(source, R.id.txt_item_grid_user_info_modifying_item, "field 'txt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txt = null;

    this.target = null;
  }
}

/*
 * Binds the popup adapter's view holder to its one name TextView as soon as it is constructed, and
 * clears that reference again in unbind. The instance keeps a reference to the holder until unbind
 * runs.
 */
package com.rennorel.bobo.adpter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennorel.bobo.R;

import butterknife.internal.Utils;

public class MeimiHigouPopupLvAdapter$ViewHolder_ViewBinding<T extends MeimiHigouPopupLvAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MeimiHigouPopupLvAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The lookup fails with an error if the row layout has no txt_item_list_name view or that view
    // is not a TextView, so every row layout passed to the adapter must contain one.
    target.txt = Utils.findRequiredViewAsType(source, R.id.txt_item_list_name, "field 'txt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target field also serves as the bound flag. The first unbind sets it to null, so a
    // second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txt = null;

    this.target = null;
  }
}

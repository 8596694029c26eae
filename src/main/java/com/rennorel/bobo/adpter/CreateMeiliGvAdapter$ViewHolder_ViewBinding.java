/*
 * Binds the one text view of a grid cell onto its holder: the constructor finds the required
 * TextView by id and stores it, and unbind nulls that field and the target, throwing if called a
 * second time.
 */
package com.rennorel.bobo.adpter;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennorel.bobo.R;

import butterknife.internal.Utils;

public class CreateMeiliGvAdapter$ViewHolder_ViewBinding<T extends CreateMeiliGvAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CreateMeiliGvAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.txt = Utils.findRequiredViewAsType(source, R.id.txt_item_grid_create_meili_item, "field 'txt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txt = null;

    this.target = null;
  }
}

/*
 * Binds the single icon view of a category grid cell onto its holder: the constructor finds the
 * required ImageView by id and stores it, and unbind nulls that field and the target, throwing if
 * called again.
 */
package com.rennorel.bobo.adpter;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.rennorel.bobo.R;

import butterknife.internal.Utils;

public class HigouCategoryGvAdapter$ViewHolder_ViewBinding<T extends HigouCategoryGvAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HigouCategoryGvAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.img_item_grid_higou_category, "field 'img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img = null;

    this.target = null;
  }
}

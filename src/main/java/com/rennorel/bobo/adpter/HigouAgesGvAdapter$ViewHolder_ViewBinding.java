/*
 * Binds the icon and label views of an age grid cell onto its holder: the constructor finds both
 * required views by id, and unbind nulls both fields and the target so a repeat call throws.
 */
package com.rennorel.bobo.adpter;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennorel.bobo.R;

import butterknife.internal.Utils;

public class HigouAgesGvAdapter$ViewHolder_ViewBinding<T extends HigouAgesGvAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HigouAgesGvAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.img_item_grid_higou_ages, "field 'img'", ImageView.class);
    target.txt = Utils.findRequiredViewAsType(source, R.id.txt_item_grid_higou_ages, "field 'txt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img = null;
    target.txt = null;

    this.target = null;
  }
}

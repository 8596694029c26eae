/*
 * Binds the icon and label of a project grid cell onto its holder: the constructor finds both
 * required views by id and casts them to ImageView and TextView, and unbind nulls both fields and
 * then the target.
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

public class HigouProjectGvAdapter$ViewHolder_ViewBinding<T extends HigouProjectGvAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HigouProjectGvAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.img_item_grid_higou_project, "field 'img'", ImageView.class);
    target.txt = Utils.findRequiredViewAsType(source, R.id.txt_item_grid_higou_project, "field 'txt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Null here means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img = null;
    target.txt = null;

    this.target = null;
  }
}

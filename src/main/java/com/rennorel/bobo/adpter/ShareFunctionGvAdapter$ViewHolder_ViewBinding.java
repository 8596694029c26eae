/*
 * Binds the share grid cell's ImageView and TextView into the function-menu adapter's holder when
 * constructed, and clears both in unbind. The holder is kept in target until unbind, and a second
 * unbind throws.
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

public class ShareFunctionGvAdapter$ViewHolder_ViewBinding<T extends ShareFunctionGvAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ShareFunctionGvAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Both lookups use ids from the item_grid_share_layout cell. A missing id or a wrong view type
    // fails with an error that names the field.
    target.img = Utils.findRequiredViewAsType(source, R.id.img_item_grid_share, "field 'img'", ImageView.class);
    target.txt = Utils.findRequiredViewAsType(source, R.id.txt_item_grid_share, "field 'txt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // This guard stops a repeated unbind, because the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img = null;
    target.txt = null;

    this.target = null;
  }
}

/*
 * Looks up the add and delete image views of one thumbnail cell and stores them in the holder.
 * unbind nulls both fields and the target, and calling unbind a second time throws.
 */
package com.rennorel.bobo.adpter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennorel.bobo.R;

public class PreoperationAddThumbsGvAdapter$ViewHolder_ViewBinding<T extends PreoperationAddThumbsGvAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public PreoperationAddThumbsGvAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The lookup fails with an exception if the layout lacks this id or the view is not an
    // ImageView.
    target.imgAdd = Utils.findRequiredViewAsType(source, R.id.img_item_grid_common_add_thumbs, "field 'imgAdd'", ImageView.class);
    target.imgDelete = Utils.findRequiredViewAsType(source, R.id.img_item_grid_common_add_thumbs_delete, "field 'imgDelete'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgAdd = null;
    target.imgDelete = null;

    this.target = null;
  }
}

/*
 * Connects a community-square row holder to its single ImageView: the constructor finds the
 * required view by id in the row and stores it on the holder, and unbind undoes that.
 */
package com.rennorel.bobo.adpter;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.rennorel.bobo.R;

import butterknife.internal.Utils;

public class CommunitySquareRvAdapter$MyViewHolder_ViewBinding<T extends CommunitySquareRvAdapter.MyViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CommunitySquareRvAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.img_item_recycler_community_square, "field 'img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target means unbind already ran, so a second call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img = null;

    this.target = null;
  }
}

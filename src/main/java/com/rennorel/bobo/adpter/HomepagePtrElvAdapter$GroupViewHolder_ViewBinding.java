/*
 * Fills the channel image field of a HomepagePtrElvAdapter.GroupViewHolder from an inflated group
 * row, looking the view up by id and checking that it is an ImageView. unbind nulls that field and
 * the held target, so calling unbind twice throws IllegalStateException.
 */
package com.rennorel.bobo.adpter;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.rennorel.bobo.R;

import butterknife.internal.Utils;

public class HomepagePtrElvAdapter$GroupViewHolder_ViewBinding<T extends HomepagePtrElvAdapter.GroupViewHolder> implements Unbinder {

  protected T target;

  @UiThread
  public HomepagePtrElvAdapter$GroupViewHolder_ViewBinding(T target, View source) {

    this.target = target;

    target.imgItemListHomepageGroup = Utils.findRequiredViewAsType(source, R.id.img_item_list_homepage_group, "field 'imgItemListHomepageGroup'", ImageView.class);

  }

  @Override
  @CallSuper
  public void unbind() {

    T target = this.target;

    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgItemListHomepageGroup = null;

    this.target = null;

  }

}

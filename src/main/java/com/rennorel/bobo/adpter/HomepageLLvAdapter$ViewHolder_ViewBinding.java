/*
 * Sets the txt field of a HomepageLLvAdapter.ViewHolder to the comment TextView found by id in the
 * row view, failing if that view is missing or is not a TextView. unbind nulls that field and the
 * held target, so calling unbind a second time throws IllegalStateException.
 */
package com.rennorel.bobo.adpter;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennorel.bobo.R;

import butterknife.internal.Utils;

public class HomepageLLvAdapter$ViewHolder_ViewBinding<T extends HomepageLLvAdapter.ViewHolder> implements Unbinder {

  protected T target;

  @UiThread
  public HomepageLLvAdapter$ViewHolder_ViewBinding(T target, View source) {

    this.target = target;

    target.txt = Utils.findRequiredViewAsType(source, R.id.txt_item_list_llv_comment, "field 'txt'", TextView.class);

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

/*
 * Binds the fragment's pull-to-refresh list into ConcernFragment.ptrLv from the inflated layout
 * and sets it back to null on unbind. The target is held only until unbind, so a second unbind
 * throws.
 */
package com.rennorel.bobo.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.rennorel.bobo.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import butterknife.internal.Utils;

public class ConcernFragment_ViewBinding<T extends ConcernFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ConcernFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.ptrLv = Utils.findRequiredViewAsType(source, R.id.ptr_community_concern, "field 'ptrLv'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ptrLv = null;

    this.target = null;
  }
}

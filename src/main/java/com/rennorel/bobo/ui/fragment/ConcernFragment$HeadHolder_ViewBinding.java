/*
 * Binds the list header's two views onto a ConcernFragment.HeadHolder from a given root view, and
 * clears them again on unbind. The constructor looks up each field by resource id through
 * ButterKnife, which throws if a view is missing or has the wrong type. Because unbind drops the
 * target, a second call throws.
 */
package com.rennorel.bobo.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.rennorel.bobo.R;

import butterknife.internal.Utils;

public class ConcernFragment$HeadHolder_ViewBinding<T extends ConcernFragment.HeadHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ConcernFragment$HeadHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.llConcernNone = Utils.findRequiredViewAsType(source, R.id.ll_community_concern_none, "field 'llConcernNone'", LinearLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv_community_concern, "field 'rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llConcernNone = null;
    target.rv = null;

    this.target = null;
  }
}

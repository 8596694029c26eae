/*
 * Assigns the activity's fragment container FrameLayout from the inflated view by id and clears it
 * again on unbind. The required lookup throws if the id is absent, and a second unbind throws
 * because target is already null.
 */
package com.rennorel.bobo.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.rennorel.bobo.R;

import butterknife.internal.Utils;

public class CommonLoginActivity_ViewBinding<T extends CommonLoginActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CommonLoginActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_common_login_fragment_container, "field 'flContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.flContainer = null;

    this.target = null;
  }
}

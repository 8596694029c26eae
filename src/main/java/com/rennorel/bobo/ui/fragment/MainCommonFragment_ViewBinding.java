/*
 * Connects MainCommonFragment's three annotated view fields to the inflated layout by id, casting
 * each one to its field type and failing when an id is missing. No click handlers are bound here,
 * because the fragment sets the search listener itself. unbind clears the fields and throws if it
 * is called a second time.
 */
package com.rennorel.bobo.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.rennorel.bobo.R;

import butterknife.internal.Utils;

public class MainCommonFragment_ViewBinding<T extends MainCommonFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MainCommonFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rlCommon = Utils.findRequiredViewAsType(source, R.id.rl_common, "field 'rlCommon'", RelativeLayout.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs_common, "field 'tabs'", TabLayout.class);
    target.imgSearch = Utils.findRequiredViewAsType(source, R.id.img_common_search, "field 'imgSearch'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlCommon = null;
    target.tabs = null;
    target.imgSearch = null;

    this.target = null;
  }
}

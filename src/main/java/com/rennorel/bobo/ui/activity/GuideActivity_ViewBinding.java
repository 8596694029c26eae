/*
 * Binds GuideActivity's vps field to the required ViewPager R.id.vp_guide found in the source
 * view. unbind nulls the field and drops the target, so calling unbind a second time throws
 * IllegalStateException.
 */
package com.rennorel.bobo.ui.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;

import com.rennorel.bobo.R;

import butterknife.internal.Utils;

public class GuideActivity_ViewBinding<T extends GuideActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GuideActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.vps = Utils.findRequiredViewAsType(source, R.id.vp_guide, "field 'vps'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vps = null;

    this.target = null;
  }
}

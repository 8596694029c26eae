/*
 * Connects SplashActivity's fields and skip handler to the views of its layout. The constructor
 * looks up the two images and the skip text by id and routes skip taps through a debouncing
 * listener to target.onClick. unbind nulls those fields, detaches the listener and drops the
 * target, so a second call throws.
 */
package com.rennorel.bobo.ui.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennorel.bobo.R;

public class SplashActivity_ViewBinding<T extends SplashActivity> implements Unbinder {
  protected T target;

  private View txtSkipView;

  @UiThread
  public SplashActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.imgStart = Utils.findRequiredViewAsType(source, R.id.img_start, "field 'imgStart'", ImageView.class);
    target.imgEnd = Utils.findRequiredViewAsType(source, R.id.img_end, "field 'imgEnd'", ImageView.class);
    View view;
    // The skip view is needed both as the txtSkip field and for the click handler, so a layout
    // without it fails here.
    view = Utils.findRequiredView(source, R.id.txt_start_skip, "field 'txtSkip' and method 'onClick'");
    target.txtSkip = Utils.castView(view, R.id.txt_start_skip, "field 'txtSkip'", TextView.class);
    txtSkipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.imgStart = null;
    target.imgEnd = null;
    target.txtSkip = null;

    // The listener is removed from the view kept in txtSkipView, because target.txtSkip is already
    // null at this point.
    txtSkipView.setOnClickListener(null);
    txtSkipView = null;

    this.target = null;
  }
}

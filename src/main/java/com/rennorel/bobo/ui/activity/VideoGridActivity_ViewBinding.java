/*
 * Wires VideoGridActivity's header fields to views found under a given root and routes taps on the
 * back image to the activity's onClick. unbind reverses this and works only once: a second call
 * finds target null and throws IllegalStateException.
 */
package com.rennorel.bobo.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennorel.bobo.R;

public class VideoGridActivity_ViewBinding<T extends VideoGridActivity> implements Unbinder {
  protected T target;

  private View backView;

  @UiThread
  public VideoGridActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, if the id is missing from the layout or the
    // view has another type.
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_common_head, "field 'rlHead'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    // Kept so unbind can remove the click listener after the target's fields are cleared.
    backView = view;
    // The debouncing listener drops a second tap that arrives before it resets, so a quick double
    // tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlHead = null;
    target.imgBack = null;
    target.txtTitle = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}

/*
 * Connects a WebViewActivity's view fields to views in a given source hierarchy and routes clicks
 * on three views to the activity's onClick, then undoes all of it in unbind. The constructor looks
 * up each view by id and stores seven of them in activity fields. It keeps the three clickable
 * views in this object so that unbind can detach their listeners. unbind may run only once: a
 * second call finds target null and throws.
 */
package com.rennorel.bobo.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennorel.bobo.R;

public class WebViewActivity_ViewBinding<T extends WebViewActivity> implements Unbinder {
  protected T target;

  private View rlRightClickView;

  private View rlLeftClickView;

  private View failureClickView;

  @UiThread
  public WebViewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_webview_activity, "field 'llContainer'", LinearLayout.class);
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_web_head, "field 'rlHead'", RelativeLayout.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    // rl_right is both a bound field and a click source, so one lookup is cast into rlRight and
    // also gets the listener.
    view = Utils.findRequiredView(source, R.id.rl_right, "field 'rlRight' and method 'onClick'");
    target.rlRight = Utils.castView(view, R.id.rl_right, "field 'rlRight'", RelativeLayout.class);
    rlRightClickView = view;
    // DebouncingOnClickListener ignores a click that follows too soon after one it has already
    // passed on, and forwards the rest to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    target.rlFailure = Utils.findRequiredViewAsType(source, R.id.rl_webview_failure, "field 'rlFailure'", RelativeLayout.class);
    target.videoContainer = Utils.findRequiredViewAsType(source, R.id.videoContainer, "field 'videoContainer'", FrameLayout.class);
    // rl_left and the failure text are only click sources; they are held here solely so unbind can
    // remove their listeners.
    view = Utils.findRequiredView(source, R.id.rl_left, "method 'onClick'");
    rlLeftClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_webview_failure, "method 'onClick'");
    failureClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, so the call fails here before it
    // reaches the nulled click views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llContainer = null;
    target.rlHead = null;
    target.txtTitle = null;
    target.rlRight = null;
    target.imgRight = null;
    target.rlFailure = null;
    target.videoContainer = null;

    rlRightClickView.setOnClickListener(null);
    rlRightClickView = null;
    rlLeftClickView.setOnClickListener(null);
    rlLeftClickView = null;
    failureClickView.setOnClickListener(null);
    failureClickView = null;

    // Clearing target last is what the null check above relies on to detect a repeated unbind.
    this.target = null;
  }
}

/*
 * Wires a ConsultDoctorActivity.HintPopupWindow to its inflated popup layout. The message TextView
 * is assigned to txtMsg, and clicks on the confirm view are forwarded, debounced, to the popup's
 * onClick.
 */
package com.rennorel.bobo.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennorel.bobo.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ConsultDoctorActivity$HintPopupWindow_ViewBinding<T extends ConsultDoctorActivity.HintPopupWindow> implements Unbinder {
  protected T target;

  private View clickView;

  @UiThread
  public ConsultDoctorActivity$HintPopupWindow_ViewBinding(final T target, View source) {
    this.target = target;

    target.txtMsg = Utils.findRequiredViewAsType(source, R.id.txt_popup_hint_msg, "field 'txtMsg'", TextView.class);
    clickView = Utils.findRequiredView(source, R.id.txt_popup_hint_confirm, "method 'onClick'");
    clickView.setOnClickListener(new DebouncingOnClickListener() {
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
    // unbind clears txtMsg, detaches the confirm listener and drops target. A repeated call
    // therefore finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtMsg = null;

    clickView.setOnClickListener(null);
    clickView = null;
    this.target = null;
  }
}

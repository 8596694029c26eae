/*
 * Connects the hint popup's view fields to the views inside its inflated layout, using
 * Butterknife. The constructor finds each id under the given root and stores the view in the
 * popup's fields. unbind clears those fields again. Binding must happen before any popup method
 * uses them.
 */
package com.rennorel.bobo.ui.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennorel.bobo.R;

import butterknife.internal.Utils;

public class RecordVideoActivity$CommonHintPopupWindow_ViewBinding<T extends RecordVideoActivity.CommonHintPopupWindow> implements Unbinder {
  protected T target;

  @UiThread
  public RecordVideoActivity$CommonHintPopupWindow_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field when the id is missing or the view
    // has another class, so the layout must contain all four views.
    target.txtContent = Utils.findRequiredViewAsType(source, R.id.txt_popup_common_prompt_content, "field 'txtContent'", TextView.class);
    target.txtNo = Utils.findRequiredViewAsType(source, R.id.txt_popup_common_prompt_no, "field 'txtNo'", TextView.class);
    target.txtYes = Utils.findRequiredViewAsType(source, R.id.txt_popup_common_prompt_yes, "field 'txtYes'", TextView.class);
    target.line = Utils.findRequiredView(source, R.id.line_vertical, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind sees a null target and throws, so a binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtContent = null;
    target.txtNo = null;
    target.txtYes = null;
    target.line = null;

    this.target = null;
  }
}

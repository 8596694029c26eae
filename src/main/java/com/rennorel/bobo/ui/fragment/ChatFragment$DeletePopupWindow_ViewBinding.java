/*
 * Connects the delete-confirmation popup's views to ChatFragment.DeletePopupWindow: the
 * constructor stores the message text on the target and wires the cancel and confirm buttons to
 * the target's single onClick. unbind clears the field and both listeners, and a second call
 * throws IllegalStateException because target is already null.
 */
package com.rennorel.bobo.ui.fragment;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennorel.bobo.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChatFragment$DeletePopupWindow_ViewBinding<T extends ChatFragment.DeletePopupWindow> implements Unbinder {
  protected T target;

  /**
   * The button views are kept only so unbind can detach their listeners; the target holds no
   * fields for them.
   */
  private View cancelView;

  private View confirmView;

  @UiThread
  public ChatFragment$DeletePopupWindow_ViewBinding(final T target, View view) {
    this.target = target;

    View view1;
    // Finds the view and casts it to TextView, and throws if the id is missing or the type does
    // not match.
    target.txtMsg = Utils.findRequiredViewAsType(view, R.id.txt_popup_msg, "field 'txtMsg'", TextView.class);
    view1 = Utils.findRequiredView(view, R.id.btn_popup_cancel, "method 'onClick'");
    cancelView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v) {
        target.onClick(v);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.btn_popup_confirm, "method 'onClick'");
    confirmView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.txtMsg = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;

    this.target = null;
  }
}

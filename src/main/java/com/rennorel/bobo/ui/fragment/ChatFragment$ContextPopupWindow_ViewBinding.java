/*
 * Connects the context popup's views to ChatFragment.ContextPopupWindow: the constructor finds the
 * copy text, divider and delete view inside the inflated menu, stores the copy text and divider on
 * the target, and sends clicks on copy and delete to the target's onClick. unbind clears those
 * fields and listeners and throws IllegalStateException if it is called a second time.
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

public class ChatFragment$ContextPopupWindow_ViewBinding<T extends ChatFragment.ContextPopupWindow> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the copy listener; the delete view has no target field of its own.
   */
  private View copyView;

  private View deleteView;

  @UiThread
  public ChatFragment$ContextPopupWindow_ViewBinding(final T target, View view) {
    this.target = target;

    View view1;
    // findRequiredView throws if the id is absent, and the text names what needed the view.
    view1 = Utils.findRequiredView(view, R.id.txt_context_menu_copy, "field 'txtCopy' and method 'onClick'");
    target.txtCopy = Utils.castView(view1, R.id.txt_context_menu_copy, "field 'txtCopy'", TextView.class);
    copyView = view1;
    // DebouncingOnClickListener passes a click to doClick, and that forwards it to the target's
    // shared onClick.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v) {
        target.onClick(v);
      }
    });
    target.viewDivider = Utils.findRequiredView(view, R.id.line_context_menu, "field 'viewDivider'");
    view1 = Utils.findRequiredView(view, R.id.txt_context_menu_delete, "method 'onClick'");
    deleteView = view1;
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
    target.txtCopy = null;
    target.viewDivider = null;

    // Listeners are removed before the references are dropped, so the popup's views no longer call
    // back into the target.
    copyView.setOnClickListener(null);
    copyView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;

    this.target = null;
  }
}

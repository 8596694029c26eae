/*
 * Hooks the two tappable views of a MeiliCreateFragment layout to its onClick, and unbind removes
 * those hooks again. No fragment fields are set, so the binding keeps its own references to the
 * two views purely to clear their listeners later. A second call to unbind throws because target
 * has already been cleared.
 */
package com.rennorel.bobo.ui.fragment;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;

import butterknife.Unbinder;

import com.rennorel.bobo.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MeiliCreateFragment_ViewBinding<T extends MeiliCreateFragment> implements Unbinder {
  protected T target;

  /**
   * Held only for unbind; the fragment has no field for either view.
   */
  private View imgCreateView;

  private View txtDemoView;

  @UiThread
  public MeiliCreateFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_meili_create, "method 'onClick'");
    imgCreateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_meili_create_demo, "method 'onClick'");
    txtDemoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Removing the listeners breaks the path from these views back to the fragment captured in
    // each listener.
    imgCreateView.setOnClickListener(null);
    imgCreateView = null;
    txtDemoView.setOnClickListener(null);
    txtDemoView = null;

    this.target = null;
  }
}

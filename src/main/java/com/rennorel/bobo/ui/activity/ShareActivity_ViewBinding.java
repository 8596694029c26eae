/*
 * Connects ShareActivity's fields and handlers to the views of its layout. The constructor looks
 * up each view by id and stores it in the matching field; it routes taps on both grids to
 * target.onItemClick and taps on the cancel text to target.onClick. unbind clears those fields,
 * removes the listeners, and drops the target, so bindings can be cleared only once.
 */
package com.rennorel.bobo.ui.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennorel.bobo.R;

public class ShareActivity_ViewBinding<T extends ShareActivity> implements Unbinder {
  protected T target;

  /**
   * The grid and cancel views are kept so unbind can detach their listeners after the target's
   * fields are nulled.
   */
  private View gVView;

  private View gVView2;

  private View txtCancelView;

  @UiThread
  public ShareActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_share_title, "field 'txtTitle'", TextView.class);
    View view;
    // findRequiredView fails when the layout lacks the id; the message names the field and method
    // that needed it.
    view = Utils.findRequiredView(source, R.id.gv_share, "field 'gv' and method 'onItemClick'");
    target.gv = Utils.castView(view, R.id.gv_share, "field 'gv'", GridView.class);
    gVView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(
        AdapterView<?> parent,
        View itemView,
        int position,
        long id) {
        target.onItemClick(parent, itemView, position, id);
      }
    });
    target.llFunction = Utils.findRequiredViewAsType(source, R.id.ll_share_web_function, "field 'llFunction'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.gv_share_web_function, "field 'gvFunction' and method 'onItemClick'");
    target.gvFunction = Utils.castView(view, R.id.gv_share_web_function, "field 'gvFunction'", GridView.class);
    gVView2 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(
        AdapterView<?> parent,
        View itemView,
        int position,
        long id) {
        target.onItemClick(parent, itemView, position, id);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_share_cancel, "method 'onClick'");
    txtCancelView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so the cancel tap calls finish once.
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
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.txtTitle = null;
    target.gv = null;
    target.llFunction = null;
    target.gvFunction = null;

    ((AdapterView<?>) gVView).setOnItemClickListener(null);
    gVView = null;
    ((AdapterView<?>) gVView2).setOnItemClickListener(null);
    gVView2 = null;
    txtCancelView.setOnClickListener(null);
    txtCancelView = null;

    this.target = null;
  }
}

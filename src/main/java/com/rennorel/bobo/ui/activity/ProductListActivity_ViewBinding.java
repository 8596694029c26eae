/*
 * Connects ProductListActivity's annotated fields to views found in source by id, and sends clicks
 * on the back image and the project, doctor and sort rows to the activity's onClick. The
 * constructor fills the fields and attaches four debouncing click listeners. It also keeps its own
 * reference to each clicked view, so that unbind can later null the activity's fields, detach
 * those listeners and then clear target. Because target is cleared last, a second unbind call
 * throws.
 */
package com.rennorel.bobo.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennorel.bobo.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ProductListActivity_ViewBinding<T extends ProductListActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared as the last step of unbind; a null value marks the bindings
   * as already released, which is what unbind checks first.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the back image's listener; the same view is also stored on the
   * target as imgBack, which unbind nulls separately before it gets here.
   */
  private View viewImgBack;

  private View viewRlProject;

  private View viewRlDoctor;

  private View viewRlSort;

  @UiThread
  public ProductListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the quoted field, when the id is missing from source
    // or the view has another type, so a layout change fails at bind time instead of leaving a
    // null field.
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_common_head, "field 'rlHead'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    viewImgBack = view;
    // The debouncing wrapper drops rapid repeat taps, then passes the view to target.onClick,
    // which has to tell the four clickable views apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_product_list_project, "field 'rlProject' and method 'onClick'");
    target.rlProject = Utils.castView(view, R.id.rl_product_list_project, "field 'rlProject'", RelativeLayout.class);
    viewRlProject = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.txtProject = Utils.findRequiredViewAsType(source, R.id.txt_meimi_higou_project, "field 'txtProject'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_product_list_doctor, "field 'rlDoctor' and method 'onClick'");
    target.rlDoctor = Utils.castView(view, R.id.rl_product_list_doctor, "field 'rlDoctor'", RelativeLayout.class);
    viewRlDoctor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.txtDoctor = Utils.findRequiredViewAsType(source, R.id.txt_meimi_higou_doctor, "field 'txtDoctor'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_product_list_sort, "field 'rlSort' and method 'onClick'");
    target.rlSort = Utils.castView(view, R.id.rl_product_list_sort, "field 'rlSort'", RelativeLayout.class);
    viewRlSort = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.txtSort = Utils.findRequiredViewAsType(source, R.id.txt_meimi_higou_sort, "field 'txtSort'", TextView.class);
    target.imgLine = Utils.findRequiredViewAsType(source, R.id.line_meimi_higou_down, "field 'imgLine'", ImageView.class);
    target.ptrLv = Utils.findRequiredViewAsType(source, R.id.ptr_meimi_higou, "field 'ptrLv'", PullToRefreshListView.class);
    // The shade is bound as a plain View with no cast, since no narrower type is asked for.
    target.viewShade = Utils.findRequiredView(source, R.id.view_meimi_higou_shade, "field 'viewShade'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call reaches this throw, because the last step below sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlHead = null;
    target.imgBack = null;
    target.txtTitle = null;
    target.rlProject = null;
    target.txtProject = null;
    target.rlDoctor = null;
    target.txtDoctor = null;
    target.rlSort = null;
    target.txtSort = null;
    target.imgLine = null;
    target.ptrLv = null;
    target.viewShade = null;

    // Listeners are detached before the references are dropped; each anonymous listener captures
    // target, so a view still holding one would keep the activity reachable.
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewRlProject.setOnClickListener(null);
    viewRlProject = null;
    viewRlDoctor.setOnClickListener(null);
    viewRlDoctor = null;
    viewRlSort.setOnClickListener(null);
    viewRlSort = null;

    this.target = null;
  }
}

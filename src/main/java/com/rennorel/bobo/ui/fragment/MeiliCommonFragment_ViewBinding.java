/*
 * Connects a MeiliCommonFragment to its inflated layout. The constructor looks up each required
 * view by id and stores a typed reference in the fragment's field, and it routes taps on four of
 * those views to the fragment's single onClick. unbind reverses both steps and can run only once
 * per binding.
 */
package com.rennorel.bobo.ui.fragment;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennorel.bobo.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MeiliCommonFragment_ViewBinding<T extends MeiliCommonFragment> implements Unbinder {
  protected T target;

  /**
   * Each of these four fields holds a clickable view only so unbind can detach its listener; the
   * remind and diary views have no fragment field, so these are the only references to them.
   */
  private View imgPhotoView;

  private View imgModifyView;

  private View txtRemindView;

  private View txtDiaryView;

  @UiThread
  public MeiliCommonFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, quoting the description text, if the id is
    // absent from source, so a layout that loses this view fails at bind time instead of leaving a
    // null field.
    view = Utils.findRequiredView(source, R.id.img_meili_photo, "field 'imgPhoto' and method 'onClick'");
    target.imgPhoto = Utils.castView(view, R.id.img_meili_photo, "field 'imgPhoto'", ImageView.class);
    imgPhotoView = view;
    // The debouncing listener ignores repeat clicks until the main thread re-enables clicking, so
    // a quick double tap reaches onClick once; the clicked view is passed on so onClick can branch
    // on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.imgCamera = Utils.findRequiredViewAsType(source, R.id.img_meili_common_camera, "field 'imgCamera'", ImageView.class);
    target.imgStatus = Utils.findRequiredViewAsType(source, R.id.img_meili_status, "field 'imgStatus'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_meili_modify, "field 'imgModify' and method 'onClick'");
    target.imgModify = Utils.castView(view, R.id.img_meili_modify, "field 'imgModify'", ImageView.class);
    imgModifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.txtDays = Utils.findRequiredViewAsType(source, R.id.txt_meili_common_days, "field 'txtDays'", TextView.class);
    target.txtItem = Utils.findRequiredViewAsType(source, R.id.txt_meili_common_item, "field 'txtItem'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_meili_remind, "method 'onClick'");
    txtRemindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_meili_diary, "method 'onClick'");
    txtDiaryView = view;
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
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgPhoto = null;
    target.imgCamera = null;
    target.imgStatus = null;
    target.imgModify = null;
    target.txtDays = null;
    target.txtItem = null;

    // Removing the listener drops its captured reference to target, so a view that outlives the
    // fragment no longer keeps it reachable.
    imgPhotoView.setOnClickListener(null);
    imgPhotoView = null;
    imgModifyView.setOnClickListener(null);
    imgModifyView = null;
    txtRemindView.setOnClickListener(null);
    txtRemindView = null;
    txtDiaryView.setOnClickListener(null);
    txtDiaryView = null;

    this.target = null;
  }
}

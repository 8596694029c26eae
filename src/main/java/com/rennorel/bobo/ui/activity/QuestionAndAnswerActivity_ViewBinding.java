/*
 * Connects QuestionAndAnswerActivity's annotated fields to views found in source by id, and sends
 * back-image clicks to its onClick through a debouncing listener. unbind nulls those fields,
 * detaches the one listener and then clears target, so a second unbind call throws.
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

public class QuestionAndAnswerActivity_ViewBinding<T extends QuestionAndAnswerActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the back image's listener, which captures the activity.
   */
  private View viewImgBack;

  @UiThread
  public QuestionAndAnswerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_common_head, "field 'rlHead'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    // ptrLv gets no listener here; the activity attaches its own refresh and item-click listeners
    // in onRefresh.
    target.ptrLv = Utils.findRequiredViewAsType(source, R.id.ptr_question_and_answer, "field 'ptrLv'", PullToRefreshListView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlHead = null;
    target.imgBack = null;
    target.txtTitle = null;
    target.ptrLv = null;

    viewImgBack.setOnClickListener(null);
    viewImgBack = null;

    this.target = null;
  }
}

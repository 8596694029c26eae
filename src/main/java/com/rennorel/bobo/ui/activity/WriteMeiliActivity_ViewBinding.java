/*
 * Wires the write-meili screen's views into a WriteMeiliActivity. The constructor looks up each
 * required view by id in the source view and stores it in the matching activity field. Four of
 * these views also get click listeners that forward to the activity's onClick. Those four are kept
 * in this object's own fields so unbind can detach their listeners later. unbind is valid once
 * after construction: it nulls the activity fields, removes the listeners and drops the target,
 * and a second call throws.
 */
package com.rennorel.bobo.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennorel.bobo.R;
import com.rennorel.bobo.widget.CustomGridView;
import com.rennorel.bobo.widget.GradationScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WriteMeiliActivity_ViewBinding<T extends WriteMeiliActivity> implements Unbinder {
  protected T target;

  /**
   * Back image, held only so unbind can clear its click listener; view2131559178, viewStatus and
   * viewModifyDate play the same role for their views.
   */
  private View view2131558992;

  private View view2131559178;

  private View viewStatus;

  private View viewModifyDate;

  /**
   * Each required lookup throws if the id is missing from source or the view has the wrong type,
   * and the quoted description is used in that error message.
   */
  @UiThread
  public WriteMeiliActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.gradationScrollView = Utils.findRequiredViewAsType(source, R.id.gsv_write_meili, "field 'gradationScrollView'", GradationScrollView.class);
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_common_head, "field 'rlHead'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    view2131558992 = view;
    // The anonymous listener captures the final target parameter, not this.target, so nulling
    // this.target in unbind alone would not stop clicks; unbind therefore removes each listener as
    // well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_save, "field 'txtPublish' and method 'onClick'");
    target.txtPublish = Utils.castView(view, R.id.txt_save, "field 'txtPublish'", TextView.class);
    view2131559178 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlBg = Utils.findRequiredViewAsType(source, R.id.rl_write_meili_top, "", RelativeLayout.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_write_meili_date, "field 'txtDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_write_meili_status, "field 'imgStatus' and method 'onClick'");
    target.imgStatus = Utils.castView(view, R.id.img_write_meili_status, "field 'imgStatus'", ImageView.class);
    viewStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtDay = Utils.findRequiredViewAsType(source, R.id.txt_write_meili_day, "field 'txtDay'", TextView.class);
    target.edtMeili = Utils.findRequiredViewAsType(source, R.id.edt_write_meili, "field 'edtMeili'", EditText.class);
    target.gvAddThumbs = Utils.findRequiredViewAsType(source, R.id.gv_write_meili_add_thumbs, "field 'gvAddThumbs'", CustomGridView.class);
    target.txtPain = Utils.findRequiredViewAsType(source, R.id.txt_write_meili_pain_desc, "field 'txtPain'", TextView.class);
    target.rbPain = Utils.findRequiredViewAsType(source, R.id.rb_meili_pain, "field 'rbPain'", RatingBar.class);
    target.txtSwell = Utils.findRequiredViewAsType(source, R.id.txt_write_meili_swell_desc, "field 'txtSwell'", TextView.class);
    target.rbSwell = Utils.findRequiredViewAsType(source, R.id.rb_meili_swell, "field 'rbSwell'", RatingBar.class);
    target.txtTotal = Utils.findRequiredViewAsType(source, R.id.txt_write_meili_total_desc, "field 'txtTotal'", TextView.class);
    target.rbTotal = Utils.findRequiredViewAsType(source, R.id.rb_meili_total, "field 'rbTotal'", RatingBar.class);
    // The modify-date image is bound only for its click and the activity has no field for it, so
    // it is looked up with findRequiredView and never cast.
    view = Utils.findRequiredView(source, R.id.img_write_meili_modify_date, "method 'onClick'");
    viewModifyDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * The null check runs first so a second call fails with a clear message instead of a
   * NullPointerException on the already-null view fields. target is cleared last, after every
   * field reached through it. Subclasses that override this must call it through super.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gradationScrollView = null;
    target.rlHead = null;
    target.imgBack = null;
    target.txtTitle = null;
    target.txtPublish = null;
    target.rlBg = null;
    target.txtDate = null;
    target.imgStatus = null;
    target.txtDay = null;
    target.edtMeili = null;
    target.gvAddThumbs = null;
    target.txtPain = null;
    target.rbPain = null;
    target.txtSwell = null;
    target.rbSwell = null;
    target.txtTotal = null;
    target.rbTotal = null;

    view2131558992.setOnClickListener(null);
    view2131558992 = null;
    view2131559178.setOnClickListener(null);
    view2131559178 = null;
    viewStatus.setOnClickListener(null);
    viewStatus = null;
    viewModifyDate.setOnClickListener(null);
    viewModifyDate = null;

    this.target = null;
  }
}

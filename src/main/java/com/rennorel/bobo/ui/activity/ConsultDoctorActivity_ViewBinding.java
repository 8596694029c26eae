/*
 * Connects the consult-doctor layout to fields on the target activity and sends clicks on the
 * back, save and add-label views to the target's onClick. The constructor looks up each view by id
 * under source, and ButterKnife's required lookups throw if an id is missing or has the wrong
 * type. unbind reverses every assignment and listener, and it may be called only once.
 */
package com.rennorel.bobo.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennorel.bobo.R;
import com.rennorel.bobo.widget.CustomGridView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ConsultDoctorActivity_ViewBinding<T extends ConsultDoctorActivity> implements Unbinder {
  /**
   * This reference is non-null from construction until unbind, and unbind uses that to detect a
   * second call.
   */
  protected T target;

  /**
   * The view reference is kept here so that unbind can detach its listener after target.imgBack
   * has already been nulled.
   */
  private View imgBackView;

  private View txtSaveView;

  private View txtAddLabelView;

  @UiThread
  public ConsultDoctorActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_common_head, "field 'rlHead'", RelativeLayout.class);
    // The view is looked up and cast in two steps because the same View is needed for the field,
    // for the listener and for imgBackView.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // rapid taps give one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All three clickable views call the same target.onClick, which has to tell them apart by
        // clicked.getId().
        target.onClick(clicked);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_save, "field 'txtSave' and method 'onClick'");
    target.txtSave = Utils.castView(view, R.id.txt_save, "field 'txtSave'", TextView.class);
    txtSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_consult_doctor_add_label, "field 'txtAddLabel' and method 'onClick'");
    target.txtAddLabel = Utils.castView(view, R.id.txt_consult_doctor_add_label, "field 'txtAddLabel'", TextView.class);
    txtAddLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.rlLabel = Utils.findRequiredViewAsType(source, R.id.rl_label, "field 'rlLabel'", RelativeLayout.class);
    target.rvLabel = Utils.findRequiredViewAsType(source, R.id.rv_consult_doctor_label, "field 'rvLabel'", RecyclerView.class);
    target.edtContent = Utils.findRequiredViewAsType(source, R.id.edt_consult_doctor_content, "field 'edtContent'", EditText.class);
    target.txtRemain = Utils.findRequiredViewAsType(source, R.id.txt_consult_doctor_remain, "field 'txtRemain'", TextView.class);
    target.gvAddThumbs = Utils.findRequiredViewAsType(source, R.id.gv_consult_doctor_add_thumbs, "field 'gvAddThumbs'", CustomGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of returning quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlHead = null;
    target.imgBack = null;
    target.txtTitle = null;
    target.txtSave = null;
    target.txtAddLabel = null;
    target.rlLabel = null;
    target.rvLabel = null;
    target.edtContent = null;
    target.txtRemain = null;
    target.gvAddThumbs = null;

    // The listeners are removed because each anonymous listener captures target and would
    // otherwise keep the activity reachable through its views.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    txtSaveView.setOnClickListener(null);
    txtSaveView = null;
    txtAddLabelView.setOnClickListener(null);
    txtAddLabelView = null;

    // target is cleared last, which marks this binding as spent for the check above.
    this.target = null;
  }
}

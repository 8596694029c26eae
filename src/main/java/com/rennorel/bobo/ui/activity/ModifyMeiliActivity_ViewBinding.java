/*
 * Binds the views of a layout to fields of a ModifyMeiliActivity and sends clicks from four of
 * them to the activity's onClick, then undoes all of it on unbind. The constructor looks up each
 * view by id inside the source view and stores it on the target. For the four clickable views it
 * also keeps the view in a field here, so unbind can detach their listeners. unbind may run only
 * once, after the constructor; a second call throws.
 */
package com.rennorel.bobo.ui.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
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

public class ModifyMeiliActivity_ViewBinding<T extends ModifyMeiliActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind sets it to null, which marks the bindings as cleared.
   */
  protected T target;

  /**
   * Each of the four View fields keeps a clickable view so unbind can remove its listener after
   * the target's own fields are nulled.
   */
  private View imgBackView;

  private View txtSaveView;

  private View imgModifyDateView;

  private View imgStatusView;

  /**
   * Lookups throw if an id is missing from source or the view has the wrong type, so the layout
   * must contain every id below.
   */
  @UiThread
  public ModifyMeiliActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.gradationScrollView = Utils.findRequiredViewAsType(source, R.id.gsv_write_meili, "field 'gradationScrollView'", GradationScrollView.class);
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_common_head, "field 'rlHead'", RelativeLayout.class);
    // One local is reused for each clickable view: it is found once, cast into the target field,
    // stored here and given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, then hands
    // the clicked view to onClick, which must tell the four sources apart by the view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View arg0) {
        target.onClick(arg0);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    // The txt_save view is bound to the field txtPublish; the id and field names differ, so both
    // must change together.
    view = Utils.findRequiredView(source, R.id.txt_save, "field 'txtPublish' and method 'onClick'");
    target.txtPublish = Utils.castView(view, R.id.txt_save, "field 'txtPublish'", TextView.class);
    txtSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View arg0) {
        target.onClick(arg0);
      }
    });
    target.rlBg = Utils.findRequiredViewAsType(source, R.id.rl_write_meili_top, "field 'rlBg'", RelativeLayout.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_write_meili_date, "field 'txtDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_write_meili_modify_date, "field 'imgModifyDate' and method 'onClick'");
    target.imgModifyDate = Utils.castView(view, R.id.img_write_meili_modify_date, "field 'imgModifyDate'", ImageView.class);
    imgModifyDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View arg0) {
        target.onClick(arg0);
      }
    });
    target.txtCurTitle = Utils.findRequiredViewAsType(source, R.id.txt_write_meili_title, "field 'txtCurTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_write_meili_status, "field 'imgStatus' and method 'onClick'");
    target.imgStatus = Utils.castView(view, R.id.img_write_meili_status, "field 'imgStatus'", ImageView.class);
    imgStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View arg0) {
        target.onClick(arg0);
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
  }

  /**
   * Subclasses that override unbind must call this one, as marked.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Reading the target into a local first lets this check catch a second unbind call before any
    // field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gradationScrollView = null;
    target.rlHead = null;
    target.imgBack = null;
    target.txtTitle = null;
    target.txtPublish = null;
    target.rlBg = null;
    target.txtDate = null;
    target.imgModifyDate = null;
    target.txtCurTitle = null;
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

    // Listeners are removed so the views no longer hold anonymous classes that reference the
    // target.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    txtSaveView.setOnClickListener(null);
    txtSaveView = null;
    imgModifyDateView.setOnClickListener(null);
    imgModifyDateView = null;
    imgStatusView.setOnClickListener(null);
    imgStatusView = null;

    // Clearing the target last makes a later unbind call fail at the null check above.
    this.target = null;
  }
}

/*
 * Connects the views of an inflated layout to fields of a PreoperationActivity and sends clicks
 * from ten of those views to the activity's onClick. The constructor finds each view by id in the
 * source view and casts it to the type the field expects. It keeps each clickable view in a
 * private field so that unbind can detach its listener later. unbind clears the activity's view
 * fields, removes every listener and works only once. A second call throws.
 */
package com.rennorel.bobo.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennorel.bobo.R;
import com.rennorel.bobo.widget.CustomGridView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * The type parameter lets the same binding serve PreoperationActivity or any subclass of it,
 * because every field it writes is declared on PreoperationActivity.
 */
public class PreoperationActivity_ViewBinding<T extends PreoperationActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind treats null as "already cleared" and refuses
   * to run again.
   */
  protected T target;

  /**
   * Each private view field holds a view that received a click listener here. unbind can then
   * reach it and remove the listener even after the activity's own fields are nulled.
   */
  private View viewImgBack;

  private View viewTxtSave;

  private View viewTxtProduct;

  private View viewImgDoctorDelete;

  private View viewImgHospitalDelete;

  private View viewTxtItems;

  private View viewTxtItem1;

  private View viewTxtItem2;

  private View viewTxtItem3;

  /**
   * This view has no field on the activity. It is bound only for its click, so this private field
   * is its only reference.
   */
  private View viewProductFold;

  @UiThread
  public PreoperationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType does the lookup and the cast in one step. It is used for views that
    // only need a field and no click handler.
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_common_head, "field 'rlHead'", RelativeLayout.class);
    // Views that need both a field and a click handler take two steps: the raw view is kept for
    // the listener and the cast view goes into the field. The description names both uses, so an
    // error message shows what needed the view.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    viewImgBack = view;
    // Every listener forwards to the same target.onClick, so the activity must tell the ten views
    // apart by id. DebouncingOnClickListener drops a click that arrives while a previous click is
    // still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // This uses the final constructor parameter captured by the anonymous class, not
        // this.target. The call therefore does not depend on the field that unbind clears.
        target.onClick(view);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_save, "field 'txtSave' and method 'onClick'");
    target.txtSave = Utils.castView(view, R.id.txt_save, "field 'txtSave'", TextView.class);
    viewTxtSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.txtYear = Utils.findRequiredViewAsType(source, R.id.txt_preoperation_info_year, "field 'txtYear'", TextView.class);
    target.txtDay = Utils.findRequiredViewAsType(source, R.id.txt_preoperation_info_day, "field 'txtDay'", TextView.class);
    target.txtWeek = Utils.findRequiredViewAsType(source, R.id.txt_preoperation_info_week, "field 'txtWeek'", TextView.class);
    target.imgTime = Utils.findRequiredViewAsType(source, R.id.img_preoperation_info_modify_time, "field 'imgTime'", ImageView.class);
    target.llProducts = Utils.findRequiredViewAsType(source, R.id.ll_create_meili_plastic_project, "field 'llProducts'", LinearLayout.class);
    target.llPhotos = Utils.findRequiredViewAsType(source, R.id.ll_preoperation_upload_photos, "field 'llPhotos'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.txt_preoperation_info_product, "field 'txtProduct' and method 'onClick'");
    target.txtProduct = Utils.castView(view, R.id.txt_preoperation_info_product, "field 'txtProduct'", TextView.class);
    viewTxtProduct = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.rlDoctor = Utils.findRequiredViewAsType(source, R.id.rl_preoperation_info_surgery_doctor, "field 'rlDoctor'", RelativeLayout.class);
    target.edtDoctor = Utils.findRequiredViewAsType(source, R.id.edt_preoperation_info_surgery_doctor_info, "field 'edtDoctor'", EditText.class);
    target.edtHospital = Utils.findRequiredViewAsType(source, R.id.edt_preoperation_info_surgery_hospital_info, "field 'edtHospital'", EditText.class);
    target.txtDoctor = Utils.findRequiredViewAsType(source, R.id.txt_preoperation_info_surgery_doctor_info, "field 'txtDoctor'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_preoperation_info_surgery_doctor, "field 'imgDoctorDelete' and method 'onClick'");
    target.imgDoctorDelete = Utils.castView(view, R.id.img_preoperation_info_surgery_doctor, "field 'imgDoctorDelete'", ImageView.class);
    viewImgDoctorDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.rlHospital = Utils.findRequiredViewAsType(source, R.id.rl_preoperation_info_surgery_hospital, "field 'rlHospital'", RelativeLayout.class);
    target.txtHospital = Utils.findRequiredViewAsType(source, R.id.txt_preoperation_info_surgery_hospital_info, "field 'txtHospital'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_preoperation_info_surgery_hospital, "field 'imgHospitalDelete' and method 'onClick'");
    target.imgHospitalDelete = Utils.castView(view, R.id.img_preoperation_info_surgery_hospital, "field 'imgHospitalDelete'", ImageView.class);
    viewImgHospitalDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.gvAddThumbs = Utils.findRequiredViewAsType(source, R.id.gv_preoperation_add_thumbs, "field 'gvAddThumbs'", CustomGridView.class);
    view = Utils.findRequiredView(source, R.id.txt_create_meili_plastic_items, "field 'txtItems' and method 'onClick'");
    target.txtItems = Utils.castView(view, R.id.txt_create_meili_plastic_items, "field 'txtItems'", TextView.class);
    viewTxtItems = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_create_meili_plastic_item1, "field 'txtItem1' and method 'onClick'");
    target.txtItem1 = Utils.castView(view, R.id.txt_create_meili_plastic_item1, "field 'txtItem1'", TextView.class);
    viewTxtItem1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_create_meili_plastic_item2, "field 'txtItem2' and method 'onClick'");
    target.txtItem2 = Utils.castView(view, R.id.txt_create_meili_plastic_item2, "field 'txtItem2'", TextView.class);
    viewTxtItem2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_create_meili_plastic_item3, "field 'txtItem3' and method 'onClick'");
    target.txtItem3 = Utils.castView(view, R.id.txt_create_meili_plastic_item3, "field 'txtItem3'", TextView.class);
    viewTxtItem3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.gvItem = Utils.findRequiredViewAsType(source, R.id.gv_create_meili_plastic_item, "field 'gvItem'", CustomGridView.class);
    // The description mentions only the method. No activity field is assigned, so unbind has
    // nothing to null on the activity for this view, only its listener to remove.
    view = Utils.findRequiredView(source, R.id.img_preoperation_product_fold, "method 'onClick'");
    viewProductFold = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is read once and checked. A null field means unbind already ran, so a repeated
    // call fails with IllegalStateException instead of dereferencing null views.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling these fields drops the activity's references to the views. Any activity code that
    // reads them after unbind will see null.
    target.rlHead = null;
    target.imgBack = null;
    target.txtTitle = null;
    target.txtSave = null;
    target.txtYear = null;
    target.txtDay = null;
    target.txtWeek = null;
    target.imgTime = null;
    target.llProducts = null;
    target.llPhotos = null;
    target.txtProduct = null;
    target.rlDoctor = null;
    target.edtDoctor = null;
    target.edtHospital = null;
    target.txtDoctor = null;
    target.imgDoctorDelete = null;
    target.rlHospital = null;
    target.txtHospital = null;
    target.imgHospitalDelete = null;
    target.gvAddThumbs = null;
    target.txtItems = null;
    target.txtItem1 = null;
    target.txtItem2 = null;
    target.txtItem3 = null;
    target.gvItem = null;

    // The listeners are removed as well as the fields, because each anonymous listener holds a
    // reference to target. A view that outlives this binding would otherwise keep the activity
    // reachable and still call its onClick.
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewTxtSave.setOnClickListener(null);
    viewTxtSave = null;
    viewTxtProduct.setOnClickListener(null);
    viewTxtProduct = null;
    viewImgDoctorDelete.setOnClickListener(null);
    viewImgDoctorDelete = null;
    viewImgHospitalDelete.setOnClickListener(null);
    viewImgHospitalDelete = null;
    viewTxtItems.setOnClickListener(null);
    viewTxtItems = null;
    viewTxtItem1.setOnClickListener(null);
    viewTxtItem1 = null;
    viewTxtItem2.setOnClickListener(null);
    viewTxtItem2 = null;
    viewTxtItem3.setOnClickListener(null);
    viewTxtItem3 = null;
    viewProductFold.setOnClickListener(null);
    viewProductFold = null;

    // This is cleared last, so a second unbind reaches the null check at the top and throws.
    this.target = null;
  }
}

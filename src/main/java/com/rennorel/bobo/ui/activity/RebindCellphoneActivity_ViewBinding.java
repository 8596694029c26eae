/*
 * Connects RebindCellphoneActivity's annotated fields to views in source by id: a header, a title,
 * two ClearEditText inputs and three clickable views. The back image and both buttons each get a
 * debouncing listener that forwards to the activity's onClick, which dispatches on the view id.
 * unbind undoes this in order: it nulls the fields, detaches and drops the three listeners, then
 * clears target, so a repeated call throws.
 */
package com.rennorel.bobo.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennorel.bobo.R;
import com.rennorel.bobo.widget.ClearEditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RebindCellphoneActivity_ViewBinding<T extends RebindCellphoneActivity> implements Unbinder {
  protected T target;

  private View viewImgBack;

  /**
   * Kept apart from target.btnCode because unbind nulls that field before it detaches the
   * listener, so this reference is what still reaches the button.
   */
  private View viewBtnCode;

  private View viewBtnBind;

  @UiThread
  public RebindCellphoneActivity_ViewBinding(final T target, View source) {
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
    // The inputs are bound as ClearEditText because the activity calls getPhoneText and setIsPhone
    // on them; if the layout has a plain EditText at this id, the lookup fails.
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_rebind_cellphone_phone, "field 'edtPhone'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_rebind_cellphone_obtain, "field 'btnCode' and method 'onClick'");
    target.btnCode = Utils.castView(view, R.id.btn_rebind_cellphone_obtain, "field 'btnCode'", Button.class);
    viewBtnCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.edtCode = Utils.findRequiredViewAsType(source, R.id.edt_rebind_cellphone_code, "field 'edtCode'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_rebind_cellphone_bind, "field 'btnBind' and method 'onClick'");
    target.btnBind = Utils.castView(view, R.id.btn_rebind_cellphone_bind, "field 'btnBind'", Button.class);
    viewBtnBind = view;
    // Debouncing drops a second tap that lands before the first one is handled, so a quick double
    // tap sends one codecheck request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a repeated unbind; the last line of this method sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlHead = null;
    target.imgBack = null;
    target.txtTitle = null;
    target.edtPhone = null;
    target.btnCode = null;
    target.edtCode = null;
    target.btnBind = null;

    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewBtnCode.setOnClickListener(null);
    viewBtnCode = null;
    viewBtnBind.setOnClickListener(null);
    viewBtnBind = null;

    this.target = null;
  }
}

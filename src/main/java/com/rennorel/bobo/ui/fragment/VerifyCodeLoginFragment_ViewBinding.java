/*
 * Binds VerifyCodeLoginFragment's views and click handler. The constructor finds each required
 * view in the inflated layout, casts it to the field's type and stores it on the fragment. The
 * back, obtain-code and confirm views all forward clicks to the fragment's single onClick, which
 * switches on the view id. unbind reverses this and can run only once.
 */
package com.rennorel.bobo.ui.fragment;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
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

public class VerifyCodeLoginFragment_ViewBinding<T extends VerifyCodeLoginFragment> implements Unbinder {
  protected T target;

  /**
   * The three clickable views are also kept here so unbind can detach their listeners after the
   * fragment fields are cleared.
   */
  private View imgLeftView;

  private View btnObtainCodeView;

  private View btnConfirmView;

  @UiThread
  public VerifyCodeLoginFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the field when the id is missing from
    // the layout or has the wrong type.
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl_code_login, "field 'rl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgLeft' and method 'onClick'");
    target.imgLeft = Utils.castView(view, R.id.img_back, "field 'imgLeft'", ImageView.class);
    imgLeftView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, which limits
    // repeated code requests or logins from fast taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgRight'", ImageView.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_verify_code_login_phone, "field 'edtPhone'", ClearEditText.class);
    target.edtCode = Utils.findRequiredViewAsType(source, R.id.edt_verify_code_login_code, "field 'edtCode'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_verify_code_login_obtain, "field 'btnObtainCode' and method 'onClick'");
    target.btnObtainCode = Utils.castView(view, R.id.btn_verify_code_login_obtain, "field 'btnObtainCode'", Button.class);
    btnObtainCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_verify_code_login_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_verify_code_login_confirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl = null;
    target.imgLeft = null;
    target.txtTitle = null;
    target.imgRight = null;
    target.edtPhone = null;
    target.edtCode = null;
    target.btnObtainCode = null;
    target.btnConfirm = null;

    // Removing the listeners drops the anonymous classes' references to the fragment held by the
    // views.
    imgLeftView.setOnClickListener(null);
    imgLeftView = null;
    btnObtainCodeView.setOnClickListener(null);
    btnObtainCodeView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;

    this.target = null;
  }
}

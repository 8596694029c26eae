/*
 * Looks up the views of an order screen inside a source view and stores them in fields of an
 * OrderActivity, so the activity never searches for them itself. The constructor does all the
 * lookups and attaches click handling to four views: back image, change-phone text, coupon row and
 * pay button. Each of those four forwards clicks to the activity's single onClick method. unbind
 * later clears every field and listener, and it may be called only once per binding.
 */
package com.rennorel.bobo.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennorel.bobo.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * T lets the binding serve OrderActivity or a subclass while still writing to the activity's
 * fields directly.
 */
public class OrderActivity_ViewBinding<T extends OrderActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here as the "already cleared"
   * marker.
   */
  protected T target;

  /**
   * The clickable views are also kept here, apart from the target's fields, so unbind can detach
   * their listeners after it has nulled the target's fields.
   */
  private View viewImgBack;

  private View viewTxtChangePhone;

  private View viewRlCoupon;

  private View viewBtnPay;

  @UiThread
  public OrderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_common_head, "field 'rlHead'", RelativeLayout.class);
    // findRequiredView plus castView is used instead of findRequiredViewAsType because the untyped
    // view is also needed for the listener and the unbind reference.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    viewImgBack = view;
    // Butter Knife's debouncing listener ignores further clicks, on any debounced view, until the
    // main thread re-enables clicks, so a double tap on pay triggers onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View v) {
        // All four listeners call the same method, which must tell the views apart by v, usually
        // by its id.
        target.onClick(v);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtPayTime = Utils.findRequiredViewAsType(source, R.id.txt_order_remain_pay_time, "field 'txtPayTime'", TextView.class);
    target.txtNo = Utils.findRequiredViewAsType(source, R.id.txt_order_no, "field 'txtNo'", TextView.class);
    target.imgProduct = Utils.findRequiredViewAsType(source, R.id.img_order_product, "field 'imgProduct'", ImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_order_product_name, "field 'txtName'", TextView.class);
    target.txtSpecification = Utils.findRequiredViewAsType(source, R.id.txt_order_specification, "field 'txtSpecification'", TextView.class);
    target.txtDoctor = Utils.findRequiredViewAsType(source, R.id.txt_order_doctor, "field 'txtDoctor'", TextView.class);
    target.txtPrice = Utils.findRequiredViewAsType(source, R.id.txt_order_price, "field 'txtPrice'", TextView.class);
    target.txtAmount = Utils.findRequiredViewAsType(source, R.id.txt_order_amount, "field 'txtAmount'", TextView.class);
    target.txtPhone = Utils.findRequiredViewAsType(source, R.id.txt_order_phone, "field 'txtPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_order_change_phone, "field 'txtChangePhone' and method 'onClick'");
    target.txtChangePhone = Utils.castView(view, R.id.txt_order_change_phone, "field 'txtChangePhone'", TextView.class);
    viewTxtChangePhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_order_coupon, "field 'rlCoupon' and method 'onClick'");
    target.rlCoupon = Utils.castView(view, R.id.rl_order_coupon, "field 'rlCoupon'", RelativeLayout.class);
    viewRlCoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.txtCoupon = Utils.findRequiredViewAsType(source, R.id.txt_order_coupon_money, "field 'txtCoupon'", TextView.class);
    target.txtBoBoWallet = Utils.findRequiredViewAsType(source, R.id.txt_order_bobo_wallet, "field 'txtBoBoWallet'", TextView.class);
    target.txtBalance = Utils.findRequiredViewAsType(source, R.id.txt_order_balance, "field 'txtBalance'", TextView.class);
    // The radio group and Alipay button are bound without listeners; reading the chosen payment
    // method is left to the activity.
    target.rgs = Utils.findRequiredViewAsType(source, R.id.rg_order_pay, "field 'rgs'", RadioGroup.class);
    target.rbAliPay = Utils.findRequiredViewAsType(source, R.id.rb_order_alipay, "field 'rbAliPay'", RadioButton.class);
    target.txtActualPay = Utils.findRequiredViewAsType(source, R.id.txt_order_actual_pay, "field 'txtActualPay'", TextView.class);
    target.txtPayAfter = Utils.findRequiredViewAsType(source, R.id.txt_order_pay_after, "field 'txtPayAfter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_order_pay, "field 'btnPay' and method 'onClick'");
    target.btnPay = Utils.castView(view, R.id.btn_order_pay, "field 'btnPay'", Button.class);
    viewBtnPay = view;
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
    // The field is copied to a local so the null check and the clearing below refer to one value.
    T target = this.target;
    // A second unbind, or one after clearing, fails here rather than hitting a
    // NullPointerException on the listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the activity's references to the views, so they are not used after
    // unbinding.
    target.rlHead = null;
    target.imgBack = null;
    target.txtTitle = null;
    target.txtPayTime = null;
    target.txtNo = null;
    target.imgProduct = null;
    target.txtName = null;
    target.txtSpecification = null;
    target.txtDoctor = null;
    target.txtPrice = null;
    target.txtAmount = null;
    target.txtPhone = null;
    target.txtChangePhone = null;
    target.rlCoupon = null;
    target.txtCoupon = null;
    target.txtBoBoWallet = null;
    target.txtBalance = null;
    target.rgs = null;
    target.rbAliPay = null;
    target.txtActualPay = null;
    target.txtPayAfter = null;
    target.btnPay = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // activity reachable.
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewTxtChangePhone.setOnClickListener(null);
    viewTxtChangePhone = null;
    viewRlCoupon.setOnClickListener(null);
    viewRlCoupon = null;
    viewBtnPay.setOnClickListener(null);
    viewBtnPay = null;

    // Cleared last, after all steps above succeeded, so the guard only trips once unbinding is
    // complete.
    this.target = null;
  }
}

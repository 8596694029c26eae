/*
 * Connects LoginFragment's annotated view fields and click handler to the inflated layout, and
 * undoes that on unbind. The constructor finds each required view by id and casts the five field
 * views to their declared types. It also gives eight views their own DebouncingOnClickListener,
 * each forwarding to target.onClick, where the fragment's switch on view id picks the action. The
 * click views are kept in private fields only so that unbind can detach their listeners. unbind
 * clears the target's fields and these references, and works only once.
 */
package com.rennorel.bobo.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennorel.bobo.R;
import com.rennorel.bobo.widget.ClearEditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * The type parameter lets the same binder serve LoginFragment and any subclass of it.
 */
public class LoginFragment_ViewBinding<T extends LoginFragment> implements Unbinder {
  protected T target;

  private View btnLoginView;

  private View imgCloseView;

  private View btnLoginVerifyCodeView;

  private View btnLoginRegisterView;

  private View txtLoginAgreementView;

  private View imgLoginWechatView;

  private View imgLoginQqView;

  private View imgLoginWeiboView;

  @UiThread
  public LoginFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or has the wrong type, and the quoted
    // text names the field in the message.
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl_login, "field 'rl'", RelativeLayout.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_login_phone, "field 'edtPhone'", ClearEditText.class);
    target.edtPwd = Utils.findRequiredViewAsType(source, R.id.edt_login_pwd, "field 'edtPwd'", ClearEditText.class);
    // btn_login is both a field and a click target, so it is looked up once as a plain View, cast
    // for the field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    // DebouncingOnClickListener ignores a second click that follows too quickly, so a fast double
    // tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The remaining seven views only have click handlers and no field on the target; each is
    // stored only so unbind can reach it.
    view = Utils.findRequiredView(source, R.id.img_close, "method 'onClick'");
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_verify_code, "method 'onClick'");
    btnLoginVerifyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_register, "method 'onClick'");
    btnLoginRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_login_agreement, "method 'onClick'");
    txtLoginAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_login_wechat, "method 'onClick'");
    imgLoginWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_login_qq, "method 'onClick'");
    imgLoginQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_login_weibo, "method 'onClick'");
    imgLoginWeiboView = view;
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
    T target = this.target;
    // target is cleared at the end, so a second call fails here; LoginFragment.onDestroy calls
    // unbind once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl = null;
    target.txtTitle = null;
    target.edtPhone = null;
    target.edtPwd = null;
    target.btnLogin = null;

    // Removing the listeners drops the anonymous classes' references to target, so the views no
    // longer keep the fragment alive.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
    btnLoginVerifyCodeView.setOnClickListener(null);
    btnLoginVerifyCodeView = null;
    btnLoginRegisterView.setOnClickListener(null);
    btnLoginRegisterView = null;
    txtLoginAgreementView.setOnClickListener(null);
    txtLoginAgreementView = null;
    imgLoginWechatView.setOnClickListener(null);
    imgLoginWechatView = null;
    imgLoginQqView.setOnClickListener(null);
    imgLoginQqView = null;
    imgLoginWeiboView.setOnClickListener(null);
    imgLoginWeiboView = null;

    this.target = null;
  }
}

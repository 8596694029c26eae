/*
 * ButterKnife binding for CommonHintPopupWindow. The constructor looks up its five views by id in
 * the inflated root and assigns them to the target's fields, failing on a missing id or a wrong
 * type. unbind nulls every field and the target reference, and it throws if called again.
 */
package com.rennorel.bobo.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennorel.bobo.R;

public class CommonHintPopupWindow_ViewBinding<T extends CommonHintPopupWindow> implements Unbinder {
  protected T target;

  @UiThread
  public CommonHintPopupWindow_ViewBinding(T target, View source) {
    this.target = target;

    target.txtContent = Utils.findRequiredViewAsType(source, R.id.txt_popup_common_prompt_content, "field 'txtContent'", TextView.class);
    target.txtNo = Utils.findRequiredViewAsType(source, R.id.txt_popup_common_prompt_no, "field 'txtNo'", TextView.class);
    target.txtYes = Utils.findRequiredViewAsType(source, R.id.txt_popup_common_prompt_yes, "field 'txtYes'", TextView.class);
    // line is bound with findRequiredView without a type, because its field is a plain View.
    target.line = Utils.findRequiredView(source, R.id.line_vertical, "field 'line'");
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_popup_common_prompt_close, "field 'imgClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtContent = null;
    target.txtNo = null;
    target.txtYes = null;
    target.line = null;
    target.imgClose = null;

    this.target = null;
  }
}

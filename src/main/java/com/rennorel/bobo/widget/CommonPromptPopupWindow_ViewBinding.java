/*
 * Looks up the prompt layout's five views by id and stores them in the target's package-visible
 * fields, then clears them on unbind. Each lookup throws, with the quoted field name in the
 * message, when the view is missing or has a different type.
 */
package com.rennorel.bobo.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennorel.bobo.R;

import butterknife.internal.Utils;

public class CommonPromptPopupWindow_ViewBinding<T extends CommonPromptPopupWindow> implements Unbinder {
  protected T target;

  /**
   * Runs from ButterKnife.bind(this, contentView), with the inflated content view as source.
   */
  public CommonPromptPopupWindow_ViewBinding(T target, View source) {
    this.target = target;

    target.txtContent = Utils.findRequiredViewAsType(source, R.id.txt_popup_common_prompt_content, "field 'txtContent'", TextView.class);
    target.txtNo = Utils.findRequiredViewAsType(source, R.id.txt_popup_common_prompt_no, "field 'txtNo'", TextView.class);
    target.txtYes = Utils.findRequiredViewAsType(source, R.id.txt_popup_common_prompt_yes, "field 'txtYes'", TextView.class);
    // The divider is used only through View methods, so it is fetched without a type check.
    target.line = Utils.findRequiredView(source, R.id.line_vertical, "field 'line'");
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_popup_common_prompt_close, "field 'imgClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbind can run only once, because target is set to null at the end and a second call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtContent = null;
    target.txtNo = null;
    target.txtYes = null;
    target.line = null;
    target.imgClose = null;

    this.target = null;
  }
}

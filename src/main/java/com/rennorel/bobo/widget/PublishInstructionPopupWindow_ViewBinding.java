/*
 * Binds the message and confirm text views into the target's fields by id, throwing with the field
 * name when one is missing or not a TextView, and nulls both on unbind.
 */
package com.rennorel.bobo.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennorel.bobo.R;

import butterknife.internal.Utils;

public class PublishInstructionPopupWindow_ViewBinding<T extends PublishInstructionPopupWindow> implements Unbinder {
  protected T target;

  /**
   * Invoked from the target's constructor, before initPopup uses these fields.
   */
  public PublishInstructionPopupWindow_ViewBinding(T target, View source) {
    this.target = target;

    target.txtMsg = Utils.findRequiredViewAsType(source, R.id.txt_popup_publish_instruction_msg, "field 'txtMsg'", TextView.class);
    target.txtConfirm = Utils.findRequiredViewAsType(source, R.id.txt_popup_publish_instruction_confirm, "field 'txtConfirm'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtMsg = null;
    target.txtConfirm = null;

    this.target = null;
  }
}

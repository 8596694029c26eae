/*
 * Finds the two ClearEditText fields, the get-code button and the two divider views by id and
 * assigns them to the target's public fields, then nulls them again on unbind. Each lookup throws,
 * naming the field, when its view is missing or has another type.
 */
package com.rennorel.bobo.widget;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.rennorel.bobo.R;

import butterknife.internal.Utils;

public class GetCodeLayout_ViewBinding<T extends GetCodeLayout> implements Unbinder {
  protected T target;

  /**
   * Used by ButterKnife.bind(this) in initView, with the layout itself as source.
   */
  public GetCodeLayout_ViewBinding(T target, View source) {
    this.target = target;

    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edtPhone'", ClearEditText.class);
    target.btnObtainCode = Utils.findRequiredViewAsType(source, R.id.btn_obtain_verify_code, "field 'btnObtainCode'", Button.class);
    target.edtCode = Utils.findRequiredViewAsType(source, R.id.edt_verify_code, "field 'edtCode'", ClearEditText.class);
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbind works once, because target is nulled at the end and a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edtPhone = null;
    target.btnObtainCode = null;
    target.edtCode = null;
    target.line1 = null;
    target.line2 = null;

    this.target = null;
  }
}

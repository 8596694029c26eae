/*
 * Binds and clears the three views of a WriteMeiliPopupTimeLvAdapter row holder: the constructor
 * finds the container and both text views by id and casts them, and unbind nulls all three fields.
 */
package com.rennorel.bobo.adpter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennorel.bobo.R;

import butterknife.internal.Utils;

public class WriteMeiliPopupTimeLvAdapter$ViewHolder_ViewBinding<T extends WriteMeiliPopupTimeLvAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public WriteMeiliPopupTimeLvAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id makes the lookup throw with the field named, so the row layout must define all
    // three views.
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll_item_list_popup_write_meili, "field 'll'", LinearLayout.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_item_list_popup_write_meili_time, "field 'txtTime'", TextView.class);
    target.txtDay = Utils.findRequiredViewAsType(source, R.id.txt_item_list_popup_write_meili_day, "field 'txtDay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind again after the fields are cleared throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll = null;
    target.txtTime = null;
    target.txtDay = null;

    this.target = null;
  }
}

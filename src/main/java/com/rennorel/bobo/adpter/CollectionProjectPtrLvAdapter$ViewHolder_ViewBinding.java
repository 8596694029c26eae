/*
 * Connects a CollectionProjectPtrLvAdapter.ViewHolder to the six views of one inflated project
 * row. The constructor looks up each view by id and stores it in the holder, and unbind sets them
 * to null again. ButterKnife.bind in the holder's constructor finds and calls this class.
 */
package com.rennorel.bobo.adpter;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennorel.bobo.R;

import butterknife.internal.Utils;

public class CollectionProjectPtrLvAdapter$ViewHolder_ViewBinding<T extends CollectionProjectPtrLvAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CollectionProjectPtrLvAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is not inside source or the view is not of the requested class; the quoted
    // field name goes into the error message.
    target.rlGlobal = Utils.findRequiredViewAsType(source, R.id.rl_project_global, "field 'rlGlobal'", RelativeLayout.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img_item_list_collection_project, "field 'img'", ImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_item_list_collection_project_name, "field 'txtName'", TextView.class);
    target.txtDoctor = Utils.findRequiredViewAsType(source, R.id.txt_item_list_collection_project_doctor, "field 'txtDoctor'", TextView.class);
    target.txtHospital = Utils.findRequiredViewAsType(source, R.id.txt_item_list_collection_project_hospital, "field 'txtHospital'", TextView.class);
    target.txtDelete = Utils.findRequiredViewAsType(source, R.id.txt_delete, "field 'txtDelete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind ends by clearing target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlGlobal = null;
    target.img = null;
    target.txtName = null;
    target.txtDoctor = null;
    target.txtHospital = null;
    target.txtDelete = null;

    this.target = null;
  }
}

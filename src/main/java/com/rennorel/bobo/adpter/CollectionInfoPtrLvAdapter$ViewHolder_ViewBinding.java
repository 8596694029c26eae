/*
 * Connects a CollectionInfoPtrLvAdapter.ViewHolder to the five views of one inflated info row. The
 * constructor fills the holder fields by id and unbind clears them; ButterKnife.bind in the holder
 * finds and runs this class.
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

public class CollectionInfoPtrLvAdapter$ViewHolder_ViewBinding<T extends CollectionInfoPtrLvAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CollectionInfoPtrLvAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another class, and the quoted field
    // name is used in the message.
    target.rlGlobal = Utils.findRequiredViewAsType(source, R.id.rl_info_global, "field 'rlGlobal'", RelativeLayout.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img_item_list_collection_info, "field 'img'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_item_list_collection_info_title, "field 'txtTitle'", TextView.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txt_item_list_collection_info_desc, "field 'txtDesc'", TextView.class);
    target.txtDelete = Utils.findRequiredViewAsType(source, R.id.txt_delete, "field 'txtDelete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After the first unbind, target is null, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlGlobal = null;
    target.img = null;
    target.txtTitle = null;
    target.txtDesc = null;
    target.txtDelete = null;

    this.target = null;
  }
}

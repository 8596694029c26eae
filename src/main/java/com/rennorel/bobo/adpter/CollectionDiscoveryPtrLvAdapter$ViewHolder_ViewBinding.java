/*
 * Connects a CollectionDiscoveryPtrLvAdapter.ViewHolder to the views of one inflated discovery
 * row. The constructor looks up ten views by id inside source and stores each in the matching
 * holder field, and unbind sets those fields back to null. ButterKnife.bind, called from the
 * holder's constructor, finds this class by its name and runs the constructor, so it runs once per
 * inflated row. Each binding can be unbound only once.
 */
package com.rennorel.bobo.adpter;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennorel.bobo.R;

import butterknife.internal.Utils;

public class CollectionDiscoveryPtrLvAdapter$ViewHolder_ViewBinding<T extends CollectionDiscoveryPtrLvAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Must run on the UI thread; target keeps a reference to the holder so that unbind can clear the
   * same fields later.
   */
  @UiThread
  public CollectionDiscoveryPtrLvAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class; the quoted field name is put into that error message.
    target.rlGlobal = Utils.findRequiredViewAsType(source, R.id.rl_discovery_global, "field 'rlGlobal'", RelativeLayout.class);
    target.rlOther = Utils.findRequiredViewAsType(source, R.id.rl_discovery_other, "field 'rlOther'", RelativeLayout.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txt_item_list_collection_discovery_desc, "field 'txtDesc'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img_item_list_collection_discovery, "field 'img'", ImageView.class);
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_item_list_collection_discovery_avatar, "field 'imgAvatar'", ImageView.class);
    target.txtNickname = Utils.findRequiredViewAsType(source, R.id.txt_item_list_collection_discovery_nickname, "field 'txtNickname'", TextView.class);
    target.llClass = Utils.findRequiredViewAsType(source, R.id.ll_discovery_class, "field 'llClass'", LinearLayout.class);
    target.imgClass = Utils.findRequiredViewAsType(source, R.id.img_item_list_collection_discovery_class, "field 'imgClass'", ImageView.class);
    target.txtClassLabel = Utils.findRequiredViewAsType(source, R.id.txt_item_list_collection_discovery_class_label, "field 'txtClassLabel'", TextView.class);
    target.txtDelete = Utils.findRequiredViewAsType(source, R.id.txt_delete, "field 'txtDelete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here, because the first call set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlGlobal = null;
    target.rlOther = null;
    target.txtDesc = null;
    target.img = null;
    target.imgAvatar = null;
    target.txtNickname = null;
    target.llClass = null;
    target.imgClass = null;
    target.txtClassLabel = null;
    target.txtDelete = null;

    this.target = null;
  }
}

/*
 * Binds and clears the five views of a VideoGvAdapter cell holder: the constructor finds each one
 * by id in the cell and casts it to its widget type, and unbind sets every field back to null.
 */
package com.rennorel.bobo.adpter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennorel.bobo.R;

import butterknife.internal.Utils;

public class VideoGvAdapter$ViewHolder_ViewBinding<T extends VideoGvAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public VideoGvAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent, so the cell layout
    // must contain all five views.
    target.img = Utils.findRequiredViewAsType(source, R.id.img_item_grid_video, "field 'img'", ImageView.class);
    target.imgFlag = Utils.findRequiredViewAsType(source, R.id.img_item_grid_video_flag, "field 'imgFlag'", ImageView.class);
    target.llInfo = Utils.findRequiredViewAsType(source, R.id.ll_info_grid_video, "field 'llInfo'", LinearLayout.class);
    target.txtSize = Utils.findRequiredViewAsType(source, R.id.txt_size_grid_video, "field 'txtSize'", TextView.class);
    target.txtDuration = Utils.findRequiredViewAsType(source, R.id.txt_duration_grid_video, "field 'txtDuration'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws because the target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img = null;
    target.imgFlag = null;
    target.llInfo = null;
    target.txtSize = null;
    target.txtDuration = null;

    this.target = null;
  }
}

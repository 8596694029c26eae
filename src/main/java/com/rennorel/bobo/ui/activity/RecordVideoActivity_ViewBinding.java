/*
 * Fills the recording screen's seven view fields from its layout, using Butterknife, and clears
 * them on unbind. The constructor takes the activity and the root view, finds each id under that
 * root with the expected class, and writes the view directly into the activity's package-visible
 * fields. ButterKnife.bind in onCreate triggers this before initViews reads any of the fields.
 */
package com.rennorel.bobo.ui.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;

import com.rennorel.bobo.R;

import butterknife.internal.Utils;

public class RecordVideoActivity_ViewBinding<T extends RecordVideoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RecordVideoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class raises an exception naming the field, so layout
    // and field types must match.
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_common_head, "field 'rlHead'", RelativeLayout.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.vv_record_video, "field 'mVideoView'", VideoView.class);
    target.chronometer = Utils.findRequiredViewAsType(source, R.id.chronometer, "field 'chronometer'", Chronometer.class);
    target.imgSwitch = Utils.findRequiredViewAsType(source, R.id.img_record_video_switch, "field 'imgSwitch'", ImageView.class);
    target.imgStart = Utils.findRequiredViewAsType(source, R.id.img_record_video_start, "field 'imgStart'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Clearing works only once: a second call sees a null target and throws instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlHead = null;
    target.imgBack = null;
    target.txtTitle = null;
    target.mVideoView = null;
    target.chronometer = null;
    target.imgSwitch = null;
    target.imgStart = null;

    this.target = null;
  }
}

/*
 * Fills the view fields of a HomepagePtrElvAdapter.ChildViewHolder from an inflated homepage post
 * row, and clears them again. The constructor looks up each id in the source view and checks its
 * class, so the row layout must contain every listed id with a matching view type or construction
 * fails. unbind nulls each field and then the held target, so the holder stops referring to the
 * row's views. A second unbind finds no target and throws IllegalStateException.
 */
package com.rennorel.bobo.adpter;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v4.widget.Space;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennorel.bobo.R;
import com.rennorel.bobo.widget.LinearListView.LinearListView;

import butterknife.internal.Utils;

public class HomepagePtrElvAdapter$ChildViewHolder_ViewBinding<T extends HomepagePtrElvAdapter.ChildViewHolder> implements Unbinder {

  protected T target;

  /**
   * Marked for the UI thread, since it reads the view tree of source.
   */
  @UiThread
  public HomepagePtrElvAdapter$ChildViewHolder_ViewBinding(T target, View source) {

    this.target = target;

    // The quoted text names the field in the error raised when the id is missing or its view has
    // another class.
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_homepage_common_head_avatar, "field 'imgAvatar'", ImageView.class);

    target.txtNickname = Utils.findRequiredViewAsType(source, R.id.txt_homepage_common_head_nickname, "field 'txtNickname'", TextView.class);

    target.imgGroup = Utils.findRequiredViewAsType(source, R.id.img_homepage_common_head_group, "field 'imgGroup'", ImageView.class);

    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_homepage_common_head_time, "field 'txtTime'", TextView.class);

    target.txtConcern = Utils.findRequiredViewAsType(source, R.id.txt_homepage_common_head_concern, "field 'txtConcern'", TextView.class);

    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_homepage_content, "field 'llContent'", LinearLayout.class);

    target.txtContent = Utils.findRequiredViewAsType(source, R.id.txt_homepage_common_head_content, "field 'txtContent'", TextView.class);

    target.txtContentDetails = Utils.findRequiredViewAsType(source, R.id.txt_homepage_common_head_content_details, "field 'txtContentDetails'", TextView.class);

    target.llImg = Utils.findRequiredViewAsType(source, R.id.ll_homepage_img, "field 'llImg'", LinearLayout.class);

    target.imgFirst = Utils.findRequiredViewAsType(source, R.id.img_homepage_common_img_first, "field 'imgFirst'", ImageView.class);

    // The spacers must be the support library Space class, not android.widget.Space, for the type
    // check to pass.
    target.spaceFirst = Utils.findRequiredViewAsType(source, R.id.space_homepage_common_img_first, "field 'spaceFirst'", Space.class);

    target.imgSecond = Utils.findRequiredViewAsType(source, R.id.img_homepage_common_img_second, "field 'imgSecond'", ImageView.class);

    target.spaceSecond = Utils.findRequiredViewAsType(source, R.id.space_homepage_common_img_second, "field 'spaceSecond'", Space.class);

    target.imgThird = Utils.findRequiredViewAsType(source, R.id.img_homepage_common_img_third, "field 'imgThird'", ImageView.class);

    target.txtFavor = Utils.findRequiredViewAsType(source, R.id.txt_homepage_common_function_favor, "field 'txtFavor'", TextView.class);

    target.txtView = Utils.findRequiredViewAsType(source, R.id.txt_homepage_common_function_view, "field 'txtView'", TextView.class);

    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_homepage_bottom, "field 'rlBottom'", RelativeLayout.class);

    // The nested reply list must be the app's LinearListView, which the holder later gives its
    // reply adapter.
    target.llv = Utils.findRequiredViewAsType(source, R.id.llv_homepage_common_bottom_comment, "field 'llv'", LinearListView.class);

    target.txtComments = Utils.findRequiredViewAsType(source, R.id.txt_homepage_common_bottom_comment_amount, "field 'txtComments'", TextView.class);

    // The divider is fetched without a type check because the holder needs it only as a plain
    // View.
    target.divider = Utils.findRequiredView(source, R.id.divider_item_list_homepage, "field 'divider'");

  }

  /**
   * Subclasses that override unbind must call this method so that these fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {

    T target = this.target;

    // target is null only after an earlier unbind, so repeated calls fail loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgAvatar = null;

    target.txtNickname = null;

    target.imgGroup = null;

    target.txtTime = null;

    target.txtConcern = null;

    target.llContent = null;

    target.txtContent = null;

    target.txtContentDetails = null;

    target.llImg = null;

    target.imgFirst = null;

    target.spaceFirst = null;

    target.imgSecond = null;

    target.spaceSecond = null;

    target.imgThird = null;

    target.txtFavor = null;

    target.txtView = null;

    target.rlBottom = null;

    target.llv = null;

    target.txtComments = null;

    target.divider = null;

    // Dropping target last lets the guard above detect a second unbind.
    this.target = null;

  }

}

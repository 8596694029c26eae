/*
 * Fills the view fields of a CommunitySquarePtrLvAdapter.ViewHolder with the views found by id
 * under one row's root view, and clears them again. The constructor looks up each id under source
 * and stores the view in the matching holder field. unbind nulls every one of those fields and
 * then drops the target, so each binding can be cleared only once. The constructor is marked for
 * the UI thread, and unbind is marked @CallSuper, so any override must call it.
 */
package com.rennorel.bobo.adpter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

/**
 * T may be ViewHolder or any subclass of it, so one binding class serves them all; the fields it
 * writes are package-private members of the holder.
 */
public class CommunitySquarePtrLvAdapter$ViewHolder_ViewBinding<T extends CommunitySquarePtrLvAdapter.ViewHolder> implements Unbinder {
    /**
     * Stays non-null from construction until unbind; unbind uses null to mean that the bindings
     * were already cleared.
     */
    protected T target;

    @UiThread
    public CommunitySquarePtrLvAdapter$ViewHolder_ViewBinding(T target, View source) {
        // The target is stored before any lookup, so unbind can later reach the same holder whose
        // fields were filled here.
        this.target = target;

        // findRequiredViewAsType searches only under source and throws when the id is absent or
        // the view is not of the given class; the quoted text names the field in that error. Every
        // id below must therefore exist in the row layout.
        target.llHead = Utils.findRequiredViewAsType(source, R.id.ll_square_head, "field 'llHead'", LinearLayout.class);
        target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_homepage_common_head_avatar, "field 'imgAvatar'", ImageView.class);
        target.imgGroup = Utils.findRequiredViewAsType(source, R.id.img_homepage_common_head_group, "field 'imgGroup'", ImageView.class);
        target.txtNickname = Utils.findRequiredViewAsType(source, R.id.txt_homepage_common_head_nickname, "field 'txtNickname'", TextView.class);
        target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_homepage_common_head_time, "field 'txtTime'", TextView.class);
        target.txtConcern = Utils.findRequiredViewAsType(source, R.id.txt_homepage_common_head_concern, "field 'txtConcern'", TextView.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_square_content, "field 'llContent'", LinearLayout.class);
        target.txtContent = Utils.findRequiredViewAsType(source, R.id.txt_homepage_common_head_content, "field 'txtContent'", TextView.class);
        target.txtContentDetails = Utils.findRequiredViewAsType(source, R.id.txt_homepage_common_head_content_details, "field 'txtContentDetails'", TextView.class);
        target.llImg = Utils.findRequiredViewAsType(source, R.id.ll_square_img, "field 'llImg'", LinearLayout.class);
        target.imgFirst = Utils.findRequiredViewAsType(source, R.id.img_homepage_common_img_first, "field 'imgFirst'", ImageView.class);
        target.spaceFirst = Utils.findRequiredViewAsType(source, R.id.space_homepage_common_img_first, "field 'spaceFirst'", Space.class);
        target.imgSecond = Utils.findRequiredViewAsType(source, R.id.img_homepage_common_img_second, "field 'imgSecond'", ImageView.class);
        target.spaceSecond = Utils.findRequiredViewAsType(source, R.id.space_homepage_common_img_second, "field 'spaceSecond'", Space.class);
        target.imgThird = Utils.findRequiredViewAsType(source, R.id.img_homepage_common_img_third, "field 'imgThird'", ImageView.class);
        target.llProduct = Utils.findRequiredViewAsType(source, R.id.ll_square_product, "field 'llProduct'", LinearLayout.class);
        target.imgProduct = Utils.findRequiredViewAsType(source, R.id.img_square_common_product, "field 'imgProduct'", ImageView.class);
        target.txtProductName = Utils.findRequiredViewAsType(source, R.id.txt_square_common_product_name, "field 'txtProductName'", TextView.class);
        target.rlFunction = Utils.findRequiredViewAsType(source, R.id.rl_square_function, "field 'rlFunction'", RelativeLayout.class);
        target.txtView = Utils.findRequiredViewAsType(source, R.id.txt_homepage_common_function_view, "field 'txtView'", TextView.class);
        target.txtFavor = Utils.findRequiredViewAsType(source, R.id.txt_homepage_common_function_favor, "field 'txtFavor'", TextView.class);
        target.imgReport = Utils.findRequiredViewAsType(source, R.id.img_homepage_common_function_report, "field 'imgReport'", ImageView.class);
        target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_square_bottom, "field 'rlBottom'", RelativeLayout.class);
        // The comment list is the app's own LinearListView widget, checked against that class like
        // the standard views.
        target.llvComment = Utils.findRequiredViewAsType(source, R.id.llv_homepage_common_bottom_comment, "field 'llvComment'", LinearListView.class);
        target.txtCommentAmount = Utils.findRequiredViewAsType(source, R.id.txt_homepage_common_bottom_comment_amount, "field 'txtCommentAmount'", TextView.class);
        target.imgBottomLabel = Utils.findRequiredViewAsType(source, R.id.img_homepage_common_bottom_label, "field 'imgBottomLabel'", ImageView.class);
        target.rlActivity = Utils.findRequiredViewAsType(source, R.id.rl_square_activity, "field 'rlActivity'", RelativeLayout.class);
        target.imgActivityBg = Utils.findRequiredViewAsType(source, R.id.img_square_common_activity_bg, "field 'imgActivityBg'", ImageView.class);
        target.txtActivityTitle = Utils.findRequiredViewAsType(source, R.id.txt_square_common_activity_title, "field 'txtActivityTitle'", TextView.class);
        target.txtActivityApply = Utils.findRequiredViewAsType(source, R.id.txt_square_common_activity_apply, "field 'txtActivityApply'", TextView.class);
        target.txtActivityView = Utils.findRequiredViewAsType(source, R.id.txt_square_common_activity_view, "field 'txtActivityView'", TextView.class);
        target.txtActivityTime = Utils.findRequiredViewAsType(source, R.id.txt_square_common_activity_time, "field 'txtActivityTime'", TextView.class);
        // divider is a plain View field, so it uses findRequiredView, which checks only that the
        // id exists and does no type check.
        target.divider = Utils.findRequiredView(source, R.id.divider_square, "field 'divider'");
    }

    @CallSuper
    @Override
    public void unbind() {
        // The local copy lets the null check and all the clearing below work on one reference.
        T target = this.target;
        // A second call finds target already null and fails here, so unbind is single-use.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Each field goes back to null, so the holder no longer holds references to this row's
        // views.
        target.llHead = null;
        target.imgAvatar = null;
        target.imgGroup = null;
        target.txtNickname = null;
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
        target.llProduct = null;
        target.imgProduct = null;
        target.txtProductName = null;
        target.rlFunction = null;
        target.txtView = null;
        target.txtFavor = null;
        target.imgReport = null;
        target.rlBottom = null;
        target.llvComment = null;
        target.txtCommentAmount = null;
        target.imgBottomLabel = null;
        target.rlActivity = null;
        target.imgActivityBg = null;
        target.txtActivityTitle = null;
        target.txtActivityApply = null;
        target.txtActivityView = null;
        target.txtActivityTime = null;
        target.divider = null;

        // Clearing target last arms the check above for any later call.
        this.target = null;
    }
}

/*
 * Connects the sixteen view fields of a CasePtrLvAdapter.ViewHolder to the matching views of an
 * inflated case row, and later releases them. The constructor looks up each view by id in the
 * given source view and stores it in the holder field of the same role. unbind reverses this by
 * setting every field back to null. ButterKnife.bind, called in the holder's constructor, locates
 * this class by name, and unbind may run only once per instance.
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

public class CasePtrLvAdapter$ViewHolder_ViewBinding<T extends CasePtrLvAdapter.ViewHolder>
        implements Unbinder {
    /**
     * The holder being filled. unbind sets it to null, which is how a second unbind call is
     * detected.
     */
    protected T target;

    @UiThread
    public CasePtrLvAdapter$ViewHolder_ViewBinding(T target, View source) {
        // Stored before the lookups so that unbind later clears this same holder.
        this.target = target;

        // Each lookup throws, naming the field, if the id is not found under source or the view is
        // not of the given class. A layout that lacks any of these views therefore fails when the
        // holder is created, not when the adapter first touches the field.
        target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_homepage_common_head_avatar,
                "field 'imgAvatar'", ImageView.class);
        target.txtNickname = Utils.findRequiredViewAsType(source, R.id.txt_homepage_common_head_nickname,
                "field 'txtNickname'", TextView.class);
        target.imgGroup = Utils.findRequiredViewAsType(source, R.id.img_homepage_common_head_group,
                "field 'imgGroup'", ImageView.class);
        target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_homepage_common_head_time,
                "field 'txtTime'", TextView.class);
        target.txtConcern = Utils.findRequiredViewAsType(source, R.id.txt_homepage_common_head_concern,
                "field 'txtConcern'", TextView.class);

        // Content block: llContent is the view whose visibility the adapter toggles when a case
        // has no description.
        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_case_content, "field 'llContent'",
                LinearLayout.class);
        target.txtContent = Utils.findRequiredViewAsType(source, R.id.txt_homepage_common_head_content,
                "field 'txtContent'", TextView.class);
        target.txtContentDetails = Utils.findRequiredViewAsType(source, R.id.txt_homepage_common_head_content_details,
                "field 'txtContentDetails'", TextView.class);

        // Before/after thumbnail pair. The adapter shows or hides each RelativeLayout wrapper
        // rather than the ImageView inside it.
        target.rlBefore = Utils.findRequiredViewAsType(source, R.id.rl_item_list_case_before, "field 'rlBefore'",
                RelativeLayout.class);
        target.imgBefore = Utils.findRequiredViewAsType(source, R.id.img_item_list_case_before, "field 'imgBefore'",
                ImageView.class);
        target.rlAfter = Utils.findRequiredViewAsType(source, R.id.rl_item_list_case_after, "field 'rlAfter'",
                RelativeLayout.class);
        target.imgAfter = Utils.findRequiredViewAsType(source, R.id.img_item_list_case_after, "field 'imgAfter'",
                ImageView.class);

        // Like, view and comment counters plus the report icon, all filled or tagged on every
        // bind.
        target.txtFavor = Utils.findRequiredViewAsType(source, R.id.txt_homepage_common_function_favor,
                "field 'txtFavor'", TextView.class);
        target.txtView = Utils.findRequiredViewAsType(source, R.id.txt_homepage_common_function_view,
                "field 'txtView'", TextView.class);
        target.txtComment = Utils.findRequiredViewAsType(source, R.id.txt_homepage_common_function_comment,
                "field 'txtComment'", TextView.class);
        target.imgReport = Utils.findRequiredViewAsType(source, R.id.img_homepage_common_function_report,
                "field 'imgReport'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and throws, so each binding must be unbound
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding drops its own reference first; the holder's fields are cleared through the
        // local copy.
        this.target = null;

        // Nulling every field lets the holder stop referencing the row's views, so the views are
        // not kept alive by the holder.
        target.imgAvatar = null;
        target.txtNickname = null;
        target.imgGroup = null;
        target.txtTime = null;
        target.txtConcern = null;
        target.llContent = null;
        target.txtContent = null;
        target.txtContentDetails = null;
        target.rlBefore = null;
        target.imgBefore = null;
        target.rlAfter = null;
        target.imgAfter = null;
        target.txtFavor = null;
        target.txtView = null;
        target.txtComment = null;
        target.imgReport = null;
    }
}

/*
 * Binds three views of a label card into an AddLabelRvAdapter.MyViewHolder at construction: the
 * root RelativeLayout, the label text and the delete icon. unbind clears all three fields and the
 * target. The holder's constructor attaches click listeners right after binding, so these fields
 * must be set before it continues.
 */
package com.rennorel.bobo.adpter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennorel.bobo.R;

import butterknife.internal.Utils;

public class AddLabelRvAdapter$MyViewHolder_ViewBinding<T extends AddLabelRvAdapter.MyViewHolder>
        implements Unbinder {
    protected T target;

    @UiThread
    public AddLabelRvAdapter$MyViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.rl = Utils.findRequiredViewAsType(source, R.id.rl_item_recycler_add_label_root, "field 'rl'",
                RelativeLayout.class);
        target.txtLabel = Utils.findRequiredViewAsType(source, R.id.txt_item_recycler_add_label_label,
                "field 'txtLabel'", TextView.class);
        target.imgDelete = Utils.findRequiredViewAsType(source, R.id.img_item_recycler_add_label_delete,
                "field 'imgDelete'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means this binding was already released, so calling unbind again throws.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.rl = null;
        target.txtLabel = null;
        target.imgDelete = null;

        this.target = null;
    }
}

/*
 * Binds the group-row TextView into an AddLabelRightElvAdapter.GroupViewHolder at construction,
 * and unbind clears that field and the held target so the group view can be released.
 */
package com.rennorel.bobo.adpter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennorel.bobo.R;

import butterknife.internal.Utils;

public class AddLabelRightElvAdapter$GroupViewHolder_ViewBinding<T extends AddLabelRightElvAdapter.GroupViewHolder>
        implements Unbinder {
    protected T target;

    @UiThread
    public AddLabelRightElvAdapter$GroupViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.txtGroupName = Utils.findRequiredViewAsType(source, R.id.txt_item_list_add_label_right_group_name, "field 'txtGroupName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means bindings were already cleared, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.txtGroupName = null;

        this.target = null;
    }
}

/*
 * Binds the child-row TextView into an AddLabelRightElvAdapter.ChildViewHolder at construction,
 * and unbind clears that field and the held target so the row view can be released.
 */
package com.rennorel.bobo.adpter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennorel.bobo.R;

import butterknife.internal.Utils;

public class AddLabelRightElvAdapter$ChildViewHolder_ViewBinding<T extends AddLabelRightElvAdapter.ChildViewHolder>
        implements Unbinder {
    protected T target;

    @UiThread
    public AddLabelRightElvAdapter$ChildViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.txtChildName = Utils.findRequiredViewAsType(source, R.id.txt_item_list_name, "field 'txtChildName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a repeated call throws rather than clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.txtChildName = null;

        this.target = null;
    }
}

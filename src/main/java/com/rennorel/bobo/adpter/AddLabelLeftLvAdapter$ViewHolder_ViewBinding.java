/*
 * Binds the name TextView of a left-list row into an AddLabelLeftLvAdapter.ViewHolder at
 * construction, and unbind later clears that field and drops the target.
 */
package com.rennorel.bobo.adpter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennorel.bobo.R;

import butterknife.internal.Utils;

public class AddLabelLeftLvAdapter$ViewHolder_ViewBinding<T extends AddLabelLeftLvAdapter.ViewHolder>
        implements Unbinder {
    protected T target;

    @UiThread
    public AddLabelLeftLvAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_item_list_name, "field 'txtName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // After the first unbind the target is null, so a second call throws instead of quietly
        // clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.txtName = null;

        this.target = null;
    }
}

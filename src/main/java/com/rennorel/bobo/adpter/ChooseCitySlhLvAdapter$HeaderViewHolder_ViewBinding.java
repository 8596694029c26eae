/*
 * Connects and releases the header TextView of a ChooseCitySlhLvAdapter.HeaderViewHolder. The
 * constructor looks it up by id in the inflated header and throws if it is missing or not a
 * TextView. unbind sets the field back to null, and a second call throws.
 */
package com.rennorel.bobo.adpter;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennorel.bobo.R;

import butterknife.internal.Utils;

public class ChooseCitySlhLvAdapter$HeaderViewHolder_ViewBinding<T extends ChooseCitySlhLvAdapter.HeaderViewHolder> implements
        Unbinder {
    protected T target;


    @UiThread
    public ChooseCitySlhLvAdapter$HeaderViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.txtHeader = Utils.findRequiredViewAsType(source, R.id.txt_item_list_choose_city_header, "field " +
                "'txtHeader'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is null only after an earlier unbind, so a repeated call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtHeader = null;
    }
}

/*
 * Connects and releases the city TextView of a ChooseCitySlhLvAdapter.ViewHolder. The constructor
 * looks it up by id in the inflated row and throws if it is missing or not a TextView. unbind
 * nulls the field and may run only once.
 */
package com.rennorel.bobo.adpter;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennorel.bobo.R;

import butterknife.internal.Utils;

public class ChooseCitySlhLvAdapter$ViewHolder_ViewBinding<T extends ChooseCitySlhLvAdapter.ViewHolder> implements
        Unbinder {
    protected T target;


    @UiThread
    public ChooseCitySlhLvAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.txtCity = Utils.findRequiredViewAsType(source, R.id.txt_item_list_choose_city_city, "field " +
                "'txtCity'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call finds target already cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtCity = null;
    }
}

/*
 * Sets and clears the fragment's ptrLv field. The constructor finds R.id.ptr_collection in the
 * source view and assigns it as a PullToRefreshListView. ButterKnife.bind in onCreateView returns
 * this Unbinder, and onDestroy calls unbind, which nulls the field and forgets the target.
 */
package com.rennorel.bobo.ui.fragment;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;

import butterknife.Unbinder;

import com.rennorel.bobo.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import butterknife.internal.Utils;

public class CollectionDiscoveryFragment_ViewBinding<T extends CollectionDiscoveryFragment> implements Unbinder {
    protected T target;

    @UiThread
    public CollectionDiscoveryFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Throws at bind time if the layout lacks this id or the view has the wrong type.
        target.ptrLv = Utils.findRequiredViewAsType(source, R.id.ptr_collection, "field 'ptrLv'", PullToRefreshListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ptrLv = null;

        this.target = null;
    }
}

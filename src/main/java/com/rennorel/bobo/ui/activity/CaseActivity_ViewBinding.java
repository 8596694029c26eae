/*
 * Assigns CaseActivity's four layout views to its fields. No click listeners are set here, because
 * the activity attaches its own. unbind nulls the fields and clears target, and calling it a
 * second time throws.
 */
package com.rennorel.bobo.ui.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennorel.bobo.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import butterknife.internal.Utils;

public class CaseActivity_ViewBinding<T extends CaseActivity> implements Unbinder {

    protected T target;

    @UiThread
    public CaseActivity_ViewBinding(T target, View source) {
        this.target = target;
        target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_common_head, "field 'rlHead'", RelativeLayout.class);
        // Only the field is bound; CaseActivity.onRefresh sets the back click listener itself.
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        target.ptrLv = Utils.findRequiredViewAsType(source, R.id.ptr_case, "field 'ptrLv'", PullToRefreshListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A repeated unbind is rejected with an exception.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.rlHead = null;
        target.imgBack = null;
        target.txtTitle = null;
        target.ptrLv = null;
        this.target = null;
    }
}

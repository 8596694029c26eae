/*
 * Looks up four views of a CouponListActivity by id and stores each in the matching activity
 * field, checking it against the field's type. unbind later sets those fields back to null, and
 * the held target lets each instance be unbound only once.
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

public class CouponListActivity_ViewBinding<T extends CouponListActivity>
        implements Unbinder {
    /**
     * Null once unbind has run, so a second unbind fails on the check below.
     */
    protected T target;

    @UiThread
    public CouponListActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field in its message, when the id is absent
        // from source or the view has another type.
        target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_common_head, "field 'rlHead'", RelativeLayout.class);
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        target.ptrLv = Utils.findRequiredViewAsType(source, R.id.ptr_coupon_list, "field 'ptrLv'", PullToRefreshListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rlHead = null;
        target.imgBack = null;
        target.txtTitle = null;
        target.ptrLv = null;

        this.target = null;
    }
}

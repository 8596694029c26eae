/*
 * Binds the single guide image into imgGet, failing with the field name if the view is missing or
 * not an ImageView, and clears it on unbind.
 */
package com.rennorel.bobo.widget.OperationGuide;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.rennorel.bobo.R;

import butterknife.internal.Utils;

public class OperationGuideModifyMeiliPopupWindow_ViewBinding<T extends OperationGuideModifyMeiliPopupWindow> implements Unbinder {
    protected T target;

    public OperationGuideModifyMeiliPopupWindow_ViewBinding(T target, View source) {
        this.target = target;

        target.imgGet = Utils.findRequiredViewAsType(source, R.id.btn_guide_get, "field 'imgGet'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is nulled at the end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.imgGet = null;

        this.target = null;
    }
}

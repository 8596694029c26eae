/*
 * Binds the guide's root layout and its button into the target's fields by id, and throws with the
 * field name if either view is missing or has the wrong type. Both fields are nulled on unbind.
 */
package com.rennorel.bobo.widget.OperationGuide;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.rennorel.bobo.R;

import butterknife.internal.Utils;

public class OperationGuideCreateMeiliPopupWindow_ViewBinding<T extends OperationGuideCreateMeiliPopupWindow> implements Unbinder {
    protected T target;

    /**
     * The source is the view inflated in the target's constructor.
     */
    public OperationGuideCreateMeiliPopupWindow_ViewBinding(T target, View source) {
        this.target = target;

        target.rl = Utils.findRequiredViewAsType(source, R.id.rl_guide_create_meili, "field 'rl'", RelativeLayout.class);
        target.btnGet = Utils.findRequiredViewAsType(source, R.id.btn_guide_get, "field 'btnGet'", Button.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Unbind runs only once. target is cleared at the end, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rl = null;
        target.btnGet = null;

        this.target = null;
    }
}

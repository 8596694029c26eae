/*
 * Binds the four guide images (write, next, recovery and view-diary) into the target's fields.
 * Each lookup requires an ImageView with that id and throws with the field name otherwise. Unbind
 * clears all four.
 */
package com.rennorel.bobo.widget.OperationGuide;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.rennorel.bobo.R;

import butterknife.internal.Utils;

public class OperationGuideWriteMeiliPopupWindow_ViewBinding<T extends OperationGuideWriteMeiliPopupWindow> implements Unbinder {
    protected T target;

    /**
     * The source is the root view inflated in the target's constructor.
     */
    public OperationGuideWriteMeiliPopupWindow_ViewBinding(T target, View source) {
        this.target = target;

        target.imgWrite = Utils.findRequiredViewAsType(source, R.id.img_guide_write, "field 'imgWrite'", ImageView.class);
        target.imgNext = Utils.findRequiredViewAsType(source, R.id.img_guide_next, "field 'imgNext'", ImageView.class);
        target.imgRecovery = Utils.findRequiredViewAsType(source, R.id.img_guide_recovery, "field 'imgRecovery'", ImageView.class);
        target.imgViewDiary = Utils.findRequiredViewAsType(source, R.id.img_guide_view_diary, "field 'imgViewDiary'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Unbind is allowed once. target is set to null at the end, so a repeat call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.imgWrite = null;
        target.imgNext = null;
        target.imgRecovery = null;
        target.imgViewDiary = null;

        this.target = null;
    }
}

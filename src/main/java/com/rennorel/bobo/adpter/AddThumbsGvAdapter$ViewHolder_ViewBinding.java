/*
 * Binds the thumbnail image and its delete icon into an AddThumbsGvAdapter.ViewHolder at
 * construction, and unbind clears both fields and the held target. The adapter attaches click
 * listeners to both images right after this binding, so the fields must be set first.
 */
package com.rennorel.bobo.adpter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.rennorel.bobo.R;

import butterknife.internal.Utils;

public class AddThumbsGvAdapter$ViewHolder_ViewBinding<T extends AddThumbsGvAdapter.ViewHolder>
        implements Unbinder {
    protected T target;

    @UiThread
    public AddThumbsGvAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.imgAdd = Utils.findRequiredViewAsType(source, R.id.img_item_grid_common_add_thumbs,
                "field 'imgAdd'", ImageView.class);
        target.imgDelete = Utils.findRequiredViewAsType(source, R.id.img_item_grid_common_add_thumbs_delete,
                "field 'imgDelete'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means the bindings were already released, so a repeated unbind throws
        // instead of silently doing nothing.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.imgAdd = null;
        target.imgDelete = null;

        this.target = null;
    }
}

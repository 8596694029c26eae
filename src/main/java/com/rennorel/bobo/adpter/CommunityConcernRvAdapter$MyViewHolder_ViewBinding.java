/*
 * Binds the four views of one followed-user item into a CommunityConcernRvAdapter.MyViewHolder and
 * releases them later. The constructor finds each view by id in the item layout. unbind clears the
 * fields and its own reference, so it can run only once.
 */
package com.rennorel.bobo.adpter;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennorel.bobo.R;

import butterknife.internal.Utils;

public class CommunityConcernRvAdapter$MyViewHolder_ViewBinding<T extends CommunityConcernRvAdapter.MyViewHolder> implements Unbinder {
    protected T target;


    @UiThread
    public CommunityConcernRvAdapter$MyViewHolder_ViewBinding(T target, View source) {
        this.target = target;


        // A missing id or wrong view type makes findRequiredViewAsType throw, naming the field
        // given in the text.
        target.rl = Utils.findRequiredViewAsType(source, R.id.rl_item_recycler_community_concern, "field 'rl'", RelativeLayout.class);
        target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_item_recycler_community_concern_avatar, "field 'imgAvatar'", ImageView.class);
        target.imgGroup = Utils.findRequiredViewAsType(source, R.id.img_item_recycler_community_concern_group, "field 'imgGroup'", ImageView.class);
        target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_item_recycler_community_concern_name, "field 'txtName'", TextView.class);
    }


    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The target is nulled at the end of the first unbind, so a repeat call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.rl = null;
        target.imgAvatar = null;
        target.imgGroup = null;
        target.txtName = null;

        this.target = null;
    }
}

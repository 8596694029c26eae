/*
 * Binds the nine views of one comment row into a CommentPtrLvAdapter.ViewHolder and later releases
 * them. The constructor looks up each view by its id in the inflated row and stores it in the
 * matching holder field. unbind nulls the same fields and then drops its reference to the holder,
 * so each binding can be cleared once.
 */
package com.rennorel.bobo.adpter;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennorel.bobo.R;

import butterknife.internal.Utils;

public class CommentPtrLvAdapter$ViewHolder_ViewBinding<T extends CommentPtrLvAdapter.ViewHolder> implements Unbinder {
    protected T target;


    @UiThread
    public CommentPtrLvAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;


        // findRequiredViewAsType fails with an exception if the id is absent from the row or the
        // view is of another type; the quoted text names the field in that message.
        target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_item_list_comment_avatar, "field 'imgAvatar'", ImageView.class);
        target.imgUnread = Utils.findRequiredViewAsType(source, R.id.img_item_list_comment_unread, "field 'imgUnread'", ImageView.class);
        target.txtAuthor = Utils.findRequiredViewAsType(source, R.id.txt_item_list_comment_author, "field 'txtAuthor'", TextView.class);
        target.imgGroup = Utils.findRequiredViewAsType(source, R.id.img_item_list_comment_group, "field 'imgGroup'", ImageView.class);
        target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_item_list_comment_time, "field 'txtTime'", TextView.class);
        target.txtContent = Utils.findRequiredViewAsType(source, R.id.txt_item_list_comment_content, "field 'txtContent'", TextView.class);
        target.txtQuestion = Utils.findRequiredViewAsType(source, R.id.txt_item_list_comment_question, "field 'txtQuestion'", TextView.class);
        target.txtQuestionContent = Utils.findRequiredViewAsType(source, R.id.txt_item_list_comment_question_content, "field 'txtQuestionContent'", TextView.class);
        // lineEnd is looked up as a plain View with no cast, because the holder declares it as
        // View.
        target.lineEnd = Utils.findRequiredView(source, R.id.line_item_list_comment_end, "field 'lineEnd'");
    }


    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call finds target already null from the first call's last step and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.imgAvatar = null;
        target.imgUnread = null;
        target.txtAuthor = null;
        target.imgGroup = null;
        target.txtTime = null;
        target.txtContent = null;
        target.txtQuestion = null;
        target.txtQuestionContent = null;
        target.lineEnd = null;

        // Clearing the reference last makes the null check above catch repeated unbinds.
        this.target = null;
    }
}

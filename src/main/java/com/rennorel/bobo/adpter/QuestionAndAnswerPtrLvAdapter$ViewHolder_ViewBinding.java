/*
 * Binds the three views of a question-and-answer row, the description text, the image and the
 * reply count, into the holder at construction and nulls them in unbind. Each id must exist in the
 * row with the given type. The holder is held until unbind, which can run once.
 */
package com.rennorel.bobo.adpter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennorel.bobo.R;

import butterknife.internal.Utils;

public class QuestionAndAnswerPtrLvAdapter$ViewHolder_ViewBinding<T extends QuestionAndAnswerPtrLvAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public QuestionAndAnswerPtrLvAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field, such as 'txtDesc', if its id is absent
    // from the row or is of another view type.
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txt_item_list_question_and_answer_desc, "field 'txtDesc'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img_item_list_question_and_answer, "field 'img'", ImageView.class);
    target.txtReply = Utils.findRequiredViewAsType(source, R.id.txt_item_list_question_and_answer_reply, "field 'txtReply'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after a completed unbind, so this check turns a second call into an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtDesc = null;
    target.img = null;
    target.txtReply = null;

    this.target = null;
  }
}

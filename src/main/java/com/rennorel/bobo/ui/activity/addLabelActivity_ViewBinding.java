/*
 * Connects addLabelActivity's views. The constructor looks up each required view in source and
 * stores it in the activity's field. It forwards back and confirm clicks to onClick, and left-list
 * item clicks to onItemClick. The three views with listeners are also held here so unbind can
 * detach them. unbind is valid once after construction: it nulls the activity fields, removes the
 * listeners, then drops the target.
 */
package com.rennorel.bobo.ui.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennorel.bobo.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class addLabelActivity_ViewBinding<T extends addLabelActivity> implements Unbinder {
  protected T target;

  /**
   * Back image, kept only for unbind; view2131559178 holds the confirm text and view2131559236 the
   * left list.
   */
  private View view2131558992;

  private View view2131559178;

  private View view2131559236;

  /**
   * Each required lookup throws if the id is absent or the view has another type, naming the field
   * in the message. The right list gets no listener here because the activity attaches its own.
   */
  @UiThread
  public addLabelActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_common_head, "field 'rlHead'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    view2131558992 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_save, "field 'txtSave' and method 'onClick'");
    target.txtSave = Utils.castView(view, R.id.txt_save, "field 'txtSave'", TextView.class);
    view2131559178 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtIllustration = Utils.findRequiredViewAsType(source, R.id.txt_add_label_illustration, "field 'txtIllustration'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv_add_label, "field 'rv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.lv_add_label_left, "field 'lvLeft' and method 'onItemClick'");
    target.lvLeft = Utils.castView(view, R.id.lv_add_label_left, "field 'lvLeft'", ListView.class);
    // The left list takes an item-click listener rather than a click listener, so the view is cast
    // to AdapterView. unbind repeats the cast to clear it.
    view2131559236 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    target.lvRight = Utils.findRequiredViewAsType(source, R.id.elv_add_label_right, "field 'lvRight'", ExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here rather than on the already-null view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlHead = null;
    target.imgBack = null;
    target.txtTitle = null;
    target.txtSave = null;
    target.txtIllustration = null;
    target.rv = null;
    target.lvLeft = null;
    target.lvRight = null;

    view2131558992.setOnClickListener(null);
    view2131558992 = null;
    view2131559178.setOnClickListener(null);
    view2131559178 = null;
    ((AdapterView<?>) view2131559236).setOnItemClickListener(null);
    view2131559236 = null;

    // Cleared last, so the null check above rejects any later unbind.
    this.target = null;
  }
}

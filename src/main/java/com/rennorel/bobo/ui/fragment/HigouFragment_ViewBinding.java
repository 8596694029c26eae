/*
 * Connects the fragment's annotated fields and handlers to the inflated layout. The constructor
 * looks up each required view by id, casts it to the field's type, and attaches listeners that
 * forward clicks to onClick and grid item clicks to onItemClick. The views that got listeners are
 * kept so unbind can detach them, after which unbind nulls every bound field and the target.
 */
package com.rennorel.bobo.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennorel.bobo.R;
import com.rennorel.bobo.widget.CustomGridView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jude.rollviewpager.RollPagerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HigouFragment_ViewBinding<T extends HigouFragment> implements Unbinder {
  /**
   * Set in the constructor and nulled in unbind; a null target marks the bindings as already
   * cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the listener set on this view; the three grid fields below
   * serve the same purpose.
   */
  private View viewImgSetting;

  private View viewGvAges;

  private View viewGvProject;

  private View viewGvCategory;

  @UiThread
  public HigouFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_common_head, "field 'rlHead'", RelativeLayout.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    // findRequiredView fails when the id is absent from the layout; the description string names
    // the field and method for that error.
    view = Utils.findRequiredView(source, R.id.img_setting, "field 'imgSetting' and method 'onClick'");
    target.imgSetting = Utils.castView(view, R.id.img_setting, "field 'imgSetting'", ImageView.class);
    viewImgSetting = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // quick double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.ptrSv = Utils.findRequiredViewAsType(source, R.id.ptrSv_higou, "field 'ptrSv'", PullToRefreshScrollView.class);
    target.rpv = Utils.findRequiredViewAsType(source, R.id.rpv_higou, "field 'rpv'", RollPagerView.class);
    view = Utils.findRequiredView(source, R.id.gv_higou_ages, "field 'gvAges' and method 'onItemClick'");
    target.gvAges = Utils.castView(view, R.id.gv_higou_ages, "field 'gvAges'", GridView.class);
    viewGvAges = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // All three grids share one handler, which tells them apart by parent.getId().
        target.onItemClick(parent, itemView, position, id);
      }
    });
    view = Utils.findRequiredView(source, R.id.gv_higou_project, "field 'gvProject' and method 'onItemClick'");
    target.gvProject = Utils.castView(view, R.id.gv_higou_project, "field 'gvProject'", CustomGridView.class);
    viewGvProject = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onItemClick(parent, itemView, position, id);
      }
    });
    view = Utils.findRequiredView(source, R.id.gv_higou_category, "field 'gvCategory' and method 'onItemClick'");
    target.gvCategory = Utils.castView(view, R.id.gv_higou_category, "field 'gvCategory'", CustomGridView.class);
    viewGvCategory = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onItemClick(parent, itemView, position, id);
      }
    });
    target.vpActivity = Utils.findRequiredViewAsType(source, R.id.vp_higou, "field 'vpActivity'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here instead of failing later on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlHead = null;
    target.imgBack = null;
    target.txtTitle = null;
    target.imgSetting = null;
    target.ptrSv = null;
    target.rpv = null;
    target.gvAges = null;
    target.gvProject = null;
    target.gvCategory = null;
    target.vpActivity = null;

    // Detaches the listeners so the views no longer reach the fragment through them.
    viewImgSetting.setOnClickListener(null);
    viewImgSetting = null;
    ((AdapterView<?>) viewGvAges).setOnItemClickListener(null);
    viewGvAges = null;
    ((AdapterView<?>) viewGvProject).setOnItemClickListener(null);
    viewGvProject = null;
    ((AdapterView<?>) viewGvCategory).setOnItemClickListener(null);
    viewGvCategory = null;

    this.target = null;
  }
}

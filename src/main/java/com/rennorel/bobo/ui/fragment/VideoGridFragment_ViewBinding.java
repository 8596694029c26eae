/*
 * Binds VideoGridFragment's grid view and forwards grid item clicks to the fragment's onItemClick
 * with the same arguments. unbind clears the field and the listener and can run only once.
 */
package com.rennorel.bobo.ui.fragment;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.Unbinder;

import com.rennorel.bobo.R;

import butterknife.internal.Utils;

public class VideoGridFragment_ViewBinding<T extends VideoGridFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the item-click listener after the fragment's field is cleared.
   */
  private View gridView;

  @UiThread
  public VideoGridFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.gv_video_grid, "field 'gv' and method 'onItemClick'");
    target.gv = Utils.castView(view, R.id.gv_video_grid, "field 'gv'", GridView.class);
    gridView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        target.onItemClick(parent, view, position, id);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gv = null;

    ((AdapterView<?>) gridView).setOnItemClickListener(null);
    gridView = null;

    this.target = null;
  }
}

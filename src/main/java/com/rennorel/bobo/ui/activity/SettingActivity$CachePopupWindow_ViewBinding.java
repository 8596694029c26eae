/*
 * Connects the cache popup's inflated layout to its CachePopupWindow. The constructor looks up the
 * title view and the cancel and confirm buttons in the source view and routes both buttons' clicks
 * to the popup's single onClick. unbind later reverses each of these assignments and listeners.
 */
package com.rennorel.bobo.ui.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennorel.bobo.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingActivity$CachePopupWindow_ViewBinding<T extends SettingActivity.CachePopupWindow>
		implements Unbinder {
	protected T target;

	private View viewCancel;

	private View viewConfirm;

	@UiThread
	public SettingActivity$CachePopupWindow_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		// Throws at once, naming txtTitle, if the layout has no view with this id or that view is
		// not a TextView.
		target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_popup_common_title, "field 'txtTitle'", TextView.class);
		view = Utils.findRequiredView(source, R.id.btn_popup_common_cancel, "method 'onClick'");
		viewCancel = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_popup_common_confirm, "method 'onClick'");
		viewConfirm = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		// Because target is nulled as the last step, a second unbind call throws instead of
		// quietly running again.
		T target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");

		target.txtTitle = null;

		viewCancel.setOnClickListener(null);
		viewCancel = null;
		viewConfirm.setOnClickListener(null);
		viewConfirm = null;

		this.target = null;
	}
}

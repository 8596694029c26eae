/*
 * Wires SettingActivity's layout to its fields and click handler. The constructor finds each
 * required view in the source view and assigns the typed ones to the activity's fields. It also
 * puts a debouncing listener on the ten clickable views, which forwards to the activity's single
 * onClick, where the view id selects the action. Each clickable view is kept in a private field so
 * that unbind can detach its listener. unbind clears the thirteen activity fields and those ten
 * listeners, and may run only once per binding.
 */
package com.rennorel.bobo.ui.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennorel.bobo.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
	/**
	 * The activity being bound; unbind sets it to null, and that is how a repeated unbind is
	 * detected.
	 */
	protected T target;

	/**
	 * These views are held apart from the activity's fields so unbind can still reach them after
	 * clearing those fields; for the invite, praise, feedback, about and quit views they are the
	 * only references kept here.
	 */
	private View viewImgBack;

	private View viewModifyUserInfo;

	private View viewBindPhone;

	private View viewSafety;

	private View viewCache;

	private View viewInviteFriends;

	private View viewPraise;

	private View viewFeedback;

	private View viewAbout;

	private View viewQuit;

	@UiThread
	public SettingActivity_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_common_head, "field 'rlHead'", RelativeLayout.class);
		// A view that is both a field and a click target is found once as a plain View, and then
		// castView checks its type for the field, so a type mismatch in the layout throws an error
		// naming imgBack.
		view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
		target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
		viewImgBack = view;
		// DebouncingOnClickListener drops rapid repeat taps, so a quick double tap on back reaches
		// onClick, and therefore finish, only once; the activity's onBackPressed also arrives here
		// through performClick.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
		view = Utils.findRequiredView(source, R.id.txt_setting_user_info_modifying, "field 'txtModifyUserInfo' and method 'onClick'");
		target.txtModifyUserInfo = Utils.castView(view, R.id.txt_setting_user_info_modifying, "field 'txtModifyUserInfo'", TextView.class);
		viewModifyUserInfo = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.rl_setting_bind_phone, "field 'rlBindPhone' and method 'onClick'");
		target.rlBindPhone = Utils.castView(view, R.id.rl_setting_bind_phone, "field 'rlBindPhone'", RelativeLayout.class);
		viewBindPhone = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.txtBindPhone = Utils.findRequiredViewAsType(source, R.id.txt_setting_bind_phone, "field 'txtBindPhone'", TextView.class);
		target.txtPhone = Utils.findRequiredViewAsType(source, R.id.txt_setting_phone, "field 'txtPhone'", TextView.class);
		view = Utils.findRequiredView(source, R.id.txt_setting_account_safe, "field 'txtSafety' and method 'onClick'");
		target.txtSafety = Utils.castView(view, R.id.txt_setting_account_safe, "field 'txtSafety'", TextView.class);
		viewSafety = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		// The dividers stay plain Views because the activity only changes their visibility.
		target.line1 = Utils.findRequiredView(source, R.id.line1_setting_account_safe, "field 'line1'");
		target.line2 = Utils.findRequiredView(source, R.id.line2_setting_account_safe, "field 'line2'");
		view = Utils.findRequiredView(source, R.id.rl_setting_clear_cache, "field 'rlCache' and method 'onClick'");
		target.rlCache = Utils.castView(view, R.id.rl_setting_clear_cache, "field 'rlCache'", RelativeLayout.class);
		viewCache = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.txtCache = Utils.findRequiredViewAsType(source, R.id.txt_setting_cache, "field 'txtCache'", TextView.class);
		target.txtVersion = Utils.findRequiredViewAsType(source, R.id.txt_setting_version, "field 'txtVersion'", TextView.class);
		// These five targets are bound only for clicks, and the activity holds no field for any of
		// them.
		view = Utils.findRequiredView(source, R.id.txt_setting_invite_friends, "method 'onClick'");
		viewInviteFriends = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.txt_setting_praise, "method 'onClick'");
		viewPraise = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.txt_setting_feedback, "method 'onClick'");
		viewFeedback = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.txt_setting_about, "method 'onClick'");
		viewAbout = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_setting_quit, "method 'onClick'");
		viewQuit = view;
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
		T target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");

		target.rlHead = null;
		target.imgBack = null;
		target.txtTitle = null;
		target.txtModifyUserInfo = null;
		target.rlBindPhone = null;
		target.txtBindPhone = null;
		target.txtPhone = null;
		target.txtSafety = null;
		target.line1 = null;
		target.line2 = null;
		target.rlCache = null;
		target.txtCache = null;
		target.txtVersion = null;

		// Listeners are removed from the views themselves, because a view that outlives this
		// binding would otherwise keep sending taps to the released activity.
		viewImgBack.setOnClickListener(null);
		viewImgBack = null;
		viewModifyUserInfo.setOnClickListener(null);
		viewModifyUserInfo = null;
		viewBindPhone.setOnClickListener(null);
		viewBindPhone = null;
		viewSafety.setOnClickListener(null);
		viewSafety = null;
		viewCache.setOnClickListener(null);
		viewCache = null;
		viewInviteFriends.setOnClickListener(null);
		viewInviteFriends = null;
		viewPraise.setOnClickListener(null);
		viewPraise = null;
		viewFeedback.setOnClickListener(null);
		viewFeedback = null;
		viewAbout.setOnClickListener(null);
		viewAbout = null;
		viewQuit.setOnClickListener(null);
		viewQuit = null;

		// Cleared last; from here on a further unbind throws IllegalStateException.
		this.target = null;
	}
}

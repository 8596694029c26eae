/*
 * Binds the activity's views from its root view into its fields and attaches debounced click
 * listeners that all forward to the activity's single onClick, which switches on view id. Views
 * that only need clicks are kept here rather than on the activity, so unbind can detach their
 * listeners. unbind runs once: it nulls the activity's fields and clears every listener, and a
 * second call throws.
 */
package com.rennorel.bobo.ui.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennorel.bobo.R;
import com.rennorel.bobo.widget.CustomGridView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UserInfoModifyingActivity_ViewBinding<T extends UserInfoModifyingActivity> implements Unbinder {
    protected T target;
    private View imgBackView;
    private View nicknameView;
    private View saveView;
    private View avatarView;
    private View sexView;
    private View birthdayView;
    private View cityView;

    @UiThread
    public UserInfoModifyingActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_common_head, "field 'rlHead'", RelativeLayout.class);
        // imgBack is both a field and a click target, so it is looked up once, cast into the field
        // and given a listener; the description names both uses for the failure message.
        View backSource = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
        target.imgBack = Utils.castView(backSource, R.id.img_back, "field 'imgBack'", ImageView.class);
        imgBackView = backSource;
        // The back key's performClick in the activity also goes through this debounced listener.
        backSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_user_info_modifying_avatar, "field 'imgAvatar'", ImageView.class);
        // The nickname field gets a click listener as well, so taps on it reach onClick, which
        // moves the cursor to the end.
        View nicknameSource = Utils.findRequiredView(source, R.id.edt_user_info_modifying_nickname, "field 'edtNickname' and method 'onClick'");
        target.edtNickname = Utils.castView(nicknameSource, R.id.edt_user_info_modifying_nickname, "field 'edtNickname'", EditText.class);
        nicknameView = nicknameSource;
        nicknameSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        target.txtSex = Utils.findRequiredViewAsType(source, R.id.txt_user_info_modifying_sex, "field 'txtSex'", TextView.class);
        target.txtBirthday = Utils.findRequiredViewAsType(source, R.id.txt_user_info_modifying_birthday, "field 'txtBirthday'", TextView.class);
        target.txtCity = Utils.findRequiredViewAsType(source, R.id.txt_user_info_modifying_city, "field 'txtCity'", TextView.class);
        target.gvHistory = Utils.findRequiredViewAsType(source, R.id.gv_user_info_modifying_history, "field 'gvHistory'", CustomGridView.class);
        target.gvFavor = Utils.findRequiredViewAsType(source, R.id.gv_user_info_modifying_favor, "field 'gvFavor'", CustomGridView.class);

        // Views with no field only need the listener; a missing id still fails here at bind time,
        // with the method named in the description.
        saveView = Utils.findRequiredView(source, R.id.txt_save, "method 'onClick'");
        saveView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        avatarView = Utils.findRequiredView(source, R.id.rl_user_info_modifying_avatar, "method 'onClick'");
        avatarView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        sexView = Utils.findRequiredView(source, R.id.rl_user_info_modifying_sex, "method 'onClick'");
        sexView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        birthdayView = Utils.findRequiredView(source, R.id.rl_user_info_modifying_birthday, "method 'onClick'");
        birthdayView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        cityView = Utils.findRequiredView(source, R.id.rl_user_info_modifying_city, "method 'onClick'");
        cityView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A null target means the bindings were already cleared; throwing stops a second pass over
        // the view fields, which are already null.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // The fields are nulled first so the activity cannot reach its views after unbind; the
        // listeners are then removed so the views keep no reference back to the target.
        target.rlHead = null;
        target.imgBack = null;
        target.txtTitle = null;
        target.imgAvatar = null;
        target.edtNickname = null;
        target.txtSex = null;
        target.txtBirthday = null;
        target.txtCity = null;
        target.gvHistory = null;
        target.gvFavor = null;

        imgBackView.setOnClickListener(null);
        imgBackView = null;
        nicknameView.setOnClickListener(null);
        nicknameView = null;
        saveView.setOnClickListener(null);
        saveView = null;
        avatarView.setOnClickListener(null);
        avatarView = null;
        sexView.setOnClickListener(null);
        sexView = null;
        birthdayView.setOnClickListener(null);
        birthdayView = null;
        cityView.setOnClickListener(null);
        cityView = null;

        this.target = null;
    }
}

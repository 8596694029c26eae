/*
 * Shows a full-screen guide overlay in a PopupWindow that matches its parent's size, binding the
 * root layout and one button. Tapping either the button or anywhere on the root records the create
 * guide as read for the current user through ChatReadRecord, then dismisses the overlay. show does
 * nothing for a null or finishing activity.
 */
package com.rennorel.bobo.widget.OperationGuide;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennorel.bobo.App;
import com.rennorel.bobo.R;

import util.ChatReadRecord;

public class OperationGuideCreateMeiliPopupWindow {
    private PopupWindow popupWindow;
    @BindView(R.id.rl_guide_create_meili) RelativeLayout rl;
    @BindView(R.id.btn_guide_get) Button btnGet;

    public OperationGuideCreateMeiliPopupWindow(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_operation_guide_create_meili_layout, null);
        ButterKnife.bind(this, view);
        initView(view);
    }

    private void initView(View view) {
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        btnGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from reading the user profile or recording the flag is swallowed,
                // so the overlay still dismisses.
                try {
                    ChatReadRecord.getInstance().markCreateGuideRead(App.getInstance().getUserProfile().getUserId(), false);
                } catch (Exception e) {
                }
                dismiss();
            }
        });
        // The root fills the window, so a tap anywhere does the same as tapping the button.
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ChatReadRecord.getInstance().markCreateGuideRead(App.getInstance().getUserProfile().getUserId(), false);
                } catch (Exception e) {
                }
                dismiss();
            }
        });
    }

    public void show(Activity activity, View view) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Gravity 0 with zero offsets places the window at the top-left of the parent's window,
        // and its match-parent size makes it cover the screen.
        popupWindow.showAtLocation(view, 0, 0, 0);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}

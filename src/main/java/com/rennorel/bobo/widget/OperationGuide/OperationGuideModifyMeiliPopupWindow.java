/*
 * Shows a full-screen overlay for the modify guide: it inflates its layout, binds one image and
 * wraps the view in a match-parent PopupWindow. Tapping that image records the modify guide as
 * read for the current user through ChatReadRecord, then dismisses. show is skipped for a null or
 * finishing activity.
 */
package com.rennorel.bobo.widget.OperationGuide;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennorel.bobo.App;
import com.rennorel.bobo.R;

import util.ChatReadRecord;

public class OperationGuideModifyMeiliPopupWindow {
    private PopupWindow popupWindow;
    /**
     * The layout's btn_guide_get view must be an ImageView here, or binding throws.
     */
    @BindView(R.id.btn_guide_get) ImageView imgGet;

    public OperationGuideModifyMeiliPopupWindow(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_operation_guide_modify_meili_layout, null);
        ButterKnife.bind(this, view);
        initView(view);
    }

    private void initView(View view) {
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        imgGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exceptions from getting the user id or recording the flag are ignored, so the
                // overlay still closes.
                try {
                    ChatReadRecord.getInstance().markModifyGuideRead(App.getInstance().getUserProfile().getUserId(), false);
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
        // Gravity 0 with zero offsets anchors the window at the top-left, and its match-parent
        // size covers the parent window.
        popupWindow.showAtLocation(view, 0, 0, 0);
    }

    /**
     * Does nothing when the window is already dismissed.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}

/*
 * Shows a full-screen guide overlay that takes three taps. Each tap on the next image advances a
 * step counter that swaps which guide image is visible. The third tap records the write guide as
 * read for the current user and closes the overlay. step starts at 0 and is never reset, so
 * showing the same instance again continues from where the last run stopped.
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

public class OperationGuideWriteMeiliPopupWindow {
    private PopupWindow popupWindow;
    @BindView(R.id.img_guide_write) ImageView imgWrite;
    @BindView(R.id.img_guide_next) ImageView imgNext;
    @BindView(R.id.img_guide_recovery) ImageView imgRecovery;
    @BindView(R.id.img_guide_view_diary) ImageView imgViewDiary;
    /**
     * Counts taps on imgNext: 1 shows the recovery image, 2 shows the view-diary image, and 3
     * finishes the guide.
     */
    private int step;

    public OperationGuideWriteMeiliPopupWindow(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_operation_guide_write_meili_layout, null);
        ButterKnife.bind(this, view);
        initView(view);
    }

    private void initView(View view) {
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        imgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trace of the taps: the first moves step from 0 to 1, hiding imgWrite and showing
                // imgRecovery. The second moves it to 2, swapping in imgViewDiary and changing the
                // next image. The third moves it to 3, records the flag and dismisses. Taps after
                // that match no branch.
                step++;
                if (step == 1) {
                    imgWrite.setVisibility(View.GONE);
                    imgRecovery.setVisibility(View.VISIBLE);
                } else if (step == 2) {
                    imgRecovery.setVisibility(View.GONE);
                    imgViewDiary.setVisibility(View.VISIBLE);
                    // On the last step the next image switches to the ic_meili_guide_get drawable.
                    imgNext.setImageResource(R.drawable.ic_meili_guide_get);
                } else if (step == 3) {
                    // Exceptions are dropped so that dismiss still runs.
                    try {
                        ChatReadRecord.getInstance().markWriteGuideRead(App.getInstance().getUserProfile().getUserId(), false);
                    } catch (Exception e) {
                    }
                    dismiss();
                }
            }
        });
    }

    public void show(Activity activity, View view) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Anchored at the top-left with zero offsets, and the match-parent size covers the whole
        // parent window.
        popupWindow.showAtLocation(view, 0, 0, 0);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}

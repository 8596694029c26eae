/*
 * A title-less Dialog with a transparent window background around the loading layout. The message
 * line is hidden whenever the message is null or empty.
 */
package com.rennorel.bobo.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.rennorel.bobo.R;

/**
 * A spinner with an optional message, shown while a request runs.
 */
public class LoadingDialog extends Dialog {

    private final TextView txtMsg;

    public LoadingDialog(Context context, String tips) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading_layout);
        // The transparent background shows only the layout's own shape instead of the default
        // dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        txtMsg = (TextView) findViewById(R.id.txt_loading_msg);
        setMessage(tips);
    }

    public void setMessage(String message) {
        txtMsg.setText(message);
        // TextUtils.isEmpty covers both null and "", so new LoadingDialog(context, null) shows no
        // message line at all.
        txtMsg.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    /**
     * Leaves the screen behind the dialog undimmed.
     */
    public void clearDimBehind() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}

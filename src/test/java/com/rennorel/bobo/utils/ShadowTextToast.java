/*
 * Shadow for Toast whose makeText builds the toast the Robolectric way, then gives it the
 * platform's text view.
 */
package com.rennorel.bobo.utils;

import android.content.Context;
import android.widget.Toast;
import android.widget.ToastPresenter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** Text toasts carry the platform's text view, as they do for an app targeting API 25 (Robolectric's carry none). */
@Implements(Toast.class)
public class ShadowTextToast extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        // Delegating first keeps the text where ShadowToast's text queries read it; setView only
        // adds the view on top.
        Toast toast = ShadowToast.makeText(context, text, duration);
        toast.setView(ToastPresenter.getTextToastView(context, text));
        return toast;
    }
}

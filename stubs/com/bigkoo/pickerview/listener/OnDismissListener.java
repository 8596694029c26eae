package com.bigkoo.pickerview.listener;

/** Stand-in for Android-PickerView's OnDismissListener: told when a picker has closed. */
public interface OnDismissListener {
    void onDismiss(Object o);
}

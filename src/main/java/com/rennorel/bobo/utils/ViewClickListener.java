/*
 * Callback for a click on an item, passing the clicked view, its position and an associated
 * object.
 */
package com.rennorel.bobo.utils;

import android.view.View;

/**
 * 描述：View点击事件
 */
public interface ViewClickListener {

    void onItemClick2(View v, final int position, final Object object);

}

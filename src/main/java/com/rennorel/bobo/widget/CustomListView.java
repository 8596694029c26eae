/*
 * ListView whose height is either its full content or capped by setMaxHeight, for use inside a
 * scrolling parent.
 */
package com.rennorel.bobo.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class CustomListView extends ListView {


    public CustomListView(Context context) {
        super(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(21)
    public CustomListView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    /** 设置最大高度的高度 */
    private int maxHeight;

    public int getMaxHeight() {
        return maxHeight;
    }

    /**
     * 需要根据内容而布局高度的请设置此值为 <code>-1</code>
     *
     * @param maxHeight 实际值
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    /**
     * 重写该方法，达到：
     *   1. 使ListView适应ScrollView的效果
     *   2. 限制ListView最大高度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any value of 0 or more caps the height through AT_MOST. For example, maxHeight 600 with
        // 900 px of rows measures 600, and the list scrolls within that. A value of -1 or below
        // uses the largest spec size, so the list takes its full content height.
        int expandSpec = maxHeight > -1 ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
                : MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}

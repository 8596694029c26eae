/*
 * Describes one menu button and creates a fresh TextView for it on each row. The builder fills the
 * fields, all of them optional, and width and colour default to 0.
 */
package com.rennorel.bobo.widget.slidelistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/** One button of a {@link SwipeMenu}: its width in px, background, text colour and icon. */
public class SwipeMenuItem {
    private int width;
    private Drawable background;
    private int titleColor;
    private Drawable icon;

    /**
     * Each row gets its own copies of the drawables through getConstantState().newDrawable(), so
     * bounds or state set on one button do not carry over to another made from the same source.
     */
    TextView createView(Context context) {
        TextView view = new TextView(context);
        // The height matches the row. The width is in px, and a width never set stays 0, so the
        // button takes no space.
        view.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setGravity(Gravity.CENTER);
        view.setTextColor(titleColor);
        if (background != null) view.setBackground(background.getConstantState().newDrawable());
        // The icon is placed above the text area. No text is set here, so only the icon and
        // background show.
        if (icon != null) view.setCompoundDrawablesWithIntrinsicBounds(null, icon.getConstantState().newDrawable(), null, null);
        return view;
    }

    public static class SlideMenuItemBuilder {
        /**
         * build returns this same item, so setters called after build still change it.
         */
        private final SwipeMenuItem item = new SwipeMenuItem();

        public SlideMenuItemBuilder setWidth(int width) {
            item.width = width;
            return this;
        }

        public SlideMenuItemBuilder setBackground(Drawable background) {
            item.background = background;
            return this;
        }

        public SlideMenuItemBuilder setTitleColor(int titleColor) {
            item.titleColor = titleColor;
            return this;
        }

        public SlideMenuItemBuilder setIcon(Drawable icon) {
            item.icon = icon;
            return this;
        }

        public SwipeMenuItem build() {
            return item;
        }
    }
}

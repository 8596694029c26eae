/*
 * Holds the ordered buttons that SlideListView adds to each row when the row is built. The
 * constructor's arguments are not stored.
 */
package com.rennorel.bobo.widget.slidelistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons a row of {@link SlideListView} shows on its right when slid left. The flag and the
 * type name menu variants this list does not have.
 */
public class SwipeMenu {
    /**
     * The list is package-private so SlideListView reads it directly. Its order is the buttons'
     * left-to-right order and their index.
     */
    final List<SwipeMenuItem> items = new ArrayList<>();

    public SwipeMenu(boolean over, int type) {
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}

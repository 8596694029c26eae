/*
 * Abstract base for expandable list adapters. It keeps the context, the item list by reference and
 * a LayoutInflater built once from that context, all public for subclasses.
 */
package com.rennorel.bobo.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseExpandableListAdapter;

import java.util.List;

public abstract class BaseExpandableAdapter<T> extends BaseExpandableListAdapter {

    public List<T> items;
    public Context context;
    public LayoutInflater inflater;

    public BaseExpandableAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }
}

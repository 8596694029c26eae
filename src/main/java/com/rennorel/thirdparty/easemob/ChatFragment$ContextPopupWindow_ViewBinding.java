/*
 * Wires the context popup's inflated view to its target: it finds the copy text, divider and
 * delete views, stores the first two in the target's fields, and sends clicks on copy and delete
 * through debounced listeners to the target's onClick; unbind undoes all of this.
 */
package com.rennorel.thirdparty.easemob;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennorel.bobo.R;

public class ChatFragment$ContextPopupWindow_ViewBinding<T extends ChatFragment.ContextPopupWindow>
        implements Unbinder {
    protected T target;

    private View copyView;
    private View deleteView;

    public ChatFragment$ContextPopupWindow_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // A missing view throws here rather than later; the copy view is also kept so that unbind
        // can detach its listener.
        view = Utils.findRequiredView(source, R.id.txt_context_menu_copy, "field 'txtCopy' and method 'onClick'");
        target.txtCopy = Utils.castView(view, R.id.txt_context_menu_copy, "field 'txtCopy'", TextView.class);
        copyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.viewDivider = Utils.findRequiredView(source, R.id.line_context_menu, "field 'viewDivider'");

        view = Utils.findRequiredView(source, R.id.txt_context_menu_delete, "method 'onClick'");
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the target reference is cleared at the end of the first.
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }

        target.txtCopy = null;
        target.viewDivider = null;

        copyView.setOnClickListener(null);
        copyView = null;

        deleteView.setOnClickListener(null);
        deleteView = null;

        this.target = null;
    }
}

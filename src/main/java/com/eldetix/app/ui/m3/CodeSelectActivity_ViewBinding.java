/*
 * Connects the three menu entries of CodeSelectActivity to its onClick. No target fields are
 * bound, so the constructor only attaches debouncing listeners and keeps each view for unbind.
 */
package com.eldetix.app.ui.m3;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldetix.app.R;

public class CodeSelectActivity_ViewBinding implements Unbinder {
    public CodeSelectActivity target;

    public View backView;
    public View addView;
    public View renewView;

    public CodeSelectActivity_ViewBinding(final CodeSelectActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        backView = view;
        // ButterKnife's DebouncingOnClickListener ignores further clicks until its posted
        // re-enable runs. That keeps a quick double tap from calling onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // The wiring order does not change behaviour, because every listener forwards to the same
        // onClick, which switches on the clicked id.
        view = Utils.findRequiredView(source, R.id.ll_add, "method 'onClick'");
        addView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_xu, "method 'onClick'");
        renewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        CodeSelectActivity target = this.target;
        // A second unbind finds target null and throws. With no bound fields, the rest only
        // detaches and drops the three listener views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        backView.setOnClickListener(null);
        backView = null;
        addView.setOnClickListener(null);
        addView = null;
        renewView.setOnClickListener(null);
        renewView = null;
    }
}

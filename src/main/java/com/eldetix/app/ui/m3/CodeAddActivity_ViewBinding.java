/*
 * Binds CodeAddActivity's fields from a source view and routes clicks on btn_submit and iv_back to
 * its onClick through debouncing listeners. unbind clears both the fields and the listeners, and
 * it works only once.
 */
package com.eldetix.app.ui.m3;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldetix.app.R;

public class CodeAddActivity_ViewBinding implements Unbinder {
    public CodeAddActivity target;

    public View submitView;
    public View backView;

    public CodeAddActivity_ViewBinding(final CodeAddActivity target, View source) {
        this.target = target;

        View view;
        target.ed_kami = Utils.findRequiredViewAsType(source, R.id.ed_kami, "field 'ed_kami'", EditText.class);
        target.tv_NoCard = Utils.findRequiredViewAsType(source, R.id.tv_NoCard, "field 'tv_NoCard'", TextView.class);
        // One lookup of btn_submit serves as the bound field and as the click source. submitView
        // keeps that click source so unbind can detach its listener.
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onClick'");
        target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", Button.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // iv_back has no field on the target; only its click listener is wired, and backView keeps
        // the reference for unbind.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        CodeAddActivity target = this.target;
        // A second call finds target null and throws before it reaches the already-nulled view
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ed_kami = null;
        target.tv_NoCard = null;
        target.btn_submit = null;

        submitView.setOnClickListener(null);
        submitView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}

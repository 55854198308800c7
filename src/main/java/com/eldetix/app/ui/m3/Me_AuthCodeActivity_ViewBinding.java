/*
 * Wires Me_AuthCodeActivity to its layout. Four views go into the activity's fields, and three
 * views get debounced listeners that call the activity's onClick. The submit button is both a
 * field and a click source, so one lookup serves both roles. unbind clears the four fields,
 * removes the three listeners and can run only once.
 */
package com.eldetix.app.ui.m3;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class Me_AuthCodeActivity_ViewBinding implements Unbinder {
    public Me_AuthCodeActivity target;
    public View view2131230811;
    public View view2131231178;
    public View view2131231215;

    public Me_AuthCodeActivity_ViewBinding(Me_AuthCodeActivity target, View source) {
        this.target = target;
        target.ed = Utils.findRequiredViewAsType(source, 2131230875, "field 'ed'", EditText.class);
        target.tv_NoCode = Utils.findRequiredViewAsType(source, 2131231186, "field 'tv_NoCode'", TextView.class);
        // One lookup serves both roles: castView then checks the type for the field, and the same
        // view keeps the listener.
        View view = Utils.findRequiredView(source, 2131230811, "field 'btn_submit' and method 'onClick'");
        target.btn_submit = Utils.castView(view, 2131230811, "field 'btn_submit'", Button.class);
        this.view2131230811 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.checkBox = Utils.findRequiredViewAsType(source, 2131230842, "field 'checkBox'", CheckBox.class);
        view = Utils.findRequiredView(source, 2131231178, "method 'onClick'");
        this.view2131231178 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // The agreement link view is stored only for unbind; onClick tells it apart by id.
        view = Utils.findRequiredView(source, 2131231215, "method 'onClick'");
        this.view2131231215 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        Me_AuthCodeActivity target = this.target;
        // A second unbind throws because target was set to null by the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.ed = null;
        target.tv_NoCode = null;
        // btn_submit is cleared here, while its listener is removed below through the separately
        // stored view, so both references are dropped.
        target.btn_submit = null;
        target.checkBox = null;
        this.view2131230811.setOnClickListener(null);
        this.view2131230811 = null;
        this.view2131231178.setOnClickListener(null);
        this.view2131231178 = null;
        this.view2131231215.setOnClickListener(null);
        this.view2131231215 = null;
    }
}

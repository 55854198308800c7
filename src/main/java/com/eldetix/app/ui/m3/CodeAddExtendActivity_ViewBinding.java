/*
 * Binds CodeAddExtendActivity's four fields from a source view and forwards clicks on tv_name,
 * btn_submit and iv_back to its onClick through debouncing listeners. unbind clears the fields and
 * listeners and can run only once.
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

public class CodeAddExtendActivity_ViewBinding implements Unbinder {
    public CodeAddExtendActivity target;

    public View submitView;
    public View nameView;
    public View backView;

    public CodeAddExtendActivity_ViewBinding(final CodeAddExtendActivity target, View source) {
        this.target = target;

        View view;
        // tv_name is both a bound field and a click source. One lookup feeds the field, nameView,
        // and the listener that opens the selection popup in onClick.
        view = Utils.findRequiredView(source, R.id.tv_name, "field 'tv_name' and method 'onClick'");
        target.tv_name = Utils.castView(view, R.id.tv_name, "field 'tv_name'", TextView.class);
        nameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // findRequiredViewAsType throws when the layout lacks the id or the view has another type,
        // so a layout mismatch surfaces here at bind time.
        target.ed_kami = Utils.findRequiredViewAsType(source, R.id.ed_kami, "field 'ed_kami'", EditText.class);
        target.tv_NoCard = Utils.findRequiredViewAsType(source, R.id.tv_NoCard, "field 'tv_NoCard'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onClick'");
        target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", Button.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // iv_back is wired only for clicks; the target has no field for it.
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
        CodeAddExtendActivity target = this.target;
        // target is cleared first, so a repeated unbind throws here before it reaches the
        // already-nulled view references.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_name = null;
        target.ed_kami = null;
        target.tv_NoCard = null;
        target.btn_submit = null;

        nameView.setOnClickListener(null);
        nameView = null;
        submitView.setOnClickListener(null);
        submitView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}

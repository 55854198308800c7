/*
 * Connects the two text views and seven clickable views of AboutMeActivity to the activity. The
 * constructor looks up each view by id and stores it either on the target or in a field of its
 * own. Every clickable view gets a debouncing listener that forwards to the target's single
 * onClick, which tells the views apart by id. unbind clears the target's fields and detaches every
 * listener; after the first call the target is null, so a second call throws.
 */
package com.eldetix.app.ui.m3;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AboutMeActivity_ViewBinding implements Unbinder {
    /**
     * Each lookup uses a required-view helper that throws if the layout lacks that id, so the
     * layout must contain all nine views.
     */
    public AboutMeActivity_ViewBinding(AboutMeActivity target, View source) {
        this.target = target;
        target.tv_version = Utils.findRequiredViewAsType(source, 2131231214, "field 'tv_version'", TextView.class);
        target.tv_WebSite = Utils.findRequiredViewAsType(source, 2131231197, "field 'tv_WebSite'", TextView.class);
        // One local variable is reused for each clickable view; the field assignment keeps a
        // reference so unbind can detach the listener later.
        View view = Utils.findRequiredView(source, 2131231178, "method 'onClick'");
        this.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, 2131230947, "method 'onClick'");
        this.updateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, 2131230948, "method 'onClick'");
        this.privacyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // This view is wired like the others, and its click reaches target.onClick with its own
        // id.
        view = Utils.findRequiredView(source, 2131230949, "method 'onClick'");
        this.unusedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, 2131230950, "method 'onClick'");
        this.serviceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, 2131230951, "method 'onClick'");
        this.policyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The last lookup reuses the source parameter instead of the local variable.
        source = Utils.findRequiredView(source, 2131230952, "method 'onClick'");
        this.closeAccountView = source;
        source.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Reading target into a local first lets the method null the field before clearing the
        // activity's views.
        AboutMeActivity target = this.target;
        if (target != null) {
            this.target = null;
            target.tv_version = null;
            target.tv_WebSite = null;
            // Each listener is removed before its field is nulled; the listeners capture the
            // activity, so leaving them on the views would keep it reachable.
            this.backView.setOnClickListener(null);
            this.backView = null;
            this.updateView.setOnClickListener(null);
            this.updateView = null;
            this.privacyView.setOnClickListener(null);
            this.privacyView = null;
            this.unusedView.setOnClickListener(null);
            this.unusedView = null;
            this.serviceView.setOnClickListener(null);
            this.serviceView = null;
            this.policyView.setOnClickListener(null);
            this.policyView = null;
            this.closeAccountView.setOnClickListener(null);
            this.closeAccountView = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }

    /**
     * Fields are declared after the methods; each clickable view is held only so unbind can undo
     * its listener.
     */
    public AboutMeActivity target;

    public View backView;

    public View updateView;

    public View privacyView;

    public View unusedView;

    public View serviceView;

    public View policyView;

    public View closeAccountView;
}

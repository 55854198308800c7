/*
 * Connects a MeFragment to its inflated layout. The constructor looks up five display views and
 * stores them in the fragment's fields. It then finds fourteen clickable views and gives each a
 * debounced listener that forwards the click to the fragment's single onClick method. Each
 * clickable view is also kept in a field of this object so that unbind can later detach its
 * listener. unbind reverses all of this exactly once, clearing the fragment's fields, the
 * listeners and the stored views.
 */
package com.eldetix.app.ui.m3;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MeFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses it as the marker that the binding is
     * still live.
     */
    public MeFragment target;
    /**
     * Each viewNNN field holds the clickable view found under that id, only so that unbind can
     * reach it again to remove the listener.
     */
    public View view2131230947;
    public View view2131230948;
    public View view2131230949;
    public View view2131230950;
    public View view2131230952;
    public View view2131230953;
    public View view2131230954;
    public View view2131230955;
    public View view2131230811;
    public View view2131231108;
    public View view2131230897;
    public View view2131231032;
    public View view2131230989;
    public View view2131230896;

    public MeFragment_ViewBinding(MeFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is absent from source or the view is not of the
        // given class; the quoted text names the field in that error.
        target.tv_version = Utils.findRequiredViewAsType(source, 2131231194, "field 'tv_version'", TextView.class);
        target.iv_photo = Utils.findRequiredViewAsType(source, 2131230929, "field 'iv_photo'", ImageView.class);
        target.tv_phone = Utils.findRequiredViewAsType(source, 2131231193, "field 'tv_phone'", TextView.class);
        target.tv_QQ = Utils.findRequiredViewAsType(source, 2131231195, "field 'tv_QQ'", TextView.class);
        target.tv_WebSite = Utils.findRequiredViewAsType(source, 2131231197, "field 'tv_WebSite'", TextView.class);
        // From here each id is looked up only for its click. The same local variable is reused for
        // every one, and the field copy is what survives the constructor.
        View view = Utils.findRequiredView(source, 2131230947, "method 'onClick'");
        this.view2131230947 = view;
        // The debouncing listener ignores a further click that arrives before the main thread has
        // run the re-enable step posted by the first, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Every clickable view forwards to this same method with the view itself, so
                // onClick has to branch on the view's id.
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, 2131230948, "method 'onClick'");
        this.view2131230948 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, 2131230949, "method 'onClick'");
        this.view2131230949 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, 2131230950, "method 'onClick'");
        this.view2131230950 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, 2131230952, "method 'onClick'");
        this.view2131230952 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, 2131230953, "method 'onClick'");
        this.view2131230953 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, 2131230954, "method 'onClick'");
        this.view2131230954 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, 2131230955, "method 'onClick'");
        this.view2131230955 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // This id is also the submit button in the authorization activity's binding. Lookups
        // search only within source, so the two bindings do not interfere.
        view = Utils.findRequiredView(source, 2131230811, "method 'onClick'");
        this.view2131230811 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, 2131231108, "method 'onClick'");
        this.view2131231108 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, 2131230897, "method 'onClick'");
        this.view2131230897 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, 2131231032, "method 'onClick'");
        this.view2131231032 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, 2131230989, "method 'onClick'");
        this.view2131230989 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // Last of the fourteen clickable views. A new one needs the same three steps here and a
        // matching pair of lines in unbind.
        view = Utils.findRequiredView(source, 2131230896, "method 'onClick'");
        this.view2131230896 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    /**
     * Releases the binding exactly once. A second call finds target already null and throws
     * IllegalStateException instead of touching the views again.
     */
    @Override
    public void unbind() {
        // Copied to a local so the fragment's fields can still be cleared after this.target is set
        // to null.
        MeFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Nulling the fragment's view fields drops its references to the old layout; fragment code
        // that reads them after unbind gets null.
        target.tv_version = null;
        target.iv_photo = null;
        target.tv_phone = null;
        target.tv_QQ = null;
        target.tv_WebSite = null;
        // Each listener holds the fragment through its captured target, so removing it before
        // dropping the stored view ends that link from the view side.
        this.view2131230947.setOnClickListener(null);
        this.view2131230947 = null;
        this.view2131230948.setOnClickListener(null);
        this.view2131230948 = null;
        this.view2131230949.setOnClickListener(null);
        this.view2131230949 = null;
        this.view2131230950.setOnClickListener(null);
        this.view2131230950 = null;
        this.view2131230952.setOnClickListener(null);
        this.view2131230952 = null;
        this.view2131230953.setOnClickListener(null);
        this.view2131230953 = null;
        this.view2131230954.setOnClickListener(null);
        this.view2131230954 = null;
        this.view2131230955.setOnClickListener(null);
        this.view2131230955 = null;
        this.view2131230811.setOnClickListener(null);
        this.view2131230811 = null;
        this.view2131231108.setOnClickListener(null);
        this.view2131231108 = null;
        this.view2131230897.setOnClickListener(null);
        this.view2131230897 = null;
        this.view2131231032.setOnClickListener(null);
        this.view2131231032 = null;
        this.view2131230989.setOnClickListener(null);
        this.view2131230989 = null;
        // After the last pair every stored view is null, so this object holds no reference to the
        // layout or the fragment.
        this.view2131230896.setOnClickListener(null);
        this.view2131230896 = null;
    }
}

/*
 * Binds AppStoreMainActivity's RecyclerView field and routes taps on back and add to the
 * activity's onClick through debouncing listeners. unbind detaches both listeners, nulls the field
 * and the kept view references, and throws if called a second time.
 */
package com.eldetix.app.ui.weltatro.appstore;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldetix.app.R;

public class AppStoreMainActivity_ViewBinding implements Unbinder {
    public AppStoreMainActivity target;
    public View viewBack;
    public View viewAdd;

    public AppStoreMainActivity_ViewBinding(final AppStoreMainActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the layout has no view with this id or the view is not a RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_add, "method 'onClick'");
        viewAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        AppStoreMainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the bound field is nulled on the activity; the adapter and list it holds are left
        // untouched.
        target.recyclerView = null;

        viewBack.setOnClickListener(null);
        viewBack = null;
        viewAdd.setOnClickListener(null);
        viewAdd = null;
    }
}

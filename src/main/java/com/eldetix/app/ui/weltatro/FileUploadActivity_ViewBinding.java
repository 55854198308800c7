/*
 * Binds the upload-list screen's two views and its back button. The constructor fills the target's
 * fields and attaches a debouncing listener that forwards back clicks to target.onClick. unbind
 * nulls those fields, detaches the listener and throws if called a second time.
 */
package com.eldetix.app.ui.weltatro;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldetix.app.common.view.NoScrollListview;

public class FileUploadActivity_ViewBinding implements Unbinder {
  public FileUploadActivity target;

  public View backView;

  public FileUploadActivity_ViewBinding(FileUploadActivity target, View source) {
    this.target = target;

    // Both fields are required, so a missing id or the wrong view class makes this lookup throw
    // during construction.
    target.noScrollListview = Utils.findRequiredViewAsType(source, 2131230968, "field 'noScrollListview'", NoScrollListview.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, 2131230887, "field 'tv_empty'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, 2131231178, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    FileUploadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noScrollListview = null;
    target.tv_empty = null;

    // backView is held only so this listener can be removed; it is nulled afterwards, together
    // with target.
    backView.setOnClickListener(null);
    backView = null;
  }
}

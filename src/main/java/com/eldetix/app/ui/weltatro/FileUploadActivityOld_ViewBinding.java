/*
 * Wires an activity's layout into its public view fields and click handling through
 * ButterKnife-style lookups. The constructor looks up each required view by resource id in source,
 * casts it and assigns it to the target's field. It also attaches a debouncing click listener to
 * three clickable views, all forwarding to target.onClick. It keeps those three views in its own
 * fields so that unbind can detach their listeners after nulling every target field. unbind may
 * run only once; a second call throws IllegalStateException.
 */
package com.eldetix.app.ui.weltatro;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldetix.app.common.view.NoScrollListview;

public class FileUploadActivityOld_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled at the start of unbind; unbind treats a null value as a
   * repeated call.
   */
  public FileUploadActivityOld target;

  /**
   * Kept only so unbind can remove the listener it attached; the two tab views below serve the
   * same purpose.
   */
  public View backView;

  public View firstTabView;

  public View secondTabView;

  public FileUploadActivityOld_ViewBinding(FileUploadActivityOld target, View source) {
    this.target = target;

    // Each lookup throws if source has no view with that id or the view is not of the given class;
    // the quoted text names the field in that error.
    target.layout_app = Utils.findRequiredViewAsType(source, 2131230947, "field 'layout_app'", LinearLayout.class);
    target.tv_appInstall = Utils.findRequiredViewAsType(source, 2131231186, "field 'tv_appInstall'", TextView.class);
    target.noScrollListview_appInstall = Utils.findRequiredViewAsType(source, 2131230731, "field 'noScrollListview_appInstall'", NoScrollListview.class);
    target.tv_appPackage = Utils.findRequiredViewAsType(source, 2131231193, "field 'tv_appPackage'", TextView.class);
    target.noScrollListview_appPackage = Utils.findRequiredViewAsType(source, 2131230732, "field 'noScrollListview_appPackage'", NoScrollListview.class);
    target.layout_file = Utils.findRequiredViewAsType(source, 2131230948, "field 'layout_file'", LinearLayout.class);
    target.noScrollListview_path = Utils.findRequiredViewAsType(source, 2131230971, "field 'noScrollListview_path'", NoScrollListview.class);
    target.noScrollListview_file = Utils.findRequiredViewAsType(source, 2131230972, "field 'noScrollListview_file'", NoScrollListview.class);
    View view;
    // These three views are only click targets, so findRequiredView is used without a cast, and
    // each forwards to the same target.onClick, which receives the clicked view.
    view = Utils.findRequiredView(source, 2131231178, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, 2131231019, "method 'onClick'");
    firstTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, 2131231020, "method 'onClick'");
    secondTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    FileUploadActivityOld target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because the guard above checks this field first, a repeated unbind throws there instead of
    // calling setOnClickListener on the already-nulled view fields.
    this.target = null;

    target.layout_app = null;
    target.tv_appInstall = null;
    target.noScrollListview_appInstall = null;
    target.tv_appPackage = null;
    target.noScrollListview_appPackage = null;
    target.layout_file = null;
    target.noScrollListview_path = null;
    target.noScrollListview_file = null;

    backView.setOnClickListener(null);
    backView = null;
    firstTabView.setOnClickListener(null);
    firstTabView = null;
    secondTabView.setOnClickListener(null);
    secondTabView = null;
  }
}

/*
 * Click listener that dismisses the PopupWindow it was given. The activity reference is stored,
 * but onClick uses only the popup.
 */
package app.ui.callbacks;

import com.eldetix.app.ui.m1.PiLiangActivity;

public class BatchPopupDismissListener implements android.view.View.OnClickListener {
    public final PiLiangActivity activity;
    public final android.widget.PopupWindow popup;

    public BatchPopupDismissListener(PiLiangActivity activity, android.widget.PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(android.view.View v) {
        popup.dismiss();
    }
}

/*
 * Click listener that closes the PopupWindow passed in. The fragment argument is accepted but not
 * stored.
 */
package app.ui.callbacks;

import com.eldetix.app.ui.m1.HomeFragment;

public class HomePopupDismissListener implements android.view.View.OnClickListener {
    public final android.widget.PopupWindow popup;

    public HomePopupDismissListener(HomeFragment fragment, android.widget.PopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(android.view.View v) {
        popup.dismiss();
    }
}

/*
 * Click listener that dismisses the PopupWindow it was built with. The HomeFragment argument is
 * accepted but not kept.
 */
package app.ui.callbacks;

import com.eldetix.app.ui.m1.HomeFragment;

public class PopupCloseListener implements android.view.View.OnClickListener {
    public final android.widget.PopupWindow popup;

    public PopupCloseListener(HomeFragment fragment, android.widget.PopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(android.view.View v) {
        popup.dismiss();
    }
}

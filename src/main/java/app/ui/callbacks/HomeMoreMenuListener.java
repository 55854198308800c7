/*
 * Replaces the phone menu with a full-screen confirmation popup for the phone at index. The click
 * closes idcPopup and inflates a layout through DialogUtils. It then attaches listeners to the top
 * area, the bottom container and the cancel and confirm buttons, and shows the popup from the
 * bottom of the screen.
 */
package app.ui.callbacks;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.eldetix.app.R;
import com.eldetix.app.ui.m1.HomeFragment;

import app.lib.common.util.DialogUtils;

public class HomeMoreMenuListener implements android.view.View.OnClickListener {
    public final HomeFragment homeFragment;
    public final int index;

    public HomeMoreMenuListener(HomeFragment fragment, int index) {
        this.homeFragment = fragment;
        this.index = index;
    }

    @Override
    public void onClick(android.view.View v) {
        // The menu is closed first so that only the confirmation popup is on screen.
        homeFragment.idcPopup.dismiss();

        PopupWindow popup = new PopupWindow(homeFragment.getActivity());
        View view = DialogUtils.inflate(homeFragment, 2131427441, null);
        // Top area, cancel and confirm each get this popup; confirm also gets index to act on.
        view.findViewById(R.id.top_menu_container)
                .setOnClickListener(new HomeDismissClickListener(homeFragment, popup));
        // The bottom container's listener is built without the popup, unlike the other three.
        view.findViewById(R.id.bottmo_menu_container)
                .setOnClickListener(new HomeNoopClickListener(homeFragment));
        view.findViewById(R.id.cancel_popup_button)
                .setOnClickListener(new HomeMenuCloseListener(homeFragment, popup));
        view.findViewById(R.id.confirm_popup_button)
                .setOnClickListener(new HomeActionClickListener(homeFragment, popup, index));
        popup.setContentView(view);
        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Being focusable lets the popup take key events such as back, and the transparent
        // background with outside touches enabled lets a tap outside close it.
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        popup.setTouchable(true);
        popup.setAnimationStyle(2131689476);
        popup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }
}

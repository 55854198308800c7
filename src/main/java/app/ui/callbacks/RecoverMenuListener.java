/*
 * Swaps the phone menu for a full-screen confirmation popup for the phone at index, then starts a
 * TextCountdown on the confirm button. The top area, the bottom container, one view found by its
 * raw id and the confirm button each get their own listener. All but the bottom container's
 * listener receive the popup.
 */
package app.ui.callbacks;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import f.f.a.b.countdown.TextCountdown;

import com.eldetix.app.R;
import com.eldetix.app.ui.m1.HomeFragment;

import app.lib.common.util.DialogUtils;

public class RecoverMenuListener implements android.view.View.OnClickListener {
    public final HomeFragment homeFragment;
    public final int index;

    public RecoverMenuListener(HomeFragment fragment, int index) {
        this.homeFragment = fragment;
        this.index = index;
    }

    @Override
    public void onClick(android.view.View v) {
        // idcPopup must already exist here, since the menu is closed through that field.
        homeFragment.idcPopup.dismiss();

        PopupWindow popup = new PopupWindow(homeFragment.getActivity());
        View view = DialogUtils.inflate(homeFragment, 2131427430, null);
        // The confirm button is kept in a variable because both its listener and the countdown
        // below use it.
        Button confirmButton = view.findViewById(R.id.confirm_popup_button);
        view.findViewById(R.id.top_menu_container)
                .setOnClickListener(new HomeMenuDismissClickListener(homeFragment, popup));
        view.findViewById(R.id.bottmo_menu_container)
                .setOnClickListener(new HomeEmptyClickListener(homeFragment));
        view.findViewById(2131230812)
                .setOnClickListener(new HomeMenuHideListener(homeFragment, popup));
        confirmButton.setOnClickListener(new HomePopupClickListener(homeFragment, popup, index));
        popup.setContentView(view);
        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        popup.setTouchable(true);
        popup.setAnimationStyle(2131689476);
        popup.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        // The countdown is given the button, 5 and a label text. It runs on its own thread,
        // started after the popup is shown, so this click returns at once.
        Thread thread = new Thread(new TextCountdown(confirmButton, 5, "恢复出厂"));
        thread.start();
    }
}

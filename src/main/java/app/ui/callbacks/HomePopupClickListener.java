package app.ui.callbacks;

import android.view.View;
import android.widget.PopupWindow;

import com.eldetix.app.ui.m1.HomeFragment;

/** Confirms the factory reset: closes the menu and resets the phone with no model chosen. */
public class HomePopupClickListener implements View.OnClickListener {
    private final HomeFragment fragment;
    private final PopupWindow popup;
    private final int position;

    public HomePopupClickListener(HomeFragment fragment, PopupWindow popup, int position) {
        this.fragment = fragment;
        this.popup = popup;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
        fragment.selectedModelIndex = -1;
        HomeFragment.resetInstance(fragment, position);
    }
}

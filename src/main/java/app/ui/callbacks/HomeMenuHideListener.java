package app.ui.callbacks;

import android.view.View;
import android.widget.PopupWindow;

import com.eldetix.app.ui.m1.HomeFragment;

/**
 * Home-screen click handler that only dismisses the popup it holds.
 */
public class HomeMenuHideListener implements View.OnClickListener {
    public final PopupWindow popup;

    public HomeMenuHideListener(HomeFragment fragment, PopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        this.popup.dismiss();
    }
}

package app.ui.callbacks;

import android.view.View;
import android.widget.PopupWindow;

import com.eldetix.app.ui.m1.HomeFragment;

/**
 * Closes the popup, then calls changeIdc with the position captured when this listener was
 * built.
 */
public class HomeSelectClickListener implements View.OnClickListener {
    public final HomeFragment fragment;
    public final PopupWindow popup;
    public final int position;

    public HomeSelectClickListener(HomeFragment fragment, PopupWindow popup, int position) {
        this.fragment = fragment;
        this.popup = popup;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.popup.dismiss();
        HomeFragment.changeIdc(this.fragment, this.position);
    }
}

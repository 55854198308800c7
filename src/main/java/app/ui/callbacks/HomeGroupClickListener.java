package app.ui.callbacks;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.eldetix.app.ui.m1.GroupListActivity;
import com.eldetix.app.ui.m1.HomeFragment;

/**
 * Closes the popup, then starts GroupListActivity through the fragment's activityLauncher, passing
 * null as the second argument.
 */
public class HomeGroupClickListener implements View.OnClickListener {
    public final HomeFragment fragment;
    public final PopupWindow popup;

    public HomeGroupClickListener(HomeFragment fragment, PopupWindow popup) {
        this.fragment = fragment;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        this.popup.dismiss();
        this.fragment.activityLauncher.launch(new Intent(this.fragment.getActivity(), GroupListActivity.class), null);
    }
}

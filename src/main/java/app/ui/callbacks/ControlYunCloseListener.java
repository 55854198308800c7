package app.ui.callbacks;

import android.view.View;
import android.widget.PopupWindow;

import com.eldetix.app.ui.m1.ControlYunActivity;

/**
 * Click handler on the ControlYun screen that only dismisses the popup it holds.
 */
public class ControlYunCloseListener implements View.OnClickListener {
    public final ControlYunActivity activity;
    public final PopupWindow popup;

    public ControlYunCloseListener(ControlYunActivity activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        this.popup.dismiss();
    }
}

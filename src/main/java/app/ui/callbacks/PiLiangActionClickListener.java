package app.ui.callbacks;

import android.view.View;
import android.widget.PopupWindow;

import com.eldetix.app.ui.m1.PiLiangActivity;

/**
 * Closes the popup before starting generation through PiLiangActivity.startGenerate for the same
 * activity.
 */
public class PiLiangActionClickListener implements View.OnClickListener {
    public final PiLiangActivity activity;
    public final PopupWindow popup;

    public PiLiangActionClickListener(PiLiangActivity activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        this.popup.dismiss();
        PiLiangActivity.startGenerate(this.activity);
    }
}

/*
 * Click listener whose onClick does nothing. Attaching it still makes the view clickable, so the
 * view takes the tap.
 */
package app.ui.callbacks;

import android.view.View;

import com.eldetix.app.ui.m1.ControlYunActivity;

/**
 * 控制云手机-空点击监听器
 */
public class ControlYunEmptyClickListener implements View.OnClickListener {
    private final ControlYunActivity activity;

    public ControlYunEmptyClickListener(ControlYunActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}

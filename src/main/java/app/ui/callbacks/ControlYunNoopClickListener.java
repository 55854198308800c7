package app.ui.callbacks;

import android.view.View;

import com.eldetix.app.ui.m1.ControlYunActivity;

/**
 * Click handler with an empty body, so clicks on its view do nothing.
 */
public class ControlYunNoopClickListener implements View.OnClickListener {
    public final ControlYunActivity activity;

    public ControlYunNoopClickListener(ControlYunActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }
}

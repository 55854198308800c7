/*
 * Click listener whose onClick does nothing, so a view it is set on takes clicks without acting on
 * them.
 */
package app.ui.callbacks;

import com.eldetix.app.ui.m1.PiLiangActivity;

public class BatchNoopListener implements android.view.View.OnClickListener {
    public final PiLiangActivity activity;

    public BatchNoopListener(PiLiangActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View v) {
    }
}

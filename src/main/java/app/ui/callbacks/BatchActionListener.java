/*
 * Click listener that passes every click on its view to PiLiangActivity's static runBatchAction,
 * using the activity it was built with.
 */
package app.ui.callbacks;

import com.eldetix.app.ui.m1.PiLiangActivity;

public class BatchActionListener implements android.view.View.OnClickListener {
    public final PiLiangActivity activity;

    public BatchActionListener(PiLiangActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View v) {
        PiLiangActivity.runBatchAction(activity);
    }
}

/*
 * Click listener with an empty body; once set, the view becomes clickable and swallows taps
 * without any action.
 */
package f.f.a.control;

import android.view.View;

import com.eldetix.app.sdkailayun.ControlAiLaYunActivity;

public class ReservedClickListener implements View.OnClickListener {

    public final ControlAiLaYunActivity activity;

    public ReservedClickListener(ControlAiLaYunActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}

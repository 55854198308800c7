/*
 * Click listener that does nothing; setting it still makes a view clickable, so taps are consumed
 * there.
 */
package f.f.a.control;

import android.view.View;

import com.eldetix.app.sdkailayun.ControlAiLaYunActivity;

public class NoOpClickListener implements View.OnClickListener {

    public final ControlAiLaYunActivity activity;

    public NoOpClickListener(ControlAiLaYunActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}

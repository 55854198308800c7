/*
 * Click listener whose click does nothing; setting it makes a view clickable, so that view takes
 * the touches.
 */
package app.ui.callbacks2;

import android.view.View;

import com.eldetix.app.ui.m3.CodeAddExtendActivity;

public class NoOpClickListener implements View.OnClickListener {
    public final CodeAddExtendActivity activity;

    public NoOpClickListener(CodeAddExtendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }
}

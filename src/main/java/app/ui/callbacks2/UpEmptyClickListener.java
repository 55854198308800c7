/*
 * Click listener for the upgrade screen that keeps a reference to the activity but does nothing
 * when clicked.
 */
package app.ui.callbacks2;

import android.view.View;

import com.eldetix.app.ui.m3.AddYunPhoneUpActivity;

public class UpEmptyClickListener implements View.OnClickListener {
    public final AddYunPhoneUpActivity activity;

    public UpEmptyClickListener(AddYunPhoneUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }
}

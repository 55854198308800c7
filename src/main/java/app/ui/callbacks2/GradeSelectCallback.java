/*
 * The ColorListAdapter listener that GradeListHandler builds the grade grid with; it keeps the
 * add-phone activity.
 */
package app.ui.callbacks2;

import app.adapter.ColorListAdapter;

import com.eldetix.app.ui.m3.AddYunPhoneActivity;

public class GradeSelectCallback implements ColorListAdapter.ColorListener {
    public final AddYunPhoneActivity activity;

    public GradeSelectCallback(AddYunPhoneActivity activity) {
        this.activity = activity;
    }
}

/*
 * Creates the grade adapter over the activity's grades, routing coupon selection through an
 * UpgradeCallback, binds it to listView_grade and applies grade 0. UpUpgradeHandler posts it only
 * while gradeAdapter is still null.
 */
package app.ui.callbacks2;

import app.adapter.ImageListAdapter;

import com.eldetix.app.ui.m3.AddYunPhoneUpActivity;

public class UpGradeAdapterRunnable implements Runnable {
    public final AddYunPhoneUpActivity activity;

    public UpGradeAdapterRunnable(AddYunPhoneUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.gradeAdapter = new ImageListAdapter(activity, activity.grades, new UpgradeCallback.CouponSelectHandler(new UpgradeCallback(activity)));
        activity.listView_grade.setAdapter(activity.gradeAdapter);
        activity.applyGrade(0);
    }
}

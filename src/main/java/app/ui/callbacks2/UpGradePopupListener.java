/*
 * Handles a pick from the phone popup: it closes the popup, makes the chosen position the selected
 * phone and shows that phone's grade, name and remaining time. It then calls fetchPhoneDetail, as
 * UpDeviceHandler does for the first phone.
 */
package app.ui.callbacks2;

import android.widget.PopupWindow;

import app.adapter.SimpleListAdapter;

import com.eldetix.app.ui.m3.AddYunPhoneUpActivity;

public class UpGradePopupListener implements SimpleListAdapter.SimpleClickListener {
    public final AddYunPhoneUpActivity activity;
    public final PopupWindow popupWindow;

    public UpGradePopupListener(AddYunPhoneUpActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onItemClick(int position) {
        popupWindow.dismiss();
        activity.selectedPhoneIndex = position;
        // position indexes yunPhones directly, so it must lie within that list's current size or
        // get throws.
        activity.tv_grade.setText(activity.yunPhones.get(position).path);
        activity.tv_name.setText(activity.yunPhones.get(activity.selectedPhoneIndex).name);
        activity.tv_remainTime.setText("" + activity.yunPhones.get(activity.selectedPhoneIndex).md5);
        AddYunPhoneUpActivity.fetchPhoneDetail(activity);
    }
}

/*
 * Handles a pick from the status list popup: the popup always closes, and only a different
 * position is stored and followed by releasing the current SDK, so re-picking the same entry
 * changes nothing.
 */
package f.f.a.control;

import android.widget.PopupWindow;

import com.eldetix.app.sdkailayun.ControlAiLaYunActivity;
import app.adapter.StatusListAdapter;

public class PopupChoiceListener implements StatusListAdapter.StatusClickListener {

    public final ControlAiLaYunActivity activity;
    public final PopupWindow popup;

    public PopupChoiceListener(ControlAiLaYunActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popup = popupWindow;
    }

    @Override
    public void onItemClick(int position) {
        popup.dismiss();
        if (activity.position != position) {
            activity.position = position;
            ControlAiLaYunActivity.releaseSdk(activity);
        }
    }
}

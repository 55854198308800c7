/*
 * Closes the home menu and opens PiLiangActivity for the batch reboot operation.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.view.View;

import com.eldetix.app.ui.m1.HomeFragment;
import com.eldetix.app.ui.m1.PiLiangActivity;

/**
 * 首页-批量重启点击监听器
 */
public class HomeBatchRebootClickListener implements View.OnClickListener {
    private final HomeFragment fragment;

    public HomeBatchRebootClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.homePopuWindow.dismiss();
        Intent pile = new Intent(fragment.getActivity(), PiLiangActivity.class);
        // The "type" extra carries the reboot label. The new-phone and factory-reset listeners
        // open the same activity with other labels.
        pile.putExtra("type", "批量重启");
        fragment.startActivity(pile);
    }
}

/*
 * Closes the home menu and opens PiLiangActivity for the batch new-phone operation.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.view.View;

import com.eldetix.app.ui.m1.HomeFragment;
import com.eldetix.app.ui.m1.PiLiangActivity;

/**
 * 首页-批量一键新机点击监听器
 */
public class HomeBatchNewPhoneClickListener implements View.OnClickListener {
    private final HomeFragment fragment;

    public HomeBatchNewPhoneClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.homePopuWindow.dismiss();
        Intent pile = new Intent(fragment.getActivity(), PiLiangActivity.class);
        // The operation travels as the "type" string extra. The reboot and factory-reset listeners
        // open the same activity with their own labels.
        pile.putExtra("type", "批量一键新机");
        fragment.startActivity(pile);
    }
}

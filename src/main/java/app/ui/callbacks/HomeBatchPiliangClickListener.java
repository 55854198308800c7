/*
 * Closes the home menu and opens WeltaTroActivity in batch mode.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.view.View;

import com.eldetix.app.ui.m1.HomeFragment;
import com.eldetix.app.ui.weltatro.WeltaTroActivity;

/**
 * 首页-云盘批量操作点击监听器
 */
public class HomeBatchPiliangClickListener implements View.OnClickListener {
    private final HomeFragment fragment;

    public HomeBatchPiliangClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.homePopuWindow.dismiss();
        Intent p = new Intent(fragment.getActivity(), WeltaTroActivity.class);
        // The boolean "isPiliang" extra set to true is the only thing that marks this launch as
        // the batch variant.
        p.putExtra("isPiliang", true);
        fragment.startActivity(p);
    }
}

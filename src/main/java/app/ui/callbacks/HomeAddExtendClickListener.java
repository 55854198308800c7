/*
 * Closes the home fragment's homePopuWindow menu and then starts AddYunPhoneExtendSelectActivity
 * from the fragment's host activity.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.view.View;

import com.eldetix.app.ui.m1.HomeFragment;
import com.eldetix.app.ui.m3.AddYunPhoneExtendSelectActivity;

/**
 * 首页-添加扩展功能点击监听器
 */
public class HomeAddExtendClickListener implements View.OnClickListener {
    private final HomeFragment fragment;

    public HomeAddExtendClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means the menu is no longer showing when the new screen opens.
        fragment.homePopuWindow.dismiss();
        fragment.startActivity(new Intent(fragment.getActivity(), AddYunPhoneExtendSelectActivity.class));
    }
}

/*
 * Closes the instance popup for the instance at position. If its status is 3, it only shows a
 * refresh toast. Otherwise it requests refreshUrl with the instanceCode, sends the user's appId
 * and hands the reply to HomeRefreshHandler on the main looper.
 */
package app.ui.callbacks;

import android.os.Looper;
import android.view.View;

import com.eldetix.app.common.BaseActivity;
import com.eldetix.app.ui.m1.HomeFragment;

import app.api.ApiConfig;
import app.api.HttpClient;

/**
 * 首页-刷新点击监听器
 */
public class HomeRefreshClickListener implements View.OnClickListener {
    private final HomeFragment fragment;
    private final int position;

    public HomeRefreshClickListener(HomeFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        fragment.idcPopup.dismiss();
        // Status 3 skips the network call entirely, and the toast is shown right away.
        if (fragment.instances.get(position).status == 3) {
            fragment.activity.showToastText("刷新成功");
        } else {
            // e.g. instanceCode ABC gives refreshUrl?instanceCodes=ABC, so only the one code is
            // sent.
            HttpClient.getInstance().request(fragment.getActivity(), ApiConfig.getInstance().refreshUrl + "?instanceCodes=" + fragment.instances.get(position).instanceCode, new HomeRefreshHandler(fragment, Looper.getMainLooper()), BaseActivity.sharedHelper.getUserStore().getUser().appId);
        }
    }
}

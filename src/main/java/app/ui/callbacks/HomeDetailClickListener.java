/*
 * Replaces the instance action popup with a bottom sheet for the one-click new-phone action on the
 * instance at position. Cancel and close dismiss the sheet. Submit goes to
 * HomeGenerateClickListener, which dismisses it and calls resetInstance. A TextCountdown thread
 * then runs on the submit button with 5 and the button label.
 */
package app.ui.callbacks;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.eldetix.app.R;
import com.eldetix.app.ui.m1.HomeFragment;

import f.f.a.b.countdown.TextCountdown;
import app.lib.common.util.DialogUtils;

/**
 * 首页-机型更换详情点击监听器
 */
public class HomeDetailClickListener implements View.OnClickListener {
    private final HomeFragment fragment;
    private final int position;

    public HomeDetailClickListener(HomeFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        fragment.idcPopup.dismiss();

        final PopupWindow popupWindow = new PopupWindow(fragment.getActivity());
        View menuView = DialogUtils.inflate(fragment, R.layout.layout_huan_jixing, null);
        Button btnSubmit = menuView.findViewById(R.id.btn_go);
        // tvTitle and tvContent are fragment fields shared with HomeBrandPickClickListener and
        // HomeDeviceModelHandler, which read and write them. They must point at the views of the
        // sheet now showing.
        fragment.tvTitle = menuView.findViewById(R.id.tv_first);
        fragment.tvContent = menuView.findViewById(R.id.tv_second);
        menuView.findViewById(R.id.de_cancel).setOnClickListener(new HomeMenuCancelListener(fragment, popupWindow));
        // de_dismiss gets a listener that does nothing, so tapping it leaves the sheet open,
        // unlike de_cancel.
        menuView.findViewById(R.id.de_dismiss).setOnClickListener(new HomeNoopClickListener(fragment));
        menuView.findViewById(R.id.btn_close).setOnClickListener(new HomeMenuCancelListener(fragment, popupWindow));
        fragment.tvTitle.setOnClickListener(new HomeRefreshListener(fragment));
        fragment.tvContent.setOnClickListener(new HomeBrandPickClickListener(fragment));
        // position is captured now, so the submit acts on the instance the sheet was opened for.
        btnSubmit.setOnClickListener(new HomeGenerateClickListener(fragment, popupWindow, position));

        popupWindow.setContentView(menuView);

        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        DialogUtils.configurePopup(popupWindow, ViewGroup.LayoutParams.MATCH_PARENT, true, 0, true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.AnimationPreview);
        popupWindow.showAtLocation(menuView, Gravity.BOTTOM, 0, 0);
        // The countdown runs on its own thread, so onClick returns without waiting for it.
        new Thread(new TextCountdown(btnSubmit, 5, "一键新机")).start();
    }
}

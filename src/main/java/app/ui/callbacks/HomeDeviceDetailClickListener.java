/*
 * Builds a full-screen bottom sheet for changing the cloud phone of the instance at position. It
 * shows the instance name, clears the fragment's shared idcList, hides the idc layout and requests
 * the idc list for the instance's gradeId. HomeIdcListHandler receives the reply on the main
 * looper, together with the instance's current idcCode. Cancel and close dismiss the sheet, and
 * submit goes to HomeSelectClickListener.
 */
package app.ui.callbacks;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldetix.app.R;
import com.eldetix.app.ui.m1.HomeFragment;

import app.api.ApiConfig;
import app.api.HttpClient;
import f.f.a.b.countdown.TextCountdown;
import app.lib.common.util.DialogUtils;

/**
 * 首页-机型操作详情点击监听器
 */
public class HomeDeviceDetailClickListener implements View.OnClickListener {
    private final HomeFragment fragment;
    private final int position;

    public HomeDeviceDetailClickListener(HomeFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        fragment.idcPopup.dismiss();

        final PopupWindow popupWindow = new PopupWindow(fragment.getActivity());
        View menuView = DialogUtils.inflate(fragment, R.layout.layout_huan_yun_sj, null);
        Button btnSubmit = menuView.findViewById(R.id.btn_go);
        // These views are stored on the fragment so code outside this method can reach them after
        // the request returns.
        fragment.layoutIdc = menuView.findViewById(R.id.layout_idc);
        fragment.idcGridView = menuView.findViewById(R.id.idc_gridView);
        TextView tvDetailName = menuView.findViewById(R.id.tv_detail_name);
        tvDetailName.setText(fragment.instances.get(position).name);
        String idc = fragment.instances.get(position).idcCode;
        long gradeId = fragment.instances.get(position).gradeId;
        // Clearing the list and hiding the layout before the request means entries from an
        // instance shown earlier never appear while the reply is pending or after it fails.
        fragment.idcList.clear();
        fragment.layoutIdc.setVisibility(View.GONE);
        // The URL is idcListUrl followed by "?gradeId=" and the number, e.g. gradeId 7 gives
        // idcListUrl?gradeId=7. The last argument is null here, whereas the refresh request passes
        // the user's appId.
        HttpClient.getInstance().request(fragment.getActivity(), ApiConfig.getInstance().idcListUrl + "?gradeId=" + gradeId, new HomeIdcListHandler(fragment, Looper.getMainLooper(), idc), null);
        menuView.findViewById(R.id.de_cancel).setOnClickListener(new HomeMenuCancelListener(fragment, popupWindow));
        menuView.findViewById(R.id.de_dismiss).setOnClickListener(new HomeNoopClickListener(fragment));
        menuView.findViewById(R.id.btn_close).setOnClickListener(new HomeMenuCancelListener(fragment, popupWindow));
        btnSubmit.setOnClickListener(new HomeSelectClickListener(fragment, popupWindow, position));

        popupWindow.setContentView(menuView);

        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.AnimationPreview);
        popupWindow.showAtLocation(menuView, Gravity.BOTTOM, 0, 0);
        // The countdown runs on its own thread with 5 and the change label, so onClick returns
        // without waiting.
        new Thread(new TextCountdown(btnSubmit, 5, "更换云手机")).start();
    }
}

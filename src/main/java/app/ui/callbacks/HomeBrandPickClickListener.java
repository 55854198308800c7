/*
 * Opens a list popup centred over the fragment's view for picking an entry. It refuses while
 * tvTitle reads "随机" and shows a toast instead. The rows are filled by HomeSpinnerSetupRunnable,
 * which is posted to the ListView so it runs later on the UI thread, after this method has shown
 * the popup.
 */
package app.ui.callbacks;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.eldetix.app.ui.m1.HomeFragment;

import android.view.LayoutInflater;

/**
 * 首页-品牌选择点击监听器
 */
public class HomeBrandPickClickListener implements View.OnClickListener {
    private final HomeFragment fragment;

    public HomeBrandPickClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The check reads the title's current text, so it depends on what other listeners last
        // wrote into tvTitle.
        if (fragment.tvTitle.getText().toString().equals("随机")) {
            fragment.activity.showToastText("请选择品牌");
            return;
        }
        final PopupWindow popupWindow = new PopupWindow(fragment.getActivity());
        View menuView = LayoutInflater.from(fragment.getActivity()).inflate(2131427440, null);
        ListView listView = menuView.findViewById(2131230969);
        listView.post(new HomeSpinnerSetupRunnable(fragment, listView, popupWindow));

        popupWindow.setContentView(menuView);

        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // A zero-colour ColorDrawable gives a transparent background, which works with
        // setOutsideTouchable so that a tap outside closes the popup.
        popupWindow.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // Centres the popup over the fragment's view.
        popupWindow.showAtLocation(fragment.getView(), Gravity.CENTER, 0, 0);
    }
}

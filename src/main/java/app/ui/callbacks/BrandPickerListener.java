/*
 * Opens a centred popup list for PiLiangActivity once a brand has been chosen. While the brand
 * text still reads "随机" it only shows a toast and stops. Otherwise it inflates the popup layout,
 * defers the list setup to PiLiangListSetupRunnable and shows the popup.
 */
package app.ui.callbacks;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.eldetix.app.R;
import com.eldetix.app.ui.m1.PiLiangActivity;


public class BrandPickerListener implements android.view.View.OnClickListener {
    public final PiLiangActivity activity;

    public BrandPickerListener(PiLiangActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View v) {
        if (activity.brandText.getText().toString().equals("随机")) {
            activity.showToastText("请选择品牌");
            return;
        }
        PopupWindow popup = new PopupWindow(activity);
        View layout = LayoutInflater.from(activity).inflate(2131427440, null);
        ListView listView = layout.findViewById(R.id.paihao_listview);
        // Posting runs the list setup later on the UI thread, once the view can handle it, and the
        // runnable is also given the popup.
        listView.post(new PiLiangListSetupRunnable(activity, listView, popup));
        popup.setContentView(layout);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        // ColorDrawable(0) is fully transparent; a background together with setOutsideTouchable
        // lets a touch outside the popup close it.
        popup.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(0));
        popup.setOutsideTouchable(true);
        popup.setTouchable(true);
        popup.showAtLocation(layout, Gravity.CENTER, 0, 0);
    }
}

/*
 * Handles the order-creation reply and picks the payment path. An error code shows the reply as a
 * toast. Otherwise the order string goes to WeChat pay, to the Alipay SDK when that app is
 * installed, or to a QR code dialog.
 */
package app.ui.callbacks2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.eldetix.app.ui.m3.AddPayActivity;

/** The created order: WeChat app pay, the Alipay app's pay task, or a QR code to scan. */
public class AddPayResultHandler extends Handler {
    public final AddPayActivity activity;

    public AddPayResultHandler(AddPayActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        final String response = msg.getData().getString("request");
        if (msg.what != 1) {
            activity.showToastText(response);
        } else if (!activity.alipaySelected) {
            AddPayActivity.launchWxPay(activity, response);
        } else if (activity.appInstalled) {
            // payV2 blocks while paying, so it runs on a new thread and its result goes back to
            // payHandler as message code 1.
            new Thread(() -> {
                Message result = activity.payHandler.obtainMessage(1, new PayTask(activity).payV2(response, true));
                activity.payHandler.sendMessage(result);
            }).start();
        } else {
            AddPayActivity.showQrDialog(activity, response);
        }
    }
}

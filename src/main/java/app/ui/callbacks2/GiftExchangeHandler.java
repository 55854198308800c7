/*
 * Marks the gift at a fixed list position as claimed when a valid reply arrives. It sets that
 * gift's state to 1, redraws the list and shows a success toast; an invalid reply changes nothing.
 */
package app.ui.callbacks2;

import android.os.Handler;
import android.os.Message;

import com.eldetix.app.ui.m3.GiftListActivity;

public class GiftExchangeHandler extends Handler {
    public final int position;
    public final GiftListActivity activity;

    /**
     * Without a Looper argument, the Handler binds to the looper of the thread that constructs it.
     */
    public GiftExchangeHandler(GiftListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String response = msg.getData().getString("request");
        if (!activity.isValid(response)) {
            return;
        }
        activity.gifts.get(position).state = 1;
        activity.adapter.notifyDataSetChanged();
        activity.showToastText("领取成功，请到蜗牛助手中兑换");
    }
}

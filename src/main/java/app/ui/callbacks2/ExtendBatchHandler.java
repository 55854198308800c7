/*
 * Parses a JSON array of tiers from the message's request string into Progress items in the extend
 * activity's tiers list. It then reveals the batch-pay layout, attaches a new AmountListAdapter
 * and calls the static refreshPrice. The field mapping matches AddYunPhoneHandler: num, amount and
 * goodsName.
 */
package app.ui.callbacks2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import app.adapter.AmountListAdapter;
import com.eldetix.app.model.Progress;

import com.eldetix.app.ui.m3.AddYunPhoneExtendActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExtendBatchHandler extends Handler {
    public final AddYunPhoneExtendActivity activity;

    public ExtendBatchHandler(AddYunPhoneExtendActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String response = msg.getData().getString("request");
        try {
            JSONArray array = new JSONArray(response);
            // Emptied only after the array parses, so a malformed response keeps the old tiers; an
            // empty array yields an empty list.
            activity.tiers.clear();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                Progress tier = new Progress();
                tier.percent = obj.optInt("num");
                obj.optInt("maxNum");
                tier.timestamp = obj.optLong("amount");
                tier.message = obj.optString("goodsName");
                activity.tiers.add(tier);
            }
            activity.layout_BatchPay.setVisibility(View.VISIBLE);
            AmountListAdapter adapter = new AmountListAdapter(activity, activity.tiers);
            activity.listView_bacth.setAdapter(adapter);
            // Runs after the adapter is attached, so the price is computed from the freshly filled
            // tiers.
            AddYunPhoneExtendActivity.refreshPrice(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

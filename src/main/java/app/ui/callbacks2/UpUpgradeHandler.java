/*
 * Parses the upgrade options reply on message code 1. It reads moneyProfit from the self object
 * into currentTime and turns each upgrade entry into a Coupon in the grades list. It then either
 * posts UpGradeAdapterRunnable to bind a new adapter or calls applyGrade(0) on the existing one.
 */
package app.ui.callbacks2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldetix.app.model.Coupon;

import com.eldetix.app.ui.m3.AddYunPhoneUpActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpUpgradeHandler extends Handler {
    public final AddYunPhoneUpActivity activity;

    public UpUpgradeHandler(AddYunPhoneUpActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            String response = msg.getData().getString("request");
            // Cleared before parsing, so a malformed reply, or one missing the self or upgrade
            // key, leaves grades empty or partly filled, and neither branch below runs.
            activity.grades.clear();
            try {
                JSONObject object = new JSONObject(response);
                JSONObject selfObj = object.getJSONObject("self");
                activity.currentTime = selfObj.optLong("moneyProfit");
                JSONArray array = object.getJSONArray("upgrade");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    Coupon grade = new Coupon();
                    grade.id = obj.optLong("");
                    grade.name = obj.optString("grade");
                    grade.code = obj.optString("gradeName");
                    grade.description = obj.optString("gradeConfig");
                    grade.expireTime = obj.optLong("moneyProfit");
                    activity.grades.add(grade);
                }
                // The adapter is built once, on the list's view queue; later replies only call
                // applyGrade(0) without rebinding.
                if (activity.gradeAdapter == null) {
                    activity.listView_grade.post(new UpGradeAdapterRunnable(activity));
                } else {
                    activity.applyGrade(0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}

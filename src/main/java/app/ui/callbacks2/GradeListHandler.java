/*
 * On result code 1, parses the grade array into Order objects, each with its goods split by period
 * into a DeviceGroups. It puts them in a ColorListAdapter on the grade grid and selects grade 0.
 * Other codes do nothing.
 */
package app.ui.callbacks2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.adapter.ColorListAdapter;

import com.eldetix.app.model.Device;
import com.eldetix.app.model.DeviceGroups;
import com.eldetix.app.model.Order;
import com.eldetix.app.ui.m3.AddYunPhoneActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The grades on sale, each with its day, month, quarter and year goods. */
public class GradeListHandler extends Handler {
    public final AddYunPhoneActivity activity;

    public GradeListHandler(AddYunPhoneActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            String response = msg.getData().getString("request");
            // Cleared before parsing, so a malformed reply leaves the list empty while the grid
            // keeps its old adapter.
            activity.grades.clear();
            try {
                JSONArray array = new JSONArray(response);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    Order item = new Order();
                    // Order's fields carry grade data: time holds the grade id, id the grade code,
                    // title its name and content its configuration text.
                    item.time = obj.optLong("id");
                    item.id = obj.optString("grade");
                    item.title = obj.optString("gradeName");
                    item.content = obj.optString("gradeConfig");
                    // goods and its month, quarter and year arrays must exist or the parse throws
                    // and no adapter is set; day may be absent.
                    JSONObject goods = obj.getJSONObject("goods");
                    item.groups = new DeviceGroups();
                    item.groups.first = readGoods(goods.optJSONArray("day"));
                    item.groups.second = readGoods(goods.getJSONArray("month"));
                    item.groups.third = readGoods(goods.getJSONArray("quarter"));
                    item.groups.fourth = readGoods(goods.getJSONArray("year"));
                    // A grade starts checked only if it has at least one day item.
                    item.checked = item.groups.first.size() > 0;
                    activity.grades.add(item);
                }
                if (activity.grades.size() > 0) {
                    activity.gradeAdapter = new ColorListAdapter(activity, activity.grades, new GradeSelectCallback(activity));
                    activity.gv_grade.setAdapter(activity.gradeAdapter);
                    AddYunPhoneActivity.selectGrade(activity, 0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns one period's array into Device goods; a null array yields an empty list, which is how
     * a missing day array is accepted.
     */
    private static List<Device> readGoods(JSONArray array) throws JSONException {
        List<Device> list = new ArrayList<>();
        for (int j = 0; array != null && j < array.length(); j++) {
            JSONObject object = array.getJSONObject(j);
            Device goods = new Device();
            goods.id = object.optLong("id");
            goods.name = object.optString("goodsName");
            // Device fields are reused: createTime holds the amount, expireTime the discounted
            // amount and type the tip text.
            goods.createTime = object.optLong("amount");
            goods.expireTime = object.optLong("amountDiscount");
            goods.type = object.optString("goodsTips");
            goods.selected = object.optInt("isBatch") == 1;
            list.add(goods);
        }
        return list;
    }
}

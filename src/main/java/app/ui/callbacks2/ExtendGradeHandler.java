/*
 * Builds the grade catalogue for the extend screen from a JSON array reply, and handles only
 * message code 1. Each element becomes an Order that carries id, title and config text, plus a
 * DeviceGroups holding three Device lists read from the element's goods object. The filled grades
 * list is then handed to the static selectGradeByName. A JSONException stops the loop and is
 * logged, and the grades added before it remain.
 */
package app.ui.callbacks2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldetix.app.model.Device;
import com.eldetix.app.model.DeviceGroups;
import com.eldetix.app.model.Order;

import com.eldetix.app.ui.m3.AddYunPhoneExtendActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExtendGradeHandler extends Handler {
    public final AddYunPhoneExtendActivity activity;

    public ExtendGradeHandler(AddYunPhoneExtendActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            String response = msg.getData().getString("request");
            // Cleared before the try, unlike the other handlers. A response that fails to parse
            // therefore leaves grades empty or only partly filled rather than holding the previous
            // catalogue.
            activity.grades.clear();
            try {
                JSONArray array = new JSONArray(response);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    Order item = new Order();
                    item.time = obj.optLong("");
                    item.id = obj.optString("grade");
                    item.title = obj.optString("gradeName");
                    item.content = obj.optString("gradeConfig");
                    obj.optInt("isDisable");
                    // All three lists are created for every grade, so code reading them sees empty
                    // lists rather than null when a tier has no goods.
                    item.groups = new DeviceGroups();
                    item.groups.second = new ArrayList<Device>();
                    item.groups.third = new ArrayList<Device>();
                    item.groups.fourth = new ArrayList<Device>();
                    // getJSONObject and getJSONArray throw when a key is missing or has the wrong
                    // type. A grade without a goods object therefore aborts the whole parse,
                    // whereas the opt calls above fall back to defaults.
                    JSONObject goodsJsonObject_GoodsList = obj.getJSONObject("goods");
                    JSONArray array_goods_level1 = goodsJsonObject_GoodsList.getJSONArray("");
                    JSONArray array_goods_level2 = goodsJsonObject_GoodsList.getJSONArray("");
                    JSONArray array_goods_level3 = goodsJsonObject_GoodsList.getJSONArray("");
                    // Each goods entry maps goodsName to name, amount to createTime,
                    // amountDiscount to expireTime and goodsTips to type, and the results fill the
                    // second list.
                    for (int j = 0; j < array_goods_level1.length(); j++) {
                        JSONObject jsonObject_goods = array_goods_level1.getJSONObject(j);
                        Device model_goods = new Device();
                        model_goods.id = jsonObject_goods.optLong("");
                        jsonObject_goods.optLong("gradeId");
                        model_goods.name = jsonObject_goods.optString("goodsName");
                        model_goods.createTime = jsonObject_goods.optLong("amount");
                        model_goods.expireTime = jsonObject_goods.optLong("amountDiscount");
                        jsonObject_goods.optString("goodsLink");
                        jsonObject_goods.optLong("goodsThaliId");
                        jsonObject_goods.optString("goodsThali");
                        model_goods.type = jsonObject_goods.optString("goodsTips");
                        item.groups.second.add(model_goods);
                    }
                    // Same mapping as the loop above, appending to the third list.
                    for (int j = 0; j < array_goods_level2.length(); j++) {
                        JSONObject jsonObject_goods = array_goods_level2.getJSONObject(j);
                        Device model_goods = new Device();
                        model_goods.id = jsonObject_goods.optLong("");
                        jsonObject_goods.optLong("gradeId");
                        model_goods.name = jsonObject_goods.optString("goodsName");
                        model_goods.createTime = jsonObject_goods.optLong("amount");
                        model_goods.expireTime = jsonObject_goods.optLong("amountDiscount");
                        jsonObject_goods.optString("goodsLink");
                        jsonObject_goods.optLong("goodsThaliId");
                        jsonObject_goods.optString("goodsThali");
                        model_goods.type = jsonObject_goods.optString("goodsTips");
                        item.groups.third.add(model_goods);
                    }
                    // Same mapping again, appending to the fourth list.
                    for (int j = 0; j < array_goods_level3.length(); j++) {
                        JSONObject jsonObject_goods = array_goods_level3.getJSONObject(j);
                        Device model_goods = new Device();
                        model_goods.id = jsonObject_goods.optLong("");
                        jsonObject_goods.optLong("gradeId");
                        model_goods.name = jsonObject_goods.optString("goodsName");
                        model_goods.createTime = jsonObject_goods.optLong("amount");
                        model_goods.expireTime = jsonObject_goods.optLong("amountDiscount");
                        jsonObject_goods.optString("goodsLink");
                        jsonObject_goods.optLong("goodsThaliId");
                        jsonObject_goods.optString("goodsThali");
                        model_goods.type = jsonObject_goods.optString("goodsTips");
                        item.groups.fourth.add(model_goods);
                    }
                    // The grade is added only after all three goods lists are built, so an
                    // exception inside them leaves this grade out entirely.
                    activity.grades.add(item);
                }
                // Reached only when every element has parsed. After an exception the handler only
                // prints the trace and never calls selectGradeByName for the partial list.
                AddYunPhoneExtendActivity.selectGradeByName(activity);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}

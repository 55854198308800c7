package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The shop's API on the stand-in server (the billing backend can't be had): the grades on sale with their
 * day / month / quarter / year goods, the goods' batch price tiers, the user's phones as the shop lists them,
 * and orders. Every price is worked out here from the grade, the goods and the quantity; an upgrade costs the
 * difference of the two grades' daily prices times the days the phone has left. An order is created unpaid and
 * stays so: no payment service answers here, so no order grants a phone or time. The order history lists the
 * user's orders, newest first.
 */
public class ShopApi {
    final StandInServer server;
    /** Every order made, unpaid. */
    public final List<JSONObject> orders = Collections.synchronizedList(new ArrayList<>());
    final AtomicLong orderNos = new AtomicLong(20260000);
    /** id, grade (as the phones name it), configuration, price per day in fen */
    static final Object[][] GRADES = {{1, "标准版", "4核 4G 64G", 100L}, {2, "高级版", "8核 8G 128G", 200L}, {3, "至尊版", "8核 12G 256G", 400L}};
    /** key in goods, name, days, percent of the list price */
    static final Object[][] PERIODS = {{"day", "天卡", 1, 100}, {"month", "月卡", 30, 100}, {"quarter", "季卡", 90, 95}, {"year", "年卡", 365, 85}};
    /** from quantity, to quantity, percent of the goods' price */
    static final int[][] TIERS = {{1, 9, 100}, {10, 49, 95}, {50, 200, 90}};
    /** An order's goodsType as the order history names it: 1 a new phone, 2 a renewal, 3 an upgrade. */
    static final String[] TYPES = {"", "购买", "续费", "升级"};

    ShopApi(StandInServer server) {
        this.server = server;
        server.routes.put("/api/look_text", call -> new JSONArray().put(new JSONObject().put("value", "云手机付款后开通，到期前可续费或升级"))
                .put(new JSONObject().put("value", "一次购买10台起享95折，50台起享9折")));
        server.routes.put("/api/grade_list", call -> {
            if (call.param("instanceCode") != null) return upgrades(server.home.phone(call, call.param("instanceCode")));
            JSONArray grades = new JSONArray();
            for (Object[] g : GRADES) {
                JSONObject goods = new JSONObject();
                JSONArray renewals = new JSONArray();
                for (int p = 0; p < PERIODS.length; p++) {
                    goods.put((String) PERIODS[p][0], new JSONArray().put(goods((int) g[0] * 10 + p)));
                    if (p > 0) renewals.put(goods((int) g[0] * 10 + p));
                }
                // the renewal screen reads its goods, and their ids, under an empty key
                goods.put("", renewals);
                grades.put(new JSONObject().put("id", g[0]).put("grade", g[1]).put("gradeName", g[1]).put("gradeConfig", g[2]).put("isDisable", 0).put("goods", goods));
            }
            return grades;
        });
        server.routes.put("/api/batch_price", call -> {
            JSONObject goods = goods(Integer.parseInt(String.valueOf(call.param("goodsId"))));
            JSONArray tiers = new JSONArray();
            for (int[] t : TIERS) {
                tiers.put(new JSONObject().put("num", t[0]).put("maxNum", t[1]).put("amount", unitPrice(goods, t[0])).put("goodsName", t[0] + "~" + t[1] + "台"));
            }
            return tiers;
        });
        server.routes.put("/api/phone_list", call -> {
            JSONArray list = new JSONArray();
            for (JSONObject p : server.home.phones(call)) {
                list.put(new JSONObject().put("deviceName", p.getString("deviceName")).put("instanceCode", p.getString("instanceCode"))
                        .put("grade", p.getString("grade")).put("remainTime", Math.max(0, p.getLong("expireAt") - System.currentTimeMillis())));
            }
            return list;
        });
        server.routes.put("/api/create_order", call -> {
            JSONObject in = call.json(), user = server.app.user(call);
            JSONObject goods = goods(in.optInt("goodsId"));
            JSONArray codes = in.optJSONArray("instanceCodes");
            int num = codes == null ? in.optInt("payNum") : codes.length();
            if (num < 1 || num > 200) throw new StandInServer.Failure(500, "购买数量须在1到200台之间");
            for (int i = 0; codes != null && i < codes.length(); i++) {
                if (server.home.phone(call, codes.getString(i)).getInt("gradeId") != goods.getInt("gradeId")) throw new StandInServer.Failure(500, "商品与云手机等级不符");
            }
            JSONObject order = order(user, in, codes == null ? 1 : 2, goods.getString("goodsName"), unitPrice(goods, num) * num)
                    .put("goodsId", goods.getInt("id")).put("payNum", num).put("instanceCodes", codes == null ? new JSONArray() : codes);
            return payment(order);
        });
        server.routes.put("/api/upgrade_order", call -> {
            JSONObject in = call.json(), user = server.app.user(call);
            JSONObject phone = server.home.phone(call, in.optString("instanceCode"));
            Object[] from = grade(phone.getInt("gradeId")), to = grade(in.optInt("gradeId"));
            if (to == null || (long) to[3] <= (long) from[3]) throw new StandInServer.Failure(500, "不能升级到该等级");
            long days = (long) Math.ceil((phone.getLong("expireAt") - System.currentTimeMillis()) / 86400000.0);
            if (days < 1) throw new StandInServer.Failure(500, "云手机已到期，请先续费");
            JSONObject order = order(user, in, 3, phone.getString("deviceName") + " 升级" + to[1], ((long) to[3] - (long) from[3]) * days)
                    .put("gradeId", to[0]).put("instanceCode", phone.getString("instanceCode"));
            return payment(order);
        });
        server.routes.put("/api/order_list", call -> {
            int user = server.app.user(call).getInt("id");
            List<JSONObject> mine = new ArrayList<>();
            synchronized (orders) {
                for (JSONObject o : orders) {
                    if (o.getInt("userId") != user) continue;
                    String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(o.getLong("updateTime")));
                    mine.add(0, new JSONObject(o.toString()).put("goodsType", TYPES[o.getInt("goodsType")]).put("goodsStatus", "未支付").put("updateTime", time));
                }
            }
            return MeApi.page(call, mine);
        });
    }

    static Object[] grade(int id) {
        for (Object[] g : GRADES) if ((int) g[0] == id) return g;
        return null;
    }

    /** Goods id = grade id × 10 + period. */
    static JSONObject goods(int id) throws Exception {
        Object[] g = grade(id / 10);
        if (g == null || id % 10 >= PERIODS.length || id < 0) throw new StandInServer.Failure(500, "商品不存在");
        Object[] p = PERIODS[id % 10];
        long amount = (long) g[3] * (int) p[2];
        return new JSONObject().put("id", id).put("", id).put("gradeId", g[0]).put("goodsName", (String) g[1] + p[1]).put("amount", amount)
                .put("amountDiscount", amount * (int) p[3] / 100).put("goodsLink", "").put("goodsThaliId", 0).put("goodsThali", "")
                .put("goodsTips", (int) p[3] < 100 ? (100 - (int) p[3]) + "%优惠" : "").put("isBatch", 1);
    }

    /** The price of one of the goods when num are bought at once, in fen. */
    static long unitPrice(JSONObject goods, int num) {
        long price = goods.optLong("amountDiscount");
        for (int[] t : TIERS) if (num >= t[0]) price = goods.optLong("amountDiscount") * t[2] / 100;
        return price;
    }

    /** The grade the phone has and those above it, each with its price per day. */
    static JSONObject upgrades(JSONObject phone) throws Exception {
        Object[] self = grade(phone.getInt("gradeId"));
        JSONArray up = new JSONArray();
        for (Object[] g : GRADES) {
            if ((long) g[3] > (long) self[3]) up.put(new JSONObject().put("", g[0]).put("id", g[0]).put("grade", g[1]).put("gradeName", g[1]).put("gradeConfig", g[2]).put("moneyProfit", g[3]));
        }
        return new JSONObject().put("self", new JSONObject().put("grade", self[1]).put("moneyProfit", self[3])).put("upgrade", up);
    }

    JSONObject order(JSONObject user, JSONObject in, int type, String name, long amount) throws Exception {
        long now = System.currentTimeMillis();
        JSONObject order = new JSONObject().put("id", orders.size() + 1).put("userId", user.getInt("id")).put("orderNo", "NO" + orderNos.incrementAndGet())
                .put("orderName", name).put("amount", amount).put("goodsType", type).put("goodsStatus", 0).put("channelId", in.optString("channelId"))
                .put("createTime", now).put("updateTime", now);
        orders.add(order);
        server.log("order " + order.getString("orderNo") + " " + name + " " + amount + " fen, unpaid");
        return order;
    }

    /** What the app pays the order with: WeChat's pay request, else the order string (the Alipay app's, or a QR code's). */
    static Object payment(JSONObject order) throws Exception {
        String info = "out_trade_no=" + order.getString("orderNo") + "&total_amount=" + order.getLong("amount") / 100.0 + "&subject=" + order.getString("orderName");
        if (!"WX_APP".equals(order.getString("channelId"))) return info;
        String nonce = Long.toHexString(order.getLong("createTime")), stamp = String.valueOf(order.getLong("createTime") / 1000);
        byte[] digest = MessageDigest.getInstance("MD5").digest((info + nonce + stamp).getBytes("UTF-8"));
        StringBuilder sign = new StringBuilder();
        for (byte b : digest) sign.append(String.format("%02X", b));
        return new JSONObject().put("appid", "").put("partnerId", "").put("prepayId", "wx" + order.getString("orderNo")).put("noncestr", nonce)
                .put("timestamp", stamp).put("package", "Sign=WXPay").put("sign", sign);
    }
}

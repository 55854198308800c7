package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The Me tab's API on the stand-in server: the QQ and web-site texts, closing an account (with the SMS code of
 * scene 106), and cards: a card gives a new phone, or with an instanceCode adds its days to that phone. Seeded
 * with unused demo cards, which its log prints. Gifts: each account registered here gets one, a 7-day card that
 * the Cards screen accepts once the gift is taken; an account without gifts is shown the buy_phone texts.
 */
public class MeApi {
    final StandInServer server;
    /** card → days it gives; a used card is removed */
    public final Map<String, Integer> cards = new ConcurrentHashMap<>();
    /** mobile → the account's gifts */
    public final Map<String, List<JSONObject>> gifts = new ConcurrentHashMap<>();

    MeApi(StandInServer server) {
        this.server = server;
        cards.put("KM7D0001", 7);
        cards.put("KM7D0002", 7);
        cards.put("KM30D0001", 30);
        cards.put("KM30D0002", 30);
        server.log("unused cards: " + new java.util.TreeMap<>(cards));
        server.routes.put("/api/qq", call -> texts("客服QQ: 800012345"));
        server.routes.put("/api/web_site", call -> texts("官网: www.cloudphone.example"));
        server.routes.put("/api/website_info", call -> texts("官网: www.cloudphone.example"));
        // the close-account code (scene 106) is sent as every other SMS code
        server.routes.put("/api/send_code", server.routes.get("/api/sms_code"));
        server.routes.put("/api/close_account", call -> {
            JSONObject in = call.json();
            String mobile = server.app.user(call).getString("mobile");
            if (!mobile.equals(in.optString("username"))) throw new StandInServer.Failure(500, "手机号与当前账号不符");
            server.app.checkCode(mobile, 106, in.optString("code"));
            server.app.accounts.remove(mobile);
            server.app.users.remove(mobile);
            server.app.tokens.values().removeIf(mobile::equals);
            server.home.phones.remove(mobile);
            gifts.remove(mobile);
            server.log("account closed: " + mobile);
            return null;
        });
        server.routes.put("/api/card", call -> {
            JSONObject in = call.json();
            List<JSONObject> phones = server.home.phones(call);
            String code = in.optString("instanceCode");
            JSONObject phone = code.isEmpty() ? null : server.home.phone(call, code);
            Integer days = cards.remove(in.optString("card"));
            if (days == null) throw new StandInServer.Failure(500, "卡密无效或已使用");
            long add = days * 86400000L;
            if (phone == null) {
                phone = server.home.newPhone("云手机" + (phones.size() + 1), "1", add);
                phones.add(phone);
            } else {
                phone.put("expireAt", Math.max(phone.getLong("expireAt"), System.currentTimeMillis()) + add);
            }
            server.log("card " + in.optString("card") + ": " + days + " days to " + phone.getString("instanceCode"));
            return null;
        });
        server.routes.put("/api/buy_phone", call -> texts("您还没有礼品", "购买云手机，即买即用"));
        server.routes.put("/api/gift_list", call -> page(call, gifts(call)));
        server.prefixRoutes.put("/api/gift_exchange/", call -> {
            long id = Long.parseLong(call.path.substring("/api/gift_exchange/".length()));
            for (JSONObject gift : gifts(call)) {
                if (gift.getLong("id") != id) continue;
                if (gift.getInt("isReceive") != 0) throw new StandInServer.Failure(500, "礼品已领取");
                gift.put("isReceive", 1);
                cards.put(gift.getString("goodsCard"), 7);
                server.log("gift " + id + " taken: card " + gift.getString("goodsCard"));
                return gift.getString("goodsCard");
            }
            throw new StandInServer.Failure(500, "礼品不存在");
        });
    }

    /** The gifts of the call's user. */
    List<JSONObject> gifts(StandInServer.Call call) throws Exception {
        return gifts.getOrDefault(server.app.user(call).getString("mobile"), new ArrayList<>());
    }

    /** Gives a newly registered account its gift: a 7-day card, valid once the gift is taken. */
    public void gift(String mobile) throws Exception {
        int n = gifts.values().stream().mapToInt(List::size).sum() + 1;
        JSONObject gift = new JSONObject().put("id", n).put("goodsName", "新用户注册礼品 7天卡").put("goodsCard", String.format("KM7G%04d", n))
                .put("grantTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date())).put("isReceive", 0);
        gifts.computeIfAbsent(mobile, m -> new ArrayList<>()).add(gift);
    }

    /** The page that the call's pageNo and pageSize ask for, under "lists". */
    static JSONObject page(StandInServer.Call call, List<JSONObject> all) throws Exception {
        int size = Integer.parseInt(call.param("pageSize")), from = (Integer.parseInt(call.param("pageNo")) - 1) * size;
        return new JSONObject().put("lists", new JSONArray(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))));
    }

    static JSONArray texts(String... values) throws Exception {
        JSONArray list = new JSONArray();
        for (String v : values) list.put(new JSONObject().put("value", v));
        return list;
    }
}

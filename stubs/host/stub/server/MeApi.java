package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The Me tab's API on the stand-in server: the QQ and web-site texts, closing an account (with the SMS code of
 * scene 106), and cards: a card gives a new phone, or with an instanceCode adds its days to that phone. Seeded
 * with unused demo cards, which its log prints.
 */
public class MeApi {
    final StandInServer server;
    /** card → days it gives; a used card is removed */
    public final Map<String, Integer> cards = new ConcurrentHashMap<>();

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
    }

    static JSONArray texts(String... values) throws Exception {
        JSONArray list = new JSONArray();
        for (String v : values) list.put(new JSONObject().put("value", v));
        return list;
    }
}

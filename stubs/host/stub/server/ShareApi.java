package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The stand-in server's sharing of a phone: its owner makes an authorization code for N days
 * (watch-only or with control) or grants it straight to another account by mobile, shows and
 * clears it; another account redeems the code and then finds the shared phone in its own list
 * (instance_list: authList, and infosList for the unfiltered list). A second demo account,
 * 13800000001 / 123456, is there to share with.
 */
public class ShareApi {
    final StandInServer server;
    /** Codes are numbered, so a run's first code is always 80000001. */
    final AtomicLong codes = new AtomicLong(80000000);
    /** code → its grant {code, owner, instanceCode, control, expireAt, user (the mobile it went to, "" while unused)} */
    public final Map<String, JSONObject> grants = new ConcurrentHashMap<>();

    ShareApi(StandInServer server) {
        this.server = server;
        // a second demo account to share a phone with
        server.app.addAccount("13800000001", "123456");
        server.routes.put("/api/generate_auth_code/", call -> grant(call, null).getString("code"));
        server.routes.put("/api/authorize_user", call -> {
            String mobile = call.param("mobile");
            if (mobile == null || !server.app.accounts.containsKey(mobile)) throw new StandInServer.Failure(500, "该手机号未注册");
            if (mobile.equals(server.app.user(call).getString("mobile"))) throw new StandInServer.Failure(500, "不能授权给自己");
            grant(call, mobile);
            return null;
        });
        server.prefixRoutes.put("/api/clear_auth_code/", call -> {
            JSONObject phone = own(call, call.path.substring("/api/clear_auth_code/".length()));
            grants.remove(phone.optString("authCode"));
            phone.put("authCode", "").put("authUserName", "").put("expireTime", "").put("control", "CONTROL");
            server.log("auth code cleared: " + phone.getString("instanceCode"));
            return null;
        });
        server.prefixRoutes.put("/api/auth_code/", call -> {
            String mobile = server.app.user(call).getString("mobile");
            JSONObject grant = grants.get(call.path.substring("/api/auth_code/".length()));
            if (grant == null || grant.getLong("expireAt") < System.currentTimeMillis()) throw new StandInServer.Failure(500, "授权码无效");
            if (grant.getString("owner").equals(mobile)) throw new StandInServer.Failure(500, "不能使用自己的授权码");
            if (!grant.getString("user").isEmpty()) throw new StandInServer.Failure(500, "授权码已被使用");
            grant.put("user", mobile);
            owned(grant).put("authUserName", mobile);
            server.log("auth code " + grant.getString("code") + " redeemed by " + mobile);
            return null;
        });
    }

    /** Makes the phone's grant for authDay days (to the account mobile, or a code for anyone when null). */
    JSONObject grant(StandInServer.Call call, String mobile) throws Exception {
        JSONObject phone = own(call, call.param("instanceCode"));
        long days;
        try {
            days = Long.parseLong(call.param("authDay"));
        } catch (Exception e) {
            throw new StandInServer.Failure(500, "授权时间不能为空");
        }
        long expireAt = System.currentTimeMillis() + days * 86400000L;
        if (days <= 0 || expireAt > phone.getLong("expireAt")) throw new StandInServer.Failure(500, "授权时间不能超过云手机剩余时间");
        String control = "WATCH".equals(call.param("grantControl")) ? "WATCH" : "CONTROL";
        grants.remove(phone.optString("authCode"));
        String code = String.valueOf(codes.incrementAndGet());
        JSONObject grant = new JSONObject().put("code", code).put("owner", server.app.user(call).getString("mobile"))
                .put("instanceCode", phone.getString("instanceCode")).put("control", control).put("expireAt", expireAt).put("user", mobile == null ? "" : mobile);
        grants.put(code, grant);
        phone.put("authCode", code).put("control", control).put("authUserName", mobile == null ? "" : mobile)
                .put("expireTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(expireAt)));
        server.log("auth code " + code + " for " + phone.getString("instanceCode") + (mobile == null ? "" : " to " + mobile));
        return grant;
    }

    /** One of the calling user's own phones. */
    JSONObject own(StandInServer.Call call, String code) throws Exception {
        for (JSONObject p : server.home.phones(call)) if (p.getString("instanceCode").equals(code)) return p;
        throw new StandInServer.Failure(500, "设备不存在");
    }

    /** The phone with that code if it is shared with the calling user, else null. */
    public JSONObject sharedPhone(StandInServer.Call call, String code) throws Exception {
        String mobile = server.app.user(call).getString("mobile");
        for (JSONObject g : grants.values()) {
            if (g.getString("user").equals(mobile) && g.getString("instanceCode").equals(code) && g.getLong("expireAt") > System.currentTimeMillis()) return owned(g);
        }
        return null;
    }

    /** The owner's phone a grant is for. */
    JSONObject owned(JSONObject grant) throws Exception {
        for (JSONObject p : server.home.phones.get(grant.getString("owner"))) {
            if (p.getString("instanceCode").equals(grant.getString("instanceCode"))) return p;
        }
        throw new StandInServer.Failure(500, "设备不存在");
    }

    /** The phones shared with the calling user, as instance_list entries (remainTime: until the grant ends). */
    public JSONArray shared(StandInServer.Call call) throws Exception {
        String mobile = server.app.user(call).getString("mobile");
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject g : grants.values()) if (g.getString("user").equals(mobile)) mine.add(g);
        JSONArray list = new JSONArray();
        long now = System.currentTimeMillis();
        for (JSONObject g : mine) {
            JSONObject p = owned(g);
            long end = Math.min(g.getLong("expireAt"), p.getLong("expireAt"));
            if (end <= now) continue;
            list.put(new JSONObject(p.toString()).put("remainTime", end - now).put("control", g.getString("control"))
                    .put("status", now < p.optLong("busyUntil") ? 2 : p.getInt("status"))
                    .put("userId", server.app.users.get(g.getString("owner")).getLong("id")).put("authCode", "").put("groupId", ""));
        }
        return list;
    }
}

package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The play SDK's side of the stand-in server, for ControlAiLaYunActivity: the app's control (access
 * keys for a phone), restart and info-text routes, and the SDK's open API (phone-connect, signed with
 * those keys), which opens a session on the {@link StreamServer} it points the player at.
 */
public class SmartApi {
    final StandInServer server;
    /** access key → {secretKey, mobile}, handed out by the control route */
    public final Map<String, JSONObject> keys = new ConcurrentHashMap<>();
    /** session id (the stream token) → {mobile, userId, instanceNo} */
    public final Map<String, JSONObject> sessions = new ConcurrentHashMap<>();
    public final StreamServer stream = new StreamServer(this);
    private boolean streamStarted;

    SmartApi(StandInServer server) {
        this.server = server;
        server.routes.put("/api/control", call -> {
            JSONObject phone = server.home.phone(call, call.json().optString("instanceCode"));
            String accessKey = "AK" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            String secretKey = UUID.randomUUID().toString().replace("-", "");
            keys.put(accessKey, new JSONObject().put("secretKey", secretKey).put("mobile", server.app.user(call).getString("mobile")));
            server.log("control " + phone.getString("instanceCode") + " key " + accessKey);
            // the open API's own reply, passed on
            return new JSONObject().put("code", 0).put("msg", "success")
                    .put("data", new JSONObject().put("accessKey", accessKey).put("accessSecretKey", secretKey));
        });
        server.routes.put("/api/instance", call -> {
            JSONObject phone = server.home.phone(call, call.param("instanceCodes"));
            server.home.busy(phone, "restart");
            stream.drop(phone.getString("instanceCode"));
            return null;
        });
        server.routes.put("/api/send_text", call -> new JSONArray()
                .put(new JSONObject().put("value", "客服微信：yunphone-kf"))
                .put(new JSONObject().put("value", "服务时间：每天 9:00-22:00")));
        server.routes.put("/sdk/instance/phone-connect", this::phoneConnect);
    }

    /**
     * The open API: {code, msg, data}, code 0 with the session and the stream server's address; refused for a bad
     * signature, a phone not the key's user's, one shut down (status 3) or rebooting.
     */
    Object phoneConnect(StandInServer.Call call) throws Exception {
        String accessKey = call.exchange.getRequestHeaders().getFirst("Platform-Access-Key");
        String time = call.exchange.getRequestHeaders().getFirst("Platform-Request-DateTime");
        String signature = call.exchange.getRequestHeaders().getFirst("Platform-Request-Signature");
        JSONObject key = accessKey == null ? null : keys.get(accessKey);
        if (key == null || time == null || !hmac(key.getString("secretKey"), time + "#" + sha256(call.body)).equals(signature)) {
            return reply(new JSONObject().put("code", 40001).put("msg", "签名错误"));
        }
        JSONObject in = call.json();
        JSONObject phone = null;
        for (JSONObject p : server.home.phones.get(key.getString("mobile"))) {
            if (p.getString("instanceCode").equals(in.optString("instanceNo"))) phone = p;
        }
        if (phone == null) return reply(new JSONObject().put("code", 40004).put("msg", "实例不存在"));
        if (phone.optInt("status") == 3) return reply(new JSONObject().put("code", 40003).put("msg", "云机长期未使用，已关机"));
        if (System.currentTimeMillis() < phone.optLong("busyUntil")) return reply(new JSONObject().put("code", 40009).put("msg", "云机重启中，请稍后再试"));
        synchronized (this) {
            if (!streamStarted) stream.open();
            streamStarted = true;
        }
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sessionId, new JSONObject().put("mobile", key.getString("mobile")).put("userId", in.optString("userId"))
                .put("instanceNo", phone.getString("instanceCode")));
        return reply(new JSONObject().put("code", 0).put("msg", "success").put("data", new JSONObject()
                .put("sessionId", sessionId).put("userId", in.optString("userId")).put("instanceNo", phone.getString("instanceCode"))
                .put("streamStrategyList", new JSONArray().put("4"))
                .put("streamInfo", new JSONObject().put("webSocketDomain", "127.0.0.1").put("webSocketPort", stream.getPort()))));
    }

    /** Whether the session's phone is rebooting. */
    boolean busy(JSONObject session) {
        for (JSONObject p : server.home.phones.get(session.optString("mobile"))) {
            if (p.optString("instanceCode").equals(session.optString("instanceNo"))) return System.currentTimeMillis() < p.optLong("busyUntil");
        }
        return true;
    }

    static StandInServer.Raw reply(JSONObject body) {
        return new StandInServer.Raw("application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    static String sha256(String text) throws Exception {
        return hex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    static String hmac(String key, String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return hex(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) out.append(String.format("%02x", b));
        return out.toString();
    }
}

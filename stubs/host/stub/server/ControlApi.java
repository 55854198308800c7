package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Remote control on the stand-in server. The cloud-phone SDK's connect (its own protocol: {code 0, data}
 * with the session and the control address the engine connects to, here this server's own address)
 * opens a session for the user its uuid names; the app then puts one of the user's phones under control
 * in it (device_control/CODE/CONTROL, or authorized_control/CODE for a phone lent to the user). Also the
 * control screen's restart (instance_info, the phone reboots), tip text and device status.
 */
public class ControlApi {
    final StandInServer server;
    /** user id → the user's play session: sessionId and the instanceCode under control */
    public final Map<String, JSONObject> sessions = new ConcurrentHashMap<>();

    ControlApi(StandInServer server) {
        this.server = server;
        server.routes.put("/command/control/connect.html", call -> {
            String uuid = call.json().optString("uuid");
            JSONObject reply = new JSONObject();
            if (user(uuid) == null) {
                reply.put("code", 1001).put("msg", "用户不存在");
            } else {
                String session = UUID.randomUUID().toString();
                sessions.put(uuid, new JSONObject().put("sessionId", session));
                JSONObject control = new JSONObject().put("controlIp", "127.0.0.1")
                        .put("controlPort", Integer.parseInt(server.base().replaceAll(".*:", "")));
                reply.put("code", 0).put("msg", "ok").put("data", new JSONObject().put("padCode", "U" + uuid)
                        .put("sessionId", session).put("streamModeList", new JSONArray().put("4"))
                        .put("controlList", new JSONArray().put(new JSONObject().put("controlInfoList", new JSONArray().put(control)))));
            }
            server.log("connect uuid " + uuid + " -> " + reply.optString("msg"));
            return new StandInServer.Raw("application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        });
        server.prefixRoutes.put("/api/device_control/", call -> control(call, call.path.split("/")[3]));
        server.prefixRoutes.put("/api/authorized_control/", call -> control(call, call.path.split("/")[3]));
        server.prefixRoutes.put("/api/device_status/", call -> {
            String[] parts = call.path.split("/");
            return new JSONObject().put("instanceCode", parts[3]).put("status", server.home.phone(call, parts[3]).getInt("status"));
        });
        // the control screen's restart: the phone reboots as from Home's menu
        server.routes.put("/api/instance_info", call -> server.home.busy(server.home.phone(call, call.param("instanceCodes")), "reboot"));
        server.routes.put("/api/tip_text", call -> new JSONArray()
                .put(new JSONObject().put("value", "画面卡顿时可在“画质”中调低清晰度"))
                .put(new JSONObject().put("value", "客服微信：cloudphone-help")));
    }

    /** Puts the phone under control in the calling user's session. */
    Object control(StandInServer.Call call, String code) throws Exception {
        JSONObject phone = server.home.phone(call, code);
        JSONObject session = sessions.get(server.app.user(call).optString("id"));
        if (session == null) throw new StandInServer.Failure(500, "云手机未连接");
        session.put("instanceCode", code);
        server.log("control " + code + " in session " + session.getString("sessionId"));
        return new JSONObject().put("instanceCode", code).put("deviceName", phone.getString("deviceName"));
    }

    JSONObject user(String id) {
        for (JSONObject u : server.app.users.values()) if (u.optString("id").equals(id)) return u;
        return null;
    }
}

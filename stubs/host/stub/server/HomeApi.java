package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * The Home tab's API on the stand-in server: each user's cloud phones, the groups, regions (IDCs), brands and
 * models, and the phones' screenshots (small PNGs made here). A user's first request gives the account two
 * phones, "云手机1" in group 1 and "云手机2" in group 2, so a new account shows a list, and a long unused one
 * (status 3), "云手机3". Reboots and resets show as status 2 for 15 s. sdkType names the SDK a phone plays
 * through: 1 (the nortetec SDK) for all but "云手机2", which has 3.
 */
public class HomeApi {
    final StandInServer server;
    /** mobile → the user's phones */
    public final Map<String, List<JSONObject>> phones = new ConcurrentHashMap<>();
    final AtomicLong ids = new AtomicLong(100);
    static final String[][] GROUPS = {{"1", "工作"}, {"2", "游戏"}}, IDCS = {{"gz", "广州"}, {"bj", "北京"}, {"sh", "上海"}};
    static final String[][] MODELS = {{"华为", "Mate 40", "HUAWEI"}, {"华为", "P50", "HUAWEI"}, {"小米", "Mi 11", "Xiaomi"}, {"小米", "Redmi K40", "Xiaomi"}, {"OPPO", "Find X3", "OPPO"}};

    HomeApi(StandInServer server) {
        this.server = server;
        server.routes.put("/api/config", call -> server.groups.config(call));
        server.routes.put("/api/notice", call -> new JSONArray().put(new JSONObject().put("value", "云手机每日凌晨4点例行维护")));
        server.routes.put("/api/banner", call -> new JSONArray().put(new JSONObject().put("value", "新用户注册送3小时云手机")));
        // what the app's update check gets when nothing about the user's phones changed
        server.routes.put("/api/update", call -> {
            throw new StandInServer.Failure(304, "无变化");
        });
        server.routes.put("/api/instance_list", call -> {
            String group = call.param("groupId");
            JSONArray infos = new JSONArray();
            for (JSONObject p : phones(call)) {
                if (group != null && !group.equals(p.optString("groupId"))) continue;
                infos.put(new JSONObject(p.toString()).put("remainTime", p.getLong("expireAt") - System.currentTimeMillis())
                        .put("status", System.currentTimeMillis() < p.optLong("busyUntil") ? 2 : p.getInt("status")));
            }
            JSONArray shared = server.share.shared(call);
            for (int i = 0; group == null && i < shared.length(); i++) infos.put(shared.get(i));
            return new JSONObject().put("authList", shared).put("infosList", infos).put("errorList", new JSONArray());
        });
        server.routes.put("/api/screenshot", call -> {
            JSONArray codes = call.json().getJSONArray("instanceCodes"), shots = new JSONArray();
            for (int i = 0; i < codes.length(); i++) {
                phone(call, codes.getString(i));
                shots.put(new JSONObject().put("instanceCode", codes.getString(i)).put("url", server.base() + "/shot/" + codes.getString(i) + ".png"));
            }
            return shots;
        });
        // The picture is drawn from the path's hash and the clock, not taken from the phone's
        // screen as a real screenshot is. The light band moves one row per second and comes back
        // to the top every 64 s.
        server.prefixRoutes.put("/shot/", call -> new StandInServer.Raw("image/png", png(call.path.hashCode(), (int) (System.currentTimeMillis() / 1000 % 64))));
        server.routes.put("/api/reboot", call -> {
            for (String code : call.param("instanceCodes").split(",")) busy(phone(call, code), "reboot");
            return null;
        });
        server.routes.put("/api/refresh", call -> {
            server.log("refresh " + phone(call, call.param("instanceCodes")).getString("instanceCode"));
            return null;
        });
        server.routes.put("/api/rename", call -> {
            JSONObject in = call.json();
            if (in.optString("deviceName").isEmpty()) throw new StandInServer.Failure(500, "名称不能为空");
            for (JSONObject p : phones(call)) {
                if (p.getLong("id") == in.optLong("id")) {
                    p.put("deviceName", in.getString("deviceName"));
                    return null;
                }
            }
            throw new StandInServer.Failure(500, "设备不存在");
        });
        server.routes.put("/api/reset", call -> {
            JSONObject in = call.json(), p = phone(call, in.optString("padCode"));
            if (!in.optString("model").isEmpty()) p.put("brand", in.getString("brand")).put("model", in.getString("model"));
            return busy(p, in.optString("model").isEmpty() ? "factory reset" : "new phone " + in.getString("brand") + " " + in.getString("model"));
        });
        server.routes.put("/api/brand_list", call -> {
            Set<String> brands = new LinkedHashSet<>();
            for (String[] m : MODELS) brands.add(m[0]);
            return new JSONArray(brands);
        });
        server.routes.put("/api/model_list", call -> {
            JSONArray models = new JSONArray();
            for (int i = 0; i < MODELS.length; i++) {
                if (MODELS[i][0].equals(call.param("brand"))) models.put(new JSONObject().put("id", i + 1).put("brand", MODELS[i][0]).put("model", MODELS[i][1]).put("manufacturer", MODELS[i][2]));
            }
            return models;
        });
        server.routes.put("/api/idc_list", call -> {
            JSONArray idcs = new JSONArray();
            for (String[] idc : IDCS) idcs.put(new JSONObject().put("idcCode", idc[0]).put("name", idc[1]));
            return idcs;
        });
        server.routes.put("/api/idc_change", call -> {
            JSONObject p = phone(call, call.param("instanceCode"));
            for (String[] idc : IDCS) {
                if (idc[0].equals(call.param("idcCode"))) {
                    p.put("idcCode", idc[0]).put("idcName", idc[1]).put("idcArea", idc[1]);
                    return null;
                }
            }
            throw new StandInServer.Failure(500, "地区不存在");
        });
    }

    /** The calling user's phones; a user without any gets two. */
    public List<JSONObject> phones(StandInServer.Call call) throws Exception {
        return phones.computeIfAbsent(server.app.user(call).getString("mobile"), m -> {
            List<JSONObject> list = new ArrayList<>();
            for (int n = 1; n <= 3; n++) list.add(newPhone("云手机" + n, String.valueOf(n), n * 7L * 86400000));
            try {
                list.get(2).put("status", 3);
                list.get(1).put("sdkType", 3);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return list;
        });
    }

    JSONObject newPhone(String name, String groupId, long remain) {
        long id = ids.incrementAndGet();
        try {
            return new JSONObject().put("id", id).put("instanceCode", "VM" + id).put("deviceName", name).put("groupId", groupId)
                    .put("expireAt", System.currentTimeMillis() + remain).put("grade", "标准版").put("gradeId", 1).put("status", 1)
                    .put("idcCode", "gz").put("idcName", "广州").put("idcArea", "广州").put("brand", "华为").put("model", "Mate 40")
                    .put("authUserName", "").put("userAuthId", -1).put("userId", -1).put("expireTime", "").put("authCode", "")
                    .put("control", "CONTROL").put("deviceType", 1).put("sdkType", 1);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    JSONObject phone(StandInServer.Call call, String code) throws Exception {
        for (JSONObject p : phones(call)) if (p.getString("instanceCode").equals(code)) return p;
        JSONObject shared = server.share.sharedPhone(call, code);
        if (shared != null) return shared;
        throw new StandInServer.Failure(500, "设备不存在");
    }

    Object busy(JSONObject p, String what) throws Exception {
        p.put("busyUntil", System.currentTimeMillis() + 15000);
        server.log(what + " " + p.getString("instanceCode"));
        return null;
    }

    /** A 36×64 PNG: a colour from seed with a light band at row band. */
    static byte[] png(int seed, int band) throws Exception {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < 64; y++) {
                z.write(0);
                for (int x = 0; x < 36; x++) {
                    for (int c = 0; c < 3; c++) z.write(Math.abs(y - band) < 4 ? 240 : (seed >> (c * 8)) & 0xff);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(d, "IHDR", new byte[]{0, 0, 0, 36, 0, 0, 0, 64, 8, 2, 0, 0, 0});
        chunk(d, "IDAT", raw.toByteArray());
        chunk(d, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(DataOutputStream d, String type, byte[] data) throws Exception {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("US-ASCII"));
        crc.update(data);
        d.writeInt(data.length);
        d.writeBytes(type);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}

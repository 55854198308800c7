package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The stand-in server's device groups and batch actions: each user's groups (a new account gets
 * HomeApi's two), creating and deleting them, moving a phone into a group (its "groupId"; "" is
 * the default group), and batch factory reset / new phone on several phones at once.
 */
public class GroupApi {
    final StandInServer server;
    /** mobile → the user's groups {id, groupName} */
    public final Map<String, List<JSONObject>> groups = new ConcurrentHashMap<>();
    final AtomicInteger ids = new AtomicInteger(10);

    GroupApi(StandInServer server) {
        this.server = server;
        server.routes.put("/api/add_group", call -> {
            String name = call.json().optString("groupName").trim();
            if (name.isEmpty()) throw new StandInServer.Failure(500, "名称不能为空");
            groups(call).add(new JSONObject().put("id", ids.incrementAndGet()).put("groupName", name));
            server.log("group added: " + name);
            return null;
        });
        server.routes.put("/api/delete_group", call -> {
            JSONObject group = group(call, call.json().optLong("id"));
            groups(call).remove(group);
            for (JSONObject p : server.home.phones(call)) {
                if (p.optString("groupId").equals(group.getString("id"))) p.put("groupId", "");
            }
            server.log("group deleted: " + group.getString("groupName"));
            return null;
        });
        server.routes.put("/api/move_group", call -> {
            JSONObject in = call.json();
            long id = in.optLong("groupId", -1);
            if (id != -1) group(call, id);
            server.home.phone(call, in.optString("instanceCode")).put("groupId", id == -1 ? "" : String.valueOf(id));
            return null;
        });
        server.routes.put("/api/batch_reset", call -> batch(call, false));
        server.routes.put("/api/batch_new_phone", call -> batch(call, true));
    }

    /** The calling user's groups; a user without any gets HomeApi's. */
    public List<JSONObject> groups(StandInServer.Call call) throws Exception {
        return groups.computeIfAbsent(server.app.user(call).getString("mobile"), m -> {
            List<JSONObject> list = new ArrayList<>();
            try {
                for (String[] g : HomeApi.GROUPS) list.add(new JSONObject().put("id", Integer.parseInt(g[0])).put("groupName", g[1]));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return list;
        });
    }

    /** The /api/config reply: {lists: the user's groups}. */
    public JSONObject config(StandInServer.Call call) throws Exception {
        return new JSONObject().put("lists", new JSONArray(groups(call)));
    }

    JSONObject group(StandInServer.Call call, long id) throws Exception {
        for (JSONObject g : groups(call)) if (g.getLong("id") == id) return g;
        throw new StandInServer.Failure(500, "分组不存在");
    }

    Object batch(StandInServer.Call call, boolean newPhone) throws Exception {
        JSONObject in = call.json();
        JSONArray codes = in.optJSONArray("instanceCodes");
        if (codes == null || codes.length() == 0) throw new StandInServer.Failure(500, "请选择云手机");
        List<JSONObject> picked = new ArrayList<>();
        for (int i = 0; i < codes.length(); i++) picked.add(server.home.phone(call, codes.getString(i)));
        for (JSONObject p : picked) {
            if (newPhone && !in.optString("model").isEmpty()) p.put("brand", in.getString("brand")).put("model", in.getString("model"));
            server.home.busy(p, newPhone ? "batch new phone " + p.optString("brand") + " " + p.optString("model") : "batch factory reset");
        }
        return null;
    }
}

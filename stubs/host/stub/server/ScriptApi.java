package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in server's script requests (the Home tab's 需求 list): a few requests that users vote
 * for, one vote per user and request. A request's id goes under the key the app reads it from ("").
 */
public class ScriptApi {
    final StandInServer server;
    public final List<JSONObject> requirements = new ArrayList<>();
    /** "mobile/id" of each vote cast */
    public final Set<String> votes = ConcurrentHashMap.newKeySet();

    ScriptApi(StandInServer server) {
        this.server = server;
        String[] titles = {"自动签到脚本", "短视频自动浏览", "游戏日常任务"};
        try {
            for (int i = 0; i < titles.length; i++) {
                requirements.add(new JSONObject().put("", i + 1).put("title", titles[i]).put("image", "").put("url", "")
                        .put("voteNum", 10 - 3 * i).put("status", 1).put("expireTime", "2027-02-0" + (i + 1)));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        server.routes.put("/api/script_requirements", call -> {
            String mobile = server.app.user(call).getString("mobile");
            JSONArray list = new JSONArray();
            synchronized (requirements) {
                for (JSONObject r : requirements) list.put(new JSONObject(r.toString()).put("voteVal", votes.contains(mobile + "/" + r.getInt("")) ? "1" : "0"));
            }
            return list;
        });
        server.routes.put("/api/script_vote", call -> {
            String mobile = server.app.user(call).getString("mobile"), id = call.param("id");
            synchronized (requirements) {
                for (JSONObject r : requirements) {
                    if (!String.valueOf(r.getInt("")).equals(id)) continue;
                    if (!votes.add(mobile + "/" + id)) throw new StandInServer.Failure(500, "已经投过票了");
                    r.put("voteNum", r.getInt("voteNum") + 1);
                    server.log("vote for " + r.getString("title") + " by " + mobile);
                    return null;
                }
            }
            throw new StandInServer.Failure(500, "需求不存在");
        });
    }
}

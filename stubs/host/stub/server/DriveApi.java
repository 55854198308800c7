package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The cloud drive's API on the stand-in server (part of the backend that can't be had): each user's files
 * and quota (5 GB), the shares made of them, and the files pushed onto the user's phones (logged). A user's
 * first request gives the drive two files of each kind: apps, pictures and other files.
 */
public class DriveApi {
    final StandInServer server;
    /** mobile → the user's files, as the file list gives them */
    public final Map<String, List<JSONObject>> files = new ConcurrentHashMap<>();
    /** share code → {mobile, ids, expireAt} */
    public final Map<String, JSONObject> shares = new ConcurrentHashMap<>();
    /** "fileName → instanceCode" for each file pushed onto a phone */
    public final List<String> pushes = Collections.synchronizedList(new ArrayList<>());
    public static final long QUOTA = 5L << 30;
    final AtomicLong ids = new AtomicLong(500), shareCodes = new AtomicLong(8000);
    static final String[][] FILES = {{"视频.apk", "85983232"}, {"游戏.apk", "1932735283"}, {"截图.png", "1048576"},
            {"头像.jpg", "262144"}, {"说明.txt", "40960"}, {"资料.zip", "52428800"}};
    /** The share text the app recognises: its two markers, then the code after the only full-width colon. */
    static final String SHARE_TEXT = "\u3010\u98de\u5929\u4e91\u624b\u673a\u6587\u4ef6\u5206\u4eab\u3011%d\u4e2a\u6587\u4ef6\uff0c%d\u5929\u5185\u6709\u6548\uff0c\u590d\u5236\u6587\u672c\u5230\u98de\u5929\u4e91\u624b\u673a\u4e2d\u8bc6\u522b\u6253\u5f00\uff1a%s";

    DriveApi(StandInServer server) {
        this.server = server;
        server.routes.put("/api/space", call -> {
            long used = 0;
            for (JSONObject f : files(call)) used += f.getLong("fileSize");
            return new JSONObject().put("sizeMax", QUOTA).put("sizeUse", used);
        });
        server.routes.put("/api/file_list", call -> {
            JSONArray lists = new JSONArray();
            for (JSONObject f : files(call)) lists.put(f);
            return new JSONObject().put("lists", lists);
        });
        server.routes.put("/api/delete_file", call -> {
            JSONArray id = call.json().getJSONArray("id");
            List<JSONObject> mine = files(call);
            List<JSONObject> gone = new ArrayList<>();
            for (int i = 0; i < id.length(); i++) gone.add(file(mine, id.getLong(i)));
            mine.removeAll(gone);
            server.log("deleted " + gone.size() + " file(s)");
            return null;
        });
        server.routes.put("/api/install_file", call -> {
            JSONObject in = call.json();
            JSONObject f = file(files(call), in.getLong("fileId"));
            JSONArray codes = in.getJSONArray("instanceCodes");
            if (codes.length() == 0) throw new StandInServer.Failure(500, "请选择云手机");
            for (int i = 0; i < codes.length(); i++) server.home.phone(call, codes.optString(i));
            for (int i = 0; i < codes.length(); i++) {
                pushes.add(f.getString("fileName") + " → " + codes.getString(i));
                server.log("push " + f.getString("fileName") + " to " + codes.getString(i) + ("1".equals(in.optString("autoInstall")) ? " (install)" : ""));
            }
            return null;
        });
        server.routes.put("/api/share_create", call -> {
            JSONObject in = call.json();
            JSONArray box = in.getJSONArray("shareBoxId");
            List<JSONObject> mine = files(call);
            for (int i = 0; i < box.length(); i++) file(mine, box.getLong(i));
            return share(server.app.user(call).getString("mobile"), box, in.optInt("shareDay", 7));
        });
        server.prefixRoutes.put("/api/share_code", call -> {
            JSONObject share = share(call.path.substring("/api/share_code".length()));
            JSONArray ids = share.getJSONArray("ids"), out = new JSONArray();
            for (int i = 0; i < ids.length(); i++) out.put(new JSONObject().put("id", ids.getLong(i)));
            return out;
        });
        server.routes.put("/api/share_save", call -> {
            JSONObject in = call.json(), share = share(in.optString("shareCode"));
            JSONArray box = in.getJSONArray("shareBoxId"), shared = share.getJSONArray("ids");
            List<JSONObject> owner = files.getOrDefault(share.getString("mobile"), new ArrayList<>()), mine = files(call);
            long used = 0;
            for (JSONObject f : mine) used += f.getLong("fileSize");
            int saved = 0;
            for (int i = 0; i < box.length(); i++) {
                boolean inShare = false;
                for (int j = 0; j < shared.length(); j++) inShare |= shared.getLong(j) == box.getLong(i);
                for (JSONObject f : new ArrayList<>(owner)) {
                    if (!inShare || f.getLong("id") != box.getLong(i)) continue;
                    if (used + f.getLong("fileSize") > QUOTA) throw new StandInServer.Failure(313, "云盘空间不足");
                    used += f.getLong("fileSize");
                    mine.add(0, new JSONObject(f.toString()).put("id", ids.incrementAndGet()).put("createTime", time(System.currentTimeMillis())));
                    saved++;
                }
            }
            if (saved == 0) throw new StandInServer.Failure(313, "分享的文件已不存在");
            server.log("saved " + saved + " shared file(s) from " + in.optString("shareCode"));
            return null;
        });
        // the devices of one group (no groupId: all of them), as the Home tab's instance list gives them
        server.routes.put("/api/group_device_list/", call -> server.routes.get("/api/instance_list").handle(call));
    }

    /** Shares the user's files with the given ids for some days; returns the share text with its new code. */
    public String share(String mobile, JSONArray ids, int days) throws Exception {
        String code = "FX" + shareCodes.incrementAndGet();
        shares.put(code, new JSONObject().put("mobile", mobile).put("ids", ids).put("expireAt", System.currentTimeMillis() + days * 86400000L));
        server.log("share " + code + " of " + ids.length() + " file(s)");
        return String.format(SHARE_TEXT, ids.length(), days, code);
    }

    /** The calling user's files; a user without any gets two of each kind. */
    public List<JSONObject> files(StandInServer.Call call) throws Exception {
        return files(server.app.user(call).getString("mobile"));
    }

    public List<JSONObject> files(String mobile) {
        return files.computeIfAbsent(mobile, m -> {
            List<JSONObject> list = Collections.synchronizedList(new ArrayList<>());
            long time = System.currentTimeMillis() - 86400000L * (FILES.length + 1);
            for (String[] f : FILES) list.add(0, newFile(f[0], Long.parseLong(f[1]), time += 86400000L));
            return list;
        });
    }

    JSONObject newFile(String name, long size, long time) {
        long id = ids.incrementAndGet();
        String format = name.substring(name.lastIndexOf('.') + 1);
        try {
            return new JSONObject().put("id", id).put("parentId", 0).put("type", 2).put("fileName", name)
                    .put("fileUrl", "drive/" + id + "." + format).put("fileMd5", server.app.hex(16)).put("fileSize", size)
                    .put("fileFormat", format).put("fileLogo", "").put("createTime", time(time));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject file(List<JSONObject> files, long id) throws Exception {
        synchronized (files) {
            for (JSONObject f : files) if (f.getLong("id") == id) return f;
        }
        throw new StandInServer.Failure(500, "文件不存在");
    }

    JSONObject share(String code) throws Exception {
        JSONObject share = shares.get(code);
        if (share == null || share.getLong("expireAt") < System.currentTimeMillis()) throw new StandInServer.Failure(313, "分享口令无效或已过期");
        return share;
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }
}

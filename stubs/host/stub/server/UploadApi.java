package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Uploads on the stand-in server (part of the backend that can't be had). Into the cloud drive: the md5 check
 * (a file whose md5 the server already keeps is added to the user's drive at once) and the record of a file
 * sent to the OSS stand-in, checked against the bytes stored there and the user's quota. Straight onto a
 * phone: whether the user's phones already have a file (by md5), and the multipart upload of a file to one
 * phone, which it keeps (logged).
 */
public class UploadApi {
    final StandInServer server;
    /** instanceCode → the md5s of the files uploaded onto that phone */
    public final Map<String, Set<String>> onPhones = new ConcurrentHashMap<>();

    UploadApi(StandInServer server) {
        this.server = server;
        server.routes.put("/api/file_md5_check", call -> {
            JSONObject in = call.json();
            JSONObject known = known(in.optString("fileMd5"));
            if (known == null) throw new StandInServer.Failure(404, "文件不存在");
            add(call, new JSONObject(known.toString()).put("fileName", in.optString("fileName")));
            return null;
        });
        server.routes.put("/api/add_file", call -> {
            JSONObject in = call.json();
            byte[] bytes = server.oss.objects.get(in.optString("fileUrl"));
            if (bytes == null) throw new StandInServer.Failure(500, "文件未上传");
            if (!OssServer.md5(bytes).equals(in.optString("fileMd5")) || bytes.length != in.optLong("fileSize")) {
                throw new StandInServer.Failure(500, "文件校验失败");
            }
            JSONObject file = new JSONObject().put("fileName", in.optString("fileName")).put("fileSize", bytes.length)
                    .put("fileMd5", in.optString("fileMd5")).put("fileUrl", in.optString("fileUrl")).put("fileLogo", in.optString("fileLogo"));
            add(call, file);
            return null;
        });
        server.routes.put("/api/check_file", call -> {
            JSONObject in = call.json();
            JSONArray codes = in.getJSONArray("instanceCodes");
            boolean exists = codes.length() > 0;
            for (int i = 0; i < codes.length(); i++) {
                server.home.phone(call, codes.getString(i));
                exists &= onPhones.getOrDefault(codes.getString(i), new HashSet<>()).contains(in.optString("fileMd5"));
            }
            return new JSONObject().put("exists", exists);
        });
        server.routes.put("/api/upload_file", call -> {
            Map<String, String> fields = new HashMap<>();
            byte[] file = null;
            String type = String.valueOf(call.exchange.getRequestHeaders().getFirst("Content-Type"));
            byte[] body = call.bytes, separator = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.UTF_8);
            for (int at = find(body, separator, 0), next; at >= 0 && (next = find(body, separator, at + separator.length)) >= 0; at = next) {
                int start = at + separator.length + 2, content = find(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), start) + 4;
                String head = new String(body, start, content - start, StandardCharsets.UTF_8);
                String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
                if (head.contains("filename=")) {
                    fields.put("fileName", head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
                    file = java.util.Arrays.copyOfRange(body, content, next - 2);
                } else {
                    fields.put(name, new String(body, content, next - 2 - content, StandardCharsets.UTF_8));
                }
            }
            if (file == null) throw new StandInServer.Failure(500, "请选择文件");
            String code = fields.get("instanceCodes");
            server.home.phone(call, code);
            onPhones.computeIfAbsent(code, c -> ConcurrentHashMap.newKeySet()).add(OssServer.md5(file));
            server.log("phone " + code + " received " + fields.get("fileName") + " (" + file.length + " bytes)" + ("1".equals(fields.get("autoInstall")) ? " (install)" : ""));
            return null;
        });
    }

    /** Where these bytes first occur in the body from the given place on, or -1. */
    static int find(byte[] body, byte[] what, int from) {
        for (int i = from; i <= body.length - what.length; i++) {
            int n = 0;
            while (n < what.length && body[i + n] == what[n]) n++;
            if (n == what.length) return i;
        }
        return -1;
    }

    /** A file of any user whose content has that md5, or null. */
    JSONObject known(String md5) {
        for (List<JSONObject> list : new ArrayList<>(server.drive.files.values())) {
            synchronized (list) {
                for (JSONObject f : list) if (f.optString("fileMd5").equals(md5)) return f;
            }
        }
        return null;
    }

    /** Adds a file (name, size, md5, url, logo) to the calling user's drive, within the quota. */
    void add(StandInServer.Call call, JSONObject file) throws Exception {
        List<JSONObject> mine = server.drive.files(call);
        long used = 0;
        for (JSONObject f : mine) used += f.getLong("fileSize");
        if (used + file.getLong("fileSize") > DriveApi.QUOTA) throw new StandInServer.Failure(313, "云盘空间不足");
        JSONObject added = server.drive.newFile(file.getString("fileName"), file.getLong("fileSize"), System.currentTimeMillis());
        for (String k : new String[]{"fileMd5", "fileUrl", "fileLogo"}) added.put(k, file.optString(k));
        mine.add(0, added);
        server.log("drive: added " + added.getString("fileName") + " (" + added.getLong("fileSize") + " bytes)");
    }
}

package stub.server;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads into the cloud drive on the stand-in server (part of the backend that can't be had): the md5 check
 * (a file whose md5 the server already keeps is added to the user's drive at once) and the record of a file
 * sent to the OSS stand-in, checked against the bytes stored there and the user's quota.
 */
public class UploadApi {
    final StandInServer server;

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

package stub.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

/** The cloud-phone SDK's engine-library check and download on the stand-in server. */
public class SoApi {
    /** The engine libraries the zip carries, built into target/ by the Maven build. */
    static final String[] LIBS = {"libmci.so", "libjingle_peerconnection_mci_so.so"};

    final StandInServer server;
    /** False: the server has no engine library for this client. */
    public volatile boolean hasEngine = true;
    private byte[] zip;

    SoApi(StandInServer server) {
        this.server = server;
        server.routes.put("/command/control/checkControlSo.html", call -> {
            Map<String, String> form = form(call.body);
            JSONObject reply = new JSONObject();
            if (form.get("appkey") == null || form.get("bodyParams") == null) {
                reply.put("resultCode", 2).put("resultInfo", "missing appkey or bodyParams");
            } else if (!hasEngine) {
                reply.put("resultCode", 1).put("resultInfo", "no engine library");
            } else {
                reply.put("resultCode", 0).put("resultInfo", md5(zip()))
                        .put("zipAddress", server.base() + "/so/mci.zip");
            }
            server.log("so check dc=" + call.param("dc") + " sc=" + call.param("sc") + " -> " + reply);
            return new StandInServer.Raw("application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        });
        server.routes.put("/so/mci.zip", call -> new StandInServer.Raw("application/zip", zip()));
    }

    static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return form;
    }

    synchronized byte[] zip() throws Exception {
        if (zip == null) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(bytes)) {
                for (String lib : LIBS) {
                    out.putNextEntry(new ZipEntry(lib));
                    out.write(Files.readAllBytes(Paths.get("target", lib)));
                    out.closeEntry();
                }
            }
            zip = bytes.toByteArray();
        }
        return zip;
    }

    static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) hex.append(String.format("%02x", b));
        return hex.toString();
    }
}

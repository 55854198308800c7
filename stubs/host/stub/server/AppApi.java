package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The app's API on the stand-in server: accounts, SMS codes, tokens, versions and the other app state.
 * Seeded with one demo account: 13800000000 / 123456.
 */
public class AppApi {
    final StandInServer server;
    final SecureRandom random = new SecureRandom();
    /** mobile → password */
    public final Map<String, String> accounts = new ConcurrentHashMap<>();
    /** mobile → user object */
    public final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    /** token → mobile */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** mobile + "/" + scene → the last code sent */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** The version the server offers (setting server.version); newer than the app's (1.0.0, the manifest's versionName) shows an update. */
    public volatile String version = System.getProperty("server.version", "1.0.0");
    public volatile boolean updateForce = false;
    public final String[] notices = {"欢迎使用云手机", "新用户注册即可登录体验", "客服在线时间 9:00-21:00"};
    final String ossAccessKey = hex(8), ossSecretKey = hex(16);

    AppApi(StandInServer server) {
        this.server = server;
        addAccount("13800000000", "123456");
        server.routes.put("/api/version", call -> new JSONObject().put("appName", "云手机").put("apkName", "app.apk")
                .put("appVersion", version).put("updateForce", updateForce).put("appSize", apk().length)
                .put("upgradeInfo", "版本 " + version + " 更新说明").put("remark", "")
                .put("updateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
                .put("url", server.base() + "/download/app.apk"));
        server.routes.put("/download/app.apk", call -> new StandInServer.Raw("application/vnd.android.package-archive", apk()));
        server.routes.put("/api/init", call -> null);
        server.routes.put("/api/login", call -> {
            JSONObject in = call.json();
            String mobile = in.optString("username");
            if ("mobile".equals(in.optString("scene"))) {
                if (!accounts.containsKey(mobile)) throw new StandInServer.Failure(500, "该手机号未注册");
                checkCode(mobile, 101, in.optString("code"));
            } else if (!in.optString("password").equals(accounts.get(mobile))) {
                throw new StandInServer.Failure(500, "账号或密码错误");
            }
            String token = hex(16);
            tokens.put(token, mobile);
            return new JSONObject().put("token", token);
        });
        server.routes.put("/api/login_by_token", this::user);
        server.routes.put("/api/marquee", call -> {
            JSONArray list = new JSONArray();
            for (String notice : notices) list.put(new JSONObject().put("value", notice));
            return list;
        });
        server.routes.put("/api/sms_code", call -> {
            JSONObject in = call.json();
            String mobile = in.optString("mobile");
            int scene = in.optInt("scene");
            if (!mobile.matches("1\\d{10}")) throw new StandInServer.Failure(500, "手机号格式错误");
            if (scene == 105 && accounts.containsKey(mobile)) throw new StandInServer.Failure(500, "该手机号已注册");
            if (scene != 105 && !accounts.containsKey(mobile)) throw new StandInServer.Failure(500, "该手机号未注册");
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(mobile + "/" + scene, code);
            // The code only goes to the server log; no text message is sent, unlike the real
            // service, so a tester reads the code from the log.
            server.log("sms code for " + mobile + ": " + code);
            return null;
        });
        server.routes.put("/api/register", call -> {
            JSONObject in = call.json();
            String mobile = in.optString("username");
            if (accounts.containsKey(mobile)) throw new StandInServer.Failure(500, "该手机号已注册");
            checkCode(mobile, 105, in.optString("code"));
            addAccount(mobile, in.optString("password"));
            server.me.gift(mobile);
            return null;
        });
        server.routes.put("/api/update_psd", call -> {
            JSONObject in = call.json();
            String mobile = in.optString("username");
            if (!accounts.containsKey(mobile)) throw new StandInServer.Failure(500, "该手机号未注册");
            checkCode(mobile, 104, in.optString("code"));
            accounts.put(mobile, in.optString("password"));
            return null;
        });
        server.routes.put("/api/oss_config", call -> new JSONArray().put(new JSONObject().put("value", new JSONObject()
                .put("bucket", "cloudphone-files").put("secretKey", ossSecretKey).put("accessKey", ossAccessKey).toString())));
        server.prefixRoutes.put("/page/", call -> {
            String file = call.path.substring(6).replace(".html", "");
            String name = java.util.Map.of("user_agreement", "用户协议", "privacy", "隐私政策", "service", "服务条款").getOrDefault(file, file);
            return new StandInServer.Raw("text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                    + name + "</title></head><body><h1>" + name + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
        });
    }

    /** Creates an account (or sets its password) and its user; returns the user. */
    public JSONObject addAccount(String mobile, String password) {
        accounts.put(mobile, password);
        return users.computeIfAbsent(mobile, m -> {
            try {
                int id = 10001 + users.size();
                return new JSONObject().put("id", id).put("sn", "U" + id).put("avatar", "").put("realName", "")
                        .put("nickname", "用户" + m.substring(m.length() - 4)).put("username", m).put("mobile", m);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** The user the call's token belongs to. */
    public JSONObject user(StandInServer.Call call) throws StandInServer.Failure {
        String mobile = call.token() == null ? null : tokens.get(call.token());
        if (mobile == null) throw new StandInServer.Failure(500, "登录已失效，请重新登录");
        return users.get(mobile);
    }

    void checkCode(String mobile, int scene, String code) throws StandInServer.Failure {
        if (code.isEmpty() || !code.equals(codes.get(mobile + "/" + scene))) throw new StandInServer.Failure(500, "验证码错误");
        codes.remove(mobile + "/" + scene);
    }

    /** The offered version's package: a zip naming the version. */
    byte[] apk() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // The package holds only assets/version.txt and no Android manifest, so unlike the
            // app's real package it cannot be installed; a test can only read from it which
            // version was offered.
            zip.putNextEntry(new ZipEntry("assets/version.txt"));
            zip.write(version.getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }
}

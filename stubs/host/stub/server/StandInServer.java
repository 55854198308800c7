package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's backend (which commands the cloud phones and can't be had): a small HTTP
 * server on this machine that answers from in-memory state. Replies are envelopes
 * {@code {code, msg, data}}. Every request is logged in {@link #requests}.
 */
public class StandInServer {

    /** One endpoint: returns the reply's bytes, or throws {@link Failure} for a refusal. */
    public interface Route {
        Object handle(Call call) throws Exception;
    }

    /** A refusal: the envelope's code and message. */
    public static class Failure extends Exception {
        public final int code;

        public Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A request as a route sees it. */
    public static class Call {
        public final HttpExchange exchange;
        public final String path;
        public final String query;
        public final String body;
        /** The body's bytes as they came. */
        public byte[] bytes;

        Call(HttpExchange exchange, String body) {
            this.exchange = exchange;
            this.path = exchange.getRequestURI().getPath();
            this.query = exchange.getRequestURI().getRawQuery();
            this.body = body;
        }

        public JSONObject json() throws Exception {
            return new JSONObject(body.isEmpty() ? "{}" : body);
        }

        public String token() {
            return exchange.getRequestHeaders().getFirst("token");
        }

        /** A query parameter, URL-decoded, or null. */
        public String param(String name) throws Exception {
            if (query == null) return null;
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    return java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                }
            }
            return null;
        }
    }

    /** A raw reply, sent as it is instead of an envelope. */
    public static class Raw {
        public final String type;
        public final byte[] bytes;

        public Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    public final Map<String, Route> routes = new ConcurrentHashMap<>();
    /** Path prefixes for endpoints whose address ends in a path tail. */
    public final Map<String, Route> prefixRoutes = new ConcurrentHashMap<>();
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    public final List<String> log = Collections.synchronizedList(new ArrayList<>());
    public final AppApi app = new AppApi(this);
    public final SoApi so = new SoApi(this);
    public final HomeApi home = new HomeApi(this);
    public final ShopApi shop = new ShopApi(this);
    public final DriveApi drive = new DriveApi(this);
    public final MeApi me = new MeApi(this);
    public final GroupApi groups = new GroupApi(this);
    public final ShareApi share = new ShareApi(this);
    public final ScriptApi scripts = new ScriptApi(this);
    public final ControlApi control = new ControlApi(this);
    public final SmartApi smart = new SmartApi(this);
    public final UploadApi upload = new UploadApi(this);
    public final OssServer oss = new OssServer(this);
    private HttpServer http;

    /** Starts on 127.0.0.1 at the given port (0: any free one) and returns the base address. */
    public String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.createContext("/" + OssServer.BUCKET + "/", oss::serve);
        http.start();
        return base();
    }

    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public void log(String line) {
        log.add(line);
        System.out.println("[server] " + line);
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] bytes = readAll(exchange.getRequestBody());
        String body = new String(bytes, StandardCharsets.UTF_8);
        Call call = new Call(exchange, body);
        call.bytes = bytes;
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + (body.isEmpty() ? "" : " " + body));
        Route route = routes.get(call.path);
        if (route == null) {
            for (Map.Entry<String, Route> e : prefixRoutes.entrySet()) {
                if (call.path.startsWith(e.getKey())) route = e.getValue();
            }
        }
        byte[] reply;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            if (route == null) {
                status = 404;
                throw new Failure(404, "no such endpoint: " + call.path);
            }
            Object data = route.handle(call);
            if (data instanceof Raw) {
                type = ((Raw) data).type;
                reply = ((Raw) data).bytes;
            } else {
                reply = envelope(200, "ok", data);
            }
        } catch (Failure f) {
            reply = envelope(f.code, f.getMessage(), null);
        } catch (Exception e) {
            reply = envelope(500, String.valueOf(e), null);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static byte[] envelope(int code, String msg, Object data) {
        JSONObject o = new JSONObject();
        try {
            o.put("code", code).put("msg", msg).put("data", data == null ? JSONObject.NULL : data);
        } catch (Exception ignored) {
        }
        return o.toString().getBytes(StandardCharsets.UTF_8);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}

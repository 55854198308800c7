package stub.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the object storage service (OSS, which can't be had) on the stand-in server's address, which
 * the app's OSS endpoint setting {@code oss.endpoint} points at: {@code PUT /<bucket>/<key>} of the bucket the
 * server's OSS config names, signed with its access key, keeps the bytes under the key. Refusals come as OSS
 * does them: a status of 300 or more and an {@code <Error>} XML body.
 */
public class OssServer {
    public static final String BUCKET = "cloudphone-files";
    final StandInServer server;
    /** key → the bytes stored under it */
    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    OssServer(StandInServer server) {
        this.server = server;
    }

    void serve(HttpExchange exchange) throws IOException {
        byte[] body = StandInServer.readAll(exchange.getRequestBody());
        String key = exchange.getRequestURI().getPath().substring(BUCKET.length() + 2);
        String auth = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
        server.requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " (" + body.length + " bytes)");
        if (!"PUT".equals(exchange.getRequestMethod())) {
            error(exchange, 405, "MethodNotAllowed", "The specified method is not allowed against this resource.");
        } else if (!auth.startsWith("OSS " + server.app.ossAccessKey + ":")) {
            error(exchange, 403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records.");
        } else if (key.isEmpty()) {
            error(exchange, 400, "InvalidObjectName", "The specified object is not valid.");
        } else {
            objects.put(key, body);
            server.log("oss: stored " + key + " (" + body.length + " bytes)");
            exchange.getResponseHeaders().set("ETag", "\"" + md5(body).toUpperCase() + "\"");
            exchange.getResponseHeaders().set("x-oss-request-id", server.app.hex(12));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        }
    }

    void error(HttpExchange exchange, int status, String code, String message) throws IOException {
        byte[] xml = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>" + code + "</Code>\n  <Message>" + message
                + "</Message>\n  <RequestId>" + server.app.hex(12) + "</RequestId>\n  <HostId>" + exchange.getRequestHeaders().getFirst("Host")
                + "</HostId>\n</Error>\n").getBytes(StandardCharsets.UTF_8);
        server.log("oss: " + code + " for " + exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
        exchange.getResponseHeaders().set("Content-Type", "application/xml");
        exchange.sendResponseHeaders(status, xml.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(xml);
        }
    }

    /** The md5 of some bytes, in hex. */
    public static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Sends a JSON body by POST on the caller's thread and hands the status and reply text to the
 * callback. The callback runs once when it is not null, including when the URL is rejected or the
 * request throws.
 */
package com.nortetec.base.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Blocking JSON POST; the callback gets the HTTP code (-1 on failure) and the reply text. */
public class HttpUtils {
    public interface Callback {
        void onResponseCallback(int responseCode, String contents);
    }

    public static void request(String url, String body, int timeout, Callback callback) {
        // The same as the headers overload, with no extra headers.
        request(null, url, body, timeout, callback);
    }

    public static void request(Map<String, String> headers, String url, String body, int timeout, Callback callback) {
        // Stays -1 if the URL check fails or the call throws before a status arrives; contents
        // then stay null or hold the exception message.
        int code = -1;
        String contents = null;
        if (SSRFCheckUtil.checkValidUrl(url)) {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                // Redirects are not followed, so a 3xx status and its body are passed on as they
                // are.
                conn.setInstanceFollowRedirects(false);
                conn.setRequestMethod("POST");
                // The same timeout, in milliseconds, bounds the connect and each read.
                conn.setConnectTimeout(timeout);
                conn.setReadTimeout(timeout);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                if (headers != null) {
                    // These are set after the default Content-Type, so a Content-Type in headers
                    // replaces it.
                    for (Map.Entry<String, String> e : headers.entrySet()) conn.setRequestProperty(e.getKey(), e.getValue());
                }
                try (OutputStream os = conn.getOutputStream()) {
                    // A null body throws here and is caught below, so the result is code -1.
                    os.write(body.getBytes(StandardCharsets.UTF_8));
                }
                code = conn.getResponseCode();
                // Statuses of 400 and above read the error stream, which may be null; contents are
                // then an empty string.
                try (InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; in != null && (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                    contents = out.toString("UTF-8");
                }
            } catch (Exception e) {
                // A failure after the status arrived keeps that code and replaces the contents
                // with the exception message.
                contents = e.getMessage();
            } finally {
                if (conn != null) conn.disconnect();
            }
        }
        if (callback != null) {
            callback.onResponseCallback(code, contents);
        }
    }
}

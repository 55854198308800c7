/*
 * Streams a multipart/form-data body over POST and returns the HTTP status, or -1 when the URL
 * fails the http(s) check. I/O errors are thrown to the caller, not reported through the status.
 */
package com.nortetec.base.uplog;

import com.nortetec.base.http.SSRFCheckUtil;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/** Multipart POST of the log report: every entry as a form field, the one under fileKey as the file at that path. */
public class HttpUploadUtil {
    /**
     * Separates the parts; with two trailing dashes it ends the body.
     */
    public static final String BOUNDARY = "----MciLogBoundary";

    public static int uploadFormFile(String url, Map<String, String> params, String fileKey) throws Exception {
        if (!SSRFCheckUtil.checkValidUrl(url)) {
            return -1;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setInstanceFollowRedirects(false);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        try {
            try (DataOutputStream out = new DataOutputStream(conn.getOutputStream())) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    // Only the entry whose key equals fileKey and whose value is not null is read
                    // as a file path.
                    File file = e.getKey().equals(fileKey) && e.getValue() != null ? new File(e.getValue()) : null;
                    // If that path is not a regular file, the part is left out entirely rather
                    // than sent empty.
                    if (file != null && !file.isFile()) {
                        continue;
                    }
                    // writeBytes keeps only the low eight bits of each char, so keys and file
                    // names go out one byte per char, unlike the UTF-8 field values.
                    out.writeBytes("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\""
                            + (file != null ? "; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream" : "") + "\r\n\r\n");
                    if (file != null) {
                        try (InputStream in = new FileInputStream(file)) {
                            byte[] buf = new byte[8192];
                            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                        }
                    } else {
                        // String.valueOf sends a null value as the text "null".
                        out.write(String.valueOf(e.getValue()).getBytes("UTF-8"));
                    }
                    out.writeBytes("\r\n");
                }
                out.writeBytes("--" + BOUNDARY + "--\r\n");
            }
            // The body stream is closed before the status is read, so the whole request has been
            // sent.
            return conn.getResponseCode();
        } finally {
            // Disconnects even when writing or reading the status throws.
            conn.disconnect();
        }
    }
}

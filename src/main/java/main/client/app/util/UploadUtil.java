package main.client.app.util;

import java.io.File;
import java.util.Map;

import app.upload.ResultCallback;
import app.upload.TransferManager;
import app.upload.UploadCallback;

/** Multipart upload of one file with form fields and headers; the callback gets progress and the reply. */
public class UploadUtil {
    public static void upload(String url, File file, String fileKey, String mediaType, Map<String, String> params,
                              Map<String, String> headers, ResultCallback callback) {
        TransferManager manager = new TransferManager("POST", url, params, file, fileKey, mediaType, headers, callback);
        manager.client.newCall(manager.request).enqueue(new UploadCallback(manager));
    }
}

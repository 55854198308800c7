/*
 * Builds one OkHttp request in the constructor from a method, url, optional parameters, file and
 * headers, and exposes the client and built Request as public fields; it does not execute the call
 * itself. Without a file, POST, PUT and DELETE get a JSON or form body from createRequestBody.
 * With a file, the body is multipart form data or the raw file, mostly wrapped in
 * ProgressRequestBody so ProgressSink can report progress. UploadCallback later reads the stored
 * callback when the call finishes.
 */
package app.upload;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.ByteString;
import okio.Okio;

public class TransferManager {

    public OkHttpClient client;
    public Request request;
    public Request.Builder requestBuilder;
    public String method;
    public String url;
    public String json;
    public File file;
    public List<File> files;
    public String fileKey;
    public Map<String, File> fileMap;
    public String mediaType;
    public Map<String, String> params;
    public Map<String, String> headers;
    public ResultCallback callback;

    
    /**
     * RequestBody decorator that keeps the delegate's content type and length but routes its bytes
     * through a ProgressSink.
     */
    public static class ProgressRequestBody extends RequestBody {

        //实际的待包装请求体
        public final RequestBody delegate;
        //包装完成的BufferedSink
        public BufferedSink sink;
        /**
         * Passed through to ProgressSink, which casts it to FileUploadTask when posting progress.
         */
        public ResultCallback callback;

        public ProgressRequestBody(RequestBody delegate, ResultCallback callback) {
            this.delegate = delegate;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            //调用真实请求体的contentType方法
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            //调用实际的请求体的contentLength方法
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // The wrapping sink is created on the first writeTo and reused on later calls.
            if (this.sink == null) {
                //包装
                this.sink = Okio.buffer(new ProgressSink(this, sink));
            }
            //写入

            delegate.writeTo(this.sink);
            //必须调用flush，否则最后一部分数据可能不会被写入
            this.sink.flush();
        }

    }


    /**
     * Options are fixed here: json, files and fileMap start null, and the Request is built before
     * the constructor returns, so changing fields afterwards does not change it.
     */
    public TransferManager(String method,String url,Map<String, String> params,File file,String fileKey, String mediaType,Map<String, String> headers,ResultCallback callback) {
        this.method = method;
        this.url = url;
        this.json = null;
        this.file = file;
        this.files = null;
        this.fileKey = fileKey;
        this.fileMap = null;
        this.mediaType = mediaType;
        this.params = params;
        this.headers = headers;
        this.callback = callback;
        // A new OkHttpClient is built for each instance, each with its own connection pool.
        client = new OkHttpClient.Builder().build();
        requestBuilder = new Request.Builder();
        // Only the no-file branch uses the method argument; every file branch below sends POST.
        if (this.file == null && this.files == null && this.fileMap == null) {
            // A method outside these four cases sets no body or method, leaving the builder's
            // default GET; a null method throws NullPointerException from the switch.
            switch (method) {
                case "GET":
                    // GET appends the parameters to the url
                    if (this.params != null) {
                        this.url += "";
                        for (String key : this.params.keySet()) {
                            this.url += key + "" + this.params.get(key) + "";
                        }
                        this.url = this.url.substring(0, this.url.length() - 1);
                    }
                    break;
                case "POST":
                    requestBuilder.method("POST", createRequestBody());
                    break;
                case "PUT":
                    requestBuilder.method("PUT", createRequestBody());
                    break;
                case "DELETE":
                    requestBuilder.method("DELETE", createRequestBody());
                    break;
            }

        } else {
            //判断有没文件要上传
            if (this.file != null) {
                if (this.params == null) {
                    // If the file does not exist no method is set, so the request goes out as a
                    // GET to the url with no body.
                    if (this.file.exists()) {
                        // With no parameters the whole request body is the file itself, typed by
                        // mediaType.
                        RequestBody requestBody = RequestBody.create(MediaType.parse(this.mediaType), this.file);
                        requestBuilder.method("POST", new ProgressRequestBody(requestBody,callback));
                    }
                } else {
                    // A fresh random UUID string becomes the multipart boundary, so each request
                    // gets its own delimiter.
                    String name = UUID.randomUUID().toString();
                    MediaType type = MultipartBody.MIXED;
                    List<MultipartBody.Part> parts = new ArrayList<>();
                    ByteString boundary = ByteString.encodeUtf8(name);
                    Log.e("setPostParameAndFile","!!!!!!!!!!!!!");
                    MediaType multipartType = MultipartBody.FORM;
                    if (multipartType == null) {
                        throw new NullPointerException("type == null");
                    }
                    if (!multipartType.type().equals("multipart")) {
                        throw new IllegalArgumentException("" + multipartType);
                    }else {
                        // Parameters go first as text parts without a filename, then the file part
                        // under fileKey with the file's own name, so the server receives them in
                        // that order.
                        for (String parameter : this.params.keySet()) {
                            parts.add(MultipartBody.Part.createFormData(parameter, null, RequestBody.create(null, this.params.get(parameter))));
                        }
                        parts.add(MultipartBody.Part.createFormData(this.fileKey, this.file.getName(), RequestBody.create(MediaType.parse(this.mediaType), this.file)));
                        if (parts.isEmpty()) {
                            throw new IllegalStateException("Multipart body must have at least one part.");
                        }
                        requestBuilder.method("POST", new ProgressRequestBody(multipart(boundary, multipartType, parts) , callback));
                    }
                }
            } else if (this.files != null) {
                // Same layout as the single-file case, except that each file becomes a part under
                // the same fileKey and the body is not wrapped in ProgressRequestBody, so no
                // progress is posted.
                String name = UUID.randomUUID().toString();
                MediaType type = MultipartBody.MIXED;
                List<MultipartBody.Part> parts = new ArrayList<>();
                ByteString boundary = ByteString.encodeUtf8(name);
                MediaType multipartType = MultipartBody.FORM;
                if (multipartType == null) {
                    throw new NullPointerException("type == null");
                }
                if (!multipartType.type().equals("multipart")) {
                    throw new IllegalArgumentException("" + multipartType);
                }else {
                    if (this.params != null) {
                        for (String parameter : this.params.keySet()) {
                            parts.add(MultipartBody.Part.createFormData(parameter, null, RequestBody.create(null, this.params.get(parameter))));
                        }
                    }
                    for (File f : this.files) {
                        parts.add(MultipartBody.Part.createFormData(this.fileKey, f.getName(), RequestBody.create(MediaType.parse(this.mediaType), f)));
                    }
                    if (parts.isEmpty()) {
                        throw new IllegalStateException("Multipart body must have at least one part.");
                    }
                    requestBuilder.method("POST", multipart(boundary, multipartType, parts));
                }
                
            } else if (this.fileMap != null) {
 
                String name = UUID.randomUUID().toString();
                MediaType type = MultipartBody.MIXED;
                List<MultipartBody.Part> parts = new ArrayList<>();
                ByteString boundary = ByteString.encodeUtf8(name);
                MediaType multipartType = MultipartBody.FORM;
                if (multipartType == null) {
                    throw new NullPointerException("type == null");
                }
                if (!multipartType.type().equals("multipart")) {
                    throw new IllegalArgumentException("" + multipartType);
                }else {
                    if (this.params != null) {
                        for (String parameter : this.params.keySet()) {
                            parts.add(MultipartBody.Part.createFormData(parameter, null, RequestBody.create(null, this.params.get(parameter))));
                        }
                    }
                    // Each map key is the form field name for its file, so every file can go under
                    // a different field.
                    for (String filename : this.fileMap.keySet()) {
                        parts.add(MultipartBody.Part.createFormData(filename, this.fileMap.get(filename).getName(), RequestBody.create(MediaType.parse(this.mediaType), this.fileMap.get(filename))));
                    }
                    if (parts.isEmpty()) {
                        throw new IllegalStateException("Multipart body must have at least one part.");
                    }
                	 requestBuilder.method("POST", new ProgressRequestBody(multipart(boundary, multipartType, parts) , callback));
                }
                
            }

        }
        // Set after the branches so the GET branch's rewritten url is the one used; a null or
        // unparsable url throws here, before the request is built.
        requestBuilder.url(this.url);
        if (this.headers != null) {
            for (String key : this.headers.keySet()) {
                // addHeader keeps any header of the same name already present rather than
                // replacing it.
                requestBuilder.addHeader(key, this.headers.get(key));
            }
        }
        request = requestBuilder.build();
    }
    

    /**
     * Returns a JSON body when json is non-empty, otherwise a URL-encoded form of params; with no
     * params the form is empty.
     */
    public final RequestBody createRequestBody() {
        if (!TextUtils.isEmpty(json)) {
            return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        }

        FormBody.Builder form = new FormBody.Builder();

        if (this.params != null) {
            for (String string : this.params.keySet()) {
                String value = this.params.get(string);
                // A null key or value aborts the whole body with NullPointerException rather than
                // skipping that entry.
                if (string == null) {
                    throw new NullPointerException("name == null");
                }
                if (value == null) {
                    throw new NullPointerException("value == null");
                }
                form.add(string, value);
            }
        }

        return form.build();
    }

    /** A multipart body of these parts with this boundary and type. */
    public static MultipartBody multipart(ByteString boundary, MediaType type, List<MultipartBody.Part> parts) {
        // Parts are added in list order with the boundary's UTF-8 text; build() throws if the list
        // is empty.
        MultipartBody.Builder builder = new MultipartBody.Builder(boundary.utf8()).setType(type);
        for (MultipartBody.Part part : parts) {
            builder.addPart(part);
        }
        return builder.build();
    }

}

/*
 * Sends a JSON body by HTTP POST with optional signing headers and returns a status code and reply
 * text; postAsync signs the parameters and runs post on a new thread, then hands the result to a
 * callback. post maps HTTP 200 to code 0, any other status to that status with the error-stream
 * text, and any exception to -100 with a message.
 */
package com.smart.sdk;

import android.text.TextUtils;

import com.baidu.armvm.log.SWLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;

public class HttpKit {

    /**
     * Set by each post whose URL parses, so it holds the latest such URL across all threads.
     */
    public static URL url;
    /**
     * Returns null only for a null param and otherwise always a result; timeout, in milliseconds,
     * bounds both connecting and reading.
     */
    public static HttpResult post(RequestParams param, int timeout) {
        if (null == param) {
            return null;
        }
        HttpResult result = new HttpResult();
        URL reqUrl = null;
        try {
            // A malformed URL throws here with reqUrl still null, so the catch block reports it
            // without a host or path.
            reqUrl = new URL(param.getUrl());
            url = reqUrl;
            HttpURLConnection client = (HttpURLConnection) reqUrl.openConnection();
            //设置发送请求的方式
            client.setRequestMethod("POST");
            client.setReadTimeout(timeout);
            client.setConnectTimeout(timeout);

            client.setDoOutput(true);
            client.setDoInput(true);
            client.setRequestProperty("Connection", "Keep-Alive");
            client.setRequestProperty("Charset", "UTF-8");
            client.setRequestProperty("Content-Type", "application/json;"
                    + " charset=UTF-8");

            // 设置鉴权信息：Signature
            if(!TextUtils.isEmpty(param.getAccessKey())) {
                client.setRequestProperty("Platform-Access-Key", param.getAccessKey());
            }
            if(0 != param.getTimestamp()) {
                client.setRequestProperty("Platform-Request-DateTime",
                        String.valueOf(param.getTimestamp()));
            }
            if(!TextUtils.isEmpty(param.getSignature())) {
                client.setRequestProperty("Platform-Request-Signature", param.getSignature());
            }
            client.setRequestProperty("accept", "application/json");
            client.getRequestProperties();

            //设置参数
            String params = param.getBody();
            // A null or whitespace-only body, such as "  ", sends no body and no Content-Length.
            if(null!=params && !"".equals(params.trim())){
                // Content-Length is the byte count from the platform default charset, not the
                // string length.
                byte[] postData = params.getBytes();
                client.setRequestProperty("Content-Length", String.valueOf(postData.length));
                OutputStream outStream = client.getOutputStream();
                try {
                    outStream.write(postData);
                    /**
                     * 刷新此输出流
                     */
                    outStream.flush();
                    //关闭流对象
                    outStream.close();
                } catch (IOException e) {
                    // Drops the connection before rethrowing; the outer catch then turns the error
                    // into code -100.
                    client.disconnect();
                    throw e;
                }
            }


            int responseCode = client.getResponseCode(); //调用此方法就不必再使用 conn.connect()方法
            // Only 200 becomes 0; a 404 comes back as 404 with the error-stream text, or "" when
            // the server sent none.
            if(HttpURLConnection.HTTP_OK == responseCode){
                result.code = 0;
                InputStream inStream = client.getInputStream();
                result.body = readStream(inStream);
            } else {
                result.code = responseCode;
                InputStream inStream = client.getErrorStream();
                result.body = (inStream != null) ? readStream(inStream) : "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            // -100 marks a local failure such as a bad URL, a timeout or an I/O error, never an
            // HTTP status.
            result.code = -100;
            result.body = e.toString();

            // Unknown host gets a readable message naming the host of this request's URL.
            if(e instanceof UnknownHostException) {
                result.body = (reqUrl != null) ? ("网络连接不可用，无法连接到" + reqUrl.getHost() + "")
                        : "网络连接不可用";
            }

            // The URL path is appended straight after the body text with no separator.
            SWLog.error("HttpKit", "request, " +
                    "failed:(" + result.code + ")" +
                    ", " + result.body + (reqUrl != null ? reqUrl.getPath() : ""));
        }
        return result;
    }

    /**
     * Returns null and sends nothing when cb is null; the returned thread is already started. sign
     * stamps the current time, and body is used both as the request body and as the signed
     * content.
     */
    public static HttpRequestThread postAsync(final String url,
                                            final String accessKey,
                                            final String secretKey,
                                            final String body,
                                            final int timeout,
                                            final HttpCallback cb){
        if(null == cb) return null;
        RequestParams param = new RequestParams();
        param.setUrl(url);
        param.setBody(body);
        param.sign(accessKey, secretKey, body);
        HttpRequestThread result = new HttpRequestThread(param, timeout, cb);
        result.start();
        return result;
    }

    /**
     * Lines are joined with no separator, so newlines in the reply are dropped. The stream is
     * always closed, and a read error is thrown on.
     */
    public static String readStream(InputStream inStream) throws IOException {
        // Decodes with the platform default charset, not any charset the server declares.
        InputStreamReader inputStreamReader = new InputStreamReader(inStream);
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuilder buffer = new StringBuilder();

        try {
            String temp;
            while((temp = reader.readLine()) != null) {
                buffer.append(temp);
            }
        } catch (IOException e) {
            throw e;
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                inputStreamReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                inStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return buffer.toString();
    }

    public interface HttpCallback {
        /**
         * 回调函数,子线程中调用
         * @param code 状态码
         * @param body 应答消息
         */
        void onResult(int code, String body);
    }

    /**
     * code is 0 for HTTP 200, the HTTP status for other replies, or -100 for an exception.
     */
    public static class HttpResult {                      //接口调用结果
        public int code = 0;                      //返回状态码
        public String body = "";                 //返回的数据
    }

    public static class HttpRequestThread extends Thread {
        public final RequestParams request;
        public final HttpCallback callback;
        public final int timeout;
        /**
         * Zero-length array used only as a monitor between run and code that sets cancelled.
         */
        public final byte[] lock = new byte[0];
        /**
         * Setting this to true while holding lock, before run takes the lock, keeps onResult from
         * being called.
         */
        public boolean cancelled = false;

        public HttpRequestThread(RequestParams param, int connTimeout,
                          HttpCallback callback) {
            this.request = param;
            this.callback = callback;
            this.timeout = connTimeout;
        }
        @Override
        public void run(){
            HttpResult result = HttpKit.post(request, timeout);
            // The lock is held across onResult, so code that cancels under the same lock waits
            // until the callback returns.
            synchronized (lock) {
                if (cancelled == false) {
                    callback.onResult(result.code, result.body);
                }
            }
        }
    }
}

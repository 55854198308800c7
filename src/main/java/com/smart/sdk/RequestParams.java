/*
 * Carries the URL, body and signing values for HttpKit.post. sign records the current time in
 * milliseconds and computes an HMAC-SHA256, keyed by the secret, over the timestamp, "#" and the
 * SHA-256 of the body, both as lowercase hex.
 */
package com.smart.sdk;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class RequestParams {
    /**
     * With an empty key or signature and a zero timestamp, HttpKit.post leaves out those headers.
     */
    public String accessKey = "";
    public long   timestamp = 0;
    public String signature = "";
    public String url = "";
    public String body = null;

    public RequestParams() {
    }

    /**
     * Returns 64 lowercase hex characters, or null when the algorithm is missing or the key is
     * rejected; null data or key throws NullPointerException.
     */
    public static String hmacSha256(String data, String key) {
        String result = null;
        try  {
            //获取指定算法的 Mac 对象
            Mac sha256HMAC = Mac.getInstance("HmacSHA256");
            // 使用给定密钥初始化 Mac 对象
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256");
            sha256HMAC.init(secretKey);
            //计算 HMAC，返回byte数组
            byte[] mac_data = sha256HMAC.doFinal(data.getBytes(StandardCharsets.UTF_8));

            //上面计算的结果是二进制,下面这个方法是来格式化显示二进制数据的 (byte --> hex)
            StringBuilder sb = new StringBuilder();
            String s;
            for (byte mac_datum : mac_data) {
                //将给定的整数值转化为无符号的整型 -----> 16进制的表示
                s = Integer.toHexString(mac_datum & 0xff);
                if (s.length() == 1) {
                    //只有一位时前面补一个0
                    sb.append('0');
                }
                sb.append(s);
            }
            result = sb.toString();
        }
        catch (NoSuchAlgorithmException | InvalidKeyException e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Uses the same two-digit hex encoding, giving 64 characters; a null string throws
     * NullPointerException.
     */
    public static String sha256Hex(String s) {
        String result = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] hash = md.digest(s.getBytes(StandardCharsets.UTF_8));

            //二进制转化为16进制
            StringBuilder sb = new StringBuilder();
            String temp;
            for (byte b : hash) {
                temp = Integer.toHexString(b & 0xFF);
                if (temp.length() == 1) {
                    sb.append('0');
                }
                sb.append(temp);
            }
            result = sb.toString();
        } catch (NoSuchAlgorithmException e){
            e.printStackTrace();
        }
        return result;
    }

    public String getAccessKey() {
        return accessKey;
    }

    /**
     * Example: a timestamp of 1000 and a body hash h signs "1000#h". A null body throws in
     * sha256Hex, and the body is not stored here, so callers must also pass it to setBody.
     */
    public String sign(String accessKey, String secretKey, String body) {
        this.accessKey = accessKey;
        this.timestamp = System.currentTimeMillis();
        String hash = sha256Hex(body);
        // The timestamp is written in decimal, the same form post sends in
        // Platform-Request-DateTime.
        this.signature = hmacSha256(timestamp + "#" + hash, secretKey);
        return this.signature;
    }
    public void setBody(String body) { this.body = body; }
    public String getBody() { return this.body; }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSignature() {
        return signature;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getUrl() {
        return url;
    }
}

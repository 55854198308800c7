/*
 * Sends JSON POST requests, either blocking through request or on a background RequestThread that
 * saasConnectRequest builds from an address and a body. request checks the URL with SSRFCheckUtil,
 * posts the UrlSign's body with an optional access-token header, and turns the reply into a
 * Result: 0 for HTTP 200, the HTTP code otherwise, or ERROR_EXCEPTION with the exception text.
 * RequestThread passes that Result to its listener unless cancel ran first, and the shared lock
 * keeps the cancel flag and the callback from overlapping.
 */
package com.nortetec.commonplaysdk;

import android.text.TextUtils;

import com.baidu.armvm.log.SWLog;
import com.nortetec.base.http.SSRFCheckUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SWHttp
{
    /**
     * Result code that request reports when any exception escapes the connection work; request
     * writes it as the literal -100.
     */
    public static final int ERROR_EXCEPTION = -100;
    
    public static final String TAG = "SWHttp";
    
    public static interface OnResponseListener
    {
        public abstract void onResponse(int code, String content);
    }
    
    public static class RequestThread extends Thread
    {
        public final UrlSign urlSign;
        
        public final int timeout;
        
        public final OnResponseListener listener;
        
        /**
         * Zero-length array used only as a monitor, guarding isCancel and the listener call in
         * run.
         */
        public final byte[] lock = new byte[0];
        
        public boolean isCancel = false;
        
        public RequestThread(UrlSign urlSign, int timeout, OnResponseListener listener)
        {
            this.urlSign = urlSign;
            this.listener = listener;
            this.timeout = timeout;
        }
        
        /**
         * Once this returns, run will not call the listener. If onResponse is already running,
         * this blocks until it finishes, because both hold the same lock.
         */
        public void cancel()
        {
            synchronized (this.lock)
            {
                this.isCancel = true;
            }
        }
        
        /**
         * The request runs outside the lock, so cancel never waits for the network and only the
         * callback is guarded. A null Result, from a null UrlSign or a rejected URL, means the
         * listener is never called.
         */
        public void run()
        {
            SWHttp.Result result = SWHttp.request(this.urlSign, this.timeout);
            synchronized (this.lock)
            {
                if ((!this.isCancel) && (result != null) && (this.listener != null))
                {
                    this.listener.onResponse(result.result, result.content);
                }
            }
        }
    }
    
    public static class Result
    {
        public int result = 0;
        
        public String content = "";
    }
    
    /**
     * Returns null and starts nothing when listener is null; otherwise the returned thread is
     * already running and can be cancelled. timeout is in milliseconds and is used for both the
     * connect and the read timeout.
     */
    public static SWHttp.RequestThread saasConnectRequest(String addr, String body, int timeout, OnResponseListener listener)
    {
        if (listener == null) {
            return null;
        }
        UrlSign urlSign = new UrlSign();
        urlSign.setUrl(addr);
        urlSign.setBody(body);
        
        SWHttp.RequestThread thread = new SWHttp.RequestThread(urlSign, timeout, listener);
        thread.start();
        
        return thread;
    }
    
    public static Result request(UrlSign urlSign, int timeout)
    {
        // Null is returned, not a Result, when there is no UrlSign or SSRFCheckUtil.checkValidUrl
        // rejects its URL.
        if ((urlSign == null) || (!SSRFCheckUtil.checkValidUrl(urlSign.getUrl()))) {
            return null;
        }
        SWHttp.Result result = new SWHttp.Result();
        try
        {
            URL url = new URL(urlSign.getUrl());
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            // Redirects are not followed, so a 3xx reply is returned as that code rather than the
            // redirect target's response.
            conn.setInstanceFollowRedirects(false);
            conn.setRequestMethod("POST");
            conn.setReadTimeout(timeout);
            conn.setConnectTimeout(timeout);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            if (!TextUtils.isEmpty(urlSign.getAccessToken())) {
                conn.setRequestProperty("MCI-ACCESS-TOKEN", urlSign.getAccessToken());
            }
            conn.setRequestProperty("accept", "application/json");
            
            String body = urlSign.getBody();
            // A null or whitespace-only body sends no output at all; Content-Length is set from
            // the encoded byte count, not the character count.
            if ((body != null) && (!"".equals(body.trim())))
            {
                byte[] b = body.getBytes();
                conn.setRequestProperty("Content-Length", String.valueOf(b.length));
                OutputStream out = conn.getOutputStream();
                try
                {
                    out.write(b);
                    out.flush();
                    out.close();
                }
                catch (IOException e)
                {
                    // On a write failure the connection is closed before rethrowing, and the outer
                    // catch then turns the error into ERROR_EXCEPTION.
                    conn.disconnect();
                    throw e;
                }
            }
            InputStream in = null;
            int code = conn.getResponseCode();
            // Only 200 maps to 0; a 201 or a 404, for example, is stored as is, with the body read
            // from the error stream instead.
            if (200 == code)
            {
                result.result = 0;
                in = conn.getInputStream();
            }
            else
            {
                result.result = code;
                in = conn.getErrorStream();
            }
            result.content = in != null ? responseToString(in) : "";
        }
        catch (Exception e)
        {
            e.printStackTrace();
            result.result = -100;
            result.content = e.toString();
            SWLog.error("SWHttp", 
                new StringBuilder().append("request, failed:(").append(result.result).append("), ").append(result.content).toString());
        }
        return result;
    }
    
    /**
     * Lines are joined without separators, so newlines are lost. A read error is thrown on, so a
     * cut reply is not taken for a whole one.
     */
    public static String responseToString(InputStream in) throws IOException
    {
        StringBuilder sb = new StringBuilder();
        
        InputStreamReader inputStreamReader = new InputStreamReader(in);
        BufferedReader reader = new BufferedReader(inputStreamReader);
        String line;
        try
        {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        }
        catch (IOException e)
        {
            throw e;
        }
        finally
        {
            // Each close has its own try, so a failure closing one layer still lets the next be
            // closed; such failures are only printed, never thrown.
            try
            {
                reader.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            try
            {
                inputStreamReader.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            try
            {
                in.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}

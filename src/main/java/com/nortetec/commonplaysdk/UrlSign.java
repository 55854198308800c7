/*
 * Describes a request for SWHttp: the target URL, an optional JSON body, and an access token that
 * is sent only when non-empty. accessToken has a getter but no setter, so it is set through the
 * public field.
 */
package com.nortetec.commonplaysdk;

public class UrlSign
{
    public String body = null;
    
    public String accessToken = null;
    
    public String sessionId = "";
    
    public String deviceId = "";
    
    public String userId = "";
    
    public String clientType = "";
    
    public long timestamp = 0L;
    
    public String nonce = "";
    
    public String url = "";
    
    public String getBody()
    {
        return this.body;
    }
    
    public void setBody(String body)
    {
        this.body = body;
    }
    
    public String getAccessToken()
    {
        return this.accessToken;
    }
    
    public void setUrl(String url2)
    {
        this.url = url2;
    }
    
    public String getUrl()
    {
        return this.url;
    }
}

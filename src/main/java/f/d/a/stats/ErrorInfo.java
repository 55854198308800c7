/*
 * Carries one reported error: its code, when it happened, and whether it is a server or SDK code.
 * toString serializes it as a flat JSON object string.
 */
package f.d.a.stats;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 错误码上报
 */
public class ErrorInfo {
    //错误码
    public int errorCode;

    //是否服务端错误码
    public boolean serverErrCode;

    //出错时间
    public long errTime;

    //是否SDK错误码
    public boolean sdkErrCode;

    /**
     * All fields are primitives, so every key is always present. A fresh instance reports code 0,
     * time 0 and both flags false.
     */
    @Override
    public String toString() {
        JSONObject outObj = new JSONObject();
        try {
            outObj.put("errorCode", errorCode);
            outObj.put("serverErrCode", serverErrCode);
            outObj.put("errTime", errTime);
            outObj.put("sdkErrCode", sdkErrCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return outObj.toString();
    }
}

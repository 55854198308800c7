/*
 * Describes one switch between decoders: start, end and switch times, a result code, the source
 * and target types, and a history string. toString turns these into a flat JSON object string.
 */
package f.d.a.stats;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解码器切换信息
 */
public class DecodeChangeInfo {

    //切换的开始时间
    public long changeStartTime;
    //切换的结束时间
    public long changeEndTime;
    //切换解码器的时间
    public long changeTime;

    //切换结果
    public int changResult;
    public String originalType;
    public String targetType;
    public String historicalInfo;

    @Override
    public String toString() {
        JSONObject outObj = new JSONObject();
        try {

            outObj.put("changeStartTime", changeStartTime);
            outObj.put("changeEndTime", changeEndTime);
            outObj.put("changeTime", changeTime);
            outObj.put("changResult", changResult);
            outObj.put("originalType", originalType);
            outObj.put("targetType", targetType);
            // Null strings are left out of the output, because JSONObject.put with a null value
            // removes the key.
            outObj.put("historicalInfo", historicalInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return outObj.toString();
    }
}

/*
 * Setters collect the probe results, and getJsonString writes them into a JSONObject with one key
 * per field, each named like its field.
 */
package com.nortetec.base.uplog;

import org.json.JSONException;
import org.json.JSONObject;

/** Result of the local H.264/H.265 decoder probe, reported with the statistics. */
public class CheckDecoderResultBean {
    public boolean supportH265;
    public String errorMsg;
    public String h264DecoderName;
    public int h264MaxWidth;
    public int h264MaxHeight;
    public String h265DecoderName;
    public int h265MaxWidth;
    public int h265MaxHeight;

    public void setSupportH265(boolean supportH265) { this.supportH265 = supportH265; }
    public void setErrorMsg(String errorMsg) { this.errorMsg = errorMsg; }
    public void setH264DecoderName(String name) { this.h264DecoderName = name; }
    public void setH264MaxWidth(int w) { this.h264MaxWidth = w; }
    public void setH264MaxHeight(int h) { this.h264MaxHeight = h; }
    public void setH265DecoderName(String name) { this.h265DecoderName = name; }
    public void setH265MaxWidth(int w) { this.h265MaxWidth = w; }
    public void setH265MaxHeight(int h) { this.h265MaxHeight = h; }

    /**
     * Builds a new object on every call. org.json drops a key whose value is null, so a null
     * decoder name or errorMsg is left out.
     */
    public JSONObject getJsonString() {
        JSONObject o = new JSONObject();
        try {
            o.put("supportH265", supportH265).put("errorMsg", errorMsg)
                    .put("h264DecoderName", h264DecoderName).put("h264MaxWidth", h264MaxWidth).put("h264MaxHeight", h264MaxHeight)
                    .put("h265DecoderName", h265DecoderName).put("h265MaxWidth", h265MaxWidth).put("h265MaxHeight", h265MaxHeight);
        } catch (JSONException e) {
            // On an exception the object is still returned, holding whatever was put before the
            // failure.
            e.printStackTrace();
        }
        return o;
    }
}

package com.smart.sdk;

import com.smart.base.ConnectParams;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collection;
import java.util.HashMap;

/**
 * Reads the init parameter "videoLevels" (JSON array text or a list of maps, keys named as the
 * StreamProfile fields) into the level array; returns an error message instead when it is unusable.
 */
public class VideoLevelParser {

    public static Object parse(HashMap params) {
        Object value = params.get("videoLevels");
        try {
            JSONArray array = value instanceof String ? new JSONArray((String) value)
                    : value instanceof Collection ? new JSONArray((Collection) value) : null;
            if (array == null || array.length() == 0) {
                return "videoLevels不能为空";
            }
            ConnectParams.StreamProfile[] levels = new ConnectParams.StreamProfile[array.length()];
            for (int i = 0; i < levels.length; i++) {
                JSONObject item = array.getJSONObject(i);
                ConnectParams.StreamProfile level = new ConnectParams.StreamProfile();
                level.width = item.getInt("width");
                level.height = item.getInt("height");
                level.bitrate = item.getInt("bitrate");
                level.fps = item.getInt("fps");
                level.keyInterval = item.optInt("keyInterval");
                level.encodeType = item.optInt("encodeType");
                level.delay = item.optInt("delay");
                levels[i] = level;
            }
            return levels;
        } catch (Exception e) {
            return "解析videoLevels失败: " + e.getMessage();
        }
    }
}

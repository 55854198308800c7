/*
 * Turns a session JSON reply into a SessionResponse. The reply must carry code 0 and a data
 * object, or parse returns null. Fields under data are copied only when present, so absent ones
 * keep the field defaults. At most one endpoint is read, from data.streamInfo, and it is stored as
 * a one-element list; the rest of the class is accessors.
 */
package com.smart.base.model;

import com.baidu.armvm.log.SWLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionResponse {

    public String appPackage;

    public String instanceNo;

    public String sessionId;

    public String userId;

    /**
     * Kept when the reply has no streamStrategyList, an empty one, or one that fails to read.
     */
    public String[] streamStrategies = {"1", "2", "4"};

    public boolean preemption = false;

    /**
     * Starts empty rather than null, so getStreamInfoList returns an empty list when the reply has
     * no streamInfo.
     */
    public List<StreamInfo> streamInfoList = new ArrayList<>();


    public static SessionResponse parse(String json) {
        // Malformed JSON is printed and turned into a null result instead of an exception.
        JSONObject obj = null;
        try {
            obj = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (obj == null) {
            return null;
        }
        try {
            // A missing code or any code other than 0 is a failure reply; both return null before
            // data is looked at.
            int code = -1;
            if (obj.has("code")) {
                code = obj.getInt("code");
                if (code != 0) {
                    return null;
                }
            } else {
                return null;
            }
            // With code 0 but no data object, control falls through to the final null.
            if (code == 0 && obj.has("data")) {
                JSONObject data = obj.getJSONObject("data");
                SessionResponse sessionInfo = new SessionResponse();
                if (data.has("instanceNo")) {
                    sessionInfo.setInstanceNo(data.getString("instanceNo"));
                }
                if (data.has("sessionId")) {
                    sessionInfo.setSessionId(data.getString("sessionId"));
                }
                if (data.has("appPackage")) {
                    sessionInfo.setAppPackage(data.getString("appPackage"));
                }
                if (data.has("userId")) {
                    sessionInfo.setUserId(data.getString("userId"));
                }
                // A preemption value that cannot be read as a boolean throws into the outer catch,
                // so the whole parse returns null.
                if (data.has("preemption")) {
                    sessionInfo.setPreemption(data.getBoolean("preemption"));
                }
                if (data.has("streamStrategyList")) {
                    // Errors are swallowed here, so a bad list keeps the default strategies
                    // instead of failing the parse.
                    try {
                        JSONArray jsonArray = data.getJSONArray("streamStrategyList");
                        // Each entry is read as a string, so [1,2] becomes {"1","2"}; the array
                        // replaces the defaults only after every entry is read.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            String[] strings = new String[jsonArray.length()];
                            for (int i = 0; i < jsonArray.length(); i++) {
                                strings[i] = jsonArray.getString(i);
                            }
                            sessionInfo.setStreamStrategies(strings);
                        }
                    } catch (JSONException e) {
                    }
                }

                if (data.has("streamInfo")) {
                    try {
                        JSONObject jsonObject = data.getJSONObject("streamInfo");
                        if (jsonObject != null) {
                            // Ports use optInt, so a non-numeric port becomes 0 rather than
                            // throwing, while domains use getString.
                            StreamInfo streamInfo = new StreamInfo();
                            if (jsonObject.has("tcpDomain")) {
                                streamInfo.setTcpDomain(jsonObject.getString("tcpDomain"));
                            }
                            if (jsonObject.has("tcpPort")) {
                                streamInfo.setTcpPort(jsonObject.optInt("tcpPort"));
                            }
                            if (jsonObject.has("udpDomain")) {
                                streamInfo.setUdpDomain(jsonObject.getString("udpDomain"));
                            }
                            if (jsonObject.has("udpPort")) {
                                streamInfo.setUdpPort(jsonObject.optInt("udpPort"));
                            }
                            if (jsonObject.has("webSocketDomain")) {
                                streamInfo.setWebSocketDomain(jsonObject.getString("webSocketDomain"));
                            }
                            if (jsonObject.has("webSocketPort")) {
                                streamInfo.setWebSocketPort(jsonObject.optInt("webSocketPort"));
                            }
                            // The parsed endpoint replaces the default empty list with a
                            // single-entry list.
                            List<StreamInfo> list = new ArrayList<>();
                            list.add(streamInfo);
                            sessionInfo.setStreamInfoList(list);
                        }
                    } catch (JSONException e) {
                        // A streamInfo that is not an object is logged and skipped; the session is
                        // still returned with an empty stream list.
                        SWLog.error("SessionResponse", "json parse:err");
                    }
                } else {
                    // A missing streamInfo is only logged, not treated as a failure.
                    SWLog.error("SessionResponse", "parse: not has streamInfo");
                }
                sessionInfo.setTransportType("tcp");
                return sessionInfo;
            }
        } catch (JSONException e) {
            // Type errors in code, data, the id strings or preemption end here and yield null.
            e.printStackTrace();
        }
        return null;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setStreamInfoList(List<StreamInfo> streamInfoList) {
        this.streamInfoList = streamInfoList;
    }

    public void setPreemption(boolean preemption) {
        this.preemption = preemption;
    }

    public void setStreamStrategies(String[] streamStrategies) {
        this.streamStrategies = streamStrategies;
    }

    public String getInstanceNo() {
        return instanceNo;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public List<StreamInfo> getStreamInfoList() {
        return streamInfoList;
    }

    public void setInstanceNo(String instanceNo) {
        this.instanceNo = instanceNo;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String[] getStreamStrategies() {
        return streamStrategies;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isPreemption() {
        return preemption;
    }

    public void setTransportType(String transportType) {
    }
}

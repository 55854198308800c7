/*
 * Parses the instance info response into this bean and picks a connection mode from it. parse
 * checks that code is 0 and that data exists, narrows data to the first successList item or gives
 * up on an errorList, then copies the ids and the stream mode list. It fills the control, WebRTC
 * control, remote and rule data from connData when that exists and from data otherwise. The static
 * helpers each turn one JSON array or object into beans, and parseWebRtcMode runs last because it
 * reads the lists already set on the bean.
 */
package com.nortetec.base.bean;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实例信息接口的响应结构
 */
public class InstanceInfoBean {
    public static final String TAG = "InstanceInfoBean";

    public String sessionId;
    public String instanceCode;
    public String appPackageName;
    /**
     * Set by parse from parseWebRtcMode, so after a successful parse it holds one of p2p, tcpP2P,
     * gw or tcp.
     */
    public String webRtcMode;

    /**
     * Used when the response has no streamModeList, an empty one or one that fails to read. Its
     * order is the priority order in parseWebRtcMode, and 3 is absent, so gw is only tried when
     * the response lists it.
     */
    public String[] streamModeList = new String[]{"1", "2", "4"};

    /**
     * Both lists start empty, and parse replaces them with lists from parseControlList, which
     * never returns null.
     */
    public List<ControlBean> tcpControlList = new ArrayList<>();
    public List<ControlBean> webRtcControlList = new ArrayList<>();

    /**
     * Starts empty, but parse may replace it with null from parseRemoteInfo when the response's
     * remoteList yields no entry.
     */
    public List<RemoteBean> remoteList = new ArrayList<>();

    /**
     * Stays null unless the response carries a non-empty androidRuleList.
     */
    public AndroidRuleBean androidRuleBean;

    //解析实例信息接口的响应
    public static InstanceInfoBean parse(String responseString) {
        // Malformed text logs the stack trace and leaves jsonObject null, which the next check
        // turns into a null result.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(responseString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject == null) return null;

        InstanceInfoBean instanceInfoBean = null;
        // Without a code key the result is null. With a code other than 0, or with no data,
        // instanceInfoBean stays null and is returned as is.
        if (jsonObject.has("code")) {
            try {
                int code = jsonObject.getInt("code");
                // code is read with getInt, so a value that is not a number throws and parse
                // returns null through the catch below.
                if (code == 0 && jsonObject.has("data")) {
                    JSONObject dataJson = jsonObject.getJSONObject("data");
                    JSONArray successListJson;
                    //successList非空时取第一项
                    if (dataJson.has("successList")
                            && (successListJson = dataJson.getJSONArray("successList")) != null
                            && successListJson.length() > 0) {
                        // All later reads use this first item, and any further successList items
                        // are ignored.
                        dataJson = successListJson.getJSONObject(0);
                    }
                    //否则有errorList时记录错误并返回
                    else if (dataJson.has("errorList")) {
                        // Reached only when successList is missing or empty. The result is null
                        // whether or not errorList has items, and only the first error is logged.
                        JSONArray errorListJson = dataJson.getJSONArray("errorList");
                        if (errorListJson != null && errorListJson.length() > 0) {
                            JSONObject errorJson = errorListJson.getJSONObject(0);
                            String error = null;
                            if (errorJson.has("errorMsg"))
                                error = "only errorList errorMsg: " + errorJson.getString("errorMsg");
                            if (errorJson.has("errorCode"))
                                error += "， errorCode: " + errorJson.getString("errorCode");
                            if (!TextUtils.isEmpty(error))
                                Log.e("InstanceInfoBean", error);
                        }
                        return null;
                    }//else: 按data本身解析

                    instanceInfoBean = new InstanceInfoBean();
                    if (dataJson.has("instanceCode"))
                        instanceInfoBean.setInstanceCode(dataJson.getString("instanceCode"));
                    // Read after instanceCode, so when both keys exist padCode wins.
                    if (dataJson.has("padCode"))//Pad有padCode
                        instanceInfoBean.setInstanceCode(dataJson.getString("padCode"));
                    if (dataJson.has("sessionId"))
                        instanceInfoBean.setSessionId(dataJson.getString("sessionId"));
                    if (dataJson.has("appPackageName"))
                        instanceInfoBean.setAppPackageName(dataJson.getString("appPackageName"));
                    if (dataJson.has("streamModeList")) {
                        try {
                            JSONArray streamModeListArray = dataJson.getJSONArray("streamModeList");
                            if (streamModeListArray != null && streamModeListArray.length() > 0) {
                                // The values go into a new array that is stored only after the
                                // loop finishes, so an element that fails to read leaves the whole
                                // default list in place rather than a partial one. For example,
                                // ["2","4"] replaces the default and makes 2 the first mode tried.
                                String[] streamModeList = new String[streamModeListArray.length()];
                                for (int i = 0; i < streamModeListArray.length(); i++)
                                    streamModeList[i] = streamModeListArray.getString(i);
                                instanceInfoBean.setStreamModeList(streamModeList);
                            }
                        } catch (JSONException e) {
                            //解析失败时沿用默认的1，2，4
                        }
                    }

                    // When connData exists, the link lists and rules are read only from it, and
                    // the same keys directly under data are ignored; otherwise they are read from
                    // data.
                    if (dataJson.has("connData")) {
                        // A connData that is not an object throws here, and the catch below makes
                        // the whole parse return null.
                        JSONObject connDataJson = dataJson.getJSONObject("connData");
                        if (connDataJson != null) {
                            //解析控制链路信息
                            if (connDataJson.has("controlList"))
                                instanceInfoBean.setTcpControlList(parseControlList(connDataJson.getJSONArray("controlList")));
                            if (connDataJson.has("webRtcControlList"))
                                instanceInfoBean.setWebRtcControlList(parseControlList(connDataJson.getJSONArray("webRtcControlList")));

                            //解析远端信令服务器信息
                            if (connDataJson.has("remoteList"))
                                instanceInfoBean.setRemoteList(parseRemoteInfo(connDataJson.getJSONArray("remoteList")));


                            // An empty androidRuleList gives null from parseAndroidRuleInfo, so
                            // androidRuleBean stays null.
                            if (connDataJson.has("androidRuleList")) {
                                AndroidRuleBean androidRuleBean = parseAndroidRuleInfo(connDataJson.getJSONArray("androidRuleList"));
                                instanceInfoBean.setAndroidRuleBean(androidRuleBean);
                            }
                        }
                    }
                    else {
                        //解析控制链路信息
                        if (dataJson.has("controlList"))
                            instanceInfoBean.setTcpControlList(parseControlList(dataJson.getJSONArray("controlList")));

                        if (dataJson.has("webRtcControlList"))
                            instanceInfoBean.setWebRtcControlList(parseControlList(dataJson.getJSONArray("webRtcControlList")));

                        //解析远端信令服务器信息
                        if (dataJson.has("remoteList"))
                            instanceInfoBean.setRemoteList(parseRemoteInfo(dataJson.getJSONArray("remoteList")));

                        if (dataJson.has("androidRuleList")) {
                            AndroidRuleBean androidRuleBean = parseAndroidRuleInfo(dataJson.getJSONArray("androidRuleList"));
                            instanceInfoBean.setAndroidRuleBean(androidRuleBean);
                        }
                    }
                    // Runs after every list and the stream mode list are set, since
                    // parseWebRtcMode reads them from this bean; with no usable endpoint it falls
                    // back to tcp.
                    String webRtcMode = parseWebRtcMode(instanceInfoBean);
                    if (!"none".equals(webRtcMode)) {
                        instanceInfoBean.setWebRtcMode(webRtcMode);
                    } else {
                        instanceInfoBean = null;
                    }
                }
                return instanceInfoBean;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Expects a non-null array. A non-empty array is turned back into text and passed to
     * setRuleInfo, which parses it again into the rule map. An empty array returns null.
     */
    public static AndroidRuleBean parseAndroidRuleInfo(JSONArray jsonArray) {
        AndroidRuleBean androidRuleBean = null;
        if (jsonArray.length() > 0) {
            androidRuleBean = new AndroidRuleBean();
            androidRuleBean.setRuleInfo(jsonArray.toString());
        }
        return androidRuleBean;
    }

    /**
     * Builds one ControlBean. When both controlInfoList and webRtcControlInfoList exist, the
     * second overwrites the first because it is read later. Each array item becomes a
     * ControlInfoBean whose absent keys keep null or 0. A gateway is built only when the gateway
     * key exists. Any JSONException, such as an item that is not an object, discards the whole
     * bean and returns null.
     */
    public static ControlBean parseControlInfo(JSONObject jsonObject) {
        ControlBean controlBean = new ControlBean();
        try {
            if (jsonObject.has("controlCode"))
                controlBean.setControlCode(jsonObject.getString("controlCode"));

            JSONArray controlInfoListJsonArray = null;
            if (jsonObject.has("controlInfoList"))
                controlInfoListJsonArray = jsonObject.getJSONArray("controlInfoList");
            if (jsonObject.has("webRtcControlInfoList"))
                controlInfoListJsonArray = jsonObject.getJSONArray("webRtcControlInfoList");
            if (controlInfoListJsonArray != null) {
                // getJSONObject(i) is called again for each field, and every call reads the same
                // item.
                for (int i = 0; i < controlInfoListJsonArray.length(); i++) {
                    ControlInfoBean controlInfoBean = new ControlInfoBean();
                    if (controlInfoListJsonArray.getJSONObject(i).has("controlIp"))
                        controlInfoBean.setControlIp(controlInfoListJsonArray.getJSONObject(i).getString("controlIp"));
                    if (controlInfoListJsonArray.getJSONObject(i).has("cmccLine"))
                        controlInfoBean.setCmccLine(controlInfoListJsonArray.getJSONObject(i).getString("cmccLine"));
                    if (controlInfoListJsonArray.getJSONObject(i).has("cuLine"))
                        controlInfoBean.setCuLine(controlInfoListJsonArray.getJSONObject(i).getString("cuLine"));
                    if (controlInfoListJsonArray.getJSONObject(i).has("ctLine"))
                        controlInfoBean.setCtLine(controlInfoListJsonArray.getJSONObject(i).getString("ctLine"));
                    if (controlInfoListJsonArray.getJSONObject(i).has("controlPort"))
                        controlInfoBean.setControlPort(controlInfoListJsonArray.getJSONObject(i).getInt("controlPort"));

                    if (controlInfoListJsonArray.getJSONObject(i).has("traceServer"))
                        controlInfoBean.setTraceServer(controlInfoListJsonArray.getJSONObject(i).getString("traceServer"));

                    // Appends to the list created with the bean, so items keep their array order.
                    controlBean.getControlInfoList().add(controlInfoBean);
                }
            }

            if (jsonObject.has("gateway")) {
                GatewayBean gatewayBean = new GatewayBean();
                JSONObject gatewayJson = jsonObject.getJSONObject("gateway");
                // gatewayPort is read with getInt, so a non-numeric value throws and discards the
                // whole ControlBean.
                if (gatewayJson.has("gatewayIp"))
                    gatewayBean.setGatewayIp(gatewayJson.getString("gatewayIp"));
                if (gatewayJson.has("gatewayPort"))
                    gatewayBean.setGatewayPort(gatewayJson.getInt("gatewayPort"));
                controlBean.setGateway(gatewayBean);
            }
            return controlBean;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Never returns null: null or empty input gives an empty list. Items that are not objects, or
     * for which parseControlInfo returns null, are skipped and the order is kept; for example,
     * three items with the second not an object give a two-item list.
     */
    public static List<ControlBean> parseControlList(JSONArray controlListJsonArray) {
        List<ControlBean> controlBeanList = new ArrayList<>();
        if (controlListJsonArray != null && controlListJsonArray.length() > 0) {
            for (int i = 0; i < controlListJsonArray.length(); i++) {
                try {
                    ControlBean controlBean = parseControlInfo(controlListJsonArray.getJSONObject(i));
                    if (controlBean != null) {
                        controlBeanList.add(controlBean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return controlBeanList;
    }

    /**
     * Unlike parseControlList, this can return null, for null or empty input or when no item
     * yields a bean. Each object item fills the WS, UDP and TCP fields only for keys that are
     * present. An item that throws partway is dropped, since the add comes after all the reads.
     */
    public static List<RemoteBean> parseRemoteInfo(JSONArray remoteListJsonArray) {
        List<RemoteBean> remoteBeanList = null;
        if (remoteListJsonArray != null && remoteListJsonArray.length() > 0) {
            for (int i = 0; i < remoteListJsonArray.length(); i++) {
                try {
                    JSONObject remoteInfoJsonObject = remoteListJsonArray.getJSONObject(i);
                    if (remoteInfoJsonObject != null) {
                        RemoteBean remoteBean = new RemoteBean();
                        if (remoteInfoJsonObject.has("remoteWsIp"))
                            remoteBean.setRemoteWsIp(remoteInfoJsonObject.getString("remoteWsIp"));
                        if (remoteInfoJsonObject.has("remoteWsCmccLine"))
                            remoteBean.setRemoteWsCmccLine(remoteInfoJsonObject.getString("remoteWsCmccLine"));
                        if (remoteInfoJsonObject.has("remoteWsCuLine"))
                            remoteBean.setRemoteWsCuLine(remoteInfoJsonObject.getString("remoteWsCuLine"));
                        if (remoteInfoJsonObject.has("remoteWsCtLine"))
                            remoteBean.setRemoteWsCtLine(remoteInfoJsonObject.getString("remoteWsCtLine"));
                        if (remoteInfoJsonObject.has("remoteWsPort"))
                            remoteBean.setRemoteWsPort(remoteInfoJsonObject.getInt("remoteWsPort"));

                        if (remoteInfoJsonObject.has("remoteUdpIp"))
                            remoteBean.setRemoteUdpIp(remoteInfoJsonObject.getString("remoteUdpIp"));
                        if (remoteInfoJsonObject.has("remoteUdpCmccLine"))
                            remoteBean.setRemoteUdpCmccLine(remoteInfoJsonObject.getString("remoteUdpCmccLine"));
                        if (remoteInfoJsonObject.has("remoteUdpCuLine"))
                            remoteBean.setRemoteUdpCuLine(remoteInfoJsonObject.getString("remoteUdpCuLine"));
                        if (remoteInfoJsonObject.has("remoteUdpCtLine"))
                            remoteBean.setRemoteUdpCtLine(remoteInfoJsonObject.getString("remoteUdpCtLine"));
                        if (remoteInfoJsonObject.has("remoteUdpPort"))
                            remoteBean.setRemoteUdpPort(remoteInfoJsonObject.getInt("remoteUdpPort"));

                        if (remoteInfoJsonObject.has("remoteTcpIp"))
                            remoteBean.setRemoteTcpIp(remoteInfoJsonObject.getString("remoteTcpIp"));
                        if (remoteInfoJsonObject.has("remoteTcpCmccLine"))
                            remoteBean.setRemoteTcpCmccLine(remoteInfoJsonObject.getString("remoteTcpCmccLine"));
                        if (remoteInfoJsonObject.has("remoteTcpCuLine"))
                            remoteBean.setRemoteTcpCuLine(remoteInfoJsonObject.getString("remoteTcpCuLine"));
                        if (remoteInfoJsonObject.has("remoteTcpCtLine"))
                            remoteBean.setRemoteTcpCtLine(remoteInfoJsonObject.getString("remoteTcpCtLine"));
                        if (remoteInfoJsonObject.has("remoteTcpPort"))
                            remoteBean.setRemoteTcpPort(remoteInfoJsonObject.getInt("remoteTcpPort"));

                        // Created on the first usable item, which is why an input with none
                        // returns null rather than an empty list.
                        if (remoteBeanList == null)
                            remoteBeanList = new ArrayList<>();
                        remoteBeanList.add(remoteBean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return remoteBeanList;
    }


    /**
     * Walks streamModeList in order and returns the first mode whose data checks out, testing only
     * the first entry of the matching list. Mode 1 needs WS and UDP IPs with positive ports, 2
     * needs a TCP IP and port, 3 needs a control IP, port and gateway, and 4 needs a control IP
     * and port. For example, modes {1,2,4} with a UDP port of 0 and a TCP IP with port 9000 skip 1
     * and return tcpP2P.
     */
    public static String parseWebRtcMode(InstanceInfoBean instanceInfoBean) {
        if (instanceInfoBean != null && instanceInfoBean.streamModeList != null
                && instanceInfoBean.streamModeList.length > 0) {
            for (String streamMode : instanceInfoBean.streamModeList) {
                // Empty entries are skipped, and codes other than 1 to 4 match no case, so the
                // loop moves on.
                if (TextUtils.isEmpty(streamMode)) continue;

                switch (streamMode) {
                    case "1":
                        if (instanceInfoBean.remoteList != null && instanceInfoBean.remoteList.size() > 0) {
                            RemoteBean remoteBean = instanceInfoBean.remoteList.get(0);
                            //WS和UDP都必须有效 才返回p2p模式
                            if (remoteBean != null && !TextUtils.isEmpty(remoteBean.getRemoteWsIp()) &&
                                    remoteBean.getRemoteWsPort() > 0 &&
                                    !TextUtils.isEmpty(remoteBean.getRemoteUdpIp()) &&
                                    remoteBean.getRemoteUdpPort() > 0) {
                                return "p2p";
                            }
                        }
                        // Each case ends in continue, so a failed check tries the next listed mode
                        // instead of returning.
                        continue;
                    case "2":
                        if (instanceInfoBean.remoteList != null && instanceInfoBean.remoteList.size() > 0) {
                            RemoteBean remoteBean = instanceInfoBean.remoteList.get(0);
                            //TCP参数必须有效 才返回tcpP2P模式
                            if (remoteBean != null && !TextUtils.isEmpty(remoteBean.getRemoteTcpIp()) &&
                                    remoteBean.getRemoteTcpPort() > 0) {
                                return "tcpP2P";
                            }
                        }
                        continue;
                    case "3":
                        if (instanceInfoBean.webRtcControlList != null &&
                                instanceInfoBean.webRtcControlList.size() > 0) {
                            // Only the first webRtcControlList entry and its first ControlInfoBean
                            // are checked, so later entries never make gw available.
                            ControlBean controlBean = instanceInfoBean.webRtcControlList.get(0);
                            //控制链路参数和网关参数必须有效 才返回gw模式
                            if (controlBean != null && controlBean.getControlInfoList() != null &&
                                    controlBean.getControlInfoList().size() > 0 &&
                                    !TextUtils.isEmpty(controlBean.getControlInfoList().get(0).getControlIp()) &&
                                    controlBean.getControlInfoList().get(0).getControlPort() > 0 &&
                                    controlBean.getGateway() != null &&
                                    !TextUtils.isEmpty(controlBean.getGateway().getGatewayIp()) &&
                                    controlBean.getGateway().getGatewayPort() > 0) {
                                return "gw";
                            }
                        }
                        continue;
                    case "4":
                        if (instanceInfoBean.tcpControlList != null && instanceInfoBean.tcpControlList.size() > 0) {
                            ControlBean controlBean = instanceInfoBean.tcpControlList.get(0);
                            //控制链路参数必须有效 才返回tcp模式
                            if (controlBean != null && controlBean.getControlInfoList() != null &&
                                    controlBean.getControlInfoList().size() > 0 &&
                                    !TextUtils.isEmpty(controlBean.getControlInfoList().get(0).getControlIp()) &&
                                    controlBean.getControlInfoList().get(0).getControlPort() > 0) {
                                return "tcp";
                            }
                        }
                        continue;
                }
            }
        }
        // Also reached for a null bean, an empty mode list or no passing mode, so a tcp result
        // does not show that a tcp control entry was checked.
        return "tcp";
    }

    public AndroidRuleBean getAndroidRuleBean() {
        return androidRuleBean;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public String getInstanceCode() {
        return instanceCode;
    }

    public List<RemoteBean> getRemoteList() {
        return remoteList;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String[] getStreamModeList() {
        return streamModeList;
    }

    public List<ControlBean> getTcpControlList() {
        return tcpControlList;
    }

    public List<ControlBean> getWebRtcControlList() {
        return webRtcControlList;
    }

    public String getWebRtcMode() {
        return webRtcMode;
    }

    public void setAndroidRuleBean(AndroidRuleBean androidRuleBean) {
        this.androidRuleBean = androidRuleBean;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public void setInstanceCode(String instanceCode) {
        this.instanceCode = instanceCode;
    }

    /**
     * parse may pass null here from parseRemoteInfo, so readers must null-check, as
     * parseWebRtcMode does.
     */
    public void setRemoteList(List<RemoteBean> remoteList) {
        this.remoteList = remoteList;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setStreamModeList(String[] streamModeList) {
        this.streamModeList = streamModeList;
    }

    public void setTcpControlList(List<ControlBean> tcpControlList) {
        this.tcpControlList = tcpControlList;
    }

    public void setWebRtcControlList(List<ControlBean> webRtcControlList) {
        this.webRtcControlList = webRtcControlList;
    }

    public void setWebRtcMode(String webRtcMode) {
        this.webRtcMode = webRtcMode;
    }

    //原样返回传入的字符串
    public static String forTest(String testString) {
        return testString;
    }
}

/*
 * Turns a session-start JSON message into a SWPlayInfo. The result holds the TCP control endpoint,
 * the WebRTC control and gateway endpoints, per-point WebRTC remote addresses, and video encoding
 * settings. parse chooses between two input shapes. A message with a "code" key goes to
 * parseSaasData, which copies values out of an InstanceInfoBean. Any other message is read key by
 * key with org.json, with defaults filled in and, when allowed, a videoLevels table built. Callers
 * then use checkControlInfoIsValid to ask whether a line type ("p2p", "tcpP2P", "gw" or "tcp") has
 * the endpoint fields it needs. resultCode is 0 after a successful parse and -1 on a fresh or
 * failed object.
 */
package com.nortetec.base;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.armvm.log.SWLog;
import com.nortetec.base.bean.AndroidRuleBean;
import com.nortetec.base.bean.InstanceInfoBean;
import com.nortetec.base.bean.RemoteBean;
import com.nortetec.base.uplog.LogBean;
import com.nortetec.base.util.CommonUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏播放信息结构
 */
public final class SWPlayInfo {
    /**
     * Log tag shared by the Log.d call and SWLog.logException in parse.
     */
    public static final String TAG = "SWPlayInfo";

    /**
     * Maps a resolution string to a level number from 1 to 4 by whole-string, case-insensitive
     * comparison with four fixed values, so the spacing around the X must match exactly. Null,
     * empty or unmatched input falls back to 3. For example, "288 x 512" gives 4 because case is
     * ignored, while "1080 X 1920" and "720X1280" both give 3.
     */
    public static int getResolutionLevelType(String resolution) {
        if (TextUtils.isEmpty(resolution)) {
            return 3;
        }

        if ("720 X 1280".equalsIgnoreCase(resolution)) {
            return 1;
        } else if ("480 X 864".equalsIgnoreCase(resolution)) {
            return 2;
        } else if ("368 X 656".equalsIgnoreCase(resolution)) {
            return 3;
        } else if ("288 X 512".equalsIgnoreCase(resolution)) {
            return 4;
        }

        return 3;
    }

    /**
     * Returns null when msg is not valid JSON, when padCode is missing or empty, or when no TCP
     * control endpoint (non-empty controlIp and controlPort > 0) was found. If a required key is
     * missing or has the wrong type after padCode is set, the object is still returned, with
     * resultCode -1 and errorInfo filled in.
     */
    public static SWPlayInfo parse(String msg) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (jsonObject == null) {
            return null;
        } else if (jsonObject.has("code")) {
            return parseSaasData(msg);
        } else {
            SWPlayInfo playInfo = new SWPlayInfo();
            // Set to 0 up front; only the catch at the end of this branch lowers it back to -1.
            playInfo.resultCode = 0;
            String padCode = null;

            try {
                // getString throws when the key is absent. The exception is caught here, padCode
                // stays null, and the empty check below then returns null.
                padCode = jsonObject.getString("padCode");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (TextUtils.isEmpty(padCode)) {
                return null;
            } else {
                playInfo.padCode = padCode;
                if (jsonObject.has("resolutionRatio")) {
                    try {
                        String resolution = jsonObject.getString("resolutionRatio");
                        if (!TextUtils.isEmpty(resolution)) {
                            // Splits on the literal " X " with its surrounding spaces. "720 X
                            // 1280" gives width 720 and height 1280. "720x1280" does not split
                            // into two parts, so the field defaults of 720 by 1280 remain. If the
                            // height part is not numeric, width is already updated and height
                            // keeps its default, because the NumberFormatException is raised
                            // between the two assignments.
                            String[] reses = resolution.split(" X ");
                            if (reses != null && reses.length == 2) {
                                playInfo.width = Integer.valueOf(reses[0]);
                                playInfo.height = Integer.valueOf(reses[1]);
                            }
                        }
                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                try {
                    JSONObject resultInfoJson;
                    // The session fields may sit in a nested resultInfo object or directly at the
                    // top level; every lookup below reads from whichever object was chosen here.
                    if (jsonObject.has("resultInfo")) {
                        resultInfoJson = jsonObject.getJSONObject("resultInfo");
                    } else {
                        resultInfoJson = jsonObject;
                    }

                    // sessionId is required. A missing key throws into the catch at the end, which
                    // produces resultCode -1 rather than null.
                    playInfo.sessionId = resultInfoJson.getString("sessionId");
                    if (resultInfoJson.has("userId")) {
                        playInfo.userId = resultInfoJson.getInt("userId");
                    } else {
                        // -1 marks a message without userId; an object that never went through
                        // this branch keeps the field default of 0.
                        playInfo.userId = -1;
                    }

                    // controlList is required, because getJSONArray throws when it is absent. Only
                    // the first controlInfoList element of the first controlList entry is used,
                    // and its controlIp and controlPort are required; traceServer is optional.
                    JSONArray controlListArray = resultInfoJson.getJSONArray("controlList");
                    JSONArray controlInfoListArray;
                    if (controlListArray != null && controlListArray.length() > 0) {
                        controlInfoListArray = controlListArray.getJSONObject(0).getJSONArray("controlInfoList");
                        if (controlInfoListArray != null && controlInfoListArray.length() > 0) {
                            JSONObject controlInfoObject = controlInfoListArray.getJSONObject(0);
                            playInfo.controlIp = controlInfoObject.getString("controlIp");
                            playInfo.controlPort = controlInfoObject.getInt("controlPort");
                            if (controlInfoObject.has("traceServer")) {
                                playInfo.traceServer = controlInfoObject.getString("traceServer");
                            }
                        }
                    }

                    // webRtcControlList itself is optional. Once it is present, its first entry
                    // must contain both webRtcControlInfoList and gateway, otherwise getJSONArray
                    // or getJSONObject throws into the catch. The gateway is read even when
                    // webRtcControlInfoList is an empty array.
                    if (resultInfoJson.has("webRtcControlList")) {
                        controlInfoListArray = resultInfoJson.getJSONArray("webRtcControlList");
                        if (controlInfoListArray != null && controlInfoListArray.length() > 0) {
                            JSONArray webRtcInfoListArray = controlInfoListArray.getJSONObject(0).getJSONArray("webRtcControlInfoList");
                            if (webRtcInfoListArray != null && webRtcInfoListArray.length() > 0) {
                                JSONObject controlInfoObject = webRtcInfoListArray.getJSONObject(0);
                                playInfo.webRtcControlIp = controlInfoObject.getString("controlIp");
                                playInfo.webRtcControlPort = controlInfoObject.getInt("controlPort");
                                if (controlInfoObject.has("traceServer")) {
                                    playInfo.webRtcTraceServer = controlInfoObject.getString("traceServer");
                                }
                            }

                            JSONObject gatewayObject = controlInfoListArray.getJSONObject(0).getJSONObject("gateway");
                            if (gatewayObject != null) {
                                playInfo.webRtcGatewayIp = gatewayObject.getString("gatewayIp");
                                playInfo.webRtcGatewayPort = gatewayObject.getInt("gatewayPort");
                            }
                        }
                    }

                    if (resultInfoJson.has("controlTactics")) {
                        playInfo.controlTactics = resultInfoJson.getString("controlTactics");
                    }

                    if (resultInfoJson.has("merchantInfo")) {
                        JSONObject merchantInfoObj = resultInfoJson.getJSONObject("merchantInfo");
                        if (merchantInfoObj != null && merchantInfoObj.has("appkey")) {
                            // A static side effect: the app key is handed to LogBean as soon as it
                            // is seen, even if this call later returns null or an error result.
                            LogBean.setAppKey(merchantInfoObj.getString("appkey"));
                        }
                    }

                    if (resultInfoJson.has("webRtcMode")) {
                        playInfo.webrtcMode = resultInfoJson.getString("webRtcMode");
                    }

                    // One WebrtcRemoteList is built per array element, in the same order. Missing
                    // keys leave null strings or 0 ports. Entries are kept even when
                    // checkIsComplete marks them incomplete, so callers should test isComplete. An
                    // element that is not a JSON object throws into the catch.
                    if (resultInfoJson.has("remoteList")) {
                        JSONArray remoteList = resultInfoJson.getJSONArray("remoteList");
                        if (remoteList != null && remoteList.length() > 0) {
                            int remoteCount = remoteList.length();
                            WebrtcRemoteList[] lists = new WebrtcRemoteList[remoteCount];

                            for (int i = 0; i < remoteCount; ++i) {
                                WebrtcRemoteList temp = new WebrtcRemoteList();
                                JSONObject remoteObj = remoteList.getJSONObject(i);
                                if (remoteObj != null) {
                                    if (remoteObj.has("remoteWsIp")) {
                                        temp.remoteWsIp = remoteObj.getString("remoteWsIp");
                                    }

                                    if (remoteObj.has("remoteUdpIp")) {
                                        temp.remoteUdpIp = remoteObj.getString("remoteUdpIp");
                                    }

                                    if (remoteObj.has("remoteTcpIp")) {
                                        temp.remoteTcpIp = remoteObj.getString("remoteTcpIp");
                                    }

                                    if (remoteObj.has("remoteTcpPort")) {
                                        temp.remoteTcpPort = remoteObj.getInt("remoteTcpPort");
                                    }

                                    if (remoteObj.has("remoteWsPort")) {
                                        temp.remoteWsPort = remoteObj.getInt("remoteWsPort");
                                    }

                                    if (remoteObj.has("remoteUdpPort")) {
                                        temp.remoteUdpPort = remoteObj.getInt("remoteUdpPort");
                                    }

                                    temp.checkIsComplete();
                                }
                                lists[i] = temp;
                            }

                            playInfo.webrtcRemoteLists = lists;
                        }
                    }

                    // Gate on the TCP control endpoint: without a non-empty controlIp and a
                    // positive controlPort the method returns null, even if WebRTC fields were
                    // parsed. The video keys below are read from the top-level object, not from
                    // resultInfo.
                    if (!TextUtils.isEmpty(playInfo.controlIp) && playInfo.controlPort > 0) {
                        if (jsonObject.has("gameVideoQuality")) {
                            playInfo.videoQuality = jsonObject.getInt("gameVideoQuality");
                        }

                        if (jsonObject.has("gameTrialTime")) {
                            // Only the presence of gameTrialTime matters; its value is never read.
                            // Without the key, playOnLineTime keeps its field default of 10000.
                            playInfo.playOnLineTime = 0;
                        }

                        if (jsonObject.has("gameDownloadUrl")) {
                            playInfo.gameDownloadUrl = jsonObject.getString("gameDownloadUrl");
                        }

                        // The fallbacks in this block (maxFPS 30, minFPS 15, bitrate 4096,
                        // encodeType 2, GOP 45, isAudio 1) replace the field initializers, which
                        // differ for maxFPS (20), bitrate (1024), encodeType (1) and gop (150).
                        if (jsonObject.has("maxFPS")) {
                            playInfo.maxFPS = jsonObject.getInt("maxFPS");
                        } else {
                            playInfo.maxFPS = 30;
                        }

                        if (jsonObject.has("minFPS")) {
                            playInfo.minFPS = jsonObject.getInt("minFPS");
                        } else {
                            playInfo.minFPS = 15;
                        }

                        if (jsonObject.has("bitrate")) {
                            playInfo.bitrate = jsonObject.getInt("bitrate");
                        } else {
                            playInfo.bitrate = 4096;
                        }

                        if (jsonObject.has("resolutionRatio")) {
                            String resolution = jsonObject.getString("resolutionRatio");
                            playInfo.resolutionLevel = getResolutionLevelType(resolution);
                        } else {
                            playInfo.resolutionLevel = 0;
                        }

                        playInfo.resolutionLevel = playInfo.videoQuality;
                        Log.d(TAG, "info.resolutionLevel : " + playInfo.resolutionLevel);

                        if (jsonObject.has("encodeType")) {
                            playInfo.encodeType = jsonObject.getInt("encodeType");
                        } else {
                            playInfo.encodeType = 2;
                        }

                        if (jsonObject.has("GOP")) {
                            playInfo.gop = jsonObject.getInt("GOP");
                        } else {
                            playInfo.gop = 45;
                        }

                        if (jsonObject.has("isAudio")) {
                            playInfo.playAudio = jsonObject.getInt("isAudio");
                        } else {
                            playInfo.playAudio = 1;
                        }

                        // videoLevels is filled only when CommonUtils.isAllowDefaultVideoLevels()
                        // returns true; otherwise it stays null.
                        if (CommonUtils.isAllowDefaultVideoLevels()) {
                            VideoLevel video;
                            // appConfigList entries are placed by level name rather than by
                            // position: "high" goes to slot 0, "medium" to 1 and "low" to 2. The
                            // array is sized to the entry count, so with a single "low" entry the
                            // write to index 2 throws ArrayIndexOutOfBoundsException, which the
                            // catch turns into resultCode -1. A repeated level overwrites the
                            // earlier entry, an unknown level is dropped, and unfilled slots stay
                            // null.
                            if (jsonObject.has("appConfigList")) {
                                JSONArray configData = jsonObject.getJSONArray("appConfigList");
                                if (configData.length() > 0) {
                                    int length = configData.length();
                                    playInfo.videoLevels = new VideoLevel[length];

                                    for (int i = 0; i < playInfo.videoLevels.length; ++i) {
                                        playInfo.videoLevels[0] = null;
                                    }

                                    for (int i = 0; i < length; ++i) {
                                        // Each entry must contain all seven integer keys and
                                        // "level"; any missing key throws into the catch.
                                        JSONObject configObj = configData.getJSONObject(i);
                                        video = new VideoLevel();
                                        video.encodeType = configObj.getInt("encodeType");
                                        video.width = configObj.getInt("width");
                                        video.height = configObj.getInt("height");
                                        video.maxFps = configObj.getInt("maxFPS");
                                        video.minFps = configObj.getInt("minFPS");
                                        video.bitrate = configObj.getInt("bitrate");
                                        video.gop = configObj.getInt("GOP");
                                        String level = configObj.getString("level");
                                        if ("high".equals(level.trim())) {
                                            video.resolutionLevel = 0;
                                            video.videoQuality = 1;
                                            playInfo.videoLevels[0] = video;
                                        } else if ("medium".equals(level.trim())) {
                                            video.resolutionLevel = 1;
                                            video.videoQuality = 2;
                                            playInfo.videoLevels[1] = video;
                                        } else if ("low".equals(level.trim())) {
                                            video.resolutionLevel = 2;
                                            video.videoQuality = 3;
                                            playInfo.videoLevels[2] = video;
                                        }

                                        video.resolutionLevel = 0;
                                    }
                                }
                            } else {
                                // Without appConfigList, three levels are derived from the values
                                // parsed above. They share encodeType, size, fps and GOP, and
                                // differ only in resolutionLevel 0/1/2, bitrate 4096/2048/1024 and
                                // videoQuality 1/2/3. The top-level bitrate is not used for these
                                // levels.
                                for (int i = 0; i < 3; i++) {
                                    video = new VideoLevel();
                                    video.encodeType = playInfo.encodeType;
                                    video.width = playInfo.width;
                                    video.height = playInfo.height;
                                    video.maxFps = playInfo.maxFPS;
                                    video.minFps = playInfo.minFPS;
                                    video.gop = playInfo.gop;

                                    switch (i) {
                                        case 0:
                                            video.resolutionLevel = 0;
                                            video.bitrate = 4096;
                                            video.videoQuality = 1;
                                            break;
                                        case 1:
                                            video.resolutionLevel = 1;
                                            video.bitrate = 2048;
                                            video.videoQuality = 2;
                                            break;
                                        case 2:
                                            video.resolutionLevel = 2;
                                            video.bitrate = 1024;
                                            video.videoQuality = 3;
                                            break;
                                        default:
                                            break;
                                    }

                                    // Allocated on the first pass through the loop; later passes
                                    // reuse it.
                                    if (playInfo.videoLevels == null) {
                                        playInfo.videoLevels = new VideoLevel[3];
                                    }

                                    playInfo.videoLevels[i] = video;
                                }
                            }
                        }

                        return playInfo;
                    } else {
                        return null;
                    }
                } catch (Exception e) {
                    SWLog.logException(TAG, e);
                    playInfo.resultCode = -1;
                    playInfo.errorInfo = e.toString();
                    return playInfo;
                }
            }
        }
    }

    /**
     * Builds a result from the SaaS response through InstanceInfoBean.parse, and returns null when
     * that returns null. Only the first TCP and WebRTC control entries are used. The control lists
     * are dereferenced without null checks, so the bean must return them non-null. Unlike parse,
     * this path sets no video fields and applies no TCP endpoint gate, and it sets resultCode to 0
     * unconditionally once the bean exists.
     */
    public static SWPlayInfo parseSaasData(String msg) {
        InstanceInfoBean bean = InstanceInfoBean.parse(msg);
        if (bean != null) {
            SWPlayInfo playInfo = new SWPlayInfo();
            playInfo.setPadCode(bean.getInstanceCode());
            playInfo.setSessionId(bean.getSessionId());
            playInfo.setPackageName(bean.getAppPackageName());

            // Both the outer list and the first entry's controlInfoList must be non-empty before
            // their first element is read. The cmccLine, cuLine and ctLine values are filled only
            // by this path.
            if (!bean.getTcpControlList().isEmpty() && !bean.getTcpControlList().get(0).getControlInfoList().isEmpty()) {
                playInfo.setControlIp(bean.getTcpControlList().get(0).getControlInfoList().get(0).getControlIp());
                playInfo.setCmccLine(bean.getTcpControlList().get(0).getControlInfoList().get(0).getCmccLine());
                playInfo.setCuLine(bean.getTcpControlList().get(0).getControlInfoList().get(0).getCuLine());
                playInfo.setCtLine(bean.getTcpControlList().get(0).getControlInfoList().get(0).getCtLine());
                playInfo.setControlPort(bean.getTcpControlList().get(0).getControlInfoList().get(0).getControlPort());
            }

            if (!bean.getWebRtcControlList().isEmpty()) {
                if (!bean.getWebRtcControlList().get(0).getControlInfoList().isEmpty()) {
                    playInfo.setWebRtcControlIp(bean.getWebRtcControlList().get(0).getControlInfoList().get(0).getControlIp());
                    playInfo.setWebRtcControlPort(bean.getWebRtcControlList().get(0).getControlInfoList().get(0).getControlPort());
                }
                // The gateway is copied whenever the first WebRTC entry has one, independent of
                // whether that entry's controlInfoList was empty.
                if (bean.getWebRtcControlList().get(0).getGateway() != null) {
                    playInfo.setWebRtcGatewayIp(bean.getWebRtcControlList().get(0).getGateway().getGatewayIp());
                    playInfo.setWebRtcGatewayPort(bean.getWebRtcControlList().get(0).getGateway().getGatewayPort());
                }
            }

            playInfo.webrtcMode = bean.getWebRtcMode();
            // A null remote list counts as empty, leaving webrtcRemoteLists at its previous value,
            // which is null on a new object.
            int listSize = bean.getRemoteList() != null ? bean.getRemoteList().size() : 0;
            if (listSize > 0) {
                WebrtcRemoteList[] lists = new WebrtcRemoteList[listSize];
                for (int i = 0; i < listSize; i++) {
                    RemoteBean remoteOb = bean.getRemoteList().get(i);
                    // A null element in the bean's list leaves a null slot at the same index in
                    // the result array.
                    if (remoteOb != null) {
                        WebrtcRemoteList webrtcRemoteList = new WebrtcRemoteList();
                        webrtcRemoteList.remoteWsIp = remoteOb.getRemoteWsIp();
                        webrtcRemoteList.remoteWsCmccLine = remoteOb.getRemoteWsCmccLine();
                        webrtcRemoteList.remoteWsCuLine = remoteOb.getRemoteWsCuLine();
                        webrtcRemoteList.remoteWsCtLine = remoteOb.getRemoteWsCtLine();
                        webrtcRemoteList.remoteWsPort = remoteOb.getRemoteWsPort();
                        webrtcRemoteList.remoteUdpIp = remoteOb.getRemoteUdpIp();
                        webrtcRemoteList.remoteUdpCmccLine = remoteOb.getRemoteUdpCmccLine();
                        webrtcRemoteList.remoteUdpCuLine = remoteOb.getRemoteUdpCuLine();
                        webrtcRemoteList.remoteUdpCtLine = remoteOb.getRemoteUdpCtLine();
                        webrtcRemoteList.remoteUdpPort = remoteOb.getRemoteUdpPort();
                        webrtcRemoteList.remoteTcpIp = remoteOb.getRemoteTcpIp();
                        webrtcRemoteList.remoteTcpCmccLine = remoteOb.getRemoteTcpCmccLine();
                        webrtcRemoteList.remoteTcpCtLine = remoteOb.getRemoteTcpCtLine();
                        webrtcRemoteList.remoteTcpCuLine = remoteOb.getRemoteTcpCuLine();
                        webrtcRemoteList.remoteTcpPort = remoteOb.getRemoteTcpPort();
                        webrtcRemoteList.checkIsComplete();
                        lists[i] = webrtcRemoteList;
                    }
                }

                playInfo.webrtcRemoteLists = lists;
            }
            // androidRuleBean and streamModeList are taken over as returned by the bean. If the
            // bean returns null, the default streamModeList of {"1","2","4"} is replaced with
            // null.
            playInfo.androidRuleBean = bean.getAndroidRuleBean();
            playInfo.setStreamModeList(bean.getStreamModeList());
            playInfo.setResultCode(0);
            return playInfo;
        }
        return null;
    }

    public SWPlayInfo() {
    }

    /**
     * 该cp是否能够使用指定的链路
     */
    public boolean checkControlInfoIsValid(String line) {
        // For "p2p" and "tcpP2P", only the first remote point is examined; further points are
        // never checked. "tcpP2P" needs a TCP ip and a positive port. "p2p" needs both the
        // WebSocket and the UDP ip and port pairs. This is stricter than
        // WebrtcRemoteList.checkIsComplete, which accepts either group.
        if (WEBRTC_LINE_TYPE_P2P.equals(line) || WEBRTC_LINE_TYPE_TCP_P2P.equals(line)) {
            if (webrtcRemoteLists != null && webrtcRemoteLists.length > 0) {
                WebrtcRemoteList webrtcRemoteList = webrtcRemoteLists[0];
                if (webrtcRemoteList != null) {
                    if (WEBRTC_LINE_TYPE_TCP_P2P.equals(line)) {
                        return !TextUtils.isEmpty(webrtcRemoteList.remoteTcpIp) && webrtcRemoteList.remoteTcpPort > 0;
                    } else if (WEBRTC_LINE_TYPE_P2P.equals(line)) {
                        return !TextUtils.isEmpty(webrtcRemoteList.remoteWsIp) && webrtcRemoteList.remoteWsPort > 0
                                && !TextUtils.isEmpty(webrtcRemoteList.remoteUdpIp) && webrtcRemoteList.remoteUdpPort > 0;
                    }
                }

            }
            // Also reached when the remote list is null or empty, or its first slot is null.
            return false;

        } else if (WEBRTC_LINE_TYPE_GW.equals(line)) {
            // "gw" needs both the gateway pair and the WebRTC signalling control pair to be
            // filled.
            return !TextUtils.isEmpty(webRtcGatewayIp) && webRtcGatewayPort > 0
                    && !TextUtils.isEmpty(webRtcControlIp) && webRtcControlPort > 0;
        } else if (WEBRTC_LINE_TYPE_TCP.equals(line)) {
            // "tcp" uses the plain control endpoint, the same pair that parse requires before it
            // returns a non-null result.
            return !TextUtils.isEmpty(controlIp) && controlPort > 0;
        }
        // Unknown line names and null both end here, because the constant-first equals calls
        // return false for null.
        return false;
    }

    public String getCmccLine() {
        return cmccLine;
    }

    public void setCmccLine(String cmccLine) {
        this.cmccLine = cmccLine;
    }

    public String getCuLine() {
        return cuLine;
    }

    public void setCuLine(String cuLine) {
        this.cuLine = cuLine;
    }

    public String getCtLine() {
        return ctLine;
    }

    public void setCtLine(String ctLine) {
        this.ctLine = ctLine;
    }

    public String[] getStreamModeList() {
        return streamModeList;
    }

    public void setStreamModeList(String[] streamModeList) {
        this.streamModeList = streamModeList;
    }

    public WebrtcRemoteList[] getWebrtcRemoteLists() {
        return webrtcRemoteLists;
    }

    public void setWebrtcRemoteLists(WebrtcRemoteList[] webrtcRemoteLists) {
        this.webrtcRemoteLists = webrtcRemoteLists;
    }

    public String getWebrtcMode() {
        return webrtcMode;
    }

    public void setWebrtcMode(String webrtcMode) {
        this.webrtcMode = webrtcMode;
    }

    public String getWebRtcTraceServer() {
        return webRtcTraceServer;
    }

    public void setWebRtcTraceServer(String webRtcTraceServer) {
        this.webRtcTraceServer = webRtcTraceServer;
    }

    public String getWebRtcGatewayIp() {
        return webRtcGatewayIp;
    }

    public void setWebRtcGatewayIp(String webRtcGatewayIp) {
        this.webRtcGatewayIp = webRtcGatewayIp;
    }

    public int getWebRtcGatewayPort() {
        return webRtcGatewayPort;
    }

    public void setWebRtcGatewayPort(int webRtcGatewayPort) {
        this.webRtcGatewayPort = webRtcGatewayPort;
    }

    public String getWebRtcControlIp() {
        return webRtcControlIp;
    }

    public void setWebRtcControlIp(String webRtcControlIp) {
        this.webRtcControlIp = webRtcControlIp;
    }

    public int getWebRtcControlPort() {
        return webRtcControlPort;
    }

    public void setWebRtcControlPort(int webRtcControlPort) {
        this.webRtcControlPort = webRtcControlPort;
    }

    public String getPadCode() {
        return this.padCode;
    }

    public void setPadCode(String padCode) {
        this.padCode = padCode;
    }

    public String getControlIp() {
        return this.controlIp;
    }

    public void setControlIp(String controlIp) {
        this.controlIp = controlIp;
    }

    public int getControlPort() {
        return this.controlPort;
    }

    public void setControlPort(int controlPort) {
        this.controlPort = controlPort;
    }

    public int getUserId() {
        return this.userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getVideoQuality() {
        return this.videoQuality;
    }

    public void setVideoQuality(int videoQuality) {
        this.videoQuality = videoQuality;
    }

    public long getPlayOnLineTime() {
        return this.playOnLineTime;
    }

    public void setPlayOnLineTime(long playOnLineTime) {
        this.playOnLineTime = playOnLineTime;
    }

    public int getResolutionLevel() {
        return this.resolutionLevel;
    }

    public void setResolutionLevel(int resolutionLevel) {
        this.resolutionLevel = resolutionLevel;
    }

    public int getEncodeType() {
        return encodeType;
    }

    public void setEncodeType(int encodeType) {
        this.encodeType = encodeType;
    }

    public int getMaxFPS() {
        return this.maxFPS;
    }

    public void setMaxFPS(int maxFPS) {
        this.maxFPS = maxFPS;
    }

    public int getMinFPS() {
        return this.minFPS;
    }

    public void setMinFPS(int minFPS) {
        this.minFPS = minFPS;
    }

    public String getGameDownloadUrl() {
        return gameDownloadUrl;
    }

    public void setGameDownloadUrl(String gameDownloadUrl) {
        this.gameDownloadUrl = gameDownloadUrl;
    }

    public int getBitrate() {
        return this.bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public String getControlTactics() {
        return controlTactics;
    }

    public void setControlTactics(String controlTactics) {
        this.controlTactics = controlTactics;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getTraceServer() {
        return traceServer;
    }

    public void setTraceServer(String traceServer) {
        this.traceServer = traceServer;
    }

    public int getPlayAudio() {
        return this.playAudio;
    }

    public void setPlayAudio(int playAudio) {
        this.playAudio = playAudio;
    }

    public int getGop() {
        return this.gop;
    }

    public void setGop(int gop) {
        this.gop = gop;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getErrorInfo() {
        return this.errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public VideoLevel[] getVideoLevels() {
        return videoLevels;
    }

    public void setVideoLevels(VideoLevel[] levels) {
        // Stores the given array reference as is, so later changes by the caller show through
        // here.
        videoLevels = levels;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAndroidRuleBean(AndroidRuleBean androidRuleBean) {
        this.androidRuleBean = androidRuleBean;
    }

    /**
     * webrtc 单个点信息,可能有多个点组成点集
     */
    public static class WebrtcRemoteList {
        /**
         * Fields default to null strings and 0 ports; a port counts as present only when it is
         * greater than 0.
         */
        public String remoteWsIp;
        public String remoteWsCmccLine;
        public String remoteWsCuLine;
        public String remoteWsCtLine;
        public String remoteUdpIp;
        public String remoteUdpCmccLine;
        public String remoteUdpCuLine;
        public String remoteUdpCtLine;
        public String remoteTcpIp;
        public String remoteTcpCmccLine;
        public String remoteTcpCuLine;
        public String remoteTcpCtLine;
        public int remoteTcpPort = 0;
        public int remoteWsPort = 0;
        public int remoteUdpPort = 0;
        /**
         * Not kept in sync automatically; it reflects the fields only as of the last
         * checkIsComplete call, which both parse paths make after filling an entry.
         */
        public boolean isComplete;

        /**
         * 检查该点信息是否完整可用
         */
        public void checkIsComplete() {
            // && binds tighter than ||, so a point is complete when it has a WebSocket ip and a
            // UDP ip with both ports positive, or when it has a TCP ip with a positive port. For
            // example, remoteTcpIp set with remoteTcpPort 0 and no WebSocket or UDP data gives
            // false.
            this.isComplete = !TextUtils.isEmpty(this.remoteWsIp) && !TextUtils.isEmpty(this.remoteUdpIp) && this.remoteWsPort > 0 && this.remoteUdpPort > 0 || !TextUtils.isEmpty(this.remoteTcpIp) && this.remoteTcpPort > 0;
        }

        @Override
        public String toString() {
            return "WebrtcRemoteList{" +
                    "remoteWsIp='" + remoteWsIp + '\'' +
                    ", remoteWsCmccLine='" + remoteWsCmccLine + '\'' +
                    ", remoteWsCuLine='" + remoteWsCuLine + '\'' +
                    ", remoteWsCtLine='" + remoteWsCtLine + '\'' +
                    ", remoteUdpIp='" + remoteUdpIp + '\'' +
                    ", remoteUdpCmccLine='" + remoteUdpCmccLine + '\'' +
                    ", remoteUdpCuLine='" + remoteUdpCuLine + '\'' +
                    ", remoteUdpCtLine='" + remoteUdpCtLine + '\'' +
                    ", remoteTcpIp='" + remoteTcpIp + '\'' +
                    ", remoteTcpCmccLine='" + remoteTcpCmccLine + '\'' +
                    ", remoteTcpCuLine='" + remoteTcpCuLine + '\'' +
                    ", remoteTcpCtLine='" + remoteTcpCtLine + '\'' +
                    ", remoteTcpPort=" + remoteTcpPort + '\'' +
                    ", remoteWsPort=" + remoteWsPort + '\'' +
                    ", remoteUdpPort=" + remoteUdpPort + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        // The androidRuleBean rule info is appended after the closing brace, and only when the
        // bean is non-null.
        return "SWPlayInfo{" +
                "padCode='" + padCode + '\'' +
                ", controlIp='" + controlIp + '\'' +
                ", cmccLine='" + cmccLine + '\'' +
                ", cuLine='" + cuLine + '\'' +
                ", ctLine='" + ctLine + '\'' +
                ", controlPort=" + controlPort + '\'' +
                ", userId=" + userId + '\'' +
                ", videoQuality=" + videoQuality + '\'' +
                ", playOnLineTime=" + playOnLineTime + '\'' +
                ", maxFPS=" + maxFPS + '\'' +
                ", minFPS=" + minFPS + '\'' +
                ", bitrate=" + bitrate + '\'' +
                ", resolutionLevel=" + resolutionLevel + '\'' +
                ", encodeType=" + encodeType + '\'' +
                ", gop=" + gop + '\'' +
                ", playAudio=" + playAudio + '\'' +
                ", gameDownloadUrl='" + gameDownloadUrl + '\'' +
                ", traceServer='" + traceServer + '\'' +
                ", resultCode=" + resultCode +
                ", errorInfo='" + errorInfo + '\'' +
                ", width=" + width + '\'' +
                ", height=" + height + '\'' +
                ", videoLevels=" + Arrays.toString(videoLevels) + '\'' +
                ", webRtcControlIp='" + webRtcControlIp + '\'' +
                ", webRtcControlPort=" + webRtcControlPort +
                ", webRtcTraceServer='" + webRtcTraceServer + '\'' +
                ", webRtcGatewayIp='" + webRtcGatewayIp + '\'' +
                ", webRtcGatewayPort=" + webRtcGatewayPort +
                ", webrtcMode='" + webrtcMode + '\'' +
                ", streamModeList=" + Arrays.toString(streamModeList) +
                ", webrtcRemoteLists=" + Arrays.toString(webrtcRemoteLists) +
                ", controlTactics='" + controlTactics + '\'' +
                ", packageName='" + packageName + '\'' +
                ", currentLine='" + currentLine + '\'' +
                ", supportLines='" + supportLines + '\'' + '}'
                + (androidRuleBean != null ?
                (", androidRuleLists=" + androidRuleBean.getRuleInfo()) : "");
    }

    /**
     * One encoding preset. parse builds up to three of these, and equals compares them by value.
     */
    public static class VideoLevel {
        public int encodeType;

        public int width;
        public int height;
        public int maxFps;
        public int minFps;
        public int bitrate;
        public int gop;

        public int resolutionLevel;
        public int videoQuality;

        public int maxDelay;
        public int minDelay;

        /**
         * Defaults to 720 by 1280, 30 and 15 fps, bitrate 2048, GOP 150 and encodeType 2, with
         * quality, level and delays all 0.
         */
        public VideoLevel() {
            encodeType = 2;
            width = 720;
            height = 1280;
            maxFps = 30;
            minFps = 15;
            bitrate = 2048;
            gop = 150;
            resolutionLevel = 0;
            videoQuality = 0;
            maxDelay = 0;
            minDelay = 0;
        }

        public VideoLevel(int encodeType, int width, int height, int maxFps, int minFps,
                          int bitrate, int gop, int videoQuality) {
            this.encodeType = encodeType;
            this.width = width;
            this.height = height;
            this.maxFps = maxFps;
            this.minFps = minFps;
            this.bitrate = bitrate;
            this.gop = gop;
            // This form always uses resolutionLevel 0; maxDelay and minDelay keep Java's default
            // of 0.
            resolutionLevel = 0;
            this.videoQuality = videoQuality;
        }

        public VideoLevel(int encodeType, int width, int height, int maxFps, int minFps,
                          int bitrate, int gop, int resolutionLevel,
                          int videoQuality, int maxDelay, int minDelay) {
            this.encodeType = encodeType;
            this.width = width;
            this.height = height;
            this.maxFps = maxFps;
            this.minFps = minFps;
            this.bitrate = bitrate;
            this.gop = gop;
            this.resolutionLevel = resolutionLevel;
            this.videoQuality = videoQuality;

            this.maxDelay = maxDelay;
            this.minDelay = minDelay;
        }

        public int getEncodeType() {
            return encodeType;
        }

        public void setEncodeType(int encodeType) {
            this.encodeType = encodeType;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getMaxFps() {
            return maxFps;
        }

        public void setMaxFps(int maxFps) {
            this.maxFps = maxFps;
        }

        public int getMinFps() {
            return minFps;
        }

        public void setMinFps(int minFps) {
            this.minFps = minFps;
        }

        public int getBitrate() {
            return bitrate;
        }

        public void setBitrate(int bitrate) {
            this.bitrate = bitrate;
        }

        public int getGop() {
            return gop;
        }

        public void setGop(int gop) {
            this.gop = gop;
        }

        public int getResolutionLevel() {
            return resolutionLevel;
        }

        public void setResolutionLevel(int resolutionLevel) {
            this.resolutionLevel = resolutionLevel;
        }

        public int getVideoQuality() {
            return videoQuality;
        }

        public void setVideoQuality(int quality) {
            videoQuality = quality;
        }

        public int getMaxDelay() {
            return maxDelay;
        }

        public void setMaxDelay(int maxDelay) {
            this.maxDelay = maxDelay;
        }

        public int getMinDelay() {
            return minDelay;
        }

        public void setMinDelay(int minDelay) {
            this.minDelay = minDelay;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof VideoLevel) {
                VideoLevel temp = (VideoLevel) obj;
                // minFps, maxDelay and minDelay take no part in equality, so two levels that
                // differ only in those fields compare equal.
                return (temp.width == width)
                        && (temp.height == height)
                        && (temp.maxFps == maxFps)
                        && (temp.bitrate == bitrate)
                        && (temp.gop == gop)
                        && (temp.videoQuality == videoQuality)
                        && (temp.resolutionLevel == resolutionLevel)
                        && (temp.encodeType == encodeType);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        @Override
        public String toString() {
            // Formats with the device's default locale, so the digits follow that locale's
            // conventions.
            return String.format(Locale.getDefault(), "encodetype: %d, width: %d, height: %d, maxfps: %d, minfps: %d, bitrate: %d, gop: %d," +
                            " resolutionLevel: %d, videoQuality: %d, maxDelay: %d, minDelay: %d",
                    encodeType, width, height, maxFps, minFps, bitrate, gop,
                    resolutionLevel, videoQuality, maxDelay, minDelay);
        }
    }

    /**
     * Empty-string defaults let the TextUtils.isEmpty checks treat unset endpoints the same as
     * blank ones.
     */
    public String padCode = "";
    public String controlIp = "";
    public String cmccLine;
    public String cuLine;
    public String ctLine;
    public String sessionId = "";
    public String gameDownloadUrl = "";
    public String traceServer = "";
    public int controlPort = 0;
    /**
     * 0 when never parsed; parse stores -1 when the message lacks userId.
     */
    public int userId = 0;
    public int videoQuality = 1;
    public int maxFPS = 20;
    public int minFPS = 15;
    public int bitrate = 1024;
    /**
     * Kept at 10000 unless parse sees a gameTrialTime key, which sets it to 0.
     */
    public long playOnLineTime = 10000;
    public int resolutionLevel = 0;

    public int encodeType = 1;
    public int gop = 150;  // 关键帧间隔
    public int playAudio = 1; // 是否接收音频
    /**
     * Stays -1 until a parse path succeeds, so an object built directly reads as failed.
     */
    public int resultCode = -1;
    public String errorInfo = "";

    public String webrtcMode;
    //视频支持的宽和高
    public int width = 720;
    public int height = 1280;

    /**
     * Null unless parse fills it; when present it holds three presets or the appConfigList layout.
     */
    public VideoLevel[] videoLevels = null;
    // webrtc 的信令控制ip与端口
    public String webRtcControlIp = "";
    public int webRtcControlPort = 0;
    public String webRtcTraceServer = "";
    // webrtc 的网关ip与端口
    public String webRtcGatewayIp = "";
    public int webRtcGatewayPort = 0;

    public String controlTactics;
    public String packageName;
    /**
     * A mutable HashSet seeded with the single entry "default".
     */
    public Set<String> supportLines = new HashSet<>(Arrays.asList(new String[]{"default"}));
    public String currentLine = "";
    /**
     * The line names that checkControlInfoIsValid recognises; any other value is rejected.
     */
    private static final String WEBRTC_LINE_TYPE_P2P = "p2p";
    private static final String WEBRTC_LINE_TYPE_GW = "gw";
    private static final String WEBRTC_LINE_TYPE_TCP_P2P = "tcpP2P";
    private static final String WEBRTC_LINE_TYPE_TCP = "tcp";
    /**
     * Default stream modes, replaced by parseSaasData with the bean's list.
     */
    public String[] streamModeList = new String[]{"1","2","4"};
    /**
     * Null until a non-empty remote list is parsed; slots may be null or point to incomplete
     * entries.
     */
    public WebrtcRemoteList[] webrtcRemoteLists;
    public AndroidRuleBean androidRuleBean = null;
}

/*
 * Collects SDK error and statistics reports, builds them into JSON payloads and uploads them with
 * a log file on a background thread. It also deletes and compresses old local log files.
 * Configuration lives in static fields set by the setters, and each report reads session state
 * from LogBean at the moment it is built. The upErrLog overloads and upStatInfo feed handlerUpLog,
 * which picks one of two formats. The default format sends a fact plus an encrypted body from
 * getBodyJson; once setBgsUploadUrl has been called, the BGS format sends one encoded parameter
 * from getBgsBodyJson. removeTimeoutFile is separate housekeeping over the log directories.
 */
package com.nortetec.base.uplog;

import android.os.Build;
import android.text.TextUtils;

import com.baidu.armvm.log.SWLog;
import com.nortetec.base.SWPlayInfo;
import com.nortetec.base.check265.CheckH265;
import com.nortetec.base.check265.DecodeH265;
import com.nortetec.base.util.CommonUtils;
import com.nortetec.base.util.ZipUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计错误信息工具帮助类 客户端版本
 */
public class StatisticsHelper {
    public static final String TAG = "StatisticsHelper";
    public static final String VER = "2.30.0";

    /**
     * Platform type, written as "ptyp" in both the fact and the body JSON of the default format.
     */
    public static final String P_TYPE = "3";
    /**
     * Destination for the default upload format; handlerUpLog uses it unchanged when BGS mode is
     * off.
     */
    public static String uploadUrl;
    /**
     * Base URL for BGS uploads; getBgsUpLogUrl appends the query string to it for each report.
     */
    public static String bgsUploadUrl;
    /**
     * Sent as "appId" in the default map and in most default bodies; setAppId replaces it.
     */
    public static String appId = "3002";
    public static final String E_TYPE = "sdkErrCode";
    /**
     * Log path attached to uploads unless the recorded error code is 66666. removeTimeoutFile also
     * cleans it when it differs from getFilePath.
     */
    public static String filePath;
    /**
     * Log path attached instead of filePath when LogBean holds error code 66666, in both upload
     * formats.
     */
    public static String evaDataLogPath;
    /**
     * F_TYPE and E_TYPE are written as "ftyp" and "etyp" in the default error data; the B_
     * constants are the report types passed to handlerUpLog.
     */
    public static final String F_TYPE = "ERROR";
    public static final String B_TYPE_ERROR = "APP_ERROR";
    public static final String B_TYPE_STAT_INFO = "STAT_INFO";
    public static final String B_BGS_TYPE_ERROR = "ERROR_INFO";
    /**
     * Last error type passed to upErrLog. It starts at USE_TCP (2) and is overwritten on every
     * error report.
     */
    public static int sErrorType = 2;
    /**
     * Added to BGS bodies as "sceneType" only when non-empty.
     */
    public static String sSceneType;
    /**
     * Tracking text added to play_control_report statistics only when non-empty.
     */
    public static String sdkTrackingData;
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms. Because the field is long, multiplying it by
     * logSaveMaxDay in handleTimeoutLogFile uses long arithmetic.
     */
    public static final long ONE_DAY_TIME = 24 * 60 * 60 * 1000;
    /**
     * upLogH265Info sets this after its first call that is not cut short, so later calls skip the
     * H.265 report.
     */
    public static boolean isFirstUse;
    /**
     * 是否允许上传日志
     */
    public static boolean allowLogUpload = true;
    /**
     * Age limit in days for files in the log directories. With the default 7, files last modified
     * at least 604,800,000 ms ago are deleted.
     */
    public static int logSaveMaxDay = 7;
    public static final String SCENE_TYPE_CLOUD_PHONE = "CLOUD_PHONE";
    public static final String SCENE_TYPE_CLOUD_GAME = "CLOUD_APP";
    /**
     * Source tag, written as "src" into the fact and body JSON of the default format.
     */
    public static String src;
    //--------------BGS相关-----------------
    public static final String STAT_INFO_KEYWORD_SUPPORT_H265 = "supportH265";
    public static final String STAT_INFO_KEYWORD_CHECK_DECODER = "checkDecoder";
    public static final String STAT_INFO_KEYWORD_START_PLAY = "START_PLAY";
    public static final String STAT_INFO_KEYWORD_END_PLAY = "END_PLAY";
    public static final String STAT_INFO_KEYWORD_RECONNECT_INFO = "reconnectInfo";
    public static final String STAT_INFO_KEYWORD_APAAS_BIND_DEVICE_RECONNECT_SUCCESS = "aPaasBindDevicesReconnectSuccess";
    public static final String STAT_INFO_KEYWORD_PLAY_QUALITY = "play_control_report";
    //统计视频质量切换
    public static final String STAT_INFO_KEYWORD_VIDEO_INDO = "videoInfo";
    /**
     * Selects the BGS payload format. Only setBgsUploadUrl sets it, and nothing in this class
     * clears it.
     */
    public static boolean isUpBgs;

    public static final int STREAMING_PROTOCOL_TYPE_TCP = 0;
    public static final int STREAMING_PROTOCOL_TYPE_WEBRTC = 1;
    public static final int VIDEO_QUALITY_TYPE_START_CHANGER = 1;
    public static final int VIDEO_QUALITY_TYPE_USER_CHANGER = 2;
    public static final int VIDEO_QUALITY_TYPE_AUTO_CHANGER = 3;
    public static final int VIDEO_QUALITY_TYPE_RECONNECT_CHANGER = 4;
    //错误类型：2-TCP，1-WEBRTC
    public static final int USE_WEBRTC = 1;
    public static final int USE_TCP = 2;


    /**
     * The setters only store values, so they affect only reports and cleanups that run afterwards.
     */
    public static void setSrc(String src) {
        StatisticsHelper.src = src;
    }

    /**
     * 设置sdk跟踪信息
     */
    public static void setSdkTrackingData(String tempData) {
        StatisticsHelper.sdkTrackingData = tempData;
    }

    public static void setEvaDataLogPath(String evaDataLogPath) {
        StatisticsHelper.evaDataLogPath = evaDataLogPath;
    }

    public static void setUploadUrl(String uploadUrl) {
        StatisticsHelper.uploadUrl = uploadUrl;
    }

    public static void setAppId(String appId) {
        StatisticsHelper.appId = appId;
    }

    public static void setFilePath(String path) {
        StatisticsHelper.filePath = path;
    }

    /**
     * Read on each handleTimeoutLogFile call. A value of 0 makes the threshold 0 ms, so every file
     * not modified in the future is deleted.
     */
    public static void setLogSaveMaxDay(int maxDay) {
        StatisticsHelper.logSaveMaxDay = maxDay;
    }

    /**
     * 控制日志是否上传
     */
    public static void setAllowLogUpload(boolean allowUpload) {
        allowLogUpload = allowUpload;
    }

    public static String getSrc() {
        return src;
    }

    /**
     * 获取日志文件目录 = 应用外部文件目录拼接 log/
     */
    public static String getFilePath() {
        String head = null;
        // getExternalFilesDir can fail or the application can be unset; the exception is swallowed
        // so the fallback below can run.
        try {
            head = CommonUtils.sApplication.getExternalFilesDir(null).getPath();
        } catch (Exception e) {
        }
        // The fallback rebuilds the usual app-specific external path from the package name; it
        // needs the application to be set.
        if (head == null && CommonUtils.sApplication != null) {
            head = "/storage/emulated/0/Android/data" + "/" + CommonUtils.sApplication.getPackageName() + "/" + "files" + "/";
        }
        StringBuilder sb = new StringBuilder();
        // A trailing slash is added when missing, so both branches end in ".../files/log/".
        if (head != null && !head.endsWith("/")) {
            head += "/";
        }
        sb.append(head).append("log/");
        return sb.toString();
    }

    /**
     * 设置bgs日志上传地址
     */
    public static void setBgsUploadUrl(String uploadUrl) {
        // From now on every report uses the BGS format. The URL is read only when a report is
        // built, so it can be changed later.
        isUpBgs = true;
        bgsUploadUrl = uploadUrl;
    }

    public static String getBgsUpLogUrl() {
        // The query carries the current server token, auth_ver=3 and the current time in ms as
        // nonce, so each call gives a distinct URL. For example, token "abc" at time 1000 gives
        // base + "?serverToken=abc&auth_ver=3&nonce=1000".
        String logUrl = new StringBuilder(bgsUploadUrl).append("?serverToken=").append(LogBean.getServerToken()).toString();
        logUrl += "&auth_ver=3";
        logUrl += "&nonce=" + System.currentTimeMillis();
        return logUrl;
    }

    /**
     * 客户端打点：errCode为66666时表示视频效果评估功能，上传 evaDataLogPath 日志文件，否则上传 filePath 日志文件。
     */
    public static Map<String, String> createUplogMap(String type, String statInfoKeyword) {
        // The default format sends five entries: appId, the plain fact JSON, the body encrypted by
        // AesUtils.nativeEncrypt, the log path under "file", and the report type.
        HashMap<String, String> params = new HashMap<>(4);
        // 客户端生成的事实统计数据信息
        String fact = getFactJson(type);
        params.put("appId", appId);
        params.put("fact", fact);
        // 根据btyp生成data
        String body = getBodyJson(type, statInfoKeyword);
        String encrypt = AesUtils.nativeEncrypt(body);
        params.put("body", encrypt);
        // An error code of 66666 attaches the evaluation data log instead of the normal log file.
        // The code is read at build time, on the calling thread.
        params.put("file", LogBean.getErrCode() == 66666 ? evaDataLogPath : filePath);
        params.put("type", type);
        // The unencrypted fact and body are logged here; the map itself holds only the encrypted
        // body.
        SWLog.verbose(22, "createUplogMap fact: " + fact + "; body: " + body);
        return params;
    }

    /**
     * bgs替换上传日志接口没有fact字段
     * errCode为66666时表示视频效果评估功能，上传 evaDataLogPath 日志文件，否则上传 filePath 日志文件。
     */
    public static Map<String, String> createBgsUpLogMap(String type, String statInfoKeyword) {
        // The BGS map has no fact. The whole body goes into the single "p" entry, encoded together
        // with the current server token, and the log path goes under "errorFile".
        HashMap<String, String> params = new HashMap<>(4);
        String body = getBgsBodyJson(type, statInfoKeyword);
        String encrypt = AesUtils.encodeParamInfo(LogBean.getServerToken(), body);
        params.put("p", encrypt);
        params.put("errorFile", LogBean.getErrCode() == 66666 ? evaDataLogPath : filePath);
        params.put("type", type);
        SWLog.verbose(22, "createBgsUpLogMap body: " + body);
        return params;
    }

    public static void handlerUpLog(final String type, final String statInfoKeyword) {
        // When uploads are disabled the report is dropped before anything is built, so no LogBean
        // state is read.
        if (!allowLogUpload) {
            return;
        }
        // The map and body are built on the calling thread, so they reflect LogBean as it stands
        // when upload is requested.
        final String uploadLogUrl;
        final Map<String, String> upLogMap;
        final String filePathKey;
        try {
            // Any failure while building the URL or the map, Errors included, ends this report
            // after printing the stack trace, and no thread is started.
            if (isUpBgs) {
                uploadLogUrl = getBgsUpLogUrl();
                upLogMap = createBgsUpLogMap(type, statInfoKeyword);
                filePathKey = "errorFile";
            } else {
                uploadLogUrl = uploadUrl;
                upLogMap = createUplogMap(type, statInfoKeyword);
                filePathKey = "file";
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        // Each report gets its own new thread with no queue, so concurrent reports upload
        // independently and failures are only printed. filePathKey names the map entry in which
        // the chosen create method stored the log path.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpUploadUtil.uploadFormFile(uploadLogUrl, upLogMap, filePathKey);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 获取body字段拼接的JSON
     */
    public static String getBodyJson(String bodyType, String statInfoKeyword) {
        // Returns null if any step throws, because the catch leaves bodyString unset.
        String bodyString = null;
        try {
            int uid = LogBean.getUserId();
            String cuid = NetWorkState.getUniqueCUID(CommonUtils.sApplication);
            if (TextUtils.isEmpty(cuid)) {
                cuid = "";
            }
            String src = getSrc();

            // ver prefers LogBean's first SDK version name and otherwise uses VER. vcd prefers the
            // first version code unless it is 0: codes (0, 57) give 57, and (12, 57) give 12.
            String ver = !TextUtils.isEmpty(LogBean.getSdkVersion1()) ? LogBean.getSdkVersion1() : StatisticsHelper.VER;
            int vcd = LogBean.getSdkVersionCode1() == 0 ? LogBean.getSdkVersionCode2() : LogBean.getSdkVersionCode1();
            long timeStamp = System.currentTimeMillis();
            JSONObject bodyJson = new JSONObject();
            bodyJson.put("btyp", bodyType);
            bodyJson.put("ptyp", P_TYPE); // platform type 3 表示云手机项目
            bodyJson.put("uid", uid);
            bodyJson.put("cuid", cuid);
            bodyJson.put("ver", ver);
            bodyJson.put("vcd", vcd);
            bodyJson.put("src", src);
            bodyJson.put("ct", timeStamp);
            // videoInfo bodies leave out the top-level appId; all other keywords include it.
            if (!StatisticsHelper.STAT_INFO_KEYWORD_VIDEO_INDO.equals(statInfoKeyword)) {
                bodyJson.put("appId", appId);
            }
            // Only APP_ERROR and STAT_INFO get a "data" member; any other bodyType yields just the
            // common fields.
            if (B_TYPE_ERROR.equals(bodyType)) {
                // The same timestamp becomes both the body "ct" and the error "et", so the two
                // always agree.
                JSONObject data = getErrorDataJson(timeStamp);
                bodyJson.put("data", data);
            } else if (B_TYPE_STAT_INFO.equals(bodyType)) {
                JSONObject fact = getStatInfoDataJson(statInfoKeyword);
                bodyJson.put("data", fact);
            }
            bodyString = bodyJson.toString();
        } catch (Exception e) {
        }
        return bodyString;
    }

    /**
     * 获取bgs body字段拼接的JSON
     */
    public static String getBgsBodyJson(String bodyType, String statInfoKeyword) {
        // Only JSONException is caught here. Other exceptions reach handlerUpLog, which then drops
        // the report.
        String bodyString = null;
        try {
            String cuid = NetWorkState.getUniqueCUID(CommonUtils.sApplication);
            if (TextUtils.isEmpty(cuid)) {
                cuid = "";
            }
            String versionName = "";
            if (!TextUtils.isEmpty(LogBean.getSdkVersion1())) {
                versionName = LogBean.getSdkVersion1();
            } else {
                versionName = StatisticsHelper.VER;
            }
            // Same version-code fallback as in getBodyJson: the first code unless it is 0,
            // otherwise the second.
            int versionCode = LogBean.getSdkVersionCode1() == 0 ? LogBean.getSdkVersionCode2() : LogBean.getSdkVersionCode1();
            JSONObject bodyJson = new JSONObject();
            bodyJson.put("statType", bodyType);
            bodyJson.put("merchantId", LogBean.getMerchantId());
            bodyJson.put("cuid", cuid);
            bodyJson.put("uuid", CommonUtils.getUUID());
            bodyJson.put("versionName", versionName);
            bodyJson.put("versionCode", versionCode);
            bodyJson.put("reportTime", System.currentTimeMillis());
            bodyJson.put("reportSrc", "ANDROID_SDK");
            if (!TextUtils.isEmpty(sSceneType)) {
                bodyJson.put("sceneType", sSceneType);
            }
            // Unlike the default format, "data" is stored as a JSON string rather than a nested
            // object, because the data builders return toString() results.
            if (B_BGS_TYPE_ERROR.equals(bodyType)) {
                bodyJson.put("reportType", "SDK_ERROR");
                String data = getBgsErrorDataJson();
                bodyJson.put("data", data);
            } else if (B_TYPE_STAT_INFO.equals(bodyType)) {
                String fact = getBgsStatInfoDataJson(statInfoKeyword);
                bodyJson.put("data", fact);
                // Maps each keyword to a server report name. videoInfo, play_control_report and
                // unknown keywords get no reportType.
                switch (statInfoKeyword) {
                    case STAT_INFO_KEYWORD_APAAS_BIND_DEVICE_RECONNECT_SUCCESS:
                        bodyJson.put("reportType", "APAAS_BIND_DEVICES_RECONNECT");
                        break;
                    case STAT_INFO_KEYWORD_SUPPORT_H265:
                        bodyJson.put("reportType", "H265_INFO");
                        break;
                    case STAT_INFO_KEYWORD_CHECK_DECODER:
                        bodyJson.put("reportType", "CHECK_DECODER");
                        break;
                    case STAT_INFO_KEYWORD_RECONNECT_INFO:
                        bodyJson.put("reportType", "RECONNECT");
                        break;
                    case STAT_INFO_KEYWORD_START_PLAY:
                        bodyJson.put("reportType", "START_PLAY");
                        break;
                    case STAT_INFO_KEYWORD_END_PLAY:
                        bodyJson.put("reportType", "END_PLAY");
                        break;
                    default:
                        break;
                }
            }
            // osInfo is also stored as a string, collected again for each report.
            bodyJson.put("osInfo", getOsDataJson());
            bodyString = bodyJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bodyString;
    }

    /**
     * 当type为1时统一组装 error 。
     */
    public static String getBgsErrorDataJson() {
        // Error data starts from the common session fields and adds the error fields that upErrLog
        // stored through LogBean.setErr.
        JSONObject statInfoJson = getBgsCommonDataJson();
        try {
            statInfoJson.put("errorCode", LogBean.getErrCode());
            statInfoJson.put("errInfo", LogBean.getErrInfo());
            statInfoJson.put("pauseErrCode", LogBean.getPauseErrCode());
            statInfoJson.put("omxMode", LogBean.getOmxMode());
            statInfoJson.put("sdkType", LogBean.getSdkType());
            statInfoJson.put("sdkVersion1", LogBean.getSdkVersionCode1());
            statInfoJson.put("sdkVersion2", LogBean.getSdkVersionCode2());
            statInfoJson.put("imgUrl", LogBean.getImgUrl());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return statInfoJson.toString();
    }

    /**
     * 当type为2时统一组装 data 的统计数据日志信息。
     */
    public static String getBgsStatInfoDataJson(String statInfoKeyword) {
        JSONObject statInfoJson = new JSONObject();
        try {
            // The start, reconnect and end cases take their object from getBgsCommonDataJson and
            // add their own fields. The aPaas case fills the empty object and fixes
            // reconnectionResult at 1.
            switch (statInfoKeyword) {
                case STAT_INFO_KEYWORD_SUPPORT_H265:
                    statInfoJson = CheckH265.combineJson(statInfoJson, CheckH265.getSupportH265module());
                    statInfoJson.put("supportH265Decoder", CheckH265.isH265Support(true));
                    break;
                case STAT_INFO_KEYWORD_CHECK_DECODER:
                    // The decoder case sends the stored check result unchanged, with no session
                    // fields added.
                    statInfoJson = DecodeH265.checkDecoderResultBean.getJsonString();
                    break;
                case STAT_INFO_KEYWORD_START_PLAY:
                    statInfoJson = getBgsCommonDataJson();
                    statInfoJson.put("startPlayTime", LogBean.getStartPlayTime());
                    break;
                case STAT_INFO_KEYWORD_RECONNECT_INFO:
                    statInfoJson = getBgsCommonDataJson();
                    statInfoJson.put("reconnectionCount", LogBean.getReConnectCount());
                    statInfoJson.put("reconnectionStartTime", LogBean.getReconnectStartTime());
                    statInfoJson.put("reconnectionFailTime", LogBean.getReconnectFailTime());
                    statInfoJson.put("reconnectionSuccessTime", LogBean.getReconnectSuccessTime());
                    statInfoJson.put("reconnectionResult", LogBean.getReconnectResult());
                    break;
                case STAT_INFO_KEYWORD_APAAS_BIND_DEVICE_RECONNECT_SUCCESS:
                    statInfoJson.put("reconnectionCount", LogBean.getaPaasBindDevicesReconnectNum());
                    statInfoJson.put("reconnectionStartTime", LogBean.getReconnectStartTime());
                    statInfoJson.put("reconnectionSuccessTime", LogBean.getReconnectSuccessTime());
                    statInfoJson.put("reconnectionResult", 1);
                    break;
                case STAT_INFO_KEYWORD_END_PLAY:
                    statInfoJson = getBgsCommonDataJson();
                    statInfoJson.put("endPlayTime", LogBean.getEndPlayTime());
                    break;
                case STAT_INFO_KEYWORD_PLAY_QUALITY:
                    // Tracking text is added only when non-empty, and the case falls through to
                    // default, which adds nothing. An unknown keyword returns "{}".
                    if (!TextUtils.isEmpty(sdkTrackingData)) {
                        statInfoJson.put("sdkTrackingData", sdkTrackingData);
                    }
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return statInfoJson.toString();
    }

    /**
     * 当type为2时在data中统一组装公共的统计日志信息,包含本次会话的信息。
     */
    public static JSONObject getBgsCommonDataJson() {
        // Session identifiers shared by BGS error data and the start, reconnect and end
        // statistics. A failing put skips every field after it.
        JSONObject statInfoJson = new JSONObject();
        try {
            statInfoJson.put("sessionId", LogBean.getSessionId());
            statInfoJson.put("clientToken", LogBean.getClientToken());
            statInfoJson.put("serverToken", LogBean.getServerToken());
            statInfoJson.put("instanceCode", LogBean.getPadCode());
            statInfoJson.put("appId", LogBean.getAppId());
            statInfoJson.put("appName", LogBean.getPckName());
            statInfoJson.put("protocolType", LogBean.getProtocolType());
            statInfoJson.put("controlIp", LogBean.getControlIp());
            statInfoJson.put("port", LogBean.getPort());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return statInfoJson;
    }

    /**
     * 当type为2时统一组装 data 的统计数据日志信息。
     */
    public static JSONObject getStatInfoDataJson(String statInfoKeyword) {
        // With a null or empty keyword the empty object is returned, without even "keyword".
        JSONObject data = new JSONObject();
        JSONObject params = new JSONObject();
        if (!TextUtils.isEmpty(statInfoKeyword)) {
            try {
                data.put("keyword", statInfoKeyword);
                // Helper cases receive data already holding "keyword" and return that same object
                // with their fields added. H.265 params start from LogBean.getPhoneInfo().
                switch (statInfoKeyword) {
                    case STAT_INFO_KEYWORD_SUPPORT_H265:
                        params = LogBean.getPhoneInfo();
                        params = CheckH265.combineJson(params, CheckH265.getSupportH265module());
                        params.put("supportH265Decoder", CheckH265.isH265Support(true));
                        data.put("params", params);
                        break;
                    case STAT_INFO_KEYWORD_VIDEO_INDO:
                        data = getVideoQualityDataJson(data);
                        break;
                    case STAT_INFO_KEYWORD_RECONNECT_INFO:
                        data = getReconnectDataJson(data);
                        break;
                    case STAT_INFO_KEYWORD_START_PLAY:
                        data = getStartPlayDataJson(data);
                        break;
                    case STAT_INFO_KEYWORD_CHECK_DECODER:
                        data = getCheckDecoderDataJson(data);
                        break;
                    case STAT_INFO_KEYWORD_PLAY_QUALITY:
                        if (!TextUtils.isEmpty(sdkTrackingData)) {
                            data.put("sdkTrackingData", sdkTrackingData);
                        }
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * Nests the stored decoder check result under "params". On failure, data keeps only its
     * keyword.
     */
    public static JSONObject getCheckDecoderDataJson(JSONObject data) {
        try {
            data.put("params", DecodeH265.checkDecoderResultBean.getJsonString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 在data中组装重连的统计信息
     */
    public static JSONObject getReconnectDataJson(JSONObject data) {
        // Reconnect fields are nested under "params", while start-play fields go straight onto
        // data.
        JSONObject params = new JSONObject();
        try {
            params.put("uid", LogBean.getUserId());
            params.put("appKey", LogBean.getAppKey());
            params.put("pckName", LogBean.getPckName());
            params.put("padCode", LogBean.getPadCode());
            params.put("sessionId", LogBean.getSessionId());
            params.put("controlIp", LogBean.getControlIp());
            params.put("port", LogBean.getPort());
            params.put("reConnectCount", LogBean.getReConnectCount());
            params.put("reconnectSuccessTime", LogBean.getReconnectSuccessTime());
            data.put("params", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 在data中组装开始播放的统计信息
     */
    public static JSONObject getStartPlayDataJson(JSONObject data) {
        // Unlike the reconnect and video helpers, these fields sit directly in data next to
        // "keyword", with no params wrapper.
        try {
            data.put("padCode", LogBean.getPadCode());
            data.put("sessionId", LogBean.getSessionId());
            data.put("controlIp", LogBean.getControlIp());
            data.put("port", LogBean.getPort());
            data.put("startPlayTime", LogBean.getStartPlayTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 在data中组装视频质量的统计信息
     */
    public static JSONObject getVideoQualityDataJson(JSONObject data) {
        JSONObject params = new JSONObject();
        try {
            params.put("uuid", CommonUtils.getUUID());
            params.put("appKey", LogBean.getAppKey());
            params.put("pckName", LogBean.getPckName());
            params.put("padCode", LogBean.getPadCode());
            params.put("sessionId", LogBean.getSessionId());
            SWPlayInfo.VideoLevel[] videoLevels = LogBean.getVideoLevels();
            int currentVideoLevel = LogBean.getCurrentVideoLevel();
            // With 3 levels, current level 2 reads videoLevels[1]. Level 0 or 4, or no level
            // array, falls back to the width, height, bitrate and fps stored in LogBean.
            if (videoLevels != null && currentVideoLevel > 0 && currentVideoLevel <= videoLevels.length) {
                // 档位从1开始计数
                SWPlayInfo.VideoLevel level = videoLevels[currentVideoLevel - 1];
                params.put("devLevel", currentVideoLevel);
                // A null level entry still reports devLevel but leaves out width, height, bitrate
                // and fps.
                if (level != null) {
                    int width = LogBean.getWidth();
                    int height = LogBean.getHeight();
                    // 没有有效的宽高时使用档位中的宽高
                    int reportWidth = width < 1 ? level.width : width;
                    int reportHeight = height < 1 ? level.height : height;
                    params.put("width", reportWidth);
                    params.put("height", reportHeight);
                    params.put("bitrate", level.bitrate);
                    params.put("fps", level.maxFps);
                }
            } else {
                params.put("width", LogBean.getWidth());
                params.put("height", LogBean.getHeight());
                params.put("bitrate", LogBean.getBitrate());
                params.put("fps", LogBean.getFps());
            }
            params.put("netDelay", LogBean.getNetDelay());
            params.put("isWebRtc", LogBean.isIsWebRtc());
            // The change type is worked out from the current level number, not passed in by the
            // caller.
            params.put("type", UploadUtils.getVideoQualityChangerType(LogBean.getCurrentVideoLevel()));
            params.put("decodeType", LogBean.getDecodeType());
            data.put("params", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * @param btyp 日志类型
     * @return 返回fact字符串，格式为json
     */
    public static String getFactJson(String btyp) {
        // Returns null if assembly throws, and createUplogMap then stores that null as the fact.
        String fact = null;
        try {
            String ptyp = P_TYPE; // platform type 3 表示云手机项目
            String osv = "";
            try {
                // The OS API level is sent as a string, for example "30".
                osv = String.valueOf(Build.VERSION.SDK_INT);
            } catch (Exception e) {
            }
            String md = Build.MODEL;
            if (TextUtils.isEmpty(md)) {
                md = "";
            }
            // Network type and SIM operator are looked up again on each call.
            String nw = NetWorkState.getCurrentNetworkType();
            String cop = NetWorkState.getSimOperatorInfo(CommonUtils.sApplication);
            String ver = LogBean.getSdkVersion1();
            if (TextUtils.isEmpty(ver)) {
                // 默认 SDK 版本号
                ver = StatisticsHelper.VER;
            }
            String src = getSrc();
            JSONObject factJson = new JSONObject();
            factJson.put("btyp", btyp);
            factJson.put("ptyp", ptyp);
            factJson.put("md", md); // os model
            factJson.put("sv", osv);
            factJson.put("src", src); // source
            factJson.put("ver", ver);
            factJson.put("nw", nw); // network type
            factJson.put("cop", cop);
            fact = factJson.toString();
        } catch (Exception e) {
        }
        return fact;
    }

    /**
     * 当type为1时统一组装 data 的错误信息。
     */
    public static JSONObject getErrorDataJson(long timeStamp) {
        // Error info and code come from what upErrLog stored in LogBean just before the upload was
        // requested.
        String err = LogBean.getInfo();
        String md = Build.MODEL;
        String rv = "";
        try {
            rv = String.valueOf(Build.VERSION.RELEASE);
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(md)) {
            md = "";
        }
        String nw = NetWorkState.getCurrentNetworkType();
        String cop = NetWorkState.getSimOperatorInfo(CommonUtils.sApplication);
        // The code is sent as a string and defaults to "0" if reading it throws; BGS error data
        // sends errorCode as a number instead.
        String code = "0";
        try {
            code = String.valueOf(LogBean.getErrCode());
        } catch (Exception e) {
        }
        JSONObject data = new JSONObject();
        try {
            data.put("ftyp", F_TYPE);
            data.put("etyp", E_TYPE);
            data.put("einf", err); // error info
            data.put("et", timeStamp); // error time
            data.put("md", md); // os model
            data.put("rv", rv); // os version id
            data.put("nw", nw); // network type
            data.put("cop", cop);
            data.put("code", code); // error code
            // imei and mac are always the literal text "null", not JSON null.
            data.put("imei", "null");
            data.put("mac", "null");
            data.put("protocolType", LogBean.getProtocolType());
            // Optional fields appear only when set: padCode, sessionId and pckName when non-empty,
            // pauseErrCode when non-zero, and imgUrl only for error code 20011.
            if (!TextUtils.isEmpty(LogBean.getPadCode())) {
                data.put("padCode", LogBean.getPadCode());
            }
            if (!TextUtils.isEmpty(LogBean.getSessionId())) {
                data.put("sessionId", LogBean.getSessionId());
            }
            if (LogBean.getPauseErrCode() != 0) {
                data.put("pauseErrCode", LogBean.getPauseErrCode());
            }
            if (!TextUtils.isEmpty(LogBean.getPckName())) {
                data.put("pckName", LogBean.getPckName());
            }
            if (LogBean.getErrCode() == 20011){
                data.put("imgUrl", LogBean.getImgUrl());
            }
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * 上传统计信息，bgs 模式下不上传视频质量信息
     */
    public static void upStatInfo(String info) {
        // In BGS mode, videoInfo reports are dropped here before anything is built. Every other
        // keyword goes to handlerUpLog as STAT_INFO.
        if (isUpBgs && TextUtils.equals(info, STAT_INFO_KEYWORD_VIDEO_INDO)) {
            return;
        }
        handlerUpLog(B_TYPE_STAT_INFO, info);
    }

    /**
     * The shorter overloads default info to null and errorType to USE_TCP.
     */
    public static void upErrLog(int code) {
        upErrLog(code, null, USE_TCP);
    }

    public static void upErrLog(int code, int errorType) {
        upErrLog(code, null, errorType);
    }

    public static void upErrLog(int code, String info) {
        upErrLog(code, info, USE_TCP);
    }

    public static void upErrLog(int code, String info, int errorType) {
        // The error type is kept statically, so the last call wins. LogBean is updated before the
        // upload map is built, so the map carries this error.
        sErrorType = errorType;
        LogBean.setErr(code, info);
        // ERROR_INFO is the report type for BGS and APP_ERROR otherwise. The keyword is null
        // because errors carry none.
        handlerUpLog(isUpBgs ? B_BGS_TYPE_ERROR : B_TYPE_ERROR, null);
    }

    /**
     * H265支持信息确保只上报一次
     */
    public static void upLogH265Info() {
        // In BGS mode without a server token the method returns before setting the flag, so a
        // later call made once the token exists still reports.
        if (isUpBgs && TextUtils.isEmpty(LogBean.getServerToken())) {
            return;
        }
        // The flag is set whether or not the upload actually runs. For example, with
        // allowLogUpload false the report is skipped and never retried.
        if (!isFirstUse) {
            StatisticsHelper.upStatInfo(StatisticsHelper.STAT_INFO_KEYWORD_SUPPORT_H265);
        }
        isFirstUse = true;
    }

    /**
     * 设置上传日志的场景:CLOUD_PHONE:云手机;CLOUD_APP:云应用
     */
    public static void setSceneType(String sceneType) {
        sSceneType = sceneType;
    }

    public static String getOsDataJson() {
        // Device description sent as "osInfo" in BGS bodies. A JSONException skips the remaining
        // fields.
        JSONObject osJson = new JSONObject();
        try {
            osJson.put("brand", Build.BRAND);
            osJson.put("network", NetWorkState.getCurrentNetworkType());
            osJson.put("operator", NetWorkState.getSimOperatorInfo(CommonUtils.sApplication));
            osJson.put("systemVersion", Build.VERSION.RELEASE);
            osJson.put("androidSdk", Build.VERSION.SDK_INT);
            osJson.put("model", Build.MODEL);
            osJson.put("cpuAbi", Build.CPU_ABI);
            osJson.put("board", Build.BOARD);
            osJson.put("fingerprint", Build.FINGERPRINT);
            osJson.put("product", Build.PRODUCT);
            osJson.put("maker", Build.MANUFACTURER);
            osJson.put("hardware", Build.HARDWARE);
        } catch(JSONException e) {
            e.printStackTrace();
        }
        return osJson.toString();
    }


    public static void removeTimeoutFile() {
        try {
            // The current log directory is always cleaned. filePath is cleaned as well only when
            // it names another directory, and any exception silently stops the rest.
            handleTimeoutLogFile(getFilePath());
            //判断旧的log文件是否也需要删除
            if (!TextUtils.equals(filePath, getFilePath())) {
                handleTimeoutLogFile(filePath);
            }
        } catch (Exception e) {
        }
    }


    /**
     * 遍历 log 目录下的所有文件，对过期文件做删除，对非当日日志做压缩
     */
    public static void handleTimeoutLogFile(String path) {
        SWLog.debug(TAG, "handleTimeoutLogFile maxDay:" + logSaveMaxDay);
        File subFile = new File(path);
        // A missing or non-directory path is ignored, and a null listing is skipped.
        if (subFile.isDirectory()) {
            File[] files = subFile.listFiles();
            long nowTime = System.currentTimeMillis();
            // Today's date in yyyy-MM-dd form identifies today's log, whose name ends with that
            // date plus ".log".
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String dateStr = simpleDateFormat.format(new Date(nowTime));
            if (files != null) {
                for (File file : files) {
                    if (file.exists()) {
                        // Age is measured from the last modification, so expired .log and .zip
                        // files alike are deleted.
                        if (nowTime - file.lastModified() >= ONE_DAY_TIME * logSaveMaxDay) {
                            file.delete();
                        } else {
                            // 当日志没有过期的时候，对日志做压缩处理
                            if (!file.getName().endsWith(dateStr + ".log") && !file.getName().endsWith(".zip")) {
                                try {
                                    ZipUtil.zipFolder(file.getAbsolutePath(), file.getAbsolutePath() + ".zip");
                                    file.delete();
                                } catch (Exception e) {
                                    SWLog.logException("handleTimeoutLogFile", e);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

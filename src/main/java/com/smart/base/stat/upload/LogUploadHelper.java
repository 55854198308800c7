/*
 * Builds statistics or error reports for the SDK and posts them to a log server. report first runs
 * collect, which may switch statHost and fills the shared CollectReq singleton from SdkState and
 * NetworkUtils, then hands that singleton to upload. upload makes sure an access key pair is
 * cached, calling fetchAuth on the calling thread when either value is empty. It then serializes
 * the request and posts it from a new background thread. statHost, accessKey and accessSecretKey
 * are static state shared by every call.
 */
package com.smart.base.stat.upload;

import com.smart.base.app.AppContext;
import com.smart.base.util.NetworkUtils;
import com.smart.base.util.SdkState;
import com.smart.base.stat.upload.auth.AuthRsp;
import com.smart.base.stat.upload.collect.CollectReq;
import com.smart.base.stat.upload.collect.CollectRsp;
import com.baidu.armvm.log.SWLog;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.common.util.HttpHelper;
import sdk.common.util.TextUtil;

public class LogUploadHelper {
    private static final String TAG = "LogUploadHelper";

    /**
     * Base URL for both the token endpoint and the collect endpoint. collect overwrites it with
     * SdkState.getSessionId() whenever that value is non-empty, so later fetchAuth and upload
     * calls go to the new host.
     */
    public static String statHost = "https://logs.example";
    /**
     * Key pair cached by upload from fetchAuth. Once both values are non-empty no further auth
     * request is made, and each background upload thread reads them when it builds its headers.
     */
    public static String accessKey;
    public static String accessSecretKey;

    /**
     * Requests the token endpoint with no headers and no body, and returns an AuthRsp. The code is
     * 0 with data set only when the transport code and the server's inner code are both 0 and the
     * secret passes the length check.
     */
    public static AuthRsp fetchAuth() {
        String errMsg = null;
        AuthRsp authRsp = new AuthRsp();
        // Fallback result, but the transport code replaces this code straight away and every path
        // below sets a message.
        authRsp.setCode(-1);
        authRsp.setMsg("认证初始化失败");

        HttpHelper.Response resp = HttpHelper.request(statHost + "/stat/message/security-token", null, null);
        authRsp.setCode(resp.getCode());
        SWLog.info(TAG, "Log upload host:" + statHost);
        // 请求成功
        if (resp.getCode() == 0) {
            try {
                String result = resp.getResult();
                JSONObject respJson = new JSONObject(result);
                // code, msg and times are all required. A missing key throws JSONException and
                // sends control to the catch, and this includes times when the inner code is a
                // failure.
                int innerCode = respJson.getInt("code");
                String innerMsg = respJson.getString("msg");
                long times =respJson.getLong("times");
                authRsp.setCode(innerCode);
                authRsp.setTimes(times);
                // 返回内容为成功
                if (innerCode == 0) {
                    JSONObject dataJson = respJson.getJSONObject("data");
                    String accessKey = dataJson.getString("accessKey");
                    String accessSecretKey = dataJson.getString("accessSecretKey");
                    // 密钥长度大于8时，去掉前3位和后5位得到实际密钥
                    if (accessSecretKey.length() > 8) {
                        // Example: a 20-character secret keeps characters 3 to 14, which is 12
                        // characters. A secret of 8 characters or fewer goes to the else branch
                        // with code -1, so substring is never given an end before its start.
                        String as = accessSecretKey.substring(3, accessSecretKey.length() - 5);
                        AuthRsp.RspData rspData = new AuthRsp.RspData();
                        rspData.setAccessSecretKey(as);
                        rspData.setAccessKey(accessKey);
                        authRsp.setData(rspData);
                        authRsp.setMsg("认证成功");
                    } else {
                        authRsp.setCode(-1);
                        authRsp.setMsg("认证结果参数不正常");
                    }
                } else {
                    // 请求成功时，认证失败
                    authRsp.setMsg(innerMsg);
                }
                // A parsed response returns here, so the errMsg path below only serves transport
                // failures and JSON errors.
                return authRsp;
            } catch (JSONException e) {
                e.printStackTrace();
                // The result code keeps the last value set before parsing failed, which is either
                // the transport code or the inner code.
                errMsg = "认证结果参数识别异常";
            }
        } else {
            // 请求异常
            errMsg = resp.getResult();
        }
        authRsp.setMsg(errMsg);
        return authRsp;
    }


    /**
     * Writes into the shared CollectReq singleton in place instead of building a new request, so
     * it must run before upload reads that singleton, as report does.
     */
    public static void collect(String errType, CollectReq.CollectType collectType) {
        String paasHost = SdkState.getSessionId();
        if (paasHost != null && !paasHost.isEmpty()) {
            statHost = paasHost;
        }

        // 初始化采集信息
        CollectReq.getInstance().setUserId(SdkState.getSessionKey() + "");
        // A null errType throws NullPointerException, because this is a switch on a String. Any
        // value not listed leaves metricType as the previous call set it.
        switch (errType) {
            case "STAT_INFO":
                CollectReq.getInstance().setMetricType(CollectReq.MetricType.STAT_INFO);
                break;
            case "APP_ERROR":
            case "ERROR_INFO":
                CollectReq.getInstance().setMetricType(CollectReq.MetricType.ERROR_INFO);
                break;
        }
        // Epoch milliseconds taken at collection time, not at send time.
        CollectReq.getInstance().setCollectTime(System.currentTimeMillis());
        CollectReq.getInstance().setCollectType(collectType);

        // Each setter takes the SdkState getter paired with it here. Counters are turned into
        // strings with + "", so the upload carries them as quoted text.
        CollectReq.getInstance().getData().setEndPlayTime(SdkState.getElapsedTime());
        CollectReq.getInstance().getData().setSdkType(SdkState.getToken());
        CollectReq.getInstance().getData().setInstanceNo(SdkState.getPageUrl());
        CollectReq.getInstance().getData().setClientTicket(SdkState.getTraceId());
        CollectReq.getInstance().getData().setAppId((long) SdkState.getPlayState());
        CollectReq.getInstance().getData().setAppPackage(SdkState.getHostName());
        CollectReq.getInstance().getData().setSessionId(SdkState.getStreamName());
        CollectReq.getInstance().getData().setProtocolType(SdkState.getExtraInfo());
        CollectReq.getInstance().getData().setControlIp(SdkState.getStreamId());
        CollectReq.getInstance().getData().setPort(SdkState.getLoadCount() + "");
        CollectReq.getInstance().getData().setErrorCode(SdkState.getBufferCount() + "");
        CollectReq.getInstance().getData().setPauseErrCode(SdkState.getRetryCount() + "");
        CollectReq.getInstance().getData().setOmxMode(SdkState.getMediaId());
        CollectReq.getInstance().getData().setSdkVersion1(SdkState.getAppName());
        CollectReq.getInstance().getData().setSdkVersion2(SdkState.getStallCount() + "");
        CollectReq.getInstance().getData().setStartPlayTime(SdkState.getFirstFrameTime());
        CollectReq.getInstance().getData().setFirstFrameTime(SdkState.getEndTime());
        CollectReq.getInstance().getData().setEndPlayTime(SdkState.getElapsedTime());
        CollectReq.getInstance().getData().setAppName(SdkState.getIpAddress());
        CollectReq.getInstance().getOsInfo().setNetwork(NetworkUtils.getNetworkName());
        // The operator name is encoded with the platform default charset and then decoded again as
        // UTF-8 before it is stored.
        String operatorName = NetworkUtils.getOperatorName(AppContext.application);
        CollectReq.getInstance().getOsInfo().setOperator(new String(operatorName.getBytes(), StandardCharsets.UTF_8));
    }

    /**
     * 采集结果上传
     *
     * @param reqData 上传的日志信息数据
     */
    public static void upload(final CollectReq reqData) {
        BaseRsp authRsp = new CollectRsp();
        authRsp.setCode(0);
        authRsp.setMsg("Log传输成功");

        // 检验是否已获取到认证信息
        if (TextUtil.isEmpty(accessKey) || TextUtil.isEmpty(accessSecretKey)) {
            // This runs a blocking network request on the calling thread, before the upload thread
            // starts.
            AuthRsp authReqRsp = LogUploadHelper.fetchAuth();
            // On failure only the log records it; execution falls through to the empty-key check
            // below.
            if (authReqRsp.getCode() == 0) {
                accessKey = authReqRsp.getData().getAccessKey();
                accessSecretKey = authReqRsp.getData().getAccessSecretKey();
            } else {
                authRsp.setCode(-1);
                authRsp.setMsg(authReqRsp.getMsg());
                SWLog.error(TAG, "The request for obtaining log authentication information is abnormal，errMsg=" + authReqRsp.getMsg());
            }
        }
        // The report is dropped only when both the key and the secret are still empty at this
        // point.
        if (!TextUtil.isNotEmpty(accessKey) && !TextUtil.isNotEmpty(accessSecretKey)) {
            SWLog.error(TAG, "The request for obtaining log authentication information is abnormal，Because the AK and AS is empty, So cancel the data report");
            return;
        }
        // reqData and the URL are captured on the calling thread, so later changes to the
        // singleton do not reach this request.
        SWLog.debug(TAG, reqData.toString());
        // Body and URL are fixed here, before the thread starts, so a later collect call cannot
        // alter this upload.
        final String body = reqData.toJsonStr();
        final String url = statHost + "/stat/message/collect";
        // Each upload starts its own thread. accessKey and accessSecretKey are read inside the
        // thread when the headers are built, together with the current millisecond time as a
        // string. The outcome is only logged: nothing is returned or retried.
        new Thread(() -> {
            HashMap<String, String> headers = HttpHelper.buildHeaders(body, accessKey, accessSecretKey, String.valueOf(System.currentTimeMillis()));
            HttpHelper.Response resp = HttpHelper.request(url, headers, body);
            if (resp.getCode() != 0) {
                SWLog.error(TAG,  "Log upload err," + "code= " + resp.getCode() + ", msg=" + resp.getResult());
            } else{
                SWLog.info(TAG, "Log upload to paas success");
            }
        }).start();
    }

    /**
     * Runs both steps in the required order. collect fills the singleton and may change statHost,
     * and upload then sends it.
     */
    public static void report(String errType, CollectReq.CollectType collectType) {
        LogUploadHelper.collect(errType, collectType);
        LogUploadHelper.upload(CollectReq.getInstance());
    }
}

/*
 * Holds a session's base record: SDK and device identity, TCP, signaling and WebRTC connection
 * results and times, first-frame timing, video format, data usage, and play start, stop and
 * duration. The setters guard the connection results and times so the first real value sticks, and
 * setStopPlayTime derives playTime from startPlayTime. toString writes most fields, a nested
 * DeviceInfo and an optional DecodeChangeInfo into one JSON object string.
 */
package f.d.a.stats;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class StreamStats {

    //sdk类型
    public String sdkType = "Android";

    //sdk版本
    public String sdkVersion;

    //so版本
    public String soVersion;

    //云手机类型
    public String cloudPhoneType = "android";
    //会话id
    public String sessionId;

    //客户端设备信息
    public DeviceInfo clientOsInfo = new DeviceInfo();

    //包名
    public String packageName;

    //云端手机pad码
    public String padCode;

    //音视频日志文件
    public String logFile;

    //开始播放时间，默认为-1
    public long startPlayTime = -1;

    //TCP连接结果，值为-1时表示未初始化连接
    public int tcpLinkConnectResult = -1;
    public long tcpConnectTime;

    //信令服务器连接结果及连接时长
    public int signalLinkConnectResult = -1;
    public long signalConnectTime;

    //Webrtc连接结果
    public int webrtcLinkConnectResult = -1;
    //Webrtc连接时长
    public long webrtcLinkConnectTime;

    //首帧时间
    public long firstFrameTime;
    //首帧接收时间
    public long firstFrameReceiveTime;

    //云端编码类型
    public long cloudEncodeType;

    //SDK解码类型
    public String sdkDecodeType;

    //起始码率
    public int startBitrate;
    public int bitrate;

    //起始帧率
    public int startFps;
    public int fps;

    //起始分辨率
    public String startResolution;
    public String resolution;

    //视频流类型
    public String videoStreamingType = "VideoStreaming";

    //流量统计模式
    public String dataUsageMode = "Stream";

    //流量消耗
    public long dataUsageBytes;

    //传输协议
    public String streamingProtocol;

    //输出格式
    public String outputFormat;

    //解码器切换信息
    public DecodeChangeInfo decodeChangeInfo;

    //用户的surface渲染分辨率
    public String surfaceResolution;

    //播放时长
    public long playTime;
    //播放时长的偏移量
    public long playOffset;
    //停止播放时间
    public long stopPlayTime;
    /**
     * These fields, like playOffset, are not written by toString.
     */
    public long firstFrameCost;
    public int retryCount, lagCount, receivedFrames, droppedFrames;
    public long stallDuration;
    public String errorDetail, lineDetail, modeDetail;

    @Override
    public String toString() {
        JSONObject outObj = new JSONObject();
        try {
            outObj.put("sdkType", sdkType);
            outObj.put("sdkVersion", sdkVersion);
            outObj.put("soVersion", soVersion);
            outObj.put("cloudPhoneType",cloudPhoneType);
            outObj.put("sessionId",sessionId);
            // DeviceInfo's string is reparsed so that clientOsInfo appears as a nested object
            // rather than an escaped string.
            outObj.put("clientOsInfo", new JSONObject(clientOsInfo.toString()));
            outObj.put("packageName", packageName);
            outObj.put("padCode", padCode);
            outObj.put("logFile", logFile);
            outObj.put("startPlayTime", startPlayTime);
            outObj.put("tcpLinkConnectResult", tcpLinkConnectResult);
            outObj.put("tcpConnectTime", tcpConnectTime);

            outObj.put("signalLinkConnectResult", signalLinkConnectResult);
            outObj.put("signalConnectTime", signalConnectTime);

            outObj.put("webrtcLinkConnectResult", webrtcLinkConnectResult);
            outObj.put("webrtcLinkConnectTime", webrtcLinkConnectTime);

                outObj.put("firstFrameTime", firstFrameTime);
            outObj.put("firstFrameReceiveTime", firstFrameReceiveTime);
            outObj.put("cloudEncodeType", cloudEncodeType);
            outObj.put("sdkDecodeType", sdkDecodeType);
            outObj.put("startBitrate", startBitrate);

            outObj.put("startFps", startFps);
            outObj.put("startResolution", startResolution);
            outObj.put("bitrate", bitrate);
            outObj.put("fps", fps);
            outObj.put("resolution", resolution);
            outObj.put("videoStreamingType", videoStreamingType);


            outObj.put("streamingProtocol", streamingProtocol);
            outObj.put("outputFormat", outputFormat);

            // This key is present only after a DecodeChangeInfo has been assigned.
            if (decodeChangeInfo != null) {
                outObj.put("decodeChangeInfo", new JSONObject(decodeChangeInfo.toString()));
            }

            outObj.put("surfaceResolution", surfaceResolution);


            outObj.put("stopPlayTime", stopPlayTime);
            outObj.put("playTime", playTime);

            outObj.put("dataUsageMode", dataUsageMode);

            // Converts bytes to MiB with at most two decimals and no trailing zeros. For example,
            // 1,572,864 bytes is 1.5, written as "1.5", and 5,242,880 bytes is written as "5". The
            // value goes out as a string under dataUsage, not dataUsageBytes.
            double usage = dataUsageBytes / (1024.0 * 1024);
            DecimalFormat decimalFormat = new DecimalFormat("#.##");
            outObj.put("dataUsage", decimalFormat.format(usage));


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return outObj.toString();
    }

    public long getStartPlayTime() {
        return startPlayTime;
    }

    /**
     * Only the first result is kept: once the field leaves -1, later calls are ignored. Passing -1
     * stores -1, which leaves the field open.
     */
    public void setSignalLinkConnectResult(int signalLinkConnectResult) {
        if (this.signalLinkConnectResult == -1) {
            this.signalLinkConnectResult = signalLinkConnectResult;
        }
    }

    /**
     * A value is accepted only while no positive playTime is stored, or when the new value is 0 or
     * negative, which overwrites it. A positive value above playOffset has the offset subtracted.
     * With playOffset 2000, setPlayTime(10000) stores 8000, and a following setPlayTime(12000) is
     * ignored.
     */
    public void setPlayTime(long playTime) {
        if (this.playTime <= 0  || playTime <= 0) {
            if (playTime > 0 && playTime > playOffset) {
                playTime -= this.playOffset;
            }
            this.playTime = playTime;
        }
    }

    public void setTcpLinkConnectResult(int tcpLinkConnectResult) {
        if (this.tcpLinkConnectResult == -1) {
            this.tcpLinkConnectResult = tcpLinkConnectResult;
        }

    }

    /**
     * Keeps the first positive time. A value of 0 or less is stored but leaves the field open for
     * a later one.
     */
    public void setSignalConnectTime(long signalConnectTime) {
        if (this.signalConnectTime <= 0) {
            this.signalConnectTime = signalConnectTime;
        }
    }

    /**
     * Uses the same once-guard as setPlayTime. When startPlayTime is positive, the duration is
     * derived: a start of 1000 and a stop of 11000 pass 10000 to setPlayTime, whose own guard may
     * still drop it.
     */
    public void setStopPlayTime(long stopPlayTime) {
        if (this.stopPlayTime <= 0  || stopPlayTime <= 0) {
            this.stopPlayTime = stopPlayTime;
            if (startPlayTime > 0) {
                setPlayTime(stopPlayTime - startPlayTime);
            }
        }
    }

    /**
     * Follows the same first-positive-value rule as setSignalConnectTime.
     */
    public void setTcpConnectTime(long tcpConnectTime) {
        if (this.tcpConnectTime <= 0) {
            this.tcpConnectTime = tcpConnectTime;
        }
    }
}

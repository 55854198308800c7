/*
 * parse copies session id, user, instance, package, protocol list and the first websocket address
 * onto the fields, leaving the others at their defaults, and the getters then answer the player.
 * The gateway and p2p getters return fixed null or 0 values. setProtocol, setSessionId and
 * setEncodeType let callers record choices after parsing.
 */
package com.smart.base;

import android.text.TextUtils;

import com.smart.base.model.SessionResponse;
import com.smart.base.model.StreamInfo;

/**
 * What the player connects with, read from the phone-connect reply ({code, msg, data}) through
 * SessionResponse. The reply names the protocols ("1" p2p, "2" tcpP2P, "3" gw, "4" tcp) and one
 * websocket address; it has no p2p nodes or gateway, so only tcp can be available.
 */
public class ConnectParams {
    public String connectInfo;
    public int resultCode;
    public String[] protocols;
    /**
     * The chosen protocol; parse never sets it, so it stays null until setProtocol is called.
     */
    public String protocol;
    public String token;
    public String sessionId;
    public String userId;
    public String deviceId;
    public String businessId;
    public String ip;
    public int port;
    public int encodeType;
    /**
     * Defaults of 720x1280 at 30 fps; parse overwrites neither these nor the other stream fields
     * below.
     */
    public int videoWidth = 720;
    public int videoHeight = 1280;
    public int videoBitrate;
    public int frameRate = 30;
    public int videoCodecId;
    public int audioCodecId;
    public int realSizeFlag;
    public int screenMode;
    public boolean keepAlive;
    public StreamProfile[] streamProfiles;

    /** Returns params with a nonzero result code when the reply is not a successful session. */
    public static ConnectParams parse(String content) {
        ConnectParams params = new ConnectParams();
        params.connectInfo = content;
        // Null or empty content, or a reply for which SessionResponse.parse returns null, gives
        // resultCode -1 with only connectInfo set; success leaves resultCode at 0.
        SessionResponse session = TextUtils.isEmpty(content) ? null : SessionResponse.parse(content);
        if (session == null) {
            params.resultCode = -1;
            return params;
        }
        params.protocols = session.getStreamStrategies();
        // Token and sessionId both take the session id; setSessionId later changes only the
        // latter, so getToken keeps the original.
        params.token = session.getSessionId();
        params.sessionId = session.getSessionId();
        params.userId = session.getUserId();
        params.deviceId = session.getInstanceNo();
        params.businessId = session.getAppPackage();
        // Only the first StreamInfo is used; with none, ip stays null and port 0, so getUrl gives
        // "null:0" and tcp is unavailable.
        if (session.getStreamInfoList() != null && !session.getStreamInfoList().isEmpty()) {
            StreamInfo streamInfo = session.getStreamInfoList().get(0);
            params.ip = streamInfo.getWebSocketDomain();
            params.port = streamInfo.getWebSocketPort();
        }
        return params;
    }

    public boolean isProtocolAvailable(String name) {
        return "tcp".equals(name) && !TextUtils.isEmpty(ip) && !"null".equals(ip) && port > 0;
    }

    public String getConnectInfo() {
        return connectInfo;
    }

    public int getResultCode() {
        return resultCode;
    }

    /** Only 0 (the address comes in these params) is produced. */
    public int getCallType() {
        return 0;
    }

    public String[] getProtocols() {
        return protocols;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getUrl() {
        return ip + ":" + port;
    }

    public String getToken() {
        return token;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUserId() {
        return userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getUserPwd() {
        // No password is read from the reply, so this is always null.
        return null;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public P2pNode[] getP2pNodes() {
        return null;
    }

    public String getGatewayIp() {
        return null;
    }

    public int getGatewayPort() {
        return 0;
    }

    public String getGatewayControlId() {
        return null;
    }

    public int getGatewayControlKey() {
        return 0;
    }

    public int getEncodeType() {
        return encodeType;
    }

    public void setEncodeType(int encodeType) {
        this.encodeType = encodeType;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getVideoCodecId() {
        return videoCodecId;
    }

    public int getAudioCodecId() {
        return audioCodecId;
    }

    public int getRealSizeFlag() {
        return realSizeFlag;
    }

    public int getScreenMode() {
        return screenMode;
    }

    public boolean isKeepAlive() {
        return keepAlive;
    }

    public StreamProfile[] getStreamProfiles() {
        // parse never creates profiles, so this is null until setStreamProfiles is called.
        return streamProfiles;
    }

    public void setStreamProfiles(StreamProfile[] streamProfiles) {
        this.streamProfiles = streamProfiles;
    }

    /** One video level: size, rate and codec the stream is asked for. */
    public static class StreamProfile {
        public int width;
        public int height;
        public int bitrate;
        public int minBitrate;
        public int maxBitrate;
        public int fps;
        public int keyInterval;
        public int encodeType;
        public int videoCodecId;
        public int level;
        public int profile;
        public int delay;
        public int bufferTime;
        public int qualityRatio;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getBitrate() {
            return bitrate;
        }

        public int getMinBitrate() {
            return minBitrate;
        }

        public int getMaxBitrate() {
            return maxBitrate;
        }

        public int getFps() {
            return fps;
        }

        public int getKeyInterval() {
            return keyInterval;
        }

        public int getEncodeType() {
            return encodeType;
        }

        public void setEncodeType(int encodeType) {
            this.encodeType = encodeType;
        }

        public int getVideoCodecId() {
            return videoCodecId;
        }

        public int getLevel() {
            return level;
        }

        public int getProfile() {
            return profile;
        }

        public int getDelay() {
            return delay;
        }
    }

    /** A p2p relay; the connect reply carries none. */
    public static class P2pNode {
        public String ip;
        public int port;
        public String tcpIp;
        public int tcpPort;
        public boolean available;
    }
}

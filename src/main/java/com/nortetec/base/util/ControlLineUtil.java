/*
 * Chooses which network line, labelled "default", "cmccLine", "cuLine" or "ctLine", a session
 * connects over, based on the mode from info.getWebrtcMode(): "p2p", "tcpP2P" or "tcp".
 * checkThreeLineInfo adds to info.supportLines each label whose addresses are filled in,
 * getLineType maps a wanted label to itself if listed there and otherwise to "default", and the
 * two getCurrentLine methods turn info.currentLine into an address, port and type packed in a
 * SelectPlayInfo. Only the first entry of the remote list is consulted. Because getLineType reads
 * supportLines, checkThreeLineInfo has to run first, or every request falls back to "default".
 */
package com.nortetec.base.util;

import android.text.TextUtils;

import com.nortetec.base.SWPlayInfo;
import com.nortetec.base.bean.SelectPlayInfo;

public class ControlLineUtil {

    /**
     * In p2p mode a label is added only when both its websocket and UDP addresses are non-empty;
     * tcpP2P needs the TCP address, and tcp the matching control or line getter. supportLines is
     * only appended to here, never cleared. Unknown modes or an empty remote list add nothing.
     */
    public static void checkThreeLineInfo(SWPlayInfo info){
        if (null == info) {
            return;
        }

        if(TextUtils.isEmpty(info.getWebrtcMode())) return;
        if ("p2p".equals(info.getWebrtcMode()) && null != info.getWebrtcRemoteLists() && info.getWebrtcRemoteLists().length > 0) {
            if (!TextUtils.isEmpty(info.getWebrtcRemoteLists()[0].remoteWsIp)&& !TextUtils.isEmpty(info.getWebrtcRemoteLists()[0].remoteUdpIp)) {
                info.supportLines.add("default");
            }
            if (!TextUtils.isEmpty(info.getWebrtcRemoteLists()[0].remoteWsCmccLine)&& !TextUtils.isEmpty(info.getWebrtcRemoteLists()[0].remoteUdpCmccLine)) {
                info.supportLines.add("cmccLine");
            }
            if (!TextUtils.isEmpty(info.getWebrtcRemoteLists()[0].remoteWsCuLine)&& !TextUtils.isEmpty(info.getWebrtcRemoteLists()[0].remoteUdpCuLine)) {
                info.supportLines.add("cuLine");
            }
            if (!TextUtils.isEmpty(info.getWebrtcRemoteLists()[0].remoteWsCtLine)&& !TextUtils.isEmpty(info.getWebrtcRemoteLists()[0].remoteUdpCtLine)){
                info.supportLines.add("ctLine");
            }
        } else if ("tcpP2P".equals(info.getWebrtcMode()) && null != info.getWebrtcRemoteLists() && info.getWebrtcRemoteLists().length > 0){
            if (!TextUtils.isEmpty(info.getWebrtcRemoteLists()[0].remoteTcpIp)) {
                info.supportLines.add("default");
            }
            if (!TextUtils.isEmpty(info.getWebrtcRemoteLists()[0].remoteTcpCmccLine)) {
                info.supportLines.add("cmccLine");
            }
            if (!TextUtils.isEmpty(info.getWebrtcRemoteLists()[0].remoteTcpCuLine)) {
                info.supportLines.add("cuLine");
            }
            if (!TextUtils.isEmpty(info.getWebrtcRemoteLists()[0].remoteTcpCtLine)){
                info.supportLines.add("ctLine");
            }
        } else if ("tcp".equals(info.getWebrtcMode())){
            if (!TextUtils.isEmpty(info.getControlIp())){
                info.supportLines.add("default");
            }
            if (!TextUtils.isEmpty(info.getCmccLine())) {
                info.supportLines.add("cmccLine");
            }
            if (!TextUtils.isEmpty(info.getCuLine())) {
                info.supportLines.add("cuLine");
            }
            if (!TextUtils.isEmpty(info.getCtLine())){
                info.supportLines.add("ctLine");
            }
        }
    }

    /**
     * Keeps the control ip and port whenever no branch replaces them, and every case outside p2p
     * and tcpP2P reports type "tcp": mode "p2p" with a null remote list yields (controlIp,
     * controlPort, "tcp"). info.currentLine must be non-null wherever a switch runs, since
     * switching on a null String throws NullPointerException; unknown labels pick the default
     * address.
     */
    public static SelectPlayInfo getCurrentLineControlInfo(SWPlayInfo info) {
        if (null == info) {
            return null;
        }
        if(TextUtils.isEmpty(info.getWebrtcMode())) return null;
        String currentControlIp = info.getControlIp();
        int currentControlPort = info.getControlPort();
        String currentConnectType = info.getWebrtcMode();
        if ("p2p".equals(info.getWebrtcMode()) && null != info.getWebrtcRemoteLists() && info.getWebrtcRemoteLists().length > 0) {//p2p模式，切换websocket ip
            switch (info.currentLine) {
                case "cmccLine":
                    currentControlIp = info.getWebrtcRemoteLists()[0].remoteWsCmccLine;
                    break;
                case "cuLine":
                    currentControlIp = info.getWebrtcRemoteLists()[0].remoteWsCuLine;
                    break;
                case "ctLine":
                    currentControlIp = info.getWebrtcRemoteLists()[0].remoteWsCtLine;
                    break;
                default:
                    currentControlIp = info.getWebrtcRemoteLists()[0].remoteWsIp;
                    break;
            }
            // One websocket port serves every line; only the host changes with the label.
            currentControlPort = info.getWebrtcRemoteLists()[0].remoteWsPort;
        } else if ("tcpP2P".equals(info.getWebrtcMode()) && null != info.getWebrtcRemoteLists() && info.getWebrtcRemoteLists().length > 0) {//tcpP2p模式，切换tcp ip
            switch (info.currentLine) {
                case "cmccLine":
                    currentControlIp = info.getWebrtcRemoteLists()[0].remoteTcpCmccLine;
                    break;
                case "cuLine":
                    currentControlIp = info.getWebrtcRemoteLists()[0].remoteTcpCuLine;
                    break;
                case "ctLine":
                    currentControlIp = info.getWebrtcRemoteLists()[0].remoteTcpCtLine;
                    break;
                default:
                    currentControlIp = info.getWebrtcRemoteLists()[0].remoteTcpIp;
                    break;
            }
            currentControlPort = info.getWebrtcRemoteLists()[0].remoteTcpPort;
            currentConnectType = "tcpP2P";
        } else {
            if ("tcp".equals(info.getWebrtcMode())) {//tcp模式，切换tcp ip
                switch (info.currentLine) {
                    case "cmccLine":
                        currentControlIp = info.getCmccLine();
                        break;
                    case "cuLine":
                        currentControlIp = info.getCuLine();
                        break;
                    case "ctLine":
                        currentControlIp = info.getCtLine();
                        break;
                    default:
                        currentControlIp = info.getControlIp();
                        break;
                }
                currentControlPort = info.getControlPort();
            }
            currentConnectType = "tcp";
        }
        return new SelectPlayInfo(currentControlIp, currentControlPort, currentConnectType);
    }

    /**
     * Only p2p with a remote entry yields a UDP address; other modes give (null, 0, mode), and the
     * type is always the mode string unchanged. The line is picked as in
     * getCurrentLineControlInfo, so a label whose UDP address is empty or null gives that value
     * back unless getLineType was applied first.
     */
    public static SelectPlayInfo getCurrentLineUdpInfo(SWPlayInfo info){
        if (null == info) {
            return null;
        }
        if(TextUtils.isEmpty(info.getWebrtcMode())) return null;
        String currentSlaveIp = null;
        int currentSlavePort = 0;
        if ("p2p".equals(info.getWebrtcMode()) && null != info.getWebrtcRemoteLists() && info.getWebrtcRemoteLists().length > 0) {
            switch (info.currentLine) {
                case "cmccLine":
                    currentSlaveIp = info.getWebrtcRemoteLists()[0].remoteUdpCmccLine;
                    break;
                case "cuLine":
                    currentSlaveIp = info.getWebrtcRemoteLists()[0].remoteUdpCuLine;
                    break;
                case "ctLine":
                    currentSlaveIp = info.getWebrtcRemoteLists()[0].remoteUdpCtLine;
                    break;
                default:
                    currentSlaveIp = info.getWebrtcRemoteLists()[0].remoteUdpIp;
                    break;
            }
            currentSlavePort = info.getWebrtcRemoteLists()[0].remoteUdpPort;
        }
        return new SelectPlayInfo(currentSlaveIp, currentSlavePort, info.getWebrtcMode());
    }

    /**
     * Returns currentLine when checkThreeLineInfo listed it, else "default": with supportLines
     * holding default and cmccLine, "ctLine" becomes "default". A null info gives null.
     */
    public static String getLineType(String currentLine, SWPlayInfo info) {
        if (null == info) {
            return null;
        }
        if (info.supportLines.contains(currentLine)) {
            return currentLine;
        } else {
            return "default";
        }
    }
}

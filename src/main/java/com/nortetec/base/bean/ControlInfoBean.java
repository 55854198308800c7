/*
 * Holds one control endpoint as filled by InstanceInfoBean.parseControlInfo: controlIp,
 * controlPort, three line strings and traceServer. Each is set only when its JSON key exists, so
 * missing strings stay null and a missing port stays 0. parseWebRtcMode reads only controlIp and
 * controlPort of the first entry, and treats an empty IP or a port not above zero as unusable.
 */
package com.nortetec.base.bean;

public class ControlInfoBean {
    public String controlIp;
    public String cmccLine;
    public String cuLine;
    public String ctLine;
    public int controlPort;
    public String traceServer;

    public String getCmccLine() {
        return cmccLine;
    }

    public String getControlIp() {
        return controlIp;
    }

    public int getControlPort() {
        return controlPort;
    }

    public String getCtLine() {
        return ctLine;
    }

    public String getCuLine() {
        return cuLine;
    }

    public String getTraceServer() {
        return traceServer;
    }

    public void setCmccLine(String cmccLine) {
        this.cmccLine = cmccLine;
    }

    public void setControlIp(String controlIp) {
        this.controlIp = controlIp;
    }

    public void setControlPort(int controlPort) {
        this.controlPort = controlPort;
    }

    public void setCtLine(String ctLine) {
        this.ctLine = ctLine;
    }

    public void setCuLine(String cuLine) {
        this.cuLine = cuLine;
    }

    public void setTraceServer(String traceServer) {
        this.traceServer = traceServer;
    }
}

/*
 * Carries a control endpoint (address, port and protocol name) as a mutable value with public
 * fields and accessors.
 */
package com.nortetec.base.bean;

public class SelectPlayInfo {
    /**
     * These initial values never survive construction, because the only constructor overwrites all
     * three fields, with null if null is passed.
     */
    public String controlIp = "";
    public int controlPort = 0;
    public String protocolType = "tcp";

    public SelectPlayInfo(String controlIp, int controlPort, String protocolType) {
        this.controlIp = controlIp;
        this.controlPort = controlPort;
        this.protocolType = protocolType;
    }

    public String getControlIp() {
        return controlIp;
    }

    public int getControlPort() {
        return controlPort;
    }

    public String getProtocolType() {
        return protocolType;
    }

    public void setControlIp(String controlIp) {
        this.controlIp = controlIp;
    }

    public void setControlPort(int controlPort) {
        this.controlPort = controlPort;
    }

    public void setProtocolType(String protocolType) {
        this.protocolType = protocolType;
    }
}

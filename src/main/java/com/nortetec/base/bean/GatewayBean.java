/*
 * A plain holder for a gateway's IP address and port, with getters and setters over its two public
 * fields.
 */
package com.nortetec.base.bean;

public class GatewayBean {
    public String gatewayIp;
    public int gatewayPort;

    public String getGatewayIp() {
        return gatewayIp;
    }

    public void setGatewayIp(String gatewayIp) {
        this.gatewayIp = gatewayIp;
    }

    public int getGatewayPort() {
        return gatewayPort;
    }

    public void setGatewayPort(int gatewayPort) {
        this.gatewayPort = gatewayPort;
    }
}

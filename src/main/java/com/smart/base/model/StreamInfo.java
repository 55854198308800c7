/*
 * Holds one set of stream endpoints, a domain and a port each for TCP, UDP and WebSocket, as
 * filled in by SessionResponse.parse. Ports the reply left out or gave as non-numbers stay 0, and
 * missing domains stay null. So a 0 port or a null domain means the reply gave no usable value for
 * that transport.
 */
package com.smart.base.model;

public class StreamInfo {


    public String tcpDomain;
    public int tcpPort;
    public String udpDomain;
    public int udpPort;
    public String webSocketDomain;
    public int webSocketPort;

    public String getTcpDomain() {
        return tcpDomain;
    }

    public void setTcpDomain(String tcpDomain) {
        this.tcpDomain = tcpDomain;
    }

    public void setTcpPort(int tcpPort) {
        this.tcpPort = tcpPort;
    }

    public int getTcpPort() {
        return tcpPort;
    }

    public void setUdpDomain(String udpDomain) {
        this.udpDomain = udpDomain;
    }

    public void setUdpPort(int udpPort) {
        this.udpPort = udpPort;
    }

    public String getUdpDomain() {
        return udpDomain;
    }

    public void setWebSocketDomain(String webSocketDomain) {
        this.webSocketDomain = webSocketDomain;
    }

    public void setWebSocketPort(int webSocketPort) {
        this.webSocketPort = webSocketPort;
    }

    public int getUdpPort() {
        return udpPort;
    }

    public String getWebSocketDomain() {
        return webSocketDomain;
    }

    public int getWebSocketPort() {
        return webSocketPort;
    }

}

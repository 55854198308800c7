/*
 * Holds connection settings for three kinds of remote endpoint, TCP, UDP and WS, each as an
 * address string, a port and three carrier-specific line strings. The fields are public and are
 * also wrapped by plain getters and setters, so callers may read or write them either way. Nothing
 * here validates, links or derives one field from another.
 */
package com.nortetec.base.bean;

/**
 * The fields have no initializers, so every string is null and every port is 0 until it is set; a
 * port of 0 can mean the setter was never called.
 */
public class RemoteBean {
    /**
     * remoteTcpIp and remoteTcpPort form one endpoint; this class does not tie the three line
     * strings beside them to that address.
     */
    public String remoteTcpIp; // 长连接服务器api
    public int remoteTcpPort; // 长连接服务器端口
    public String remoteTcpCmccLine; // 移动长连接
    public String remoteTcpCuLine; // 联通长连接
    public String remoteTcpCtLine; // 电信长连接

    /**
     * The UDP group mirrors the TCP group field for field. The port is a plain int, so values
     * outside 0 to 65535 are stored without complaint.
     */
    public String remoteUdpIp; // udp服务器api
    public int remoteUdpPort; // udp服务器端口
    public String remoteUdpCmccLine; // 移动udp
    public String remoteUdpCuLine; // 联通udp
    public String remoteUdpCtLine; // 电信udp

    /**
     * The WS group follows the same layout as the other two groups.
     */
    public String remoteWsIp; // ws长连接服务器api
    public int remoteWsPort; // ws长连接服务器端口
    public String remoteWsCmccLine; // 移动ws长连接
    public String remoteWsCuLine; // 联通ws长连接
    public String remoteWsCtLine; // 电信ws长连接

    /**
     * Getters return the field as stored, so a null line string passes straight through to the
     * caller.
     */
    public String getRemoteTcpCmccLine() {
        return remoteTcpCmccLine;
    }

    public String getRemoteTcpCtLine() {
        return remoteTcpCtLine;
    }

    public String getRemoteTcpCuLine() {
        return remoteTcpCuLine;
    }

    public String getRemoteTcpIp() {
        return remoteTcpIp;
    }

    public int getRemoteTcpPort() {
        return remoteTcpPort;
    }

    public String getRemoteUdpCmccLine() {
        return remoteUdpCmccLine;
    }

    public String getRemoteUdpCtLine() {
        return remoteUdpCtLine;
    }

    public String getRemoteUdpCuLine() {
        return remoteUdpCuLine;
    }

    public String getRemoteUdpIp() {
        return remoteUdpIp;
    }

    public int getRemoteUdpPort() {
        return remoteUdpPort;
    }

    public String getRemoteWsCmccLine() {
        return remoteWsCmccLine;
    }

    public String getRemoteWsCtLine() {
        return remoteWsCtLine;
    }

    public String getRemoteWsCuLine() {
        return remoteWsCuLine;
    }

    public String getRemoteWsIp() {
        return remoteWsIp;
    }

    public int getRemoteWsPort() {
        return remoteWsPort;
    }

    /**
     * Setters assign without checks; passing null or an empty string simply replaces the previous
     * value.
     */
    public void setRemoteTcpCmccLine(String remoteTcpCmccLine) {
        this.remoteTcpCmccLine = remoteTcpCmccLine;
    }

    public void setRemoteTcpCtLine(String remoteTcpCtLine) {
        this.remoteTcpCtLine = remoteTcpCtLine;
    }

    public void setRemoteTcpCuLine(String remoteTcpCuLine) {
        this.remoteTcpCuLine = remoteTcpCuLine;
    }

    public void setRemoteTcpIp(String remoteTcpIp) {
        this.remoteTcpIp = remoteTcpIp;
    }

    public void setRemoteTcpPort(int remoteTcpPort) {
        this.remoteTcpPort = remoteTcpPort;
    }

    public void setRemoteUdpCmccLine(String remoteUdpCmccLine) {
        this.remoteUdpCmccLine = remoteUdpCmccLine;
    }

    public void setRemoteUdpCtLine(String remoteUdpCtLine) {
        this.remoteUdpCtLine = remoteUdpCtLine;
    }

    public void setRemoteUdpCuLine(String remoteUdpCuLine) {
        this.remoteUdpCuLine = remoteUdpCuLine;
    }

    public void setRemoteUdpIp(String remoteUdpIp) {
        this.remoteUdpIp = remoteUdpIp;
    }

    public void setRemoteUdpPort(int remoteUdpPort) {
        this.remoteUdpPort = remoteUdpPort;
    }

    public void setRemoteWsCmccLine(String remoteWsCmccLine) {
        this.remoteWsCmccLine = remoteWsCmccLine;
    }

    public void setRemoteWsCtLine(String remoteWsCtLine) {
        this.remoteWsCtLine = remoteWsCtLine;
    }

    public void setRemoteWsCuLine(String remoteWsCuLine) {
        this.remoteWsCuLine = remoteWsCuLine;
    }

    public void setRemoteWsIp(String remoteWsIp) {
        this.remoteWsIp = remoteWsIp;
    }

    public void setRemoteWsPort(int remoteWsPort) {
        this.remoteWsPort = remoteWsPort;
    }
}

/*
 * Groups one control entry: a control code, its list of ControlInfoBean endpoints and an optional
 * GatewayBean. controlInfoList starts as an empty list because InstanceInfoBean.parseControlInfo
 * appends to it through getControlInfoList. gateway stays null when the response has none.
 */
package com.nortetec.base.bean;

import java.util.ArrayList;
import java.util.List;

public class ControlBean {
    public String controlCode;
    public List<ControlInfoBean> controlInfoList = new ArrayList<>();
    public GatewayBean gateway;

    public String getControlCode() {
        return controlCode;
    }

    public List<ControlInfoBean> getControlInfoList() {
        return controlInfoList;
    }

    public GatewayBean getGateway() {
        return gateway;
    }

    public void setControlCode(String controlCode) {
        this.controlCode = controlCode;
    }

    public void setControlInfoList(List<ControlInfoBean> controlInfoList) {
        this.controlInfoList = controlInfoList;
    }

    public void setGateway(GatewayBean gateway) {
        this.gateway = gateway;
    }
}

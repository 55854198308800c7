/*
 * Holds devices split across four lists; none is created here, so each may be null until assigned.
 */
package com.eldetix.app.model;

import java.util.List;

/**
 * 设备4分设备分组
 */
public class DeviceGroups {
    public List<Device> first;
    public List<Device> second;
    public List<Device> third;
    public List<Device> fourth;
}

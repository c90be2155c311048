package com.tuya.smart.sdk.bean;

/** Stand-in for the Tuya SDK device description, written from this project's calls, not the vendor's code. */
public class DeviceBean {
    public String devId;
    public String name;
    public String uuid;
    public String mac;
    public String category;
    public String parentDevId;
    public boolean isOnline;

    public String getDevId() {
        return devId;
    }

    public String getUuid() {
        return uuid;
    }

    public String getMac() {
        return mac;
    }

    public String getCategory() {
        return category;
    }

    public String getDeviceCategory() {
        return category;
    }

    public String getParentDevId() {
        return parentDevId;
    }

    public boolean getIsOnline() {
        return isOnline;
    }
}

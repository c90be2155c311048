package com.tuya.smart.home.sdk.bean;

/** Stand-in for the Tuya SDK device business properties, written from this project's calls, not the vendor's code. */
public class DeviceBizPropBean {
    private String devId;
    private int otaUpgradeStatus;

    public String getDevId() {
        return devId;
    }

    public void setOtaUpgradeStatus(int otaUpgradeStatus) {
        this.otaUpgradeStatus = otaUpgradeStatus;
    }
}

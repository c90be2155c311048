package com.tuya.smart.home.sdk.bean;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Tuya SDK home detail, written from this project's calls, not the vendor's code: the devices of the home. */
public class HomeBean {
    private final List<DeviceBean> deviceList = new ArrayList<>();

    public List<DeviceBean> getDeviceList() {
        return deviceList;
    }
}

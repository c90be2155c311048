/*
 * Holds the device type, brand and model of a demo command file message. Values are set once in
 * the constructor and only read through getters.
 */
package com.privifen.tvboxhub.core.events;

import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;

public class RemoteDemoCommandFileMessageEvent {
    HomeDeviceType deviceType;
    String brand;
    String model;

    /**
     * Takes brand before model, like RemoteCommandFileMessageEvent.
     */
    public RemoteDemoCommandFileMessageEvent(HomeDeviceType deviceType, String brand, String model) {
        this.deviceType = deviceType;
        this.brand = brand;
        this.model = model;
    }

    public HomeDeviceType getDeviceType() {
        return  deviceType;
    }
    public String getBrand() {
        return brand;
    }
    public String getModel() {
        return model;
    }
}

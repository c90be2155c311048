/*
 * Holds the device type, brand and model of a remote command file message. Values are set once in
 * the constructor and only read through getters.
 */
package com.privifen.tvboxhub.core.events;

import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;

public class RemoteCommandFileMessageEvent {
    HomeDeviceType deviceType;
    String brand;
    String model;

    /**
     * Takes brand before model, the reverse of RemoteConfigFileMessageEvent's constructor.
     */
    public RemoteCommandFileMessageEvent(HomeDeviceType deviceType, String brand, String model) {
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

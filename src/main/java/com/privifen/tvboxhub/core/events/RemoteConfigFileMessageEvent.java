/*
 * Holds a device type, model, brand and a JSON config that the constructor parses from a string,
 * and exposes each through a getter.
 */
package com.privifen.tvboxhub.core.events;

import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfigFileMessageEvent {
    HomeDeviceType deviceType;
    String model;
    String brand;
    JSONObject config;

    /**
     * Takes model before brand, the reverse of the command event constructors.
     */
    public RemoteConfigFileMessageEvent(HomeDeviceType deviceType, String model, String brand, String config) {
        this.deviceType = deviceType;
        this.model = model;
        this.brand = brand;
        try {
            this.config = new JSONObject(config);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getModel() {
        return model;
    }
    public String getBrand() {
        return brand;
    }
    public HomeDeviceType getDeviceType() {
        return deviceType;
    }
    public JSONObject getConfig() {
        return config;
    }
}

/*
 * Parses a siren's get-state reply into battery level, charging, plug-in and alarming fields, all
 * inside the constructor. The values are read from the "result" object in a fixed order and then
 * exposed through plain getters and setters.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.wifiSiren;

import android.util.Log;

import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcResponse;

import org.json.JSONObject;

public class WifiSirenGetStateResponse extends JsonRpcResponse {
    private static final String TAG = "WifiSirenUpdateStateRes";
    private final String BATTERY_LEVEL_KEY = "battery";
    private final String ALARMING_KEY = "alarming";
    private final String CHARGING_KEY = "charging";
    /**
     * Lookup is exact, so this key must match the spelling the device sends, "pluged_in".
     */
    private final String PLUGGED_IN_KEY = "pluged_in";

    // Values
    public final int ALARMING_OFF_VALUE = 0;
    public final int ALARMING_ON_VALUE = 1;

    private int batteryLevel;
    private int alarming;
    private boolean plugged_in;
    private boolean charging;


    public WifiSirenGetStateResponse(String jsonStr) {
        super(jsonStr);
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("result")) {
                JSONObject result = new JSONObject(jsonObject.getString("result"));
                // Each read can throw, and a missing key stops the sequence. Fields read earlier
                // keep their values, and later ones stay at their defaults of 0 or false. For
                // example, a result without "charging" leaves batteryLevel set but charging,
                // plugged_in and alarming unset.
                batteryLevel = result.getInt(BATTERY_LEVEL_KEY);
                charging = result.getBoolean(CHARGING_KEY);
                plugged_in = result.getBoolean(PLUGGED_IN_KEY);
                alarming = result.getInt(ALARMING_KEY);
            }
        } catch (Exception e) {
            Log.e(TAG, "WifiSirenUpdateStateResponse: ", e);
        }
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public int getAlarming() {
        return alarming;
    }

    public void setAlarming(int alarming) {
        this.alarming = alarming;
    }

    public boolean isPlugged_in() {
        return plugged_in;
    }

    public void setPlugged_in(boolean plugged_in) {
        this.plugged_in = plugged_in;
    }

    public boolean isCharging() {
        return charging;
    }

    public void setCharging(boolean charging) {
        this.charging = charging;
    }
}

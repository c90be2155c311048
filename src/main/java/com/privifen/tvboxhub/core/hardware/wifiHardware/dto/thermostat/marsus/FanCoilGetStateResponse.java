/*
 * Parses the reply to a get-state call on a fan coil. The constructor reads power, temperature,
 * set point, mode and fan speed straight from the result object, mapping the mode and fan speed
 * codes through the device's enum lookups, and getters return the stored values. It has no changed
 * flags and no final_state level.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.thermostat.marsus;

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.marsus.FanCoilMarsusDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class FanCoilGetStateResponse extends JsonRpcResponse {

    private static final String POWER_JSON_KEY = "power";
    private static final String TEMPERATURE_JSON_KEY = "temperature";
    private static final String SET_POINT_JSON_KEY = "set_point";
    private static final String MODE_JSON_KEY = "mode";
    private static final String FAN_SPEED_JSON_KEY = "fan_speed";

    /**
     * Fields whose keys are missing keep Java defaults, so false power, a temperature of 0 or a
     * null mode may mean the key was absent.
     */
    boolean power;
    int temperature;
    int setPoint;
    FanCoilMarsusDevice.FanSpeed fanSpeed;
    FanCoilMarsusDevice.Mode mode;

    public FanCoilGetStateResponse(String responseObj) {
        super(responseObj);
        JSONObject jsonResponse;
        try {
            jsonResponse = new JSONObject(responseObj);
            // Without result nothing is read; malformed text or a wrong-typed value throws
            // JSONException, caught below, leaving the fields read so far and defaults for the
            // rest.
            if (jsonResponse.has("result")) {
                JSONObject jResult = jsonResponse.getJSONObject("result");
                if (jResult.has(POWER_JSON_KEY)) {
                    this.power = jResult.getBoolean(POWER_JSON_KEY);
                }
                if (jResult.has(TEMPERATURE_JSON_KEY)) {
                    this.temperature = jResult.getInt(TEMPERATURE_JSON_KEY);
                }
                if (jResult.has(SET_POINT_JSON_KEY)) {
                    this.setPoint = jResult.getInt(SET_POINT_JSON_KEY);
                }
                if (jResult.has(MODE_JSON_KEY)) {
                    this.mode = FanCoilMarsusDevice.Mode.fromValue(jResult.getInt(MODE_JSON_KEY));
                }
                if (jResult.has(FAN_SPEED_JSON_KEY)) {
                    this.fanSpeed = FanCoilMarsusDevice.FanSpeed.fromValue(jResult.getInt(FAN_SPEED_JSON_KEY));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean isPower() {
        return power;
    }

    public FanCoilMarsusDevice.FanSpeed getFanSpeed() {
        return fanSpeed;
    }

    public FanCoilMarsusDevice.Mode getMode() {
        return mode;
    }

    public int getTemperature() {
        return temperature;
    }

    public int getSetPoint() {
        return setPoint;
    }
}

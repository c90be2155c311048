/*
 * Parses the reply to a change-state call on a fan coil. The constructor first reads
 * result.final_state for the power, temperature, set point, mode and fan speed after the call,
 * then reads result.changed_items to flag which of them changed; getters return each value and its
 * flag. It mirrors the evaporative cooler reply without the pump.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.thermostat.marsus;

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.marsus.FanCoilMarsusDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FanCoilChangeStateResponse extends JsonRpcResponse {

    private static final String POWER_JSON_KEY = "power";
    private static final String TEMPERATURE_JSON_KEY = "temperature";
    private static final String SET_POINT_JSON_KEY = "set_point";
    private static final String MODE_JSON_KEY = "mode";
    private static final String FAN_SPEED_JSON_KEY = "fan_speed";
    private static final String FINAL_STATE_JSON_KEY = "final_state";
    private static final String CHANGED_ITEM_JSON_KEY = "changed_items";

    /**
     * Absent values stay false, 0 or null, and flags come only from changed_items, so a value
     * present in final_state still reads as unchanged unless it is listed.
     */
    boolean power;
    boolean powerChanged = false;
    int temperature;
    boolean temperatureChanged = false;
    int setPoint;
    boolean setPointChanged = false;
    FanCoilMarsusDevice.FanSpeed fanSpeed;
    boolean fanSpeedChanged = false;
    FanCoilMarsusDevice.Mode mode;
    boolean modeChanged = false;

    public FanCoilChangeStateResponse(String responseObj) {
        super(responseObj);
        JSONObject jsonResponse;
        try {
            jsonResponse = new JSONObject(responseObj);
            // No result, as in an error reply, means an early return with all fields at their
            // defaults.
            if (!jsonResponse.has("result")) {
                return;
            }
            JSONObject jResult = jsonResponse.getJSONObject("result");
            // Returning here also skips changed_items, so every flag stays false when final_state
            // is missing.
            if (!jResult.has(FINAL_STATE_JSON_KEY)) {
                return;
            }
            JSONObject jFinalState = jResult.getJSONObject(FINAL_STATE_JSON_KEY);
            if (jFinalState.has(POWER_JSON_KEY)) {
                this.power = jFinalState.getBoolean(POWER_JSON_KEY);
            }
            if (jFinalState.has(TEMPERATURE_JSON_KEY)) {
                this.temperature = jFinalState.getInt(TEMPERATURE_JSON_KEY);
            }
            if (jFinalState.has(SET_POINT_JSON_KEY)) {
                this.setPoint = jFinalState.getInt(SET_POINT_JSON_KEY);
            }
            if (jFinalState.has(MODE_JSON_KEY)) {
                // The integer codes go through the fan coil device's enum lookups; a non-integer
                // value throws JSONException, and the catch ends parsing with earlier fields kept.
                this.mode = FanCoilMarsusDevice.Mode.fromValue(jFinalState.getInt(MODE_JSON_KEY));
            }
            if (jFinalState.has(FAN_SPEED_JSON_KEY)) {
                this.fanSpeed = FanCoilMarsusDevice.FanSpeed.fromValue(jFinalState.getInt(FAN_SPEED_JSON_KEY));
            }
            // A reply with final_state but no changed_items keeps the values read above and leaves
            // all flags false.
            if (!jResult.has(CHANGED_ITEM_JSON_KEY)) {
                return;
            }
            JSONArray jChangedItems = jResult.getJSONArray(CHANGED_ITEM_JSON_KEY);
            // Each entry is matched by equals against the five key names; unknown or non-string
            // entries are ignored and repeats are harmless, so ["fan_speed", "fan_speed"] sets
            // only fanSpeedChanged.
            for (int i = 0; i < jChangedItems.length(); i++) {
                if (jChangedItems.get(i).equals(POWER_JSON_KEY)) {
                    this.powerChanged = true;
                }
                if (jChangedItems.get(i).equals(FAN_SPEED_JSON_KEY)) {
                    this.fanSpeedChanged = true;
                }
                if (jChangedItems.get(i).equals(MODE_JSON_KEY)) {
                    this.modeChanged = true;
                }
                if (jChangedItems.get(i).equals(TEMPERATURE_JSON_KEY)) {
                    this.temperatureChanged = true;
                }
                if (jChangedItems.get(i).equals(SET_POINT_JSON_KEY)) {
                    this.setPointChanged = true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean isPower() {
        return power;
    }

    public boolean isPowerChanged() {
        return powerChanged;
    }

    public int getTemperature() {
        return temperature;
    }

    public boolean isTemperatureChanged() {
        return temperatureChanged;
    }

    public int getSetPoint() {
        return setPoint;
    }

    public boolean isSetPointChanged() {
        return setPointChanged;
    }

    public FanCoilMarsusDevice.FanSpeed getFanSpeed() {
        return fanSpeed;
    }

    public boolean isFanSpeedChanged() {
        return fanSpeedChanged;
    }

    public FanCoilMarsusDevice.Mode getMode() {
        return mode;
    }

    public boolean isModeChanged() {
        return modeChanged;
    }
}

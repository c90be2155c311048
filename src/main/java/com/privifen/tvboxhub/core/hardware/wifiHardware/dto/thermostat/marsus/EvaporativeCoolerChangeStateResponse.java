/*
 * Parses the reply to a change-state call on an evaporative cooler into typed fields. The
 * constructor reads result.final_state for the device's state after the call and
 * result.changed_items for which settings the call altered, storing each value next to a flag, and
 * getters expose both. Values missing from the reply keep Java defaults (false, 0 or null), so a
 * temperature of 0 can mean either a reading of 0 or no key at all.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.thermostat.marsus;

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.marsus.EvaporativeCoolerMarsusDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EvaporativeCoolerChangeStateResponse extends JsonRpcResponse {

    private static final String POWER_JSON_KEY = "power";
    private static final String TEMPERATURE_JSON_KEY = "temperature";
    private static final String SET_POINT_JSON_KEY = "set_point";
    private static final String MODE_JSON_KEY = "mode";
    private static final String FAN_SPEED_JSON_KEY = "fan_speed";
    private static final String PUMP_JSON_KEY = "pump";
    private static final String FINAL_STATE_JSON_KEY = "final_state";
    private static final String CHANGED_ITEM_JSON_KEY = "changed_items";

    /**
     * Each value is paired with a flag filled only from changed_items, not from whether the value
     * appeared in final_state.
     */
    boolean power;
    boolean powerChanged = false;
    int temperature;
    boolean temperatureChanged = false;
    int setPoint;
    boolean setPointChanged = false;
    EvaporativeCoolerMarsusDevice.FanSpeed fanSpeed;
    boolean fanSpeedChanged = false;
    EvaporativeCoolerMarsusDevice.Mode mode;
    boolean modeChanged = false;
    EvaporativeCoolerMarsusDevice.Pump pump;
    boolean pumpChanged = false;

    public EvaporativeCoolerChangeStateResponse(String responseObj) {
        super(responseObj);
        try {
            // The raw string is parsed again here; malformed text throws JSONException, which is
            // caught below and leaves every field at its default.
            JSONObject jsonResponse = new JSONObject(responseObj);
            if (!jsonResponse.has("result")){
                return;
            }
            JSONObject jResult = jsonResponse.getJSONObject("result");
            // Without final_state the constructor returns before changed_items is read, so all
            // changed flags stay false even if the reply lists changed items.
            if (!jResult.has(FINAL_STATE_JSON_KEY)){
                return;
            }

            JSONObject jFinalState = jResult.getJSONObject(FINAL_STATE_JSON_KEY);
            if (jFinalState.has(POWER_JSON_KEY)){
                // A value of the wrong type makes getBoolean or getInt throw; the catch then ends
                // parsing with earlier fields already set and later ones at their defaults.
                this.power = jFinalState.getBoolean(POWER_JSON_KEY);
            }

            if (jFinalState.has(TEMPERATURE_JSON_KEY)){
                this.temperature = jFinalState.getInt(TEMPERATURE_JSON_KEY);
            }

            if (jFinalState.has(SET_POINT_JSON_KEY)){
                this.setPoint = jFinalState.getInt(SET_POINT_JSON_KEY);
            }

            if (jFinalState.has(MODE_JSON_KEY)){
                this.mode = EvaporativeCoolerMarsusDevice.Mode.fromValue(jFinalState.getInt(MODE_JSON_KEY));
            }

            if (jFinalState.has(FAN_SPEED_JSON_KEY)){
                this.fanSpeed = EvaporativeCoolerMarsusDevice.FanSpeed.fromValue(jFinalState.getInt(FAN_SPEED_JSON_KEY));
            }

            if (jFinalState.has(PUMP_JSON_KEY)){
                this.pump = EvaporativeCoolerMarsusDevice.Pump.fromValue(jFinalState.getInt(PUMP_JSON_KEY));
            }

            // Reached only after final_state was read, so a reply with final_state but no
            // changed_items reports values with every flag false.
            if (!jResult.has(CHANGED_ITEM_JSON_KEY)) {
                return;
            }
            JSONArray jChangedItems = jResult.getJSONArray(CHANGED_ITEM_JSON_KEY);
            // Each entry is compared against all six key names; entries naming nothing known, or
            // not strings, match none and are ignored, and a repeated name just sets its flag
            // again. For example ["mode", "pump"] sets modeChanged and pumpChanged and leaves the
            // rest false.
            for (int i = 0; i < jChangedItems.length(); i++) {
                if (jChangedItems.get(i).equals(POWER_JSON_KEY)) {
                    this.powerChanged = true;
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
                if (jChangedItems.get(i).equals(PUMP_JSON_KEY)) {
                    this.pumpChanged = true;
                }
                if (jChangedItems.get(i).equals(FAN_SPEED_JSON_KEY)) {
                    this.fanSpeedChanged = true;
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

    public EvaporativeCoolerMarsusDevice.FanSpeed getFanSpeed() {
        return fanSpeed;
    }

    public boolean isFanSpeedChanged() {
        return fanSpeedChanged;
    }

    public EvaporativeCoolerMarsusDevice.Mode getMode() {
        return mode;
    }

    public boolean isModeChanged() {
        return modeChanged;
    }

    public EvaporativeCoolerMarsusDevice.Pump getPump() {
        return pump;
    }

    public boolean isPumpChanged() {
        return pumpChanged;
    }
}

/*
 * Parses a JSON-RPC reply to a change-state call into the thermostat's final state plus per-field
 * changed flags. The constructor reads result.final_state for the values, then reads the
 * changed_items array to set the flags. A field can therefore hold a value while its flag stays
 * false. Everything is read once at construction, and the getters only return the stored fields.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.thermostat.sedna;

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.sedna.VolkanThermostatDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VolkanChangeStateResponse extends JsonRpcResponse {
    private static final String
            SET_POINT_JSON_KEY = "set_point",
            MODE_SETTING_JSON_KEY = "mode_setting",
            FAN_SETTING_JSON_KEY = "fan_setting",
            SCENARIO_JSON_KEY = "scenario",
            CHANGED_ITEM_JSON_KEY = "changed_items",
            TEMPERATURE_JSON_KEY = "temperature",
            FINAL_STATE_JSON_KEY = "final_state";
    /**
     * Each value keeps its Java default (0 or null) when its key is absent, so 0 and null can also
     * mean not reported.
     */
    float temperature;
    boolean temperatureChanged = false;
    float setPoint;
    boolean setPointChanged = false;
    VolkanThermostatDevice.VolkanFanSetting fanSetting;
    boolean fanSettingChanged = false;
    VolkanThermostatDevice.VolkanModeSetting modeSetting;
    boolean modeSettingChanged = false;

    VolkanThermostatDevice.VolkanScenario scenario;
    boolean scenarioChanged = false;

    public VolkanChangeStateResponse(String message) {
        super(message);
        try {
            JSONObject rootObject = new JSONObject(message);
            // Without result, or later without final_state, the constructor returns early and
            // every field keeps its default.
            if (!rootObject.has("result")) {
                return;
            }

            JSONObject params = rootObject.getJSONObject("result");
            if (!params.has(FINAL_STATE_JSON_KEY)) return;

            JSONObject finalState = params.getJSONObject(FINAL_STATE_JSON_KEY);

            if (finalState.has(TEMPERATURE_JSON_KEY)) {
                temperature = (float) finalState.getDouble(TEMPERATURE_JSON_KEY);
            }

            if (finalState.has(SET_POINT_JSON_KEY)) {
                // Truncates the set point to one decimal by flooring: 21.37 times 10 is 213.7,
                // which floors to 213, giving 21.3. For negatives floor goes downward, so -0.05
                // gives -0.1.
                setPoint = (float) (Math.floor(finalState.getDouble(SET_POINT_JSON_KEY) * 10) / 10);
            }

            if (finalState.has(MODE_SETTING_JSON_KEY)) {
                modeSetting = VolkanThermostatDevice.VolkanModeSetting.fromInt(finalState.getInt(MODE_SETTING_JSON_KEY));
            }
            if (finalState.has(FAN_SETTING_JSON_KEY)) {
                fanSetting = VolkanThermostatDevice.VolkanFanSetting.fromInt(finalState.getInt(FAN_SETTING_JSON_KEY));
            }
            if (finalState.has(SCENARIO_JSON_KEY)) {
                scenario = VolkanThermostatDevice.VolkanScenario.fromInt(finalState.getInt(SCENARIO_JSON_KEY));
            }

            // The values above are already stored when changed_items is missing, so only the flags
            // stay false.
            if (!params.has(CHANGED_ITEM_JSON_KEY)) return;

            JSONArray changedItems = params.getJSONArray(CHANGED_ITEM_JSON_KEY);
            for (int i = 0; i < changedItems.length(); i++) {
                // Entries are compared as objects to the key strings, so a non-string entry
                // matches nothing and unknown names are ignored; a duplicate just sets the same
                // flag again.
                if (changedItems.get(i).equals(FAN_SETTING_JSON_KEY)) {
                    this.fanSettingChanged = true;
                }
                if (changedItems.get(i).equals(MODE_SETTING_JSON_KEY)) {
                    this.modeSettingChanged = true;
                }
                if (changedItems.get(i).equals(SCENARIO_JSON_KEY)) {
                    this.scenarioChanged = true;
                }
                if (changedItems.get(i).equals(TEMPERATURE_JSON_KEY)) {
                    this.temperatureChanged = true;
                }
                if (changedItems.get(i).equals(SET_POINT_JSON_KEY)) {
                    this.setPointChanged = true;
                }
            }

        } catch (JSONException e) {
            // A malformed part stops parsing here, leaving fields read before the failure set and
            // the rest at defaults.
            e.printStackTrace();
        }
    }

    public float getTemperature() {
        return temperature;
    }

    /**
     * True only if temperature appeared in changed_items; it says nothing about whether
     * final_state held a temperature.
     */
    public boolean isTemperatureChanged() {
        return temperatureChanged;
    }

    public float getSetPoint() {
        return setPoint;
    }

    public boolean isSetPointChanged() {
        return setPointChanged;
    }

    public VolkanThermostatDevice.VolkanFanSetting getFanSetting() {
        return fanSetting;
    }

    public boolean isFanSettingChanged() {
        return fanSettingChanged;
    }

    public VolkanThermostatDevice.VolkanModeSetting getModeSetting() {
        return modeSetting;
    }

    public boolean isModeSettingChanged() {
        return modeSettingChanged;
    }

    public VolkanThermostatDevice.VolkanScenario getScenario() {
        return scenario;
    }

    public boolean isScenarioChanged() {
        return scenarioChanged;
    }
}

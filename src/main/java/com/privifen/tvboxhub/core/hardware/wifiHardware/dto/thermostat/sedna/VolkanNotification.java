/*
 * Parses a JSON-RPC notification pushed by the thermostat into its final state and per-field
 * changed flags. The structure matches the change-state reply, except that the data sits under
 * params instead of result. final_state gives the values, and changed_items marks which of them
 * the notification reports as changed. All parsing happens in the constructor, and the getters
 * return the stored fields.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.thermostat.sedna;

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.sedna.VolkanThermostatDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcNotification;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VolkanNotification extends JsonRpcNotification {
    private static final String
            SET_POINT_JSON_KEY = "set_point",
            MODE_SETTING_JSON_KEY = "mode_setting",
            FAN_SETTING_JSON_KEY = "fan_setting",
            SCENARIO_JSON_KEY = "scenario",
            CHANGED_ITEM_JSON_KEY = "changed_items",
            TEMPERATURE_JSON_KEY = "temperature",
            FINAL_STATE_JSON_KEY = "final_state";
    /**
     * Each value field defaults to 0 or null and its flag to false. A value is filled when
     * final_state has its key, and a flag is set only when changed_items names it.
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

    public VolkanNotification(String message) {
        super(message);

        try {
            JSONObject rootObject = new JSONObject(message);
            // A notification without params is left fully at defaults, as is one whose params
            // lacks final_state.
            if (rootObject.has("params")) {
                JSONObject params = rootObject.getJSONObject("params");
                if (!params.has(FINAL_STATE_JSON_KEY)) return;

                JSONObject finalState = params.getJSONObject(FINAL_STATE_JSON_KEY);

                if (finalState.has(TEMPERATURE_JSON_KEY)) {
                    temperature = (float) finalState.getDouble(TEMPERATURE_JSON_KEY);
                }

                if (finalState.has(SET_POINT_JSON_KEY)) {
                    // Floors to one decimal: 19.96 times 10 is 199.6, which floors to 199, giving
                    // 19.9, so 19.96 does not become 20.0.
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

                // This return runs only after the values above are stored, so a notification with
                // final_state but no changed_items still carries data with all flags false.
                if (!params.has(CHANGED_ITEM_JSON_KEY)) return;

                JSONArray changedItems = params.getJSONArray(CHANGED_ITEM_JSON_KEY);
                // Each entry is checked against every key; an entry equal to none of them, or not
                // a string, sets nothing.
                for (int i = 0; i < changedItems.length(); i++) {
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
            }
        } catch (JSONException e) {
            // Type mismatches, such as final_state not being an object, end parsing here, and
            // fields read earlier are kept.
            e.printStackTrace();
        }
    }

    public float getTemperature() {
        return temperature;
    }

    /**
     * Reports whether temperature appeared in changed_items, whether or not a temperature value
     * was supplied.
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

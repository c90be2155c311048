/*
 * Parses a get-state reply, reading temperature, set point, mode, fan and scenario straight from
 * the result object. Unlike the change-state reply, there is no final_state nesting and there are
 * no changed flags, so an absent key leaves 0 or null in the field.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.thermostat.sedna;

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.sedna.VolkanThermostatDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class VolkanGetStateResponse extends JsonRpcResponse {
    private static final String
            SET_POINT_JSON_KEY = "set_point",
            TEMPERATURE_JSON_KEY = "temperature",
            MODE_SETTING_JSON_KEY = "mode_setting",
            FAN_SETTING_JSON_KEY = "fan_setting",
            SCENARIO_JSON_KEY = "scenario";
    float temperature;
    float setPoint;

    VolkanThermostatDevice.VolkanModeSetting modeSetting;
    VolkanThermostatDevice.VolkanFanSetting fanSetting;
    VolkanThermostatDevice.VolkanScenario scenario;

    public VolkanGetStateResponse(String message) {
        super(message);

        try {
            JSONObject rootObject = new JSONObject(message);
            // A message with no result, such as a JSON-RPC error reply, leaves every field at its
            // default.
            if (rootObject.has("result")) {
                JSONObject params = rootObject.getJSONObject("result");

                if (params.has(TEMPERATURE_JSON_KEY)) {
                    // Temperature is kept at full float precision, while the set point below is
                    // floored to one decimal.
                    temperature = (float) params.getDouble(TEMPERATURE_JSON_KEY);
                }

                if (params.has(SET_POINT_JSON_KEY)) {
                    // For example, 22.49 times 10 is 224.9, which floors to 224 and divides back
                    // to 22.4; the double result is then narrowed to float.
                    setPoint = (float) (Math.floor(params.getDouble(SET_POINT_JSON_KEY) * 10) / 10);
                }

                if (params.has(MODE_SETTING_JSON_KEY)) {
                    modeSetting = VolkanThermostatDevice.VolkanModeSetting.fromInt(params.getInt(MODE_SETTING_JSON_KEY));
                }
                if (params.has(FAN_SETTING_JSON_KEY)) {
                    fanSetting = VolkanThermostatDevice.VolkanFanSetting.fromInt(params.getInt(FAN_SETTING_JSON_KEY));
                }
                if (params.has(SCENARIO_JSON_KEY)) {
                    scenario = VolkanThermostatDevice.VolkanScenario.fromInt(params.getInt(SCENARIO_JSON_KEY));
                }
            }
        } catch (JSONException e) {
            // Parsing stops at the first bad value, so keys read after it stay unset.
            e.printStackTrace();
        }
    }

    public VolkanThermostatDevice.VolkanFanSetting getFanSetting() {
        return fanSetting;
    }

    public VolkanThermostatDevice.VolkanModeSetting getModeSetting() {
        return modeSetting;
    }


    public VolkanThermostatDevice.VolkanScenario getScenario() {
        return scenario;
    }


    public float getTemperature() {
        return temperature;
    }

    public float getSetPoint() {
        return setPoint;
    }
}

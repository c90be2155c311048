/*
 * Extends the change-state request with mode, fan and scenario fields, each sent only if its
 * setter was called. toJson first lets the parent build params with the optional set point. It
 * then adds the enum values' getValue results to that same object.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.thermostat.sedna;

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.sedna.VolkanThermostatDevice;

import org.json.JSONObject;

public class VolkanChangeStateRequest extends SednaChangeStateRequest {
    private static final String MODE_SETTING_JSON_KEY = "mode_setting",
    FAN_SETTING_JSON_KEY = "fan_setting",
    SCENARIO_JSON_KEY = "scenario";
    VolkanThermostatDevice.VolkanFanSetting fanSetting;
    VolkanThermostatDevice.VolkanModeSetting modeSetting;
    VolkanThermostatDevice.VolkanScenario scenario;

    /**
     * Each flag turns true in its setter and nothing here resets it, so a reused request keeps
     * sending earlier choices.
     */
    boolean fanSettingChanged = false, modeChanged = false, scenarioChanged = false;


    public void setFanSetting(VolkanThermostatDevice.VolkanFanSetting fanSetting) {
        this.fanSetting = fanSetting;
        fanSettingChanged = true;
    }

    public void setModeSetting(VolkanThermostatDevice.VolkanModeSetting modeSetting) {
        this.modeSetting = modeSetting;
        modeChanged = true;
    }

    public void setScenario(VolkanThermostatDevice.VolkanScenario scenario) {
        this.scenario = scenario;
        scenarioChanged = true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = super.toJson();
        try{

            // Relies on super.toJson having put a params object; the keys below join any set_point
            // already there.
            JSONObject params = jsonObject.getJSONObject("params");

            if(modeChanged){
                params.put(MODE_SETTING_JSON_KEY, modeSetting.getValue());
            }
            if (fanSettingChanged) {
                params.put(FAN_SETTING_JSON_KEY, fanSetting.getValue());
            }
            if (scenarioChanged) {
                params.put(SCENARIO_JSON_KEY, scenario.getValue());
            }
            jsonObject.put("params",params);

        }catch (Exception e){
            // If a setter received null, getValue throws here, and keys added before that stay in
            // the returned object.
            e.printStackTrace();
        }
        return jsonObject;
    }
}

/*
 * Holds a partial thermostat command parsed from JSON, with optional on/off, mode, motor speed,
 * set point and scenario. Each value is paired with a flag set only when its key was present.
 * toJson writes back just the assigned keys using the same client-side codes, and isEqual treats
 * two actions as equal when those serialized forms match.
 */
package com.privifen.tvboxhub.core.bind.enums;

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.sedna.VolkanThermostatDevice;

import org.json.JSONException;
import org.json.JSONObject;

public class VolkanBindAction {

    private boolean isOn;
    private boolean isOnAssigned;

    private VolkanThermostatDevice.VolkanModeSetting mode;
    private boolean isModeAssigned;

    private VolkanThermostatDevice.VolkanFanSetting fanSpeed;
    private boolean isFanSpeedAssigned;

    private float setPoint;
    private boolean isSetPointAssigned;

    private VolkanThermostatDevice.VolkanScenario scenario;
    private boolean isScenarioAssigned;

    /**
     * Parsing stops at the first key that fails; keys read before it stay assigned and the rest
     * stay unassigned, while a malformed string leaves all unassigned.
     */
    public VolkanBindAction(String jsonString) {

        try {
            JSONObject jsonObject = new JSONObject(jsonString);

            if(jsonObject.has("is_on")){
                isOn = jsonObject.getBoolean("is_on");
                isOnAssigned = true;
            }

            if(jsonObject.has("mode")){
                int val = jsonObject.getInt("mode");
                // Mode and scenario go through client values both ways, fromClientValue here and
                // getClientValue in toJson.
                mode = VolkanThermostatDevice.VolkanModeSetting.fromClientValue(val);
                isModeAssigned = true;
            }

            // The fan speed lives under "motor_speed", not "fan_speed" as in the fan coil action.
            if(jsonObject.has("motor_speed")){
                int val = jsonObject.getInt("motor_speed");
                fanSpeed = VolkanThermostatDevice.VolkanFanSetting.fromInt(val);
                isFanSpeedAssigned = true;
            }

            if(jsonObject.has("set_point")){
                // Read as double and cast to float, so precision beyond float is lost.
                setPoint = (float) jsonObject.getDouble("set_point");
                isSetPointAssigned = true;
            }

            if(jsonObject.has("scenario")){
                int val = jsonObject.getInt("scenario");
                scenario =  VolkanThermostatDevice.VolkanScenario.fromClientValue(val);
                isScenarioAssigned = true;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Keys are always put in the same order and only when assigned.
     */
    public JSONObject toJson(){
        JSONObject jsonObject = new JSONObject();

        try {
            if(isOnAssigned){
                jsonObject.put("is_on",isOn);
            }

            if(isModeAssigned){
                jsonObject.put("mode",mode.getClientValue());
            }

            if(isFanSpeedAssigned){
                jsonObject.put("motor_speed",fanSpeed.getValue());
            }

            if(isSetPointAssigned){
                jsonObject.put("set_point",setPoint);
            }

            if(isScenarioAssigned){
                jsonObject.put("scenario",scenario.getClientValue());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public boolean isOn() {
        return isOn;
    }

    public boolean isOnAssigned() {
        return isOnAssigned;
    }

    public boolean isModeAssigned() {
        return isModeAssigned;
    }

    public boolean isFanSpeedAssigned() {
        return isFanSpeedAssigned;
    }

    public float getSetPoint() {
        return setPoint;
    }

    public boolean isSetPointAssigned() {
        return isSetPointAssigned;
    }

    public VolkanThermostatDevice.VolkanModeSetting getMode() {
        return mode;
    }

    public VolkanThermostatDevice.VolkanFanSetting getFanSpeed() {
        return fanSpeed;
    }

    /**
     * Does not set isModeAssigned, so toJson and isEqual include the new mode only if the parsed
     * JSON already had a mode.
     */
    public void setMode(VolkanThermostatDevice.VolkanModeSetting mode) {
        this.mode = mode;
    }

    public VolkanThermostatDevice.VolkanScenario getScenario() {
        return scenario;
    }

    /**
     * Likewise leaves isScenarioAssigned as it was.
     */
    public void setScenario(VolkanThermostatDevice.VolkanScenario scenario) {
        this.scenario = scenario;
    }

    public boolean isScenarioAssigned() {
        return isScenarioAssigned;
    }

    /**
     * Unlike the fan coil action, only assigned keys count here, so an unassigned field's value
     * never affects the result.
     */
    public boolean isEqual(VolkanBindAction targetBindAction){

        // JSONObject does not override equals, so compare the serialized form
        if(targetBindAction.toJson().toString().equals(this.toJson().toString()))
            return true;
        else
            return false;

    }

}

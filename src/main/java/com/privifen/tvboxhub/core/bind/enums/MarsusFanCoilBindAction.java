/*
 * Holds a partial fan coil command parsed from JSON, where on/off, mode, fan speed and set point
 * are each optional. Every value has an assigned flag set only when its key was present. That lets
 * toJson write back exactly the keys that were read, and lets isEqual tell an absent field from
 * one holding its default.
 */
package com.privifen.tvboxhub.core.bind.enums;

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.marsus.FanCoilMarsusDevice;

import org.json.JSONException;
import org.json.JSONObject;

public class MarsusFanCoilBindAction {

    private boolean isOn;
    private boolean isOnAssigned;

    private FanCoilMarsusDevice.Mode mode;
    private boolean isModeAssigned;

    private FanCoilMarsusDevice.FanSpeed fanSpeed;
    private boolean isFanSpeedAssigned;

    private int setPoint;
    private boolean isSetPointAssigned;

    /**
     * Keys are read in order; if one fails, e.g. {"is_on":true,"mode":"x"}, the stack trace is
     * printed, is_on stays assigned, and mode and later keys stay unassigned. A malformed string
     * leaves everything unassigned.
     */
    public MarsusFanCoilBindAction(String jsonString) {

        try {
            JSONObject jsonObject = new JSONObject(jsonString);

            if(jsonObject.has("is_on")){
                isOn = jsonObject.getBoolean("is_on");
                isOnAssigned = true;
            }

            if(jsonObject.has("mode")){
                int val = jsonObject.getInt("mode");
                // The int is turned into a Mode by fromValue and written back with getValue in
                // toJson.
                mode = FanCoilMarsusDevice.Mode.fromValue(val);
                isModeAssigned = true;
            }

            if(jsonObject.has("fan_speed")){
                int val = jsonObject.getInt("fan_speed");
                fanSpeed = FanCoilMarsusDevice.FanSpeed.fromValue(val);
                isFanSpeedAssigned = true;
            }

            if(jsonObject.has("set_point")){
                setPoint = jsonObject.getInt("set_point");
                isSetPointAssigned = true;
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns a new object with only the assigned keys; an action built from "{}" gives an empty
     * object.
     */
    public JSONObject toJson(){
        JSONObject jsonObject = new JSONObject();

        try {
            if(isOnAssigned){
                jsonObject.put("is_on",isOn);
            }

            if(isModeAssigned){
                jsonObject.put("mode",mode.getValue());
            }

            if(isFanSpeedAssigned){
                jsonObject.put("fan_speed",fanSpeed.getValue());
            }

            if(isSetPointAssigned){
                jsonObject.put("set_point",setPoint);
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

    public int getSetPoint() {
        return setPoint;
    }

    public boolean isSetPointAssigned() {
        return isSetPointAssigned;
    }

    public FanCoilMarsusDevice.Mode getMode() {
        return mode;
    }


    public FanCoilMarsusDevice.FanSpeed getFanSpeed() {
        return fanSpeed;
    }


    /**
     * Compares both values and flags. Unassigned values keep their defaults (false, null, 0)
     * because nothing else sets them, so two actions from the same keys and values match. mode and
     * fanSpeed are compared with ==.
     */
    public boolean isEqual(MarsusFanCoilBindAction targetBindAction){

        return (isOn == targetBindAction.isOn() &&
                isOnAssigned == targetBindAction.isOnAssigned() &&
                mode == targetBindAction.getMode() &&
                isModeAssigned == targetBindAction.isModeAssigned() &&
                fanSpeed == targetBindAction.getFanSpeed() &&
                isFanSpeedAssigned == targetBindAction.isFanSpeedAssigned()
                && setPoint == targetBindAction.getSetPoint() &&
                isSetPointAssigned == targetBindAction.isSetPointAssigned());

    }


}

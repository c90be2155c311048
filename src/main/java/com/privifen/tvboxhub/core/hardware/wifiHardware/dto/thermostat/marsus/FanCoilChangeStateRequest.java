/*
 * Builds the JSON request that changes a fan coil's mode or fan speed. After either setter is
 * called, toJson takes the parent's request object and adds only the set values to its params
 * object, each guarded by the flag its setter raised.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.thermostat.marsus;

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.marsus.FanCoilMarsusDevice;

import org.json.JSONObject;

public class FanCoilChangeStateRequest extends MarsusChangeStateRequest {

    private static final String MODE_JSON_KEY = "mode";
    private static final String FAN_SPEED_JSON_KEY = "fan_speed";

    FanCoilMarsusDevice.FanSpeed fanSpeed;
    FanCoilMarsusDevice.Mode mode;
    /**
     * Flags rather than null checks decide what is sent, so calling only setMode yields params
     * with mode and no fan_speed key.
     */
    boolean fanSpeedChanged = false;
    boolean modeChanged = false;

    public void setFanSpeed(FanCoilMarsusDevice.FanSpeed fanSpeed) {
        this.fanSpeed = fanSpeed;
        this.fanSpeedChanged = true;
    }

    public void setMode(FanCoilMarsusDevice.Mode mode) {
        this.mode = mode;
        this.modeChanged = true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            JSONObject params = json.getJSONObject("params");

            if (this.modeChanged){
                params.put(MODE_JSON_KEY, this.mode.getValue());
            }

            if (this.fanSpeedChanged) {
                params.put(FAN_SPEED_JSON_KEY, this.fanSpeed.getValue());
            }

            json.put("params", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}

/*
 * Builds the JSON request that changes an evaporative cooler's mode, fan speed or pump setting.
 * Callers call any subset of the three setters, then toJson starts from the parent's request
 * object and adds only the settings that were set into its params object. Each setter raises a
 * matching flag, and the flags alone decide which keys are written.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.thermostat.marsus;

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.marsus.EvaporativeCoolerMarsusDevice;

import org.json.JSONObject;

public class EvaporativeCoolerChangeStateRequest extends MarsusChangeStateRequest {

    private static final String MODE_JSON_KEY = "mode";
    private static final String FAN_SPEED_JSON_KEY = "fan_speed";
    private static final String PUMP_JSON_KEY = "pump";

    EvaporativeCoolerMarsusDevice.FanSpeed fanSpeed;
    EvaporativeCoolerMarsusDevice.Mode mode;
    EvaporativeCoolerMarsusDevice.Pump pump;
    /**
     * Kept apart from the values so that only setters the caller actually invoked reach the
     * request; for example, setFanSpeed alone yields params with fan_speed but no mode or pump
     * key.
     */
    boolean fanSpeedChanged = false;
    boolean modeChanged = false;
    boolean pumpChanged = false;

    public void setFanSpeed(EvaporativeCoolerMarsusDevice.FanSpeed fanSpeed) {
        this.fanSpeed = fanSpeed;
        this.fanSpeedChanged = true;
    }

    public void setMode(EvaporativeCoolerMarsusDevice.Mode mode) {
        this.mode = mode;
        this.modeChanged = true;
    }

    public void setPump(EvaporativeCoolerMarsusDevice.Pump pump) {
        this.pump = pump;
        this.pumpChanged = true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            JSONObject params = json.getJSONObject("params");

            if (this.modeChanged){
                params.put(MODE_JSON_KEY, this.mode.getValue());
            }

            if (this.fanSpeedChanged){
                params.put(FAN_SPEED_JSON_KEY, this.fanSpeed.getValue());
            }

            if (this.pumpChanged){
                params.put(PUMP_JSON_KEY, this.pump.getValue());
            }

            json.put("params", params);
        }catch(Exception e){
            e.printStackTrace();
        }
        return json;
    }
}

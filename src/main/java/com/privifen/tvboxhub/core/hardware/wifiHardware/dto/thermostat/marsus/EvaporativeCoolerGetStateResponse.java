/*
 * Parses the reply to a get-state call on an evaporative cooler. The constructor reads power,
 * temperature, set point, mode, fan speed and pump directly from the result object, converting the
 * three integer codes through the device's enum lookups, and the getters return the stored values.
 * Unlike the change-state reply, there is no final_state wrapper and there are no changed flags.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.thermostat.marsus;

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.marsus.EvaporativeCoolerMarsusDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaporativeCoolerGetStateResponse extends JsonRpcResponse {

    private static final String POWER_JSON_KEY = "power";
    private static final String TEMPERATURE_JSON_KEY = "temperature";
    private static final String SET_POINT_JSON_KEY = "set_point";
    private static final String MODE_JSON_KEY = "mode";
    private static final String FAN_SPEED_JSON_KEY = "fan_speed";
    private static final String PUMP_JSON_KEY = "pump";

    /**
     * Each field keeps its Java default (false, 0 or null) when its key is absent, so a
     * temperature of 0 cannot be told apart from a missing reading.
     */
    boolean power;
    int temperature;
    int setPoint;
    EvaporativeCoolerMarsusDevice.FanSpeed fanSpeed;
    EvaporativeCoolerMarsusDevice.Mode mode;
    EvaporativeCoolerMarsusDevice.Pump pump;

    public EvaporativeCoolerGetStateResponse(String responseObj) {
        super(responseObj);
        try {
            JSONObject jsonResponse = new JSONObject(responseObj);
            // With no result key, as in an error reply, nothing is read and every field stays at
            // its default.
            if (jsonResponse.has("result")) {
                JSONObject jResult = jsonResponse.getJSONObject("result");
                if (jResult.has(POWER_JSON_KEY)){
                    // A wrong-typed value throws JSONException here or in a later getInt, and the
                    // catch stops parsing with the fields read so far kept.
                    this.power = jResult.getBoolean(POWER_JSON_KEY);
                }

                if (jResult.has(TEMPERATURE_JSON_KEY)){
                    this.temperature = jResult.getInt(TEMPERATURE_JSON_KEY);
                }

                if (jResult.has(SET_POINT_JSON_KEY)){
                    this.setPoint = jResult.getInt(SET_POINT_JSON_KEY);
                }

                if (jResult.has(MODE_JSON_KEY)){
                    this.mode = EvaporativeCoolerMarsusDevice.Mode.fromValue(jResult.getInt(MODE_JSON_KEY));
                }

                if (jResult.has(FAN_SPEED_JSON_KEY)){
                    this.fanSpeed = EvaporativeCoolerMarsusDevice.FanSpeed.fromValue(jResult.getInt(FAN_SPEED_JSON_KEY));
                }

                if (jResult.has(PUMP_JSON_KEY)){
                    this.pump = EvaporativeCoolerMarsusDevice.Pump.fromValue(jResult.getInt(PUMP_JSON_KEY));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean isPower() {
        return power;
    }

    public EvaporativeCoolerMarsusDevice.Mode getMode() {
        return mode;
    }

    public EvaporativeCoolerMarsusDevice.FanSpeed getFanSpeed() {
        return fanSpeed;
    }

    public EvaporativeCoolerMarsusDevice.Pump getPump() {
        return pump;
    }

    public int getTemperature() {
        return temperature;
    }

    public int getSetPoint() {
        return setPoint;
    }
}

/*
 * Parses a warm-water package's reply to a get-state request. Here result holds power,
 * temperature, set point and mode directly, with no final_state or changed_items wrapper, so there
 * are no change flags.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.thermostat.marsus;

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.marsus.WarmWaterPackageDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class WarmWaterPackageGetStateResponse extends JsonRpcResponse {

    private static final String POWER_JSON_KEY = "power";
    private static final String MODE_JSON_KEY = "mode";
    private static final String TEMPERATURE_JSON_KEY = "temperature";
    private static final String SET_POINT_JSON_KEY = "set_point";

    /**
     * Fields missing from result stay false, 0 or null, so a temperature of 0 may simply mean it
     * was not reported.
     */
    boolean power;
    WarmWaterPackageDevice.Mode mode;
    int temperature;
    int setPoint;

    public WarmWaterPackageGetStateResponse(String responseJsonString) {
        super(responseJsonString);

        // A JSONException is printed and swallowed; keys read before it keep their values, so a
        // non-numeric temperature leaves set point and mode unset.
        try{
            JSONObject responseJson = new JSONObject(responseJsonString);

            //Check for the "result" part of the Json response
            if(!responseJson.has("result")) return;

            //Assign result json object
            JSONObject result = responseJson.getJSONObject("result");

            //Check for the parts ot the json
            if(result.has(POWER_JSON_KEY)) power = result.getBoolean(POWER_JSON_KEY);
            if(result.has(TEMPERATURE_JSON_KEY)) temperature = result.getInt(TEMPERATURE_JSON_KEY);
            if(result.has(SET_POINT_JSON_KEY)) setPoint = result.getInt(SET_POINT_JSON_KEY);
            // The mode's integer code is converted to a constant through the device enum's
            // fromValue.
            if(result.has(MODE_JSON_KEY)) mode = WarmWaterPackageDevice.Mode.fromValue(result.getInt(MODE_JSON_KEY));


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public boolean isPower() {
        return power;
    }

    public WarmWaterPackageDevice.Mode getMode() {
        return mode;
    }

    public int getTemperature() {
        return temperature;
    }

    public int getSetPoint() {
        return setPoint;
    }
}

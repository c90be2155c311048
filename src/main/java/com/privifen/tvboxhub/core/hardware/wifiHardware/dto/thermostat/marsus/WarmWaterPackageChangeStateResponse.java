/*
 * Parses a warm-water package's reply to a change-state request. The constructor reads
 * result.final_state into power, temperature, set point and mode, and then reads
 * result.changed_items into one flag per attribute. Each stage returns early when its key is
 * missing, which leaves the remaining fields at their defaults. The getters only expose these
 * parsed values.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.thermostat.marsus;

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.marsus.WarmWaterPackageDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WarmWaterPackageChangeStateResponse extends JsonRpcResponse {

    private static final String POWER_JSON_KEY = "power";
    private static final String MODE_JSON_KEY = "mode";
    private static final String TEMPERATURE_JSON_KEY = "temperature";
    private static final String SET_POINT_JSON_KEY = "set_point";

    private static final String FINAL_STATE_JSON_KEY = "final_state";
    private static final String CHANGED_ITEM_JSON_KEY = "changed_items";

    /**
     * Reading a value that was not reported gives false, 0 or null, which cannot be told apart
     * from a reported false or 0.
     */
    boolean power;
    boolean powerChanged = false;
    WarmWaterPackageDevice.Mode mode;
    boolean modeChanged = false;
    int temperature;
    boolean temperatureChanged = false;
    int setPoint;
    boolean setPointChanged = false;

    public WarmWaterPackageChangeStateResponse(String responseJsonString) {
        super(responseJsonString);

        // A JSONException, such as a non-numeric temperature, is only printed; anything parsed
        // before it keeps its value and the rest stay at defaults.
        try{
            JSONObject json = new JSONObject(responseJsonString);

            //Check for result in the json
            if(!json.has("result")) return;

            //Retrieve the "result" part of the JSON
            JSONObject result = json.getJSONObject("result");

            //Check for the final state
            if(!result.has(FINAL_STATE_JSON_KEY)) return;

            //Retrieve the "final_state" from the JSON
            JSONObject finalStateJson = result.getJSONObject(FINAL_STATE_JSON_KEY);

            //Retrieve the final state of all attributes
            if( finalStateJson.has(POWER_JSON_KEY) ) power = finalStateJson.getBoolean(POWER_JSON_KEY);
            // getInt accepts numbers and numeric strings; anything else throws and skips every
            // later step, including the changed items.
            if( finalStateJson.has(TEMPERATURE_JSON_KEY)) temperature = finalStateJson.getInt(TEMPERATURE_JSON_KEY);
            if( finalStateJson.has(SET_POINT_JSON_KEY)) setPoint = finalStateJson.getInt(SET_POINT_JSON_KEY);
            // The integer mode code is converted to a constant by the device enum's fromValue.
            if( finalStateJson.has(MODE_JSON_KEY)) mode = WarmWaterPackageDevice.Mode.fromValue(finalStateJson.getInt(MODE_JSON_KEY));

            //Check for the changed items
            if(!result.has(CHANGED_ITEM_JSON_KEY)) return;

            //get Which of the attributes have changed
            JSONArray changedItems = result.getJSONArray(CHANGED_ITEM_JSON_KEY);

            // Only reached when both final_state and changed_items exist, so a reply that has
            // changed_items but no final_state leaves every flag false.
            for(int i=0 ;i< changedItems.length(); i++){
                //Check each attribute if its changed
                if( changedItems.get(i).equals(POWER_JSON_KEY) ) powerChanged = true;
                // Duplicates and unknown names are harmless; for example ["mode","mode","fan"]
                // sets only modeChanged.
                if( changedItems.get(i).equals(MODE_JSON_KEY) ) modeChanged = true;
                if( changedItems.get(i).equals(TEMPERATURE_JSON_KEY)) temperatureChanged = true;
                if( changedItems.get(i).equals(SET_POINT_JSON_KEY)) setPointChanged = true;
            }



        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public boolean isPower() {
        return power;
    }

    public boolean isPowerChanged() {
        return powerChanged;
    }

    public int getTemperature() {
        return temperature;
    }

    public boolean isTemperatureChanged() {
        return temperatureChanged;
    }

    public int getSetPoint() {
        return setPoint;
    }

    public boolean isSetPointChanged() {
        return setPointChanged;
    }

    public WarmWaterPackageDevice.Mode getMode() {
        return mode;
    }

    public boolean isModeChanged() {
        return modeChanged;
    }
}

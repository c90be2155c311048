/*
 * Parses a JSON-RPC notification pushed by a fan-coil device into typed fields. The constructor
 * first reads params.changed_items and sets one flag for each recognised attribute name. It then
 * reads params.final_state for the reported power, temperature, set point, mode and fan speed,
 * converting the two integer codes through the device enums. The getters only expose what the
 * constructor parsed, and nothing changes after construction.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.thermostat.marsus;

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.marsus.FanCoilMarsusDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcNotification;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FanCoilNotification extends JsonRpcNotification{

    private static final String CHANGED_ITEM_JSON_KEY = "changed_items";
    private static final String FINAL_STATE_JSON_KEY = "final_state";
    private static final String POWER_JSON_KEY = "power";
    private static final String TEMPERATURE_JSON_KEY = "temperature";
    private static final String SET_POINT_JSON_KEY = "set_point";
    private static final String FAN_SPEED_JSON_KEY = "fan_speed";
    private static final String MODE_JSON_KEY = "mode";
    private static final String PUMP_JSON_KEY = "pump";

    /**
     * Primitive values stay false or 0 when final_state lacks the key, so a zero cannot be told
     * apart from a reported zero; the matching Changed flag comes only from changed_items, not
     * from presence in final_state.
     */
    boolean power;
    boolean powerChanged = false;
    int temperature;
    boolean temperatureChanged = false;
    int setPoint;
    boolean setPointChanged = false;
    /**
     * Enum fields stay null when final_state lacks the key.
     */
    FanCoilMarsusDevice.FanSpeed fanSpeed;
    boolean fanSpeedChanged = false;
    FanCoilMarsusDevice.Mode mode;
    boolean modeChanged = false;

    public FanCoilNotification(String notificationJson){
        super(notificationJson);

        // Parsing stops at the first JSONException, which is only printed; fields set before it
        // keep their values and the rest stay at their defaults.
        try {
            JSONObject json = new JSONObject(notificationJson);

            if(json.has("params")){
                JSONObject paramsJson = json.getJSONObject("params");

                if(paramsJson.has(CHANGED_ITEM_JSON_KEY)){
                    JSONArray changedItems = paramsJson.getJSONArray(CHANGED_ITEM_JSON_KEY);
                    // Each entry is compared against every key, so duplicates are harmless and
                    // unknown names or non-string entries set nothing; for example
                    // ["power","mode"] sets only powerChanged and modeChanged.
                    for(int i=0; i< changedItems.length(); i++){

                        //Parse Changes
                        if( changedItems.get(i).equals(POWER_JSON_KEY)){
                            powerChanged = true;
                        }

                        if( changedItems.get(i).equals(FAN_SPEED_JSON_KEY)){
                            fanSpeedChanged = true;
                        }

                        if( changedItems.get(i).equals(MODE_JSON_KEY)){
                            modeChanged = true;
                        }

                        if( changedItems.get(i).equals(TEMPERATURE_JSON_KEY)){
                            temperatureChanged = true;
                        }

                        if( changedItems.get(i).equals(SET_POINT_JSON_KEY)){
                            setPointChanged = true;
                        }
                    }
                }

                // Read independently of changed_items, so an attribute can carry a value here
                // without its Changed flag being set.
                if(paramsJson.has(FINAL_STATE_JSON_KEY)){
                    JSONObject finalStateJson = paramsJson.getJSONObject(FINAL_STATE_JSON_KEY);

                    if(finalStateJson.has(POWER_JSON_KEY)) power = finalStateJson.getBoolean(POWER_JSON_KEY);
                    // getInt throws if the value is not numeric, so a temperature of "warm" ends
                    // this block and set_point, mode and fan_speed stay unset.
                    if(finalStateJson.has(TEMPERATURE_JSON_KEY)) temperature = finalStateJson.getInt(TEMPERATURE_JSON_KEY);
                    if(finalStateJson.has(SET_POINT_JSON_KEY)) setPoint = finalStateJson.getInt(SET_POINT_JSON_KEY);
                    // The integer wire code is mapped to a constant by the device enum's
                    // fromValue.
                    if(finalStateJson.has(MODE_JSON_KEY)) mode = FanCoilMarsusDevice.Mode.fromValue(finalStateJson.getInt(MODE_JSON_KEY));
                    if(finalStateJson.has(FAN_SPEED_JSON_KEY)) fanSpeed = FanCoilMarsusDevice.FanSpeed.fromValue(finalStateJson.getInt(FAN_SPEED_JSON_KEY));
                }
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

    public FanCoilMarsusDevice.FanSpeed getFanSpeed() {
        return fanSpeed;
    }

    public boolean isFanSpeedChanged() {
        return fanSpeedChanged;
    }

    public FanCoilMarsusDevice.Mode getMode() {
        return mode;
    }

    public boolean isModeChanged() {
        return modeChanged;
    }
}

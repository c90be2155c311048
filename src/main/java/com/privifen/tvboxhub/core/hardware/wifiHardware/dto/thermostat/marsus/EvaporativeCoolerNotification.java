/*
 * Parses a notification pushed by an evaporative cooler about a change in its state. The
 * constructor reads the params object: changed_items names which settings changed and sets the
 * matching flags, and final_state gives the resulting values, with integer codes turned into the
 * device's mode, fan speed and pump enums. Getters expose each value beside its flag. The data
 * lives under params rather than result, and the two parts are read independently of each other.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.thermostat.marsus;

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.marsus.EvaporativeCoolerMarsusDevice;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcNotification;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EvaporativeCoolerNotification extends JsonRpcNotification {

    private static final String POWER_JSON_KEY = "power";
    private static final String TEMPERATURE_JSON_KEY = "temperature";
    private static final String SET_POINT_JSON_KEY = "set_point";
    private static final String MODE_JSON_KEY = "mode";
    private static final String FAN_SPEED_JSON_KEY = "fan_speed";
    private static final String PUMP_JSON_KEY = "pump";
    private static final String FINAL_STATE_JSON_KEY = "final_state";
    private static final String CHANGED_ITEM_JSON_KEY = "changed_items";

    /**
     * Values default to false, 0 or null and flags to false; a key listed in changed_items but
     * absent from final_state leaves its flag true and its value at the default.
     */
    boolean power;
    boolean powerChanged = false;
    int temperature;
    boolean temperatureChanged = false;
    int setPoint;
    boolean setPointChanged = false;
    EvaporativeCoolerMarsusDevice.FanSpeed fanSpeed;
    boolean fanSpeedChanged = false;
    EvaporativeCoolerMarsusDevice.Mode mode;
    boolean modeChanged = false;
    EvaporativeCoolerMarsusDevice.Pump pump;
    boolean pumpChanged = false;

    public EvaporativeCoolerNotification(String responseObj) {
        super(responseObj);
        try {
            JSONObject jsonResponse = new JSONObject(responseObj);
            // A notification without params leaves every field at its default; malformed text
            // throws JSONException in the parse above and is caught below with the same effect.
            if (jsonResponse.has("params")){
                JSONObject jParams = jsonResponse.getJSONObject("params");
                // Flags are read before values here, and unlike the change-state reply, a missing
                // final_state does not stop them from being set.
                if (jParams.has(CHANGED_ITEM_JSON_KEY)) {
                    JSONArray jChangedItems = jParams.getJSONArray(CHANGED_ITEM_JSON_KEY);
                    // Entries are matched by equals against each key string, so unknown names and
                    // non-string entries are skipped and a repeated name only sets its flag again;
                    // for example, ["power", "set_point"] sets powerChanged and setPointChanged
                    // only.
                    for (int i = 0; i < jChangedItems.length(); i++) {
                        if (jChangedItems.get(i).equals(POWER_JSON_KEY)) {
                            this.powerChanged = true;
                        }
                        if (jChangedItems.get(i).equals(FAN_SPEED_JSON_KEY)) {
                            this.fanSpeedChanged = true;
                        }
                        if (jChangedItems.get(i).equals(MODE_JSON_KEY)) {
                            this.modeChanged = true;
                        }
                        if (jChangedItems.get(i).equals(TEMPERATURE_JSON_KEY)) {
                            this.temperatureChanged = true;
                        }
                        if (jChangedItems.get(i).equals(SET_POINT_JSON_KEY)) {
                            this.setPointChanged = true;
                        }
                        if (jChangedItems.get(i).equals(PUMP_JSON_KEY)) {
                            this.pumpChanged = true;
                        }
                    }
                }

                // Each value is read only if its key is present, so a partial final_state updates
                // just those fields.
                if (jParams.has(FINAL_STATE_JSON_KEY)){
                    JSONObject jFinalItems = jParams.getJSONObject(FINAL_STATE_JSON_KEY);
                    if (jFinalItems.has(POWER_JSON_KEY)){
                        // A wrong-typed value throws here or in a later getInt; the catch then
                        // ends parsing, but flags already set from changed_items above are kept.
                        this.power = jFinalItems.getBoolean(POWER_JSON_KEY);
                    }

                    if (jFinalItems.has(TEMPERATURE_JSON_KEY)){
                        this.temperature = jFinalItems.getInt(TEMPERATURE_JSON_KEY);
                    }

                    if (jFinalItems.has(SET_POINT_JSON_KEY)){
                        this.setPoint = jFinalItems.getInt(SET_POINT_JSON_KEY);
                    }

                    if (jFinalItems.has(MODE_JSON_KEY)){
                        this.mode = EvaporativeCoolerMarsusDevice.Mode.fromValue(jFinalItems.getInt(MODE_JSON_KEY));
                    }

                    if (jFinalItems.has(FAN_SPEED_JSON_KEY)){
                        this.fanSpeed = EvaporativeCoolerMarsusDevice.FanSpeed.fromValue(jFinalItems.getInt(FAN_SPEED_JSON_KEY));
                    }

                    if (jFinalItems.has(PUMP_JSON_KEY)){
                        this.pump = EvaporativeCoolerMarsusDevice.Pump.fromValue(jFinalItems.getInt(PUMP_JSON_KEY));
                    }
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

    public EvaporativeCoolerMarsusDevice.FanSpeed getFanSpeed() {
        return fanSpeed;
    }

    public boolean isFanSpeedChanged() {
        return fanSpeedChanged;
    }

    public EvaporativeCoolerMarsusDevice.Mode getMode() {
        return mode;
    }

    public boolean isModeChanged() {
        return modeChanged;
    }

    public EvaporativeCoolerMarsusDevice.Pump getPump() {
        return pump;
    }

    public boolean isPumpChanged() {
        return pumpChanged;
    }
}

/*
 * Turns a device-initiated siren notification into a SirenState plus one flag for each field that
 * changed. The first constructor walks the changed_items list. For each recognized name it sets
 * the matching flag and copies that field from final_state. The second constructor does no
 * parsing. Callers read the flags to learn which SirenState fields hold fresh values.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.wifiSiren;

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.siren.SirenState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcNotification;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcRequest.DeviceProtocolMethod;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WifiSirenNotification extends JsonRpcNotification {

    private static final String CHANGED_ITEM_JSON_KEY = "changed_items";
    private static final String FINAL_STATE_JSON_KEY = "final_state";
    private final String PLUGGED_IN_KEY = "pluged_in";
    private final String ALARMING_KEY = "alarming";
    private final String BATTERY_LEVEL_KEY = "battery";
    private final String CHARGING_KEY = "charging";

    public boolean pluggedChanged = false;
    public boolean batteryChanged = false;
    public boolean alarmingChanged = false;
    public boolean chargingChanged = false;

    private SirenState sirenState;

    public WifiSirenNotification(String jsonStr) {
        super(jsonStr);
        // Created before parsing, so getSirenState is non-null even when the message has no params
        // or fails to parse; its fields then keep whatever SirenState starts with.
        sirenState = new SirenState();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONObject params = new JSONObject();
            if (jsonObject.has("params")) {
                JSONArray changedItems = jsonObject.getJSONObject("params").getJSONArray(CHANGED_ITEM_JSON_KEY);
                JSONObject finalState = jsonObject.getJSONObject("params").getJSONObject(FINAL_STATE_JSON_KEY);

                // Names other than the four keys are skipped. If a name is listed in changed_items
                // but is absent from final_state, the read throws and the loop ends. That name's
                // flag is already set, and later items go unread.
                for (int i = 0; i <changedItems.length() ; i++) {
                    if (changedItems.get(i).equals(BATTERY_LEVEL_KEY)){
                        batteryChanged = true;
                        // The cast keeps only the low 8 bits, so 100 stays 100 but 200 becomes
                        // -56.
                        sirenState.batteryLevel = (byte) finalState.getInt(BATTERY_LEVEL_KEY);
                    } else if (changedItems.get(i).equals(PLUGGED_IN_KEY)) {
                        pluggedChanged = true;
                        sirenState.pluggedIn = finalState.getBoolean(PLUGGED_IN_KEY);
                    } else if (changedItems.get(i).equals(ALARMING_KEY)) {
                                alarmingChanged = true;
                                sirenState.alarming = finalState.getInt(ALARMING_KEY);
                    } else if (changedItems.get(i).equals(CHARGING_KEY)) {
                                    chargingChanged = true;
                                    sirenState.charging = finalState.getBoolean(CHARGING_KEY);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public WifiSirenNotification(String jsonStr, DeviceProtocolMethod method) {
        // This path leaves sirenState null and every changed flag false, so getSirenState returns
        // null.
        super(jsonStr, method);
        
    }

    public SirenState getSirenState() {
        return sirenState;
    }

    public void setSirenState(SirenState sirenState) {
        this.sirenState = sirenState;
    }
}

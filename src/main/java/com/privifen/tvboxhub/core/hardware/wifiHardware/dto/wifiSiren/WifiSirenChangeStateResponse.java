/*
 * Reads a device's reply to a change-state call and extracts whether the alarming mode changed and
 * its final value. All parsing happens in the constructor; afterwards isAlarmingChanged and
 * getAlarming give the outcome.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.wifiSiren;

import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WifiSirenChangeStateResponse extends JsonRpcResponse {
    private final String ALARMING_KEY = "alarming";
    private final String FINAL_STATE_KEY = "final_state";
    private final String CHANGED_ITEMS_KEY = "changed_items";
    public boolean isAlarmingChanged;

    private int alarming;

    public WifiSirenChangeStateResponse(String jsonStr) {
        super(jsonStr);
        // -1 marks "not reported". It stays when the reply has no result, when changed_items lacks
        // "alarming", or when parsing fails.
        alarming = -1;
        isAlarmingChanged = false;

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            if (jsonObject.has("result")) {
                JSONObject resultJson = new JSONObject(jsonObject.getString("result"));
                JSONObject finalStateJson = new JSONObject(resultJson.getString(FINAL_STATE_KEY));
                JSONArray changedItemsJson = new JSONArray(resultJson.getString(CHANGED_ITEMS_KEY));

                for (int i = 0; i < changedItemsJson.length(); i++) {
                    // The flag is set before the final value is read, so if final_state lacks
                    // "alarming" the flag ends up true while alarming stays -1.
                    if (changedItemsJson.get(i).equals(ALARMING_KEY)) {
                        isAlarmingChanged = true;
                        alarming = finalStateJson.getInt(ALARMING_KEY);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getAlarming() {
        return alarming;
    }

    public void setAlarming(int alarming) {
        this.alarming = alarming;
    }
}

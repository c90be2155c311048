/*
 * Parses a plug state notification whose "params" array holds a change flag at index 0 and the
 * plug state at index 1.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.plug;

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PlugState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcNotification;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlugUpdateStateNotification extends JsonRpcNotification {
    /**
     * DONT_CARE remains when params is absent, when the value at index 1 is neither 255 nor 0, or
     * when parsing fails.
     */
    private PlugState plugState = PlugState.DONT_CARE;
    private boolean isStateChange;

    public PlugUpdateStateNotification(String notification) {
        super(notification);

        try {
            JSONObject rootObj = new JSONObject(notification);
            if (rootObj.has("params")) {
                JSONArray paramsArray = rootObj.getJSONArray("params");

                // 255 means changed and 0 not changed, and other values keep false; a failure
                // reading index 0, such as on an empty array, skips index 1 as well.
                if (paramsArray.getInt(0) == 255) {
                    isStateChange = true;
                } else if (paramsArray.getInt(0) == 0) {
                    isStateChange = false;
                }
                if (paramsArray.getInt(1) == 255) {
                    plugState = PlugState.ON;
                } else if ( paramsArray.getInt(1) == 0){
                    plugState = PlugState.OFF;
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isStateChange() {
        return isStateChange;
    }

    public PlugState getPlugState() {
        return plugState;
    }
}

/*
 * Parses the reply to a plug state update: the "result" array carries a change flag at index 0 and
 * the plug state at index 1, with 255 and 0 as the only recognised values.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.plug;

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PlugState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlugUpdateStateResponse extends JsonRpcResponse {
    /**
     * Stays DONT_CARE unless index 1 holds exactly 255 or 0; for example [255, 0] gives
     * isStateChange true and OFF.
     */
    private PlugState plugState = PlugState.DONT_CARE;
    private boolean isStateChange;

    public PlugUpdateStateResponse(String response) {
        super(response);
        try {
            JSONObject rootObj = new JSONObject(response);
            if (rootObj.has("result")) {
                JSONArray paramsArray = rootObj.getJSONArray("result");

                if (paramsArray.getInt(0) == 255) {
                    isStateChange = true;
                } else if (paramsArray.getInt(0) == 0) {
                    isStateChange = false;
                }

                // If the array has a single element, reading index 1 throws and is caught, so the
                // change flag from index 0 is kept while the state stays DONT_CARE.
                if (paramsArray.getInt(1) == 255) {
                    plugState = PlugState.ON;
                } else if (paramsArray.getInt(1) == 0) {
                    plugState = PlugState.OFF;
                }
            }
        } catch (Exception e) {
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

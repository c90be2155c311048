/*
 * Reads a plug's on/off state from the first element of the "result" array of a JSON-RPC response.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.plug;

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PlugState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlugGetStateResponse extends JsonRpcResponse {
    PlugState plugState;

    public PlugGetStateResponse(String response) {
        super(response);
        try {
            JSONObject rootObj = new JSONObject(response);
            if (rootObj.has("result")) {
                JSONArray paramsArray = rootObj.getJSONArray("result");

                // 255 maps to ON and 0 to OFF; any other value, a missing "result", or an empty or
                // non-array result leaves plugState null, since errors are caught and only logged.
                if (paramsArray.getInt(0) == 255) {
                    plugState = PlugState.ON;
                } else if ( paramsArray.getInt(0) == 0){
                    plugState = PlugState.OFF;
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PlugState getPlugState() {
        return plugState;
    }
}

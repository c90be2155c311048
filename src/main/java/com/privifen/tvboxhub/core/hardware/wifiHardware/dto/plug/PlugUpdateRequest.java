/*
 * Builds an UPDATE_STATE request whose params is a one-element array holding the plug state set
 * through setPlugState.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.plug;

import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlugUpdateRequest extends JsonRpcRequest {
    /**
     * Defaults to 0 when setPlugState is never called before toJson, so the request then sends
     * [0].
     */
    private int plugState;

    public PlugUpdateRequest() {
        method = DeviceProtocolMethod.UPDATE_STATE;
    }

    @Override
    public JSONObject toJson() {
        JSONObject requestObject = super.toJson();
        try {
            JSONArray paramsArray = new JSONArray();
            paramsArray.put(plugState);
            requestObject.put("params", paramsArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestObject;
    }

    public void setPlugState(int plugState) {
        this.plugState = plugState;
    }
}

package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.lampSwitch;

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Old-protocol get-state reply: result is an array with one value per pole, 255 on and 0 off.
 */
public class SwitchGetStateResponse extends JsonRpcResponse {
    private JSONArray states = new JSONArray();

    public SwitchGetStateResponse(String response) {
        super(response);
        try {
            JSONObject rootObj = new JSONObject(response);
            if (rootObj.has("result")) {
                states = rootObj.getJSONArray("result");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing pole or any value other than 255 or 0 gives DONTCARE.
     */
    public PoleSwitchState getState(int pole) {
        return SwitchUpdateStateResponse.stateOf(states.optInt(pole, -1));
    }
}

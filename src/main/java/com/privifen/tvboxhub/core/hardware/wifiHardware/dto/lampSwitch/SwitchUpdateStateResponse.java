package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.lampSwitch;

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Old-protocol reply to an update: result is [change flag, state] per pole, e.g.
 * [255, 255, 0, 0] for a DPST whose first pole changed to on. Flags and states are 255 or 0.
 */
public class SwitchUpdateStateResponse extends JsonRpcResponse {
    private JSONArray states = new JSONArray();

    public SwitchUpdateStateResponse(String response) {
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

    public PoleSwitchState getState(int pole) {
        return stateOf(states.optInt(pole * 2 + 1, -1));
    }

    public boolean isChangePole(int pole) {
        return states.optInt(pole * 2) == 255;
    }

    /**
     * 255 is ON, 0 is OFF and anything else, including a missing value, is DONTCARE.
     */
    static PoleSwitchState stateOf(int value) {
        if (value == 255) {
            return PoleSwitchState.ON;
        } else if (value == 0) {
            return PoleSwitchState.OFF;
        }
        return PoleSwitchState.DONTCARE;
    }
}

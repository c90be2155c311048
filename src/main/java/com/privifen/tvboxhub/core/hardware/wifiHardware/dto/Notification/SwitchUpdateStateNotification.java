package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.Notification;

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.types.PoleSwitchState;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcNotification;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Old-protocol switch state notification: params is [change flag, state] per pole, each 255 or 0,
 * like the plug's update_state.
 */
public class SwitchUpdateStateNotification extends JsonRpcNotification {
    private JSONArray states = new JSONArray();

    public SwitchUpdateStateNotification(String notification) {
        super(notification);
        try {
            JSONObject rootObj = new JSONObject(notification);
            if (rootObj.has("params")) {
                states = rootObj.getJSONArray("params");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 255 is ON, 0 is OFF and anything else, including a missing pole, is DONTCARE.
     */
    public PoleSwitchState getState(int pole) {
        int value = states.optInt(pole * 2 + 1, -1);
        if (value == 255) {
            return PoleSwitchState.ON;
        } else if (value == 0) {
            return PoleSwitchState.OFF;
        }
        return PoleSwitchState.DONTCARE;
    }

    public boolean isPoleChange(int pole) {
        return states.optInt(pole * 2) == 255;
    }
}

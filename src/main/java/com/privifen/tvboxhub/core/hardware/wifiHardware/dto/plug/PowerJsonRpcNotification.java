/*
 * Reads a plug power value sent as the bare integer "params" of a JSON-RPC notification.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.plug;

import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcNotification;

import org.json.JSONObject;

public class PowerJsonRpcNotification extends JsonRpcNotification {
    private int power;

    public PowerJsonRpcNotification(String notification) {
        super(notification);
        try {
            JSONObject rootObj = new JSONObject(notification);
            // A missing or non-numeric params is caught and logged, leaving power at 0.
            power = rootObj.getInt("params");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getPower() {
        return power;
    }

}

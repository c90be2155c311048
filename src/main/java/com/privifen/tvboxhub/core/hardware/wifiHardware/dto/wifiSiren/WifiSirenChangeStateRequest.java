/*
 * Builds the JSON-RPC change-state call that sets a siren's alarming mode. The constructor fixes
 * the method, setAlarming picks one of the three mode codes, and toJson adds the mode as params on
 * top of the base request.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.wifiSiren;

import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class WifiSirenChangeStateRequest extends JsonRpcRequest {
    public static final int ALARMING_OFF = 0;
    public static final int ALARMING_ON = 1;
    public static final int ALARMING_TOGGLE = 2;
    private final String ALARMING_KEY = "alarming";

    private int alarming;

    public WifiSirenChangeStateRequest() {
        method = DeviceProtocolMethod.CHANGE_STATE;
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonRpcRequest = super.toJson();

        try {
            JSONObject params = new JSONObject();
            // alarming is sent as-is with no range check, so if setAlarming is never called it
            // goes out as 0, which is ALARMING_OFF.
            params.put(ALARMING_KEY, alarming);
            jsonRpcRequest.put("params", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonRpcRequest;
    }

    public int getAlarming() {
        return alarming;
    }

    public void setAlarming(int alarming) {
        this.alarming = alarming;
    }
}

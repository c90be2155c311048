/*
 * Builds a JSON-RPC change-state request that carries only the attributes the caller explicitly
 * set.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.thermostat.marsus;

import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcRequest;

import org.json.JSONObject;

public class MarsusChangeStateRequest extends JsonRpcRequest{

    private static final String IS_ON_JSON_KEY = "is_on";
    private static final String SET_POINT_JSON_KEY = "set_point";

    /**
     * Each value is paired with a flag set by its setter, so toJson can leave out unset attributes
     * while still sending a deliberate false or 0.
     */
    boolean isOn;
    boolean isOnChanged = false;

    int setPoint;
    boolean setPointChanged = false;

    public MarsusChangeStateRequest(){
        super(DeviceProtocolMethod.CHANGE_STATE);
    }

    public void setIsOn(boolean isOn) {
        this.isOn = isOn;
        isOnChanged = true;
    }

    public void setSetPoint(int setPoint) {
        this.setPoint = setPoint;
        this.setPointChanged = true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject requestJson = super.toJson();

        try {
            JSONObject params = new JSONObject();
            // Example: after only setSetPoint(22), params becomes {"set_point":22}; with no setter
            // called it is an empty object that is still attached.
            if(isOnChanged) params.put(IS_ON_JSON_KEY, isOn);
            if(setPointChanged) params.put(SET_POINT_JSON_KEY, setPoint);

            requestJson.put("params", params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return requestJson;
    }
}

/*
 * Builds the change-state request, adding a set point to the request's params only after
 * setSetPoint has been called.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.thermostat.sedna;

import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcRequest;

import org.json.JSONObject;

public class SednaChangeStateRequest extends JsonRpcRequest {
    private static final String SET_POINT_JSON_KEY = "set_point";
    double setPoint;
    /**
     * Stays false until setSetPoint runs, so a newly constructed request sends no set point rather
     * than 0.0.
     */
    boolean setPointChanged = false;

    public SednaChangeStateRequest() {
        super(DeviceProtocolMethod.CHANGE_STATE);
    }


    public void setSetPoint(double setPoint) {
        this.setPoint = setPoint;
        this.setPointChanged = true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = super.toJson();
        try{

            JSONObject params = new JSONObject();
            if (setPointChanged) {
                params.put(SET_POINT_JSON_KEY, setPoint);
            }

            // An empty params object is still sent when nothing was set.
            jsonObject.put("params", params);

        }catch (Exception e){
            e.printStackTrace();
        }
        return jsonObject;

    }
}

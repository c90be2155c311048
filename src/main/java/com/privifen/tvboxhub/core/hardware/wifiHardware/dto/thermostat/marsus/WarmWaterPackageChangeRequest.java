/*
 * Extends the change-state request with an optional mode, sent as the enum's integer value inside
 * the same params object.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.thermostat.marsus;

import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.marsus.WarmWaterPackageDevice;

import org.json.JSONObject;

public class WarmWaterPackageChangeRequest extends MarsusChangeStateRequest{

    private static final String MODE_JSON_KEY = "mode";

    WarmWaterPackageDevice.Mode mode;
    boolean modeChanged = false;

    public void setMode(WarmWaterPackageDevice.Mode mode){
        this.mode = mode;
        this.modeChanged = true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject requestJson = super.toJson();

        try {
            // Relies on the parent toJson having already attached a params object; if it were
            // missing, getJSONObject would throw and the mode would not be added.
            JSONObject params = requestJson.getJSONObject("params");
            if(modeChanged)params.put(MODE_JSON_KEY, mode.getValue());

            requestJson.put("params", params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return requestJson;
    }
}

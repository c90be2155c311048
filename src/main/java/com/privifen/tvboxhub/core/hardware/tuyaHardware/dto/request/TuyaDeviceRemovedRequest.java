/*
 * Builds the device_removed message: the base request JSON plus the id of the removed device,
 * which also stays readable through getDeviceId.
 */
package com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.request;

import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.TuyaApiMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class TuyaDeviceRemovedRequest extends TuyaRequest{
    private static final String DEVICE_ID_JSON_KEY = "device_id";

    String deviceId;

    public TuyaDeviceRemovedRequest(
            String deviceId

    ) {
        super(TuyaApiMethod.DEVICE_REMOVED);
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public JSONObject toJson(){

        var json =  super.toJson();
        try {
            // A null deviceId makes org.json drop the key, so the message would carry no id at
            // all.
            json.put(DEVICE_ID_JSON_KEY,deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

}

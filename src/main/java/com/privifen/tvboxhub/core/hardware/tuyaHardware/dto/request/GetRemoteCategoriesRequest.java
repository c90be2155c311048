/*
 * Builds the get_remote_categories message for one device: the base request JSON plus the device
 * id.
 */
package com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.request;

import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.TuyaApiMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRemoteCategoriesRequest extends TuyaRequest{

    private static final String DEVICE_ID_JSON_KEY = "device_id";

    String deviceId;
    public GetRemoteCategoriesRequest(String deviceId) {
        super(TuyaApiMethod.GET_CATEGORIES);
        this.deviceId = deviceId;
    }

    @Override
    public JSONObject toJson(){

        var json =  super.toJson();
        try {
            // If deviceId is null, org.json leaves the key out instead of failing, so the message
            // goes out without a device id.
            json.put(DEVICE_ID_JSON_KEY,deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}

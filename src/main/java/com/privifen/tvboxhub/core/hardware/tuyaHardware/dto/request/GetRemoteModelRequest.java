/*
 * Builds the get_remote_indices message for one device, category and brand. toJson adds all three
 * ids to the base request JSON.
 */
package com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.request;

import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.TuyaApiMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRemoteModelRequest extends TuyaRequest{
    private static final String DEVICE_ID_JSON_KEY = "device_id";
    private static final String CATEGORY_ID_JSON_KEY = "category_id";
    private static final String BRAND_ID_JSON_KEY = "brand_id";
    String deviceId;
    int categoryId,brandId;


    public GetRemoteModelRequest(
            String deviceId,
            int categoryId,
            int brandId) {
        super(TuyaApiMethod.GET_MODELS);

        this.deviceId = deviceId;
        this.categoryId = categoryId;
        this.brandId = brandId;
    }

    @Override
    public JSONObject toJson(){

        var json =  super.toJson();
        try {
            json.put(DEVICE_ID_JSON_KEY,deviceId);
            json.put(CATEGORY_ID_JSON_KEY,categoryId);
            // Both numeric ids go out as JSON numbers, not strings, so brand 5 is written as 5
            // rather than "5".
            json.put(BRAND_ID_JSON_KEY,brandId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}

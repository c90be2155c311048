/*
 * Builds the get_remote_brands message for one device and one remote category. toJson adds the
 * device id and the numeric category id to the base request JSON.
 */
package com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.request;

import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.TuyaApiMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class GetBrandsRemoteRequest extends TuyaRequest{

    private static final String DEVICE_ID_JSON_KEY = "device_id";

    private static final String CATEGORY_ID_JSON_KEY = "category_id";

    String deviceId;
    int categoryId;

    public GetBrandsRemoteRequest(
            String deviceId, int categoryId
    ) {
        super(TuyaApiMethod.GET_BRANDS);
        this.deviceId = deviceId;
        this.categoryId = categoryId;
    }

    @Override
    public JSONObject toJson(){

        var json =  super.toJson();
        try {

            json.put(DEVICE_ID_JSON_KEY,deviceId);
            // A JSONException is only printed, so the returned object may lack the keys that come
            // after the failing put.
            json.put(CATEGORY_ID_JSON_KEY,categoryId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}

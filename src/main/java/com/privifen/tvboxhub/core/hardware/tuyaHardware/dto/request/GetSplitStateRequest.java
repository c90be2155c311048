/*
 * Builds the get_split_status message for one remote on one device. It sends the same two keys as
 * GetSplitKeysRequest under a different method.
 */
package com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.request;

import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.TuyaApiMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSplitStateRequest extends TuyaRequest{

    private static final String DEVICE_ID_JSON_KEY = "device_id";
    private static final String REMOTE_ID_JSON_KEY = "remote_id";

    String deviceId;
    String remoteId;
    public GetSplitStateRequest(String deviceId, String remoteId) {
        super(TuyaApiMethod.GET_SPLIT_STATE);
        this.deviceId = deviceId;
        this.remoteId = remoteId;
    }

    @Override
    public JSONObject toJson(){

        var json =  super.toJson();
        try {
            json.put(DEVICE_ID_JSON_KEY,deviceId);
            // A JSONException here is printed, and the partly filled object is still returned.
            json.put(REMOTE_ID_JSON_KEY,remoteId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}

/*
 * Builds the device_added message, which reports a device by id, type and mac. The id and mac can
 * also be read back through the getters.
 */
package com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.request;

import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.TuyaApiMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class TuyaDeviceAddedRequest extends TuyaRequest {

    private static final String DEVICE_ID_JSON_KEY = "device_id";
    private static final String DEVICE_TYPE_JSON_KEY = "type";
    private static final String MAC_JSON_KEY = "mac";
    String deviceId;
    HomeDeviceType deviceType;
    String mac;

    public TuyaDeviceAddedRequest(
            String deviceId,
            HomeDeviceType deviceType,
            String mac

    ) {
        super(TuyaApiMethod.DEVICE_ADDED);
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.mac = mac;
    }

    public String getMac() {
        return mac;
    }

    @Override
    public JSONObject toJson(){

        var json =  super.toJson();
        try {
            json.put(DEVICE_ID_JSON_KEY,deviceId);
            // The type is written as HomeDeviceType.getValue. A null deviceType throws
            // NullPointerException here, and the JSONException catch does not catch it.
            json.put(DEVICE_TYPE_JSON_KEY,deviceType.getValue());
            json.put(MAC_JSON_KEY,mac);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String getDeviceId() {
        return deviceId;
    }
}

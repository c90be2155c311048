/*
 * Notification sent during device adding once a device has joined. The constructor fixes the
 * response type to DEVICE_JOINED through the parent, and toJson adds the device id, the numeric
 * device type and the MAC address to the parent's JSON object.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient;

import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceJoinedNotification extends AddDeviceResponse {
    private static final String DEVICE_ID_JSON_KEY = "device_id";
    private static final String DEVICE_TYPE_JSON_KEY = "device_type";
    private static final String MAC_JSON_KEY = "mac";

    String deviceId;
    HomeDeviceType deviceType;
    String mac;

    public DeviceJoinedNotification(String deviceId, HomeDeviceType deviceType, String mac) {
        super(AddDeviceResponseType.DEVICE_JOINED);
        this.mac = mac;
        this.deviceType = deviceType;
        this.deviceId = deviceId;
    }

    @Override
    public JSONObject toJson() {
        JSONObject result = super.toJson();
        try {
            result.accumulate(DEVICE_ID_JSON_KEY, this.deviceId);
            // A null deviceType throws NullPointerException here, outside the JSONException catch.
            result.accumulate(DEVICE_TYPE_JSON_KEY, this.deviceType.getValue());
            result.accumulate(MAC_JSON_KEY, this.mac);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}

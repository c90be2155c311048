/*
 * Notification sent during device adding when a device is discovered. The constructor fixes the
 * response type to DEVICE_FOUND through the parent and stores the device's details. toJson adds
 * brand, model, firmware version, device id, numeric device type and name to the parent's JSON
 * object.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient;

import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceFoundNotification extends AddDeviceResponse {
    private static final String BRAND_JSON_KEY = "brand";
    private static final String MODEL_JSON_KEY = "model";
    private static final String FIRMWARE_VERSION_JSON_KEY = "firmware_version";
    private static final String DEVICE_ID_JSON_KEY = "device_id";
    private static final String DEVICE_TYPE_JSON_KEY = "device_type";
    private static final String DEVICE_NAME_JSON_KEY = "name";

    String brand;
    String model;
    long firmwareVersion;
    String deviceId;
    HomeDeviceType deviceType;
    /**
     * Holds the constructor's name argument, which is sent under the name key.
     */
    String searchName;

    public DeviceFoundNotification(String brand, String model, long firmwareVersion, String deviceId, HomeDeviceType deviceType, String name){
        super(AddDeviceResponseType.DEVICE_FOUND);
        this.searchName = name;
        this.brand = brand;
        this.model = model;
        this.firmwareVersion = firmwareVersion;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
    }

    @Override
    public JSONObject toJson() {
        // Builds on whatever object the parent's toJson returns and adds this notification's keys
        // to it.
        JSONObject result = super.toJson();
        try {
            result.accumulate(BRAND_JSON_KEY, this.brand);
            result.accumulate(MODEL_JSON_KEY, this.model);
            result.accumulate(FIRMWARE_VERSION_JSON_KEY, this.firmwareVersion);
            result.accumulate(DEVICE_ID_JSON_KEY, this.deviceId);
            // deviceType must be non-null; a null deviceType throws NullPointerException, which
            // this catch does not handle.
            result.accumulate(DEVICE_TYPE_JSON_KEY, this.deviceType.getValue());
            result.accumulate(DEVICE_NAME_JSON_KEY, this.searchName);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }
}

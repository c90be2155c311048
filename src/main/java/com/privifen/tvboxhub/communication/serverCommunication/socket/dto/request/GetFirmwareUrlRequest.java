/*
 * Builds an outgoing firmware URL lookup for a home device, exposed through the toJson override of
 * GatewayRequestFromServer. The constructor fixes brand, model, device type and current firmware
 * version, and toJson writes them under four fixed keys.
 */
package com.privifen.tvboxhub.communication.serverCommunication.socket.dto.request;

import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.GatewayRequestFromServer;
import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;

import org.json.JSONException;
import org.json.JSONObject;

public class GetFirmwareUrlRequest extends GatewayRequestFromServer {

    private static final String BRAND_JSON_KEY = "brand";
    private static final String MODEL_JSON_KEY = "device_model";
    private static final String DEVICE_TYPE_JSON_KEY = "device_type";
    private static final String FIRMWARE_VERSION_JSON_KEY = "firmware_version";
    String brand;
    String model;
    HomeDeviceType deviceType;
    long firmwareVersion;

    public GetFirmwareUrlRequest(String brand, String model, HomeDeviceType deviceType, long firmwareVersion) {
        this.brand = brand;
        this.model = model;
        this.deviceType = deviceType;
        this.firmwareVersion = firmwareVersion;
    }

    @Override
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put(BRAND_JSON_KEY, brand);
            obj.put(MODEL_JSON_KEY, model);
            // The device type is sent as its getValue() result; a null deviceType throws
            // NullPointerException here, which the JSONException catch does not handle.
            obj.put(DEVICE_TYPE_JSON_KEY, deviceType.getValue());
            // Written as a JSON number, so a version of 1050 goes out as 1050, not as a string.
            obj.put(FIRMWARE_VERSION_JSON_KEY, firmwareVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }
}

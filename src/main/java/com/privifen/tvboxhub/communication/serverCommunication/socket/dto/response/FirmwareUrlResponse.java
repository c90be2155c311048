/*
 * Turns a server JSON reply that describes a firmware image into a read-only object holding two
 * download URLs, a brand, a model, a device type and a numeric firmware version. The constructor
 * does all the parsing, and the getters only return what it stored. Absent keys leave the strings
 * and the device type null and the version at zero.
 */
package com.privifen.tvboxhub.communication.serverCommunication.socket.dto.response;

import com.privifen.tvboxhub.core.hardware.devices.HomeDeviceType;

import org.json.JSONException;
import org.json.JSONObject;

public class FirmwareUrlResponse {
    private static final String URL_JSON_KEY = "url";
    private static final String HTTPS_URL_JSON_KEY = "https_url";
    private static final String BRAND_JSON_KEY = "brand";
    private static final String MODEL_JSON_KEY = "device_model";
    private static final String DEVICE_TYPE_JSON_KEY = "device_type";
    private static final String FIRMWARE_VERSION_JSON_KEY = "firmware_version";


    private String url;
    private String httpsUrl;
    private String brand;
    private String model;
    private HomeDeviceType deviceType;
    private long firmwareVersion;

    public FirmwareUrlResponse(String data) {

        // One try block covers every key, so a failure stops parsing at that point. If
        // "device_type" is not an integer, "firmware_version" is never read and stays 0 even when
        // present, while fields read earlier keep their values.
        try {
            JSONObject obj = new JSONObject(data);
            if (obj.has(URL_JSON_KEY)) {
                this.url = obj.getString(URL_JSON_KEY);
            }
            if (obj.has(HTTPS_URL_JSON_KEY)) {
                this.httpsUrl = obj.getString(HTTPS_URL_JSON_KEY);
            }
            if (obj.has(BRAND_JSON_KEY)) {
                this.brand = obj.getString(BRAND_JSON_KEY);
            }
            if (obj.has(MODEL_JSON_KEY)) {
                this.model = obj.getString(MODEL_JSON_KEY);
            }
            if (obj.has(DEVICE_TYPE_JSON_KEY)) {
                // The integer code is mapped through HomeDeviceType.fromInt, and the raw number is
                // not kept.
                this.deviceType = HomeDeviceType.fromInt(obj.getInt(DEVICE_TYPE_JSON_KEY));
            }
            if (obj.has(FIRMWARE_VERSION_JSON_KEY)) {
                this.firmwareVersion = obj.getLong(FIRMWARE_VERSION_JSON_KEY);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getUrl() {
        return url;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public HomeDeviceType getDeviceType() {
        return deviceType;
    }

    public long getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getHttpsUrl() {
        return httpsUrl;
    }
}

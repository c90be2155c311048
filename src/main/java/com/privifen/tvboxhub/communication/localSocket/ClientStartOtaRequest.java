/*
 * Represents a client request to start an OTA update by reading the device_id, mac and ota_id
 * strings of a JSON message into fields. parseMessage fills the fields, and checkRequest accepts
 * the request when a target device is named.
 */
package com.privifen.tvboxhub.communication.localSocket;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientStartOtaRequest extends ClientRequest {

    private static final String MAC_JSON_KEY = "mac";
    private static final String DEVICE_ID_JSON_KEY = "device_id";
    private static final String OTA_ID_JSON_KEY = "ota_id";

    String mac;
    String deviceId;

    public ClientStartOtaRequest(String message) {
        super(message);
    }

    @Override
    protected boolean checkRequest() {
        // True if either mac or deviceId was read; a message that gives only ota_id does not pass.
        return this.mac != null || this.deviceId != null;
    }

    @Override
    protected void parseMessage(String message) {
        JSONObject json = null;
        try {
            json = new JSONObject(message);
            if (json.has(DEVICE_ID_JSON_KEY)) {
                this.deviceId = json.getString(DEVICE_ID_JSON_KEY);
            }
            if (json.has(MAC_JSON_KEY)) {
                this.mac = json.getString(MAC_JSON_KEY);
            }
            if (json.has(OTA_ID_JSON_KEY)) {
                this.otaId = json.getString(OTA_ID_JSON_KEY);
            }
        } catch (JSONException e) {
            // Errors are only printed, so keys read before the failure keep their values and later
            // ones stay null.
            e.printStackTrace();
        }
    }

    public String getMac() {
        return mac;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getOtaId() {
        return otaId;
    }

    String otaId;

}

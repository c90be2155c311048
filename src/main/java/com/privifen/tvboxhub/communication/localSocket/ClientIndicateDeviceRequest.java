package com.privifen.tvboxhub.communication.localSocket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks a device to show itself: a paired one by mac or a found, unpaired one by device id. Either
 * key is enough.
 */
public class ClientIndicateDeviceRequest extends ClientRequest {

    private static final String MAC_JSON_KEY = "mac";
    private static final String DEVICE_ID_JSON_KEY = "device_id";

    String mac;
    String deviceId;

    public ClientIndicateDeviceRequest(String message) {
        super(message);
    }

    @Override
    protected boolean checkRequest() {
        return this.mac != null || this.deviceId != null;
    }

    @Override
    protected void parseMessage(String message) {
        try {
            JSONObject json = new JSONObject(message);
            if (json.has(MAC_JSON_KEY)) {
                this.mac = json.getString(MAC_JSON_KEY);
            }
            if (json.has(DEVICE_ID_JSON_KEY)) {
                this.deviceId = json.getString(DEVICE_ID_JSON_KEY);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getMac() {
        return mac;
    }

    public String getDeviceId() {
        return deviceId;
    }
}

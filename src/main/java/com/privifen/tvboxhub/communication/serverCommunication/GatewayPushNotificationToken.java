/*
 * Holds the hub's push token and device OS and turns them into the JSON object sent to the server.
 */
package com.privifen.tvboxhub.communication.serverCommunication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The hub's own push notification token, registered with the cloud server under gw_push_token.
 */
public class GatewayPushNotificationToken {
    private static final String TOKEN_LABEL = "token";
    private static final String OS_LABEL = "device_os";

    String token;
    String deviceOs;

    public void setToken(String token) {
        this.token = token;
    }

    public void setDeviceOs(String deviceOs) {
        this.deviceOs = deviceOs;
    }

    /**
     * org.json drops a key whose value is null, so a token or OS that was never set is left out of
     * the object rather than sent as null.
     */
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put(TOKEN_LABEL, token);
            obj.put(OS_LABEL, deviceOs);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }
}

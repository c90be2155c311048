/*
 * Builds the JSON that ties a user to a push token and a device OS. The fields are filled through
 * setters before toJson is called.
 */
package com.privifen.tvboxhub.communication.serverCommunication.socket.dto.serverGw;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPushTokenRequest {
    private static final String USER_TOKEN_LABEL = "user_token";
    private static final String PUSH_TOKEN_LABEL = "push_token";
    private static final String DEVICE_OS_LABEL = "deviceOS";


    String userId;
    String pushToken;
    String deviceOS;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public void setDeviceOS(String deviceOS) {
        this.deviceOS = deviceOS;
    }

    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            // userId goes out under "user_token" and deviceOS under "deviceOS", which is spelled
            // differently from the "device_os" key in PushRequest. Unset fields are null and are
            // omitted.
            obj.accumulate(USER_TOKEN_LABEL, userId);
            obj.accumulate(PUSH_TOKEN_LABEL, pushToken);
            obj.accumulate(DEVICE_OS_LABEL, deviceOS);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }


}

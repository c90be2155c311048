/*
 * Parses the server's push-token acknowledgement and exposes the token it names.
 */
package com.privifen.tvboxhub.communication.serverCommunication.socket.dto.serverGw;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's acknowledgement of a user's push token, naming the token it stored.
 */
public class ServerUserPushAck {
    private static final String TOKEN_JSON_KEY = "token";

    String userToken;

    /**
     * When the key is missing or the data is not valid JSON, userToken stays null, so callers must
     * handle a null token.
     */
    public ServerUserPushAck(String data) {
        try {
            JSONObject obj = new JSONObject(data);
            if (obj.has(TOKEN_JSON_KEY)) {
                userToken = obj.getString(TOKEN_JSON_KEY);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getUserToken() {
        return userToken;
    }
}

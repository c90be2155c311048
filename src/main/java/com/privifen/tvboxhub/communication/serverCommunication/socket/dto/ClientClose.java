package com.privifen.tvboxhub.communication.serverCommunication.socket.dto;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Names, by its server token, a cloud client whose session is closed: received when the client
 * left, sent when the hub drops it.
 */
public class ClientClose {
    private static final String TOKEN_LABEL = "token";

    String token;

    public ClientClose() {
    }

    public ClientClose(String data) {
        try {
            JSONObject obj = new JSONObject(data);
            if (obj.has(TOKEN_LABEL)) {
                token = obj.getString(TOKEN_LABEL);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put(TOKEN_LABEL, token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }
}

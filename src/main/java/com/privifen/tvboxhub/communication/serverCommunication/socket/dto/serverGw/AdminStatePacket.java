package com.privifen.tvboxhub.communication.serverCommunication.socket.dto.serverGw;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells whether the cloud admin panel is online. A missing key reads as offline.
 */
public class AdminStatePacket {
    private static final String ONLINE_JSON_KEY = "online";

    boolean online;

    public AdminStatePacket(String data) {
        try {
            JSONObject obj = new JSONObject(data);
            if (obj.has(ONLINE_JSON_KEY)) {
                online = obj.getBoolean(ONLINE_JSON_KEY);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean isOnline() {
        return online;
    }
}

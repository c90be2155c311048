/*
 * Parses an acknowledgement carrying a single long under the key min; when the key is missing or
 * the JSON is malformed, min stays 0 until setMin changes it.
 */
package com.privifen.tvboxhub.communication.serverCommunication.socket.dto;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncLogAck {


    private final static String MIN_JSON_KEY = "min";

    long min;

    public SyncLogAck(String jsonMessage) {
        try {
            JSONObject jsonObject = new JSONObject(jsonMessage);
            if(jsonObject.has(MIN_JSON_KEY))
                this.min = jsonObject.getLong(MIN_JSON_KEY);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public long getMin() {
        return min;
    }

    public void setMin(long min) {
        this.min = min;
    }
}

/*
 * Parses a server acknowledgement of a synced power log into its numeric id and the device
 * identifier read from "mac".
 */
package com.privifen.tvboxhub.communication.serverCommunication.socket.dto.serverGw;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncPowerAck {
    private static final String ID_POWER_JSON_KEY = "id";
    private static final String MAC_DEVICE_JSON_KEY = "mac";


    long id;
    String uuid;


    public SyncPowerAck(String data) {
        try {
            JSONObject obj = new JSONObject(data);
            // A missing key or an unparsable payload leaves id at 0 and uuid null. A failed id
            // conversion also skips the "mac" read.
            if (obj.has(ID_POWER_JSON_KEY)) {
                id = obj.getLong(ID_POWER_JSON_KEY);
            }
            if (obj.has(MAC_DEVICE_JSON_KEY)) {
                uuid = obj.getString(MAC_DEVICE_JSON_KEY);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public long getId() {
        return id;
    }

    public String getUuid() {
        return uuid;
    }
}

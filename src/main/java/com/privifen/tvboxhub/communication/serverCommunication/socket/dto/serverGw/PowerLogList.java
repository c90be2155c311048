/*
 * Serializes a batch of power log entries for one device into a single JSON object. The "changes"
 * array holds each SyncPowerLog's own toJson, alongside min_id, last_server_id and the device
 * identifier under "mac".
 */
package com.privifen.tvboxhub.communication.serverCommunication.socket.dto.serverGw;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PowerLogList {
    private static final String CHANGES_JSON_KEY = "changes";
    private static final String LAST_SERVER_ID_JSON_KEY = "last_server_id";
    private static final String MIN_ID_JSON_KEY = "min_id";
    private static final String MAC_JSON_KEY = "mac";


    String uuid;
    List<SyncPowerLog> powerLogs = new ArrayList<>();
    long minId;
    long lastServerId;

    public JSONObject toJson() {

        JSONObject obj = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            // The array is built before any key is added, so an exception from a log entry leaves
            // the returned object with no keys. Entries keep their list order.
            for (int i = 0; i < powerLogs.size(); i++) {
                jsonArray.put(powerLogs.get(i).toJson());
            }

            obj.accumulate(CHANGES_JSON_KEY, jsonArray);
            obj.accumulate(MIN_ID_JSON_KEY, minId);
            obj.accumulate(LAST_SERVER_ID_JSON_KEY, lastServerId);
            obj.accumulate(MAC_JSON_KEY, uuid);

        } catch (Exception e) {
            e.printStackTrace();
        }


        return obj;
    }


    public void setUuid(String uuid) {
        this.uuid = uuid;
    }


    /**
     * Stores the given list reference without copying it, so later changes to the caller's list
     * show up in toJson.
     */
    public void setPowerLogs(List<SyncPowerLog> powerLogs) {
        this.powerLogs = powerLogs;
    }

    public long getMinId() {
        return minId;
    }

    public void setMinId(long minId) {
        this.minId = minId;
    }

    public long getLastServerId() {
        return lastServerId;
    }

    public void setLastServerId(long lastServerId) {
        this.lastServerId = lastServerId;
    }
}

/*
 * Wraps a list of log entries and serializes it into the object sent to the server.
 */
package com.privifen.tvboxhub.communication.serverCommunication.socket.dto;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A batch of log entries sent to the cloud server under sync_log, as {"logs":[...]}.
 */
public class SyncLogListObject {
    private static final String LOGS_JSON_KEY = "logs";

    /**
     * Stored as given, so entries added to the caller's list before toJson is called are sent too.
     */
    private final List<SyncLogObject> logs;

    public SyncLogListObject(List<SyncLogObject> logs) {
        this.logs = logs;
    }

    /**
     * An empty list gives {"logs":[]}; the list must not be null, as the loop's
     * NullPointerException is not the JSONException caught here.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for (SyncLogObject log : logs) {
                array.put(log.toJson());
            }
            jsonObject.put(LOGS_JSON_KEY, array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}

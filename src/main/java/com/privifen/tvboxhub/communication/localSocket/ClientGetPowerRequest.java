/*
 * Parses a power query from a client's JSON message in one pass. Each key is read only if present,
 * so missing ones leave id and step at 0 and the strings null. Unlike ClientRequest subclasses,
 * this class has no completeness check, so callers see defaults rather than a failure flag.
 */
package com.privifen.tvboxhub.communication.localSocket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for a device's power use between two "yyyy-MM-dd HH:mm" times, one value per step of
 * minutes. The id is echoed in the reply. Missing keys stay null or 0.
 */
public class ClientGetPowerRequest {
    private static final String ID_JSON_KEY = "id";
    private static final String MAC_JSON_KEY = "mac";
    private static final String FROM_DATE_JSON_KEY = "from_date";
    private static final String END_DATE_JSON_KEY = "end_date";
    private static final String STEP_JSON_KEY = "step";

    long id;
    /**
     * Filled from the "mac" key.
     */
    String deviceUuid;
    String fromDate;
    String endDate;
    long step;

    public ClientGetPowerRequest(String message) {
        try {
            JSONObject json = new JSONObject(message);
            if (json.has(ID_JSON_KEY)) {
                // getLong throws on a non-numeric value. The catch then skips every later key, so
                // a bad id also leaves both dates and the step unset.
                id = json.getLong(ID_JSON_KEY);
            }
            if (json.has(MAC_JSON_KEY)) {
                deviceUuid = json.getString(MAC_JSON_KEY);
            }
            if (json.has(FROM_DATE_JSON_KEY)) {
                fromDate = json.getString(FROM_DATE_JSON_KEY);
            }
            if (json.has(END_DATE_JSON_KEY)) {
                endDate = json.getString(END_DATE_JSON_KEY);
            }
            if (json.has(STEP_JSON_KEY)) {
                // Stays 0 when absent. The date strings above are stored as given and are not
                // parsed here.
                step = json.getLong(STEP_JSON_KEY);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public long getId() {
        return id;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public String getFromDate() {
        return fromDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public long getStep() {
        return step;
    }
}

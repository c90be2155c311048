/*
 * Carries one device power interval, set through setters, and serializes it under fixed keys.
 */
package com.privifen.tvboxhub.communication.serverCommunication.socket.dto.serverGw;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One closed power interval of a device, sent to the cloud server inside a PowerLogList.
 */
public class SyncPowerLog {
    private static final String ID_JSON_KEY = "id";
    private static final String FROM_DATE_JSON_KEY = "from_date";
    private static final String TO_DATE_JSON_KEY = "to_date";
    private static final String POWER_JSON_KEY = "power";

    long id;
    String fromDate;
    String toDate;
    int power;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public void setPower(int power) {
        this.power = power;
    }

    /**
     * id and power are primitives and always written, as 0 when unset; a null fromDate or toDate
     * is dropped by org.json, so the key is missing rather than null.
     */
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put(ID_JSON_KEY, id);
            obj.put(FROM_DATE_JSON_KEY, fromDate);
            obj.put(TO_DATE_JSON_KEY, toDate);
            obj.put(POWER_JSON_KEY, power);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }
}

package com.privifen.tvboxhub.communication.serverCommunication.socket.dto.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Envelope of every socket packet, local and cloud: an event name and a message that is itself
 * JSON carried as a string. Incoming packets may also carry a numeric status.
 */
public class BaseSocketPacket {
    private static final String EVENT_LABEL = "ev";
    private static final String MESSAGE_LABEL = "msg";
    private static final String STATUS_LABEL = "status";

    String ev;
    String msg;
    int status;

    public BaseSocketPacket() {
    }

    /**
     * A missing key leaves its field null (status 0). Malformed JSON is only printed.
     */
    public BaseSocketPacket(String data) {
        try {
            JSONObject obj = new JSONObject(data);
            if (obj.has(EVENT_LABEL)) {
                ev = obj.getString(EVENT_LABEL);
            }
            if (obj.has(MESSAGE_LABEL)) {
                msg = obj.getString(MESSAGE_LABEL);
            }
            if (obj.has(STATUS_LABEL)) {
                status = obj.getInt(STATUS_LABEL);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getEvent() {
        return ev;
    }

    public String getMessage() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public void setEv(String ev) {
        this.ev = ev;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put(EVENT_LABEL, ev);
            obj.put(MESSAGE_LABEL, msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }
}

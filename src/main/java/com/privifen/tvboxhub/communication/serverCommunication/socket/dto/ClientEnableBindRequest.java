/*
 * Reads an automation id and an on/off flag out of a client packet's message string.
 */
package com.privifen.tvboxhub.communication.serverCommunication.socket.dto;

import org.json.JSONObject;

/**
 * Turns one automation on or off. A missing key leaves id 0 or enable false.
 */
public class ClientEnableBindRequest {
    private final static String ID_LABEL = "id";
    private final static String ENABLE_LABEL = "enable";

    long id;
    boolean enable;

    /**
     * Keys are read one by one, so a bad value stops only the rest: {"id":5,"enable":"x"} leaves
     * id 5 and enable false, because getBoolean throws on "x" and the exception is only printed.
     */
    public ClientEnableBindRequest(String jsonData) {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            if (jsonObject.has(ID_LABEL))
                this.id = jsonObject.getLong(ID_LABEL);
            if (jsonObject.has(ENABLE_LABEL))
                this.enable = jsonObject.getBoolean(ENABLE_LABEL);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public long getId() {
        return id;
    }

    public boolean isEnable() {
        return enable;
    }
}

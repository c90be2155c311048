/*
 * Reads the id of the automation a client wants removed out of a packet's message string.
 */
package com.privifen.tvboxhub.communication.serverCommunication.socket.dto;

import org.json.JSONObject;

/**
 * Removes one automation by id. A missing id stays 0.
 */
public class ClientRemoveBindRequest {
    private final static String ID_LABEL = "id";

    long id;

    /**
     * Malformed JSON or a non-numeric id throws inside the try and is only printed, so the object
     * still exists with id 0.
     */
    public ClientRemoveBindRequest(String jsonData) {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            if (jsonObject.has(ID_LABEL))
                this.id = jsonObject.getLong(ID_LABEL);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public long getId() {
        return id;
    }
}

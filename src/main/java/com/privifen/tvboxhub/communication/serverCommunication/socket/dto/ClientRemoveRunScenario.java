package com.privifen.tvboxhub.communication.serverCommunication.socket.dto;

import org.json.JSONObject;

/**
 * Names one scenario by id, for both removing and running it. A missing id stays 0.
 */
public class ClientRemoveRunScenario {
    private final static String ID_LABEL = "id";

    long id;

    public ClientRemoveRunScenario(String jsonData) {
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

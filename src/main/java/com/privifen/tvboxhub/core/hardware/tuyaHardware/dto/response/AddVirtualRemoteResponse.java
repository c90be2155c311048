/*
 * Reads an acknowledgement reply, adding the remote_id it may carry to the success flag and
 * message handled by TuyaAckResponse.
 */
package com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.response;

import org.json.JSONException;
import org.json.JSONObject;

public class AddVirtualRemoteResponse extends TuyaAckResponse{

    private static final String REMOTE_ID_JSON_KEY = "remote_id";
    private String remoteId;

    public AddVirtualRemoteResponse(String obj) {
        super(obj);
        try {
            // Parses the text a second time, apart from the superclass; remoteId stays null if the
            // key is absent or parsing fails.
            JSONObject jsonObj = new JSONObject(obj);
            if(jsonObj.has(REMOTE_ID_JSON_KEY))
                remoteId = jsonObj.getString(REMOTE_ID_JSON_KEY);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }
}

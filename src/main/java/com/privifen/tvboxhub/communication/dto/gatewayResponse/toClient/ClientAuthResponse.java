/*
 * Builds the JSON reply to a client authentication request. Status is always written as its
 * numeric value, and user_id only when a uuid has been set.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient;

import com.privifen.tvboxhub.communication.serverCommunication.types.ClientAuthResponseStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientAuthResponse extends GatewayResponse {
    private static final String STATUS_LABEL = "status";
    private static final String USER_UUID_LABEL = "user_id";

    ClientAuthResponseStatus status;
    String uuid;

    public ClientAuthResponseStatus getStatus() {
        return status;
    }

    public void setStatus(ClientAuthResponseStatus status) {
        this.status = status;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public JSONObject toJson() {
        JSONObject result = new JSONObject();

        try {
            result.accumulate(STATUS_LABEL, status.getValue());
            if (uuid != null) {
                result.accumulate(USER_UUID_LABEL, uuid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}

/*
 * Reads an authentication status code from a server JSON reply and maps it to AuthenticateStatus.
 * The setter can replace the status later.
 */
package com.privifen.tvboxhub.communication.serverCommunication.socket.dto.response;

import com.privifen.tvboxhub.communication.serverCommunication.types.AuthenticateStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class GatewayAuthenticationResponse {
    private static final String AUTH_STATUS_LABEL = "status";

    AuthenticateStatus status;

    public GatewayAuthenticationResponse(String data) {
        JSONObject obj = null;
        try {
            obj = new JSONObject(data);
            // getInt throws when "status" is absent or not numeric. In that case, as with
            // unparsable data, status stays null and the exception is only printed.
            status = AuthenticateStatus.fromInt(obj.getInt(AUTH_STATUS_LABEL));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public AuthenticateStatus getStatus() {
        return status;
    }

    public void setStatus(AuthenticateStatus status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "GatewayAuthenticationResponse{" +
                "status=" + status +
                '}';
    }
}

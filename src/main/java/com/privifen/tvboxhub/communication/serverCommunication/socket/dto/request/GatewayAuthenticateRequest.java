/*
 * Holds an auth token set through the setter and serialises it as a one-key JSON object for
 * sending.
 */
package com.privifen.tvboxhub.communication.serverCommunication.socket.dto.request;

import org.json.JSONException;
import org.json.JSONObject;

public class GatewayAuthenticateRequest {

    private static final String AUTH_TOKEN_LABEL = "auth_token";

    String auth_token;

    public String getAuth_token() {
        return auth_token;
    }

    public void setAuth_token(String auth_token) {
        this.auth_token = auth_token;
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // On a fresh object accumulate behaves like put; a token that was never set is null
            // and leaves the key out.
            jsonObject.accumulate(AUTH_TOKEN_LABEL, auth_token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}

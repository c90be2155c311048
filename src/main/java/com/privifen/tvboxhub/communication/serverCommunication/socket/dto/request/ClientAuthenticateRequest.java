/*
 * Reads a JSON text and keeps only the string under "client_token", which getToken returns.
 */
package com.privifen.tvboxhub.communication.serverCommunication.socket.dto.request;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientAuthenticateRequest {

    private static final String TOKEN_LABEL = "client_token";

    String client_token;

    public ClientAuthenticateRequest(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // If the text is malformed or the key is missing, the exception is printed and
            // swallowed, so client_token stays null.
            client_token = jsonObject.getString(TOKEN_LABEL);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getToken() {
        return client_token;
    }
}

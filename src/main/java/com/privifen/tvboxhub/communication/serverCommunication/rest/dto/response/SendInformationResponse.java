/*
 * Response that returns the auth token when registration completes.
 */
package com.privifen.tvboxhub.communication.serverCommunication.rest.dto.response;

public class SendInformationResponse {
    String auth_token;

    public String getAuth_token() {
        return auth_token;
    }
}

package com.privifen.tvboxhub.communication.serverCommunication.rest.dto.requests;

/**
 * Starts registration with the hub owner's phone number. Gson sends the field name as the key.
 */
public class GatewayRegisterRequest {
    String phone_number;

    public GatewayRegisterRequest(String phone_number) {
        this.phone_number = phone_number;
    }
}

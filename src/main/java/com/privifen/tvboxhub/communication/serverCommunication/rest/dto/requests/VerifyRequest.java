package com.privifen.tvboxhub.communication.serverCommunication.rest.dto.requests;

/**
 * The SMS code for a registration in progress. Gson sends the field names as keys.
 */
public class VerifyRequest {
    String temp_id;
    String sms_token;

    public void setTemp_id(String temp_id) {
        this.temp_id = temp_id;
    }

    public void setSms_token(String sms_token) {
        this.sms_token = sms_token;
    }
}

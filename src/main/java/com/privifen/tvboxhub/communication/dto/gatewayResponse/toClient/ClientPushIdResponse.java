/*
 * Builds the JSON reply sent to a client for a push id request. It carries only a phone number,
 * set before toJson and written under phone_number without any condition, the same shape as the
 * profile change reply.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientPushIdResponse extends GatewayResponse {
    private static final String PHONE_NUMBER_JSON_KEY = "phone_number";

    String phoneNumber;

    public ClientPushIdResponse() {

    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            result.accumulate(PHONE_NUMBER_JSON_KEY, phoneNumber);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}

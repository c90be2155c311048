/*
 * Collects the gateway's protocol version, app version, a phone number and the list of protocol
 * versions it supports, then serialises them into one JSON object for the server handshake.
 * Setters fill the fields before toJson is called.
 */
package com.privifen.tvboxhub.communication.serverCommunication.socket.dto.request;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerHandshakeRequest {
    private static final String PHONE_NUMBER_JSON_KEY = "status";
    private static final String SUPPORTEC_PROTOCOL_VERSION_JSON_KEY = "supported_protocols";
    private static final String GATEWAY_VERSION_JSON_KEY = "gw_version";
    private static final String GATEWAY_PROTOCOL_VERSION_JSON_KEY = "gw_protocol_version";

    int gatewayProtocol;
    int gatewayAppVersion;
    String phoneNumber;
    List<Integer> supportedProtocols;

    public int getGatewayAppVersion() {
        return gatewayAppVersion;
    }

    public void setGatewayAppVersion(int gatewayAppVersion) {
        this.gatewayAppVersion = gatewayAppVersion;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setGatewayProtocol(int gatewayProtocol) {
        this.gatewayProtocol = gatewayProtocol;
    }

    public List<Integer> getSupportedProtocols() {
        return supportedProtocols;
    }

    public void setSupportedProtocols(List<Integer> supportedProtocols) {
        this.supportedProtocols = supportedProtocols;
    }

    public JSONObject toJson(){
        JSONObject jsonObject = new JSONObject();

        try {
            // The phone number goes under the key held in PHONE_NUMBER_JSON_KEY; on this fresh
            // object each accumulate adds a new key, and a null phoneNumber leaves its key out.
            jsonObject.accumulate(PHONE_NUMBER_JSON_KEY, phoneNumber);
            jsonObject.accumulate(GATEWAY_PROTOCOL_VERSION_JSON_KEY, gatewayProtocol);
            jsonObject.accumulate(GATEWAY_VERSION_JSON_KEY, gatewayAppVersion);
            JSONArray array = new JSONArray();
            // A null list is sent as an empty array rather than omitted; a list such as [2, 3] is
            // copied element by element.
            if (supportedProtocols != null)
                for (int i = 0; i < supportedProtocols.size(); i++) {
                    array.put(supportedProtocols.get(i));
                }
            jsonObject.accumulate(SUPPORTEC_PROTOCOL_VERSION_JSON_KEY, array);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }
}

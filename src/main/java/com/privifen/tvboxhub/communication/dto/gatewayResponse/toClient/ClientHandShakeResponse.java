/*
 * Builds the JSON reply to a client handshake. It always carries the status, and an OK status also
 * carries the negotiated protocol and the list of supported protocol versions.
 */
package com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient;

import com.privifen.tvboxhub.communication.localSocket.ClientHandshakeStatusType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientHandShakeResponse extends GatewayResponse {

    private static final String STATUS_JSON_KEY = "status";
    private static final String SUPPORTED_PROTOCOL_VERSION_JSON_KEY = "supported_protocols";
    private static final String COMMON_PROTOCOL_VERSION_JSON_KEY = "negotiated_protocol";


    ClientHandshakeStatusType status;
    int commonProtocol;
    /**
     * Starts empty, so an OK reply sent without setSupportedProtocols carries an empty array.
     */
    List<Integer> supportedProtocols = new ArrayList<>();

    public ClientHandShakeResponse() {

    }

    public void setStatus(ClientHandshakeStatusType status) {
        this.status = status;
    }

    public void setCommonProtocol(int commonProtocol) {
        this.commonProtocol = commonProtocol;
    }

    public void setSupportedProtocols(List<Integer> supportedProtocols) {
        this.supportedProtocols = supportedProtocols;
    }

    @Override
    public JSONObject toJson() {
        JSONObject result =new JSONObject();
        try {
            // status must be set before this call; a null status throws NullPointerException,
            // which the JSONException catch does not handle.
            result.accumulate(STATUS_JSON_KEY, status.getValue());
            // Compared by numeric value. Any other status sends the status key alone.
            if(status.getValue() == ClientHandshakeStatusType.OK.getValue()){
                result.accumulate(COMMON_PROTOCOL_VERSION_JSON_KEY,commonProtocol);
                JSONArray protocols = new JSONArray();
                // Copies the list into a JSONArray, keeping its order. A null list throws
                // NullPointerException here.
                for (int i = 0; i < supportedProtocols.size(); i++) {

                    protocols.put(supportedProtocols.get(i));
                }
                result.accumulate(SUPPORTED_PROTOCOL_VERSION_JSON_KEY,protocols);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }
}

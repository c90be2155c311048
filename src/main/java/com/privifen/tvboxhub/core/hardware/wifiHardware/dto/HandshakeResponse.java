/*
 * Builds the hub's successful handshake reply, placing the negotiated protocol and the hub's
 * supported versions in a result object on top of the base response's jsonrpc and id.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to a handshake: result {"protocol": negotiated version, "supported_protocols": [...]}.
 */
public class HandshakeResponse extends JsonRpcResponse {
    private final int protocol;
    private final List<Integer> supportedProtocols;

    public HandshakeResponse(long id, int protocol, List<Integer> supportedProtocols) {
        super(id);
        this.protocol = protocol;
        this.supportedProtocols = supportedProtocols;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            JSONObject resultObject = new JSONObject();
            resultObject.put("protocol", protocol);
            // The list is wrapped in a JSONArray so it is written as a JSON array, e.g. protocol 2
            // with [1, 2] gives result {"protocol":2,"supported_protocols":[1,2]}.
            resultObject.put("supported_protocols", new JSONArray(supportedProtocols));
            json.put("result", resultObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}

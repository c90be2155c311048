/*
 * Builds the JSON-RPC error reply to a handshake with no common protocol version; the code and
 * message both come from the exception type given, added under "error" on top of the base
 * response's jsonrpc and id.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto;

import com.privifen.tvboxhub.core.hardware.wifiHardware.WifiDeviceProtocolVersionHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Error reply to a handshake with no common protocol: error {"code": 460 or 461, "message": ..}.
 */
public class HandshakeError extends JsonRpcResponse {
    private final WifiDeviceProtocolVersionHandler.DeviceProtocolVersionExceptionType type;

    public HandshakeError(long id, WifiDeviceProtocolVersionHandler.DeviceProtocolVersionExceptionType type) {
        super(id);
        this.type = type;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            JSONObject error = new JSONObject();
            error.put("code", type.getValue());
            error.put("message", type.getMessage());
            // The error object is attached only after both fields are in, so a JSONException
            // leaves the reply with no "error" key instead of a half-filled one.
            json.put("error", error);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}

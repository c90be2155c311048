/*
 * Builds the JSON-RPC error reply to a failed auth; the base response supplies jsonrpc and id, and
 * toJson adds an error object taken from the given auth status.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Error reply to a new-protocol auth: error {"code": status code, "message": status message}.
 */
public class AuthenticateError extends JsonRpcResponse {
    private final AuthJsonRpcResponse.DeviceAuthStatus status;

    public AuthenticateError(long id, AuthJsonRpcResponse.DeviceAuthStatus status) {
        super(id);
        this.status = status;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            JSONObject error = new JSONObject();
            error.put("code", status.getValue());
            error.put("message", status.getMessage());
            // error is attached only after both fields are filled, so a JSONException leaves the
            // reply without an "error" key rather than a partial one.
            json.put("error", error);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}

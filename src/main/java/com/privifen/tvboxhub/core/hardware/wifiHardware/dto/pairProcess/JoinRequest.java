/*
 * Holds a gateway id and an auth token for the JOIN method and serializes them as a JSON-RPC
 * request whose "params" object has the keys gateway_id and auth_token.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.pairProcess;

import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinRequest extends JsonRpcRequest {
    private static final String GATEWAY_ID_JSON_KEY = "gateway_id";
    private static final String AUTH_TOKEN_JSON_KEY = "auth_token";

    String gatewayId;
    String authToken;

    public JoinRequest(String gatewayId, String authToken) throws JSONException {
        super(DeviceProtocolMethod.JOIN);
        this.gatewayId = gatewayId;
        this.authToken = authToken;
    }

    @Override
    public JSONObject toJson() {
        // Starts from the base class's JSON object and adds params to it; a null id or token puts
        // no key, since put with a null value removes the mapping.
        JSONObject requestObject = super.toJson();
        JSONObject paramsObject = new JSONObject();

        try {
            paramsObject.put(GATEWAY_ID_JSON_KEY, gatewayId);
            paramsObject.put(AUTH_TOKEN_JSON_KEY, authToken);
            requestObject.put("params", paramsObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return requestObject;
    }
}

/*
 * Parses a JSON params string and reads its gateway_id. Invalid JSON makes the constructor throw
 * JSONException, and a missing key leaves getGatewayId returning null.
 */
package com.privifen.tvboxhub.udp.dto;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchIpRequestFromGateway {
    private static final String GATEWAY_ID_JSON_KEY = "gateway_id";
    String gatewayId;

    public SearchIpRequestFromGateway(String params) throws JSONException {
        JSONObject jsonObject = new JSONObject(params);
        if(jsonObject.has(GATEWAY_ID_JSON_KEY))
            gatewayId = jsonObject.getString(GATEWAY_ID_JSON_KEY);
    }

    public String getGatewayId() {
        return gatewayId;
    }
}

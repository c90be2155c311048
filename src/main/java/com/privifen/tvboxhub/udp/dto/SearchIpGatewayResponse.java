/*
 * Builds a JSON-RPC response for the given request id whose result is the text of the object
 * {"ip": address}. Android's JSONObject.put drops a null value, so a null ip gives "{}"; a
 * JSONException is only printed.
 */
package com.privifen.tvboxhub.udp.dto;

import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchIpGatewayResponse extends JsonRpcResponse {

    private static final String IP_JSON_KEY = "ip";
    String ip;
    public SearchIpGatewayResponse(String ip , long id) {
        super(id);
        this.ip = ip;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(IP_JSON_KEY,ip);
            setResult(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

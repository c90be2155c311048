/*
 * Builds an old-protocol indicate request whose only param is the duration given to the
 * constructor.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Old-protocol indicate request; params is the one-element array [duration].
 */
public class IndicateJsonRpcRequest extends JsonRpcRequest {
    private final int duration;

    public IndicateJsonRpcRequest(int duration) {
        super(DeviceProtocolMethod.INDICATE);
        this.duration = duration;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            // The base fields jsonrpc, id, method and tag come first; the duration then goes in as
            // a one-element array, e.g. 5 gives "params":[5].
            json.put("params", new JSONArray().put(duration));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}

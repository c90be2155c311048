package com.privifen.tvboxhub.core.hardware.wifiHardware.dto;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON-RPC 2.0 notification (no id): {"jsonrpc":"2.0","method":..,"params":..}. Subclasses add
 * params in toJson or read them from the parsed text.
 */
public class JsonRpcNotification {
    protected String jsonrpc = "2.0";
    protected JsonRpcRequest.DeviceProtocolMethod method;
    protected String params;

    public JsonRpcNotification() {
    }

    public JsonRpcNotification(String jsonrpc, JsonRpcRequest.DeviceProtocolMethod method) {
        this.jsonrpc = jsonrpc;
        this.method = method;
    }

    /**
     * Parses a notification text. A malformed text is logged and leaves method and params null.
     */
    public JsonRpcNotification(String notification) {
        try {
            JSONObject json = new JSONObject(notification);
            jsonrpc = json.optString("jsonrpc", null);
            method = JsonRpcRequest.DeviceProtocolMethod.fromValue(json.optString("method"));
            if (json.has("params")) {
                params = json.getString("params");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("jsonrpc", jsonrpc);
            json.put("method", method == null ? null : method.getValue());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public JsonRpcRequest.DeviceProtocolMethod getMethod() {
        return method;
    }

    public String getParams() {
        return params;
    }
}

package com.privifen.tvboxhub.core.hardware.wifiHardware.dto;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON-RPC 2.0 request between hub and device: {"jsonrpc":"2.0","id":..,"method":..,"params":..}.
 * Subclasses add params in toJson. A subject tag, when set, travels as a top-level "tag" and the
 * device echoes it in its response.
 */
public class JsonRpcRequest {
    protected String jsonrpc = "2.0";
    protected long id;
    protected DeviceProtocolMethod method;
    protected String params;
    protected String tag;

    public JsonRpcRequest() {
    }

    public JsonRpcRequest(DeviceProtocolMethod method) {
        this.method = method;
    }

    public JsonRpcRequest(DeviceProtocolMethod method, String tag) {
        this.method = method;
        this.tag = tag;
    }

    /**
     * Parses a request sent by a device. params is kept as JSON text; an unknown method leaves
     * method null.
     */
    public JsonRpcRequest(String message) throws JSONException {
        JSONObject json = new JSONObject(message);
        jsonrpc = json.optString("jsonrpc", null);
        id = json.optLong("id");
        method = DeviceProtocolMethod.fromValue(json.optString("method"));
        if (json.has("params")) {
            params = json.getString("params");
        }
        tag = json.optString("tag", null);
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("jsonrpc", jsonrpc);
            json.put("id", id);
            json.put("method", method == null ? null : method.getValue());
            json.put("tag", tag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public DeviceProtocolMethod getMethod() {
        return method;
    }

    public String getParams() {
        return params;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Method names on the wire.
     */
    public enum DeviceProtocolMethod {
        HANDSHAKE("handshake"),
        AUTH("auth"),
        JOIN("join"),
        SEARCH_DEVICE("search_device"),
        SEARCH_GATEWAY("search_gateway"),
        GET_INFO("get_info"),
        GET_STATE("get_state"),
        CHANGE_STATE("change_state"),
        UPDATE_STATE("update_state"),
        GET_POWER("get_power"),
        UPDATE_POWER("update_power"),
        INDICATE("indicate"),
        PONG("pong"),
        OTA("ota"),
        OTA_PROGRESS("ota_progress"),
        SEND_RAW("send_raw"),
        SCENARIO_SWITCH_ACTION_ACTIVATION("scenario_switch_activation"),
        SCENARIO_SWITCH_ACTION_RESULT("scenario_switch_action_result");

        private final String value;

        DeviceProtocolMethod(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * Returns null for a name that is not listed.
         */
        public static DeviceProtocolMethod fromValue(String value) {
            for (DeviceProtocolMethod method : values()) {
                if (method.value.equals(value)) {
                    return method;
                }
            }
            return null;
        }
    }
}

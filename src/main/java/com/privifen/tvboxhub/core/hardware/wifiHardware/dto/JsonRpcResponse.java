package com.privifen.tvboxhub.core.hardware.wifiHardware.dto;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * JSON-RPC 2.0 response: {"jsonrpc":"2.0","id":..,"result":..} plus the echoed "tag" of the
 * request. result is kept as JSON text.
 */
public class JsonRpcResponse {
    protected String jsonrpc = "2.0";
    protected long id;
    protected String result;
    protected String tag;

    public JsonRpcResponse() {
    }

    public JsonRpcResponse(long id) {
        this.id = id;
    }

    /**
     * Parses a response text. A malformed text is logged and leaves the fields unset.
     */
    public JsonRpcResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            jsonrpc = json.optString("jsonrpc", null);
            id = json.optLong("id");
            if (json.has("result")) {
                result = json.getString("result");
            }
            tag = json.optString("tag", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * result text holding JSON is written as JSON; plain text is written as a string.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("jsonrpc", jsonrpc);
            json.put("id", id);
            if (result != null) {
                json.put("result", resultValue(result));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private static Object resultValue(String text) {
        try {
            JSONTokener tokener = new JSONTokener(text);
            Object value = tokener.nextValue();
            if (tokener.nextClean() == 0) {
                return value;
            }
        } catch (JSONException e) {
            // not JSON: written as a string
        }
        return text;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getTag() {
        return tag;
    }
}

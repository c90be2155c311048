/*
 * Builds a SEARCH_DEVICE JSON-RPC request that carries a brand and a set of device type names,
 * sent as "params": {"brand": ..., "types": [...]}.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto.pairProcess;

import android.util.ArraySet;

import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcRequest;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchDeviceRequest extends JsonRpcRequest {
    private static final String BRAND_JSON_KEY = "brand";
    private static final String TYPES_JSON_KEY = "types";

    String brand;
    /**
     * Starts empty, so the one-argument constructor yields an empty "types" array rather than
     * leaving the key out.
     */
    Set<String> types = new ArraySet<>();

    public SearchDeviceRequest(String brand) {
        method = DeviceProtocolMethod.SEARCH_DEVICE;
        this.brand = brand;
    }

    /**
     * The given set replaces the default and is kept by reference; it must not be null, since
     * toJson iterates it outside the JSONException handler.
     */
    public SearchDeviceRequest(String brand, Set<String> types) {
        method = DeviceProtocolMethod.SEARCH_DEVICE;
        this.brand = brand;
        this.types = types;
    }

    @Override
    public JSONObject toJson() {
        JSONObject requestObject = super.toJson();
        JSONObject paramsObject = new JSONObject();

        try {
            paramsObject.put(BRAND_JSON_KEY, brand);

            JSONArray typesArrayObject = new JSONArray();
            for (String type: types) {
                typesArrayObject.put(type);
            }
            paramsObject.put(TYPES_JSON_KEY, typesArrayObject);
            requestObject.put("params", paramsObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return requestObject;
    }

}

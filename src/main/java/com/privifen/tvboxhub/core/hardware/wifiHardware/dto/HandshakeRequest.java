/*
 * Reads the params a device sends with its handshake. Brand, model and type come from reusing the
 * search-reply parser on the same text, and the protocol list comes from a second parse of that
 * text.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto;

import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.pairProcess.SearchDeviceResponse;
import com.privifen.tvboxhub.core.hardware.wifiHardware.enums.WifiDeviceType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Params of a device's handshake: brand, model and type as in a search reply, plus the
 * "supported_protocols" array. A malformed params text is logged and leaves the fields unset.
 */
public class HandshakeRequest {
    private static final String SUPPORTED_PROTOCOLS_JSON_KEY = "supported_protocols";

    private String brand;
    private String model;
    private WifiDeviceType deviceType;
    private final List<Integer> supportedProtocol = new ArrayList<>();

    public HandshakeRequest(String params) {
        try {
            SearchDeviceResponse info = new SearchDeviceResponse(params);
            brand = info.getBrand();
            model = info.getModel();
            deviceType = info.getDeviceType();
            // optJSONArray returns null when the key is absent or not an array, so such params
            // leave supportedProtocol empty instead of throwing.
            JSONArray protocols = new JSONObject(params).optJSONArray(SUPPORTED_PROTOCOLS_JSON_KEY);
            if (protocols != null) {
                for (int i = 0; i < protocols.length(); i++) {
                    // getInt throws on a non-numeric entry, and the catch keeps the entries
                    // already added, e.g. [3, "x", 4] yields [3].
                    supportedProtocol.add(protocols.getInt(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public WifiDeviceType getDeviceType() {
        return deviceType;
    }

    /**
     * The field itself is returned, so callers share and can change this list.
     */
    public List<Integer> getSupportedProtocol() {
        return supportedProtocol;
    }
}

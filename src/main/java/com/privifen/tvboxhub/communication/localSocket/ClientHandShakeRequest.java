package com.privifen.tvboxhub.communication.localSocket;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * First packet of a local client: the hub owner's phone number and the protocol versions the
 * client supports. A missing phone number stays null; the version list is never null.
 */
public class ClientHandShakeRequest {
    private static final String PHONE_NUMBER_JSON_KEY = "phone_number";
    private static final String SUPPORTED_PROTOCOLS_JSON_KEY = "supported_protocols";

    private String phoneNumber;
    private final List<Integer> clientSupportedProtocols = new ArrayList<>();

    public ClientHandShakeRequest(String message) {
        try {
            JSONObject json = new JSONObject(message);
            if (json.has(PHONE_NUMBER_JSON_KEY)) {
                phoneNumber = json.getString(PHONE_NUMBER_JSON_KEY);
            }
            if (json.has(SUPPORTED_PROTOCOLS_JSON_KEY)) {
                JSONArray protocols = json.getJSONArray(SUPPORTED_PROTOCOLS_JSON_KEY);
                for (int i = 0; i < protocols.length(); i++) {
                    clientSupportedProtocols.add(protocols.getInt(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public List<Integer> getClientSupportedProtocols() {
        return clientSupportedProtocols;
    }
}

/*
 * Parses a rename request through ClientRequest. The base constructor calls parseMessage and then
 * checkRequest, so the request is marked correct only when both keys were read. Malformed JSON is
 * printed and leaves both fields null.
 */
package com.privifen.tvboxhub.communication.localSocket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Renames a paired device; both the device mac and the new name are required.
 */
public class ClientChangeDeviceNameRequest extends ClientRequest {

    private static final String MAC_JSON_KEY = "mac";
    private static final String NEW_NAME_JSON_KEY = "new_name";

    /**
     * These fields must have no initializers. The base constructor runs parseMessage before
     * subclass field initializers, which would otherwise overwrite the parsed values.
     */
    String mac;
    String new_name;

    public ClientChangeDeviceNameRequest(String message) {
        super(message);
    }

    @Override
    protected boolean checkRequest() {
        return mac != null && new_name != null;
    }

    @Override
    protected void parseMessage(String message) {
        try {
            JSONObject json = new JSONObject(message);
            if (json.has(MAC_JSON_KEY)) {
                this.mac = json.getString(MAC_JSON_KEY);
            }
            // Read independently of mac. A message with only a name still sets this field, but
            // checkRequest then rejects it.
            if (json.has(NEW_NAME_JSON_KEY)) {
                this.new_name = json.getString(NEW_NAME_JSON_KEY);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getMac() {
        return mac;
    }

    public String getNew_name() {
        return new_name;
    }
}

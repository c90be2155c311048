/*
 * Builds the notification that starts a firmware update on a device; the constructor fixes all
 * four params, and toJson adds them as a params object on top of the base jsonrpc and method
 * fields.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware.dto;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells a device to fetch and install new firmware: params {"version", "ota_id", "url",
 * "https_url"}. A null https URL is left out.
 */
public class OtaNotification extends JsonRpcNotification {
    private final long version;
    private final String otaId;
    private final String url;
    private final String httpsUrl;

    public OtaNotification(long version, String otaId, String url, String httpsUrl) {
        super("2.0", JsonRpcRequest.DeviceProtocolMethod.OTA);
        this.version = version;
        this.otaId = otaId;
        this.url = url;
        this.httpsUrl = httpsUrl;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            JSONObject paramsObject = new JSONObject();
            // version is written as a JSON number and the other three as strings; a null otaId or
            // url drops its key, just as a null https URL does.
            paramsObject.put("version", version);
            paramsObject.put("ota_id", otaId);
            paramsObject.put("url", url);
            paramsObject.put("https_url", httpsUrl);
            json.put("params", paramsObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}

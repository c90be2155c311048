package com.privifen.tvboxhub.core.hardware.wifiHardware.dto;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to a device's auth request: result {"status": code of DeviceAuthStatus}.
 */
public class AuthJsonRpcResponse extends JsonRpcResponse {
    private DeviceAuthStatus status;

    public void setStatus(DeviceAuthStatus status) {
        this.status = status;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            JSONObject resultObject = new JSONObject();
            resultObject.put("status", status.getValue());
            json.put("result", resultObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * OK and the old-protocol codes are sent as result status; the new protocol sends the
     * failures as JSON-RPC errors (AuthenticateError) with the same code and message.
     */
    public enum DeviceAuthStatus {
        OK(0, "OK"),
        UN_AUTHORIZE(401, "Device is not paired with this hub."),
        REMOVED(410, "Device was removed from this hub."),
        REMOVED_IN_NEW_PROTOCOl(411, "Device was removed from this hub.");

        private final int value;
        private final String message;

        DeviceAuthStatus(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }
}

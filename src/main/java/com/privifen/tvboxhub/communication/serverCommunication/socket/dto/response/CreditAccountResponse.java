/*
 * Parses a JSON reply from the server into two numeric limits, an SMS count and a call count. The
 * constructor reads both once, and the getters expose them. A key that is missing or fails to
 * convert leaves its limit at zero and does not throw.
 */
package com.privifen.tvboxhub.communication.serverCommunication.socket.dto.response;

import org.json.JSONException;
import org.json.JSONObject;

//{
//        'call_count': 7,
//        'sms_count': 93
//        }
public class CreditAccountResponse {
    private static final String MAX_SMS_COUNT_JSON_KEY = "sms_count";
    private static final String MAX_CALL_MINUTE_JSON_KEY = "call_count";

    long maxSmsCount;
    long maxCallMinutes;

    public CreditAccountResponse(String data) {
        JSONObject obj = null;
        try {
            obj = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // unparsable payload leaves both limits at zero
        if (obj == null) {
            return;
        }

        // Each key has its own try block, so a non-numeric "sms_count" is logged and skipped while
        // "call_count" is still read.
        if (obj.has(MAX_SMS_COUNT_JSON_KEY)) {
            try {
                maxSmsCount = obj.getLong(MAX_SMS_COUNT_JSON_KEY);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (obj.has(MAX_CALL_MINUTE_JSON_KEY)) {
            try {
                maxCallMinutes = obj.getLong(MAX_CALL_MINUTE_JSON_KEY);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    public long getMaxSmsCount() {
        return maxSmsCount;
    }

    public long getMaxCallMinutes() {
        return maxCallMinutes;
    }
}

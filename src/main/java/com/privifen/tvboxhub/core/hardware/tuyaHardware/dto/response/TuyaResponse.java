/*
 * Base for list replies: it reads only req_id, the same key that TuyaRequest.toJson writes.
 */
package com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.response;

import org.json.JSONException;
import org.json.JSONObject;

public class TuyaResponse {

    private static final String REQUEST_ID_JSON_KEY = "req_id";
    int requestId;

    public TuyaResponse(String response){
        try {
            JSONObject json = new JSONObject(response);
            // requestId stays 0 when req_id is missing or the text does not parse.
            if(json.has(REQUEST_ID_JSON_KEY))
                requestId = json.getInt(REQUEST_ID_JSON_KEY);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getRequestId() {
        return requestId;
    }
}

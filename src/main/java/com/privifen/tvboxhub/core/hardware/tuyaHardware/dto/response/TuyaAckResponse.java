/*
 * Base for acknowledgement replies: it parses the text once into a protected json field, which
 * subclasses read further, and pulls out the success flag and the message.
 */
package com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.response;

import org.json.JSONException;
import org.json.JSONObject;

public class TuyaAckResponse {

    private static final String SUCCESS_JSON_KEY = "success";
    private static final String MESSAGE_JSON_KEY = "message";
    boolean success;
    String msg;
    protected JSONObject json;

    public TuyaAckResponse(String obj){
        try {
            // If parsing throws, json is never assigned, success stays false and msg stays null,
            // which is why subclasses check json before using it.
            json = new JSONObject(obj);
            if(json.has(SUCCESS_JSON_KEY))
                success = json.getBoolean(SUCCESS_JSON_KEY);
            if(json.has(MESSAGE_JSON_KEY))
                msg = json.getString(MESSAGE_JSON_KEY);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }
}

/*
 * Builds the outgoing JSON for a call request from the phone number and message text given at
 * construction.
 */
package com.privifen.tvboxhub.communication.serverCommunication.socket.dto.serverGw;

import org.json.JSONException;
import org.json.JSONObject;

/*
   {
            'message': '',
            'phone_number': '',
        },
 */
public class CallRequest {
    private static final String PHONE_NUMBER_KEY = "phone_number";
    private static final String TEXT_KEY = "message";

    String phoneNumber;
    String text;

    public CallRequest(String phoneNumber, String text) {
        this.phoneNumber = phoneNumber;
        this.text = text;
    }


    public JSONObject toJson() {

        JSONObject obj = new JSONObject();
        // Each key has its own try block, so a failure on one still lets the other be added. A
        // null value leaves its key out.
        try {
            obj.accumulate(PHONE_NUMBER_KEY, phoneNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            obj.accumulate(TEXT_KEY, text);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

}

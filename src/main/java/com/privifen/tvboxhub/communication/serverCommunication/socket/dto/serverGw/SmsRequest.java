/*
 * Builds the outgoing JSON for an SMS request from the destination number and message text given
 * to the constructor.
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
public class SmsRequest {
    private static final String PHONE_NUMBER_KEY = "phone_number";
    private static final String TEXT_KEY = "message";

    String phoneNumber;
    String text;

    public SmsRequest(String phoneNumber, String text) {
        this.phoneNumber = phoneNumber;
        this.text = text;
    }


    public JSONObject toJson() {

        JSONObject obj = new JSONObject();
        // The two keys are added in separate try blocks, so an error on "phone_number" does not
        // stop "message". A null field is omitted.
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

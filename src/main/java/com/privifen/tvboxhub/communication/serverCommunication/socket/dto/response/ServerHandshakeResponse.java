/*
 * Holds the server's reply to a handshake. The constructor reads an optional numeric "status" and
 * maps it to StatusType, and toJson writes that status back out under the same key.
 */
package com.privifen.tvboxhub.communication.serverCommunication.socket.dto.response;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerHandshakeResponse {
    public enum StatusType {
        OK(200),
        GATEWAY_UPDATE(461);

        private final int value;


        StatusType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Only 461 selects GATEWAY_UPDATE. 200 and every other code, for example 404, fall through
         * to OK.
         */
        public static StatusType fromInt(int value) {
            switch (value) {
                case 461:
                    return GATEWAY_UPDATE;
                case 200:
                default:
                    return OK;
            }
        }

    }


    private final static String STATUS_JSON_KEY = "status";

    /*
     sample payload received
     {
        "status": 200
     }
    */

    StatusType status;

    public ServerHandshakeResponse(String data) {

        try {
            JSONObject obj = new JSONObject(data);
            // With no "status" key, or on a parse failure, status stays null rather than OK, so
            // callers of getStatus can receive null.
            if (obj.has(STATUS_JSON_KEY)) {
                this.status = StatusType.fromInt(obj.getInt(STATUS_JSON_KEY));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public StatusType getStatus() {
        return status;
    }

    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.accumulate(STATUS_JSON_KEY, status);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return obj;
    }
}

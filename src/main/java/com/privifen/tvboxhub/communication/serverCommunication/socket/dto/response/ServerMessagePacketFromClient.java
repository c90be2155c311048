/*
 * Pairs a client event packet with a token. The string constructor parses both from JSON, the
 * setters allow building one by hand, and toJson produces the nested form shown in its sample.
 */
package com.privifen.tvboxhub.communication.serverCommunication.socket.dto.response;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerMessagePacketFromClient {
    private static final String TAG = ".ServerMessagePacketFromClient";
    private static final String CLIENT_EVENT_LABEL = "client_event";
    private static final String TOKEN_LABEL = "token";

    BaseSocketPacket client_event;
    String token;

    public ServerMessagePacketFromClient() {
    }

    public ServerMessagePacketFromClient(String data) {
        try {
            JSONObject obj = new JSONObject(data);
            if (obj.has(CLIENT_EVENT_LABEL)) {
                // The "client_event" value is read as a string and handed to BaseSocketPacket to
                // parse; without the key the field stays null.
                client_event = new BaseSocketPacket(obj.getString(CLIENT_EVENT_LABEL));
            }
            if (obj.has(TOKEN_LABEL)) {
                token = obj.getString(TOKEN_LABEL);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public BaseSocketPacket getClient_event() {
        return client_event;
    }

    public void setClient_event(BaseSocketPacket client_event) {
        this.client_event = client_event;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
/*
           {"token":"85346","client_event":{"command":"event","params":{"pingAll":true}}}

 */
            obj.accumulate(TOKEN_LABEL, token);

            // A null token leaves "token" out, because accumulate stores nothing for a null value.
            // Likewise, no "client_event" key is written while client_event is null.
            if (client_event != null) {
                // The packet's own JSON is serialized and re-parsed, so a separate nested object
                // is stored under "client_event".
                obj.accumulate(CLIENT_EVENT_LABEL, new JSONObject(client_event.toJson().toString()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

}

/*
 * Carries a single client event packet. The string constructor extracts "client_event" from JSON
 * into a BaseSocketPacket, and toJson embeds that packet back as a nested object.
 */
package com.privifen.tvboxhub.communication.serverCommunication.socket.dto.serverGw;

import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.response.BaseSocketPacket;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerMessagePacket {
    private static final String TAG = ".ServerMessagePacketFromClient";
    private static final String CLIENT_EVENT_LABEL = "client_event";

    BaseSocketPacket client_event;

    public ServerMessagePacket() {
    }

    public ServerMessagePacket(String data) {
        try {
            JSONObject obj = new JSONObject(data);
            if (obj.has(CLIENT_EVENT_LABEL)) {
                // The value is read as a string and parsed by BaseSocketPacket. Without the key,
                // client_event stays null.
                client_event = new BaseSocketPacket(obj.getString(CLIENT_EVENT_LABEL));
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

    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {

            // With no packet set, the result is an empty object. Otherwise the packet's JSON text
            // is re-parsed, so a separate nested object is stored.
            if (client_event != null) {
                obj.accumulate(CLIENT_EVENT_LABEL, new JSONObject(client_event.toJson().toString()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

}

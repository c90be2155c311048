package com.privifen.tvboxhub.views.homePage;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;

/** A phone app on the hub's local server (7474) that hands shakes and asks to join the home. */
public class JoiningPhone extends WebSocketClient {

    public JoiningPhone(String hubPhoneNumber, String token, String name) throws Exception {
        super(new URI("ws://127.0.0.1:7474"));
        if (!connectBlocking()) throw new IllegalStateException("local server closed");
        send("handshake", new JSONObject().put("phone_number", hubPhoneNumber).put("supported_protocols", new JSONArray().put(39)));
        send("register", new JSONObject().put("client_token", token).put("name", name).put("avatar", 2));
    }

    public void send(String event, JSONObject msg) throws JSONException {
        send(new JSONObject().put("ev", event).put("msg", msg.toString()).toString());
    }

    @Override public void onOpen(ServerHandshake handshake) {}
    @Override public void onMessage(String message) {}
    @Override public void onClose(int code, String reason, boolean remote) {}
    @Override public void onError(Exception ex) {}
}

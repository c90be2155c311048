package com.privifen.tvboxhub.communication.dto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.privifen.tvboxhub.HubRun;
import com.privifen.tvboxhub.core.user.UserObj;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/** A phone app on the hub's local socket (7474): sends packets and keeps every packet the hub sends back. */
class Phone extends WebSocketClient {
    static final String HUB_PHONE = "09120000000";
    private final List<JSONObject> received = new ArrayList<>();
    private final HubRun run;

    Phone(HubRun run) {
        super(URI.create("ws://127.0.0.1:7474"));
        this.run = run;
    }

    /** Asks to join the home as a phone does: handshake and register; the hub keeps the request pending. */
    static Phone pending(HubRun run, String token) throws Exception {
        Phone phone = new Phone(run);
        assertTrue(phone.connectBlocking());
        phone.send("handshake", new JSONObject().put("phone_number", HUB_PHONE)
                .put("supported_protocols", new JSONArray().put(39)));
        assertEquals(200, phone.await("handshake").getInt("status"));
        phone.send("register", new JSONObject().put("client_token", token).put("name", token));
        phone.await("register");
        assertTrue(run.await(() -> user(run, token) != null && user(run, token).getId() > 0, 5000));
        return phone;
    }

    /** Joins the home: a pending request the TV accepts on its home page, then auth. */
    static Phone join(HubRun run, String token) throws Exception {
        Phone phone = pending(run, token);
        user(run, token).accept(null);
        assertEquals(200, phone.await("auth").getInt("status"));
        phone.send("auth", new JSONObject().put("client_token", token));
        assertEquals(200, phone.await("auth").getInt("status"));
        return phone;
    }

    /** The whole permissions block of a user, as the phone's user page sends it in change_user. */
    static JSONObject permissions(boolean setting, boolean device, boolean bind, boolean scenario) throws JSONException {
        return new JSONObject().put("setting", setting)
                .put("device", new JSONObject().put("change_state", device))
                .put("bind", new JSONObject().put("setting", bind).put("change_enable", bind))
                .put("scenario", new JSONObject().put("setting", scenario).put("run", scenario));
    }

    static UserObj user(HubRun run, String token) {
        return run.service.get().mUserManager.getUserFromToken(token);
    }

    /** Sends a request; what the hub sent before it is dropped, so awaits see only what follows. */
    void send(String event, JSONObject msg) throws JSONException {
        synchronized (this) {
            received.clear();
        }
        send(new JSONObject().put("ev", event).put("msg", msg.toString()).toString());
    }

    /** Waits for the next packet of the event and returns its message, taking it and every packet before it. */
    JSONObject await(String event) throws Exception {
        return await(event, null);
    }

    /** Waits for the next packet of the event whose message has the key (any, if null); takes it and every packet before it. */
    JSONObject await(String event, String key) throws Exception {
        JSONObject[] found = new JSONObject[1];
        assertTrue("no " + event, run.await(() -> found[0] != null || (found[0] = take(event, key)) != null, 8000));
        return found[0];
    }

    /** Whether a packet of the event arrives within the time; takes it. */
    boolean gets(String event, long millis) throws Exception {
        JSONObject[] found = new JSONObject[1];
        return run.await(() -> found[0] != null || (found[0] = take(event, null)) != null, millis);
    }

    private synchronized JSONObject take(String event, String key) {
        for (int i = 0; i < received.size(); i++) {
            try {
                JSONObject msg = new JSONObject(received.get(i).getString("msg"));
                if (event.equals(received.get(i).getString("ev")) && (key == null || msg.has(key))) {
                    received.subList(0, i + 1).clear();
                    return msg;
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }

    @Override
    public synchronized void onMessage(String message) {
        try {
            received.add(new JSONObject(message));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
    }

    @Override
    public void onError(Exception ex) {
    }
}

package com.privifen.tvboxhub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.privifen.tvboxhub.core.user.UserManager;
import com.privifen.tvboxhub.core.user.UserObj;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

/** A phone app on the hub's local socket (7474): sends packets and keeps every packet the hub sends back. */
public class PhoneClient extends WebSocketClient {
    public static final String HUB_PHONE = "09120000000";
    public final AtomicInteger pings = new AtomicInteger();
    private final List<JSONObject> received = new ArrayList<>();
    private final HubRun run;

    public PhoneClient(HubRun run) throws InterruptedException {
        super(URI.create("ws://127.0.0.1:7474"));
        this.run = run;
        assertTrue(connectBlocking());
    }

    /** A phone that handshakes and asks to join the home under the name, as the TV's screens meet it (no awaits). */
    public PhoneClient(String hubPhoneNumber, String token, String name) throws Exception {
        this(null);
        send("handshake", new JSONObject().put("phone_number", hubPhoneNumber).put("supported_protocols", new JSONArray().put(39)));
        send("register", new JSONObject().put("client_token", token).put("name", name).put("avatar", 2));
    }

    /** Handshakes as the hub's owner with the given protocol versions; returns the reply. */
    public JSONObject handshake(String phoneNumber, Integer... protocols) throws Exception {
        send("handshake", new JSONObject().put("phone_number", phoneNumber).put("supported_protocols", new JSONArray(protocols)));
        return await("handshake");
    }

    /** Asks to join the home as a phone does: handshake and register; the hub keeps the request pending. */
    public static PhoneClient pending(HubRun run, String token) throws Exception {
        PhoneClient phone = new PhoneClient(run);
        assertEquals(200, phone.handshake(HUB_PHONE, 39).getInt("status"));
        phone.send("register", new JSONObject().put("client_token", token).put("name", token));
        phone.await("register");
        user(run, token);
        return phone;
    }

    /** Joins the home: a pending request the TV accepts on its home page, then auth. */
    public static PhoneClient join(HubRun run, String token) throws Exception {
        PhoneClient phone = pending(run, token);
        user(run, token).accept(null);
        assertEquals(200, phone.await("auth").getInt("status"));
        phone.send("auth", new JSONObject().put("client_token", token));
        assertEquals(200, phone.await("auth").getInt("status"));
        return phone;
    }

    /** The whole permissions block of a user, as the phone's user page sends it in change_user. */
    public static JSONObject permissions(boolean setting, boolean device, boolean bind, boolean scenario) throws JSONException {
        return new JSONObject().put("setting", setting)
                .put("device", new JSONObject().put("change_state", device))
                .put("bind", new JSONObject().put("setting", bind).put("change_enable", bind))
                .put("scenario", new JSONObject().put("setting", scenario).put("run", scenario));
    }

    /** The user the hub stores for the token; the register reply goes out before the user is stored. */
    public static UserObj user(HubRun run, String token) throws InterruptedException {
        UserManager users = run.service.get().getUserManager();
        assertTrue(run.await(() -> users.getUserFromToken(token) != null && users.getUserFromToken(token).getId() > 0, 5000));
        return users.getUserFromToken(token);
    }

    public UserObj user(String token) throws InterruptedException {
        return user(run, token);
    }

    public void send(String event, JSONObject msg) throws JSONException {
        send(new JSONObject().put("ev", event).put("msg", msg.toString()).toString());
    }

    /** Waits for the next packet of the event and returns its message, taking it and every packet before it. */
    public JSONObject await(String event) throws Exception {
        return await(event, (Predicate<JSONObject>) null);
    }

    /** Waits for the next packet of the event whose message has the key; takes it and every packet before it. */
    public JSONObject await(String event, String key) throws Exception {
        return await(event, m -> m.has(key));
    }

    /** Waits for the next packet of the event whose message matches, taking it and every packet before it. */
    public JSONObject await(String event, Predicate<JSONObject> which) throws Exception {
        JSONObject[] found = new JSONObject[1];
        long[] pinged = {System.currentTimeMillis()};
        assertTrue("no " + event, run.await(() -> found[0] != null || (found[0] = poll(event, which, pinged)) != null, 15000));
        return found[0];
    }

    /** Whether a packet of the event arrives within the time; takes it. */
    public boolean gets(String event, long millis) throws Exception {
        boolean[] found = new boolean[1];
        long[] pinged = {System.currentTimeMillis()};
        return run.await(() -> found[0] || (found[0] = poll(event, null, pinged) != null), millis);
    }

    /** How many packets came that no await took. */
    public synchronized int pending() {
        return received.size();
    }

    /**
     * Takes the packet if it came; while it has not, pings the hub every half second as a phone keeps its connection
     * alive. The hub's socket server (Java-WebSocket 1.5.7) can leave a packet in its out-queue unwritten until its
     * next frame to this phone: its selector thread, done writing, sets the connection back to read-only after another
     * thread queued the packet and asked to write. The pong it answers a ping with sends the packet along.
     */
    private JSONObject poll(String event, Predicate<JSONObject> which, long[] pinged) {
        JSONObject msg = take(event, which);
        if (msg == null && isOpen() && System.currentTimeMillis() - pinged[0] >= 500) {
            pinged[0] = System.currentTimeMillis();
            sendPing();
        }
        return msg;
    }

    private synchronized JSONObject take(String event, Predicate<JSONObject> which) {
        for (int i = 0; i < received.size(); i++) {
            try {
                JSONObject msg = new JSONObject(received.get(i).getString("msg"));
                if (event.equals(received.get(i).getString("ev")) && (which == null || which.test(msg))) {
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
    public void onWebsocketPing(WebSocket conn, Framedata f) {
        pings.incrementAndGet();
        super.onWebsocketPing(conn, f);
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

package standin;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/**
 * A stand-in for the hub's Wi-Fi devices, for runs and tests on this machine. One peer plays one device of any
 * family, named by the search type it announces ("lamp1".."lamp4", "lamp1_2way", "plug", "relay4", "curtain2",
 * "curtain1_lamp2", "thermostat" with brand privifen/sedna/marsus, "cooler", "door_sensor", "motion_sensor",
 * "multipurpose_sensor", "siren", "wc", "doorbell_switch", "elevator_switch1", "scenario", "audio_controller",
 * "everymote"). On UDP 127.0.0.1:3362 it answers search_device and join (JSON-RPC, or the old plain join with "OK"),
 * and on 7001 an EspTouch config with its bssid. After a join it connects to the hub's hardware WebSocket,
 * handshakes and authenticates with the join's auth_token. It keeps its state as a JSON object: get_state returns
 * it, change_state merges the params into it (2 on a switch command key toggles) and is answered and followed by an
 * update_state notification with final_state and changed_items. The plug and old-protocol switches use arrays
 * instead (255 on, 0 off, 85 toggle, 170 keep) over the keys p1..p4 (1 on, 0 off). An ota (over the WebSocket or
 * UDP) downloads the firmware from its url and reports ota_progress from that download; a download that fails is
 * reported with failure_reason 1.
 */
public class WifiDeviceStandIn {
    public static final int UDP_PORT = 3362;
    public static final int ESPTOUCH_PORT = 7001;
    public static final String BSSID = "02:00:00:00:00:01";
    private static final long HANDSHAKE_ID = 1;
    private static final long AUTH_ID = 2;
    private static final long CONNECT_AFTER_JOIN_MS = 1000;

    private final String hubHost;
    private final int hubPort;
    private final String type;
    private final String brand;
    private final String model;
    private volatile long firmwareVersion;
    private final JSONObject state;
    private final Set<String> toggleKeys;
    private volatile boolean notifyAfterChange = true;

    private final List<JSONObject> received = new CopyOnWriteArrayList<>();
    private volatile JSONObject lastRequest;
    private volatile String gatewayId;
    private volatile String authToken;
    private volatile String wifiSsid;
    private volatile String wifiPassword;
    private volatile int protocol = -1;
    private volatile boolean authenticated;
    private volatile CountDownLatch authLatch = new CountDownLatch(1);
    private DatagramSocket udp;
    private DatagramSocket esp;
    private WebSocketClient ws;

    public WifiDeviceStandIn(String hubHost, int hubPort, String type, String brand, String model,
                             long firmwareVersion, JSONObject initialState) {
        this.hubHost = hubHost;
        this.hubPort = hubPort;
        this.type = type;
        this.brand = brand;
        this.model = model;
        this.firmwareVersion = firmwareVersion;
        this.state = initialState == null ? new JSONObject() : json(initialState.toString());
        this.toggleKeys = switch (type) {
            case "lamp1", "lamp2", "lamp3", "lamp4", "lamp1_2way", "curtain1_lamp2" -> Set.of("p1", "p2", "p3", "p4");
            case "relay4", "elevator_switch1", "elevator_switch2" -> Set.of("c1", "c2", "c3", "c4");
            case "doorbell_switch" -> Set.of("state");
            case "wc" -> Set.of("lamp", "fan", "spray", "music");
            case "siren" -> Set.of("alarming");
            default -> Set.of();
        };
    }

    /** Usage: type brand model firmwareVersion [initial state JSON]; the hub is taken at 127.0.0.1:7575. */
    public static void main(String[] args) throws Exception {
        new WifiDeviceStandIn("127.0.0.1", 7575, args[0], args[1], args[2], Long.parseLong(args[3]),
                args.length > 4 ? new JSONObject(args[4]) : null).startDiscovery();
        Thread.currentThread().join();
    }

    public void startDiscovery() throws IOException {
        udp = bind(UDP_PORT);
        esp = bind(ESPTOUCH_PORT);
        daemon(() -> listen(udp));
        daemon(() -> listen(esp));
    }

    /** Connects to the hub as a device already paired under this auth_token. */
    public synchronized void connect(String token) {
        authToken = token;
        authenticated = false;
        authLatch = new CountDownLatch(1);
        if (ws != null) ws.close();
        ws = new WebSocketClient(URI.create("ws://" + hubHost + ":" + hubPort)) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                try {
                    sendWs(request(HANDSHAKE_ID, "handshake", info().put("supported_protocols",
                            new JSONArray(List.of(0, 1, 2, 3, 4, 5)))).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMessage(String message) {
                onWs(message);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                authenticated = false;
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        };
        ws.setConnectionLostTimeout(5);
        ws.connect();
        // a ping each half second as well: the hub's WebSocket library can leave a packet to this device queued,
        // unwritten until its next frame here (see README), which the pong it answers with sends along
        WebSocketClient client = ws;
        daemon(() -> {
            while (ws == client && !client.isClosed()) {
                if (client.isOpen()) client.sendPing();
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
    }

    public void close() {
        if (udp != null) udp.close();
        if (esp != null) esp.close();
        if (ws != null) ws.close();
    }

    public synchronized JSONObject getState() {
        return json(state.toString());
    }

    /** Applies a change made on the device itself (a sensor reading, a pressed key) and reports it. */
    public synchronized void pushUpdate(JSONObject change) throws JSONException {
        sendWs(notification("update_state", changeReport(apply(change))).toString());
    }

    public void sendNotification(String method, Object params) throws JSONException {
        sendWs(notification(method, params).toString());
    }

    /** When false, change_state is only answered, without the update_state notification after it. */
    public void setNotifyAfterChange(boolean notifyAfterChange) {
        this.notifyAfterChange = notifyAfterChange;
    }

    /** The last message from the hub that carried a method, other than search_device and pong. */
    public JSONObject getLastRequest() {
        return lastRequest;
    }

    public List<JSONObject> getReceived() {
        return Collections.unmodifiableList(received);
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    public boolean awaitAuthenticated(long timeoutMs) throws InterruptedException {
        return authLatch.await(timeoutMs, TimeUnit.MILLISECONDS);
    }

    public int getNegotiatedProtocol() {
        return protocol;
    }

    public String getGatewayId() {
        return gatewayId;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getWifiSsid() {
        return wifiSsid;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }

    public long getFirmwareVersion() {
        return firmwareVersion;
    }

    private void listen(DatagramSocket socket) {
        byte[] buffer = new byte[1500];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
                if (socket == esp) {
                    int n = buffer[0] & 0xff;
                    wifiSsid = new String(buffer, 1, n, StandardCharsets.UTF_8);
                    wifiPassword = new String(buffer, 2 + n, buffer[1 + n] & 0xff, StandardCharsets.UTF_8);
                    send(esp, BSSID, packet.getSocketAddress());
                } else {
                    onUdp(new String(buffer, 0, packet.getLength(), StandardCharsets.UTF_8), packet.getSocketAddress());
                }
            } catch (IOException e) {
                if (!socket.isClosed()) e.printStackTrace();
            } catch (JSONException e) {
                // not JSON: the old plain search strings ("PLUG?"), which this peer leaves unanswered
            }
        }
    }

    private void onUdp(String text, SocketAddress from) throws JSONException {
        JSONObject message = new JSONObject(text);
        record(message);
        String method = message.optString("method");
        JSONObject params = message.optJSONObject("params");
        if ("join".equals(message.optString("type"))) {
            joined(message.optString("number"), message.getString("token"));
            send(udp, "OK", from);
        } else if (method.equals("search_device") && authToken == null && params != null) {
            JSONArray types = params.optJSONArray("types");
            boolean wanted = types == null || types.length() == 0 || types.toString().contains("\"" + type + "\"");
            String searchedBrand = params.optString("brand", "*");
            if (wanted && (searchedBrand.equals("*") || searchedBrand.equals(brand)))
                send(udp, response(message, info()).toString(), from);
        } else if (method.equals("join") && params != null) {
            joined(params.optString("gateway_id"), params.getString("auth_token"));
            send(udp, response(message, "ok").toString(), from);
        } else if (method.equals("ota") && params != null) {
            ota(params, line -> send(udp, line, from));
        }
    }

    private synchronized void joined(String gateway, String token) {
        gatewayId = gateway;
        if (token.equals(authToken)) return;
        authToken = token;
        // the hub stores the paired device when it reads the join's reply, so the connection waits a moment
        daemon(() -> {
            try {
                Thread.sleep(CONNECT_AFTER_JOIN_MS);
            } catch (InterruptedException e) {
                return;
            }
            connect(token);
        });
    }

    private synchronized void onWs(String text) {
        try {
            JSONObject message = new JSONObject(text);
            record(message);
            String method = message.optString("method", null);
            JSONObject result = message.optJSONObject("result");
            if (method == null) {
                long id = message.optLong("id");
                if (id == HANDSHAKE_ID && result != null) {
                    protocol = result.optInt("protocol");
                    sendWs(request(AUTH_ID, "auth", new JSONObject().put("auth_token", authToken)).toString());
                } else if (id == AUTH_ID) {
                    authenticated = result != null && result.optInt("status", -1) == 0;
                    if (authenticated) authLatch.countDown();
                }
            } else if (!message.has("id")) {
                if (method.equals("ota")) ota(message.getJSONObject("params"), this::sendWs);
            } else if (method.equals("change_state") || method.equals("update_state")) {
                List<String> changed = apply(message.opt("params"));
                sendWs(response(message, changeReport(changed)).toString());
                if (notifyAfterChange) sendWs(notification("update_state", changeReport(changed)).toString());
            } else {
                Object answer = switch (method) {
                    case "get_state" -> arrayForm() ? poles(null) : json(state.toString());
                    case "get_info" -> info();
                    case "get_power" -> state.optInt("power");
                    default -> "ok";
                };
                sendWs(response(message, answer).toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private boolean arrayForm() {
        return type.equals("plug") || (firmwareVersion < 1 && "privifen".equals(brand) && type.startsWith("lamp"));
    }

    private List<String> apply(Object params) throws JSONException {
        List<String> changed = new ArrayList<>();
        if (params instanceof JSONArray array) {
            for (int i = 0; i < array.length(); i++) {
                String key = "p" + (i + 1);
                int value = array.optInt(i);
                if (value == 255 || value == 0) set(key, value / 255, changed);
                else if (value == 85) set(key, state.optInt(key) > 0 ? 0 : 1, changed);
            }
        } else if (params instanceof JSONObject object) {
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = object.get(key);
                if (toggleKeys.contains(key) && value instanceof Number number && number.intValue() == 2)
                    value = state.optInt(key) > 0 ? 0 : 1;
                set(key, value, changed);
            }
        }
        return changed;
    }

    private void set(String key, Object value, List<String> changed) throws JSONException {
        if (!String.valueOf(state.opt(key)).equals(String.valueOf(value))) changed.add(key);
        state.put(key, value);
    }

    private Object changeReport(List<String> changed) throws JSONException {
        if (arrayForm()) return poles(changed);
        return new JSONObject().put("final_state", json(state.toString())).put("changed_items", new JSONArray(changed));
    }

    /** [state, ...] for get_state; [changed flag, state, ...] when the changed keys are given. */
    private JSONArray poles(List<String> changed) {
        JSONArray array = new JSONArray();
        for (int i = 1; state.has("p" + i); i++) {
            if (changed != null) array.put(changed.contains("p" + i) ? 255 : 0);
            array.put(state.optInt("p" + i) > 0 ? 255 : 0);
        }
        return array;
    }

    /**
     * Downloads the firmware at the url it is sent (plain HTTP GET), reporting the download's progress in percent of
     * the bytes read, then installs it, reboots and reports the version it was sent. A failed download is reported as
     * the hub reads a failure: failure_reason 1 (download failed) with no phase.
     */
    private void ota(JSONObject params, Consumer<String> out) {
        String otaId = params.optString("ota_id");
        daemon(() -> {
            try {
                out.accept(otaProgress(otaId, "phase", 0, "progress", 0));
                URLConnection download = new URL(params.optString("url", null)).openConnection();
                long total = download.getContentLengthLong();
                long read = 0;
                try (InputStream in = download.getInputStream()) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        read += n;
                        out.accept(otaProgress(otaId, "phase", 0, "progress", 1, "progress_value", read * 100 / Math.max(total, read)));
                    }
                }
                out.accept(otaProgress(otaId, "phase", 0, "progress", 2));
                out.accept(otaProgress(otaId, "phase", 1, "progress", 0));
                out.accept(otaProgress(otaId, "phase", 1, "progress", 4));
                firmwareVersion = params.optLong("version", firmwareVersion);
                out.accept(otaProgress(otaId, "phase", 2, "progress", 2));
            } catch (IOException e) {
                out.accept(otaProgress(otaId, "failure_reason", 1, "failure_message", String.valueOf(e)));
            }
        });
    }

    private static String otaProgress(String otaId, Object... keysAndValues) {
        try {
            JSONObject params = new JSONObject().put("ota_id", otaId);
            for (int i = 0; i < keysAndValues.length; i += 2) params.put((String) keysAndValues[i], keysAndValues[i + 1]);
            return notification("ota_progress", params).toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private JSONObject info() throws JSONException {
        return new JSONObject().put("brand", brand).put("model", model).put("type", type)
                .put("firmware_version", firmwareVersion);
    }

    private void record(JSONObject message) {
        received.add(message);
        String method = message.optString("method");
        if (!method.isEmpty() && !method.equals("pong") && !method.equals("search_device")) lastRequest = message;
    }

    private void sendWs(String text) {
        WebSocketClient client = ws;
        if (client != null && client.isOpen()) client.send(text);
    }

    private static JSONObject request(long id, String method, Object params) throws JSONException {
        return new JSONObject().put("jsonrpc", "2.0").put("id", id).put("method", method).put("params", params);
    }

    private static JSONObject response(JSONObject request, Object result) throws JSONException {
        JSONObject response = new JSONObject().put("jsonrpc", "2.0").put("id", request.get("id")).put("result", result);
        if (request.has("tag")) response.put("tag", request.get("tag"));
        return response;
    }

    private static JSONObject notification(String method, Object params) throws JSONException {
        return new JSONObject().put("jsonrpc", "2.0").put("method", method).put("params", params);
    }

    private static void send(DatagramSocket socket, String text, SocketAddress to) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        try {
            socket.send(new DatagramPacket(bytes, bytes.length, to));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static DatagramSocket bind(int port) throws IOException {
        DatagramSocket socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress("127.0.0.1", port));
        return socket;
    }

    private static void daemon(Runnable body) {
        Thread thread = new Thread(body);
        thread.setDaemon(true);
        thread.start();
    }

    private static JSONObject json(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}

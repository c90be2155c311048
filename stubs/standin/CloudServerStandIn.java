// Stand-in, for runs and tests on this machine: the hub's cloud server (WebSocket for the hub and for phones).
package standin;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Speaks the hub's cloud protocol (see ServerCommunicateSocketHandler): packets {"ev", "msg"} whose msg
 * is JSON text; server_gw, client_request and client_multicast carry {"token"?, "client_event": {"ev",
 * "msg", "status"?}}. The hub connects on /ws/gateway (any path but /ws/client), handshakes
 * (gw_protocol_version 2) and sends auth_gw with a token from the shared TokenStore: 200 if issued,
 * 404 if not, 403 before a handshake. Phones connect on /ws/client, or in-process through
 * connectClient/sendClientRequest/awaitClientEvent; they send {"ev", "msg"} and first a handshake
 * {"phone_number", "supported_protocols"}, checked against the number the hub registered and the
 * hub's protocol list. Their requests reach the hub as client_request with their token; the hub's
 * client_request replies and client_multicast go back to them. Everything the hub sends under server_gw
 * is kept (received(event)); proxies answer from the tables kept here.
 */
public class CloudServerStandIn extends WebSocketServer {
    static final int GATEWAY_PROTOCOL = 2;
    static final String CLIENT_PATH = "/ws/client";

    private final TokenStore tokens;
    private final CountDownLatch started = new CountDownLatch(1);
    private final Set<WebSocket> handshaked = ConcurrentHashMap.newKeySet();
    private volatile WebSocket gateway;
    private volatile String gatewayToken;
    private final List<Integer> hubProtocols = new CopyOnWriteArrayList<>();
    private volatile int minGatewayVersion;

    private final Set<String> clients = ConcurrentHashMap.newKeySet();
    private final Map<String, WebSocket> phoneByToken = new ConcurrentHashMap<>();
    private final Map<WebSocket, String> tokenByPhone = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> inbox = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> fromHub = new ConcurrentHashMap<>();

    private int syncedLogs;
    private final Map<String, JSONObject> voiceActions = new ConcurrentHashMap<>();
    private final List<Runnable> held = new ArrayList<>();
    private boolean holding;
    private final Map<String, JSONObject> firmware = new ConcurrentHashMap<>();
    private final List<JSONObject> irKeys = new CopyOnWriteArrayList<>();
    private final List<JSONObject> tuyaRemotes = new CopyOnWriteArrayList<>();
    private final Map<String, JSONObject> tuyaDevices = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> virtualRemotes = new ConcurrentHashMap<>();
    private volatile JSONObject tuyaUser;

    public CloudServerStandIn(TokenStore tokens, int port) {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        this.tokens = tokens;
        setReuseAddr(true);
    }

    /** Starts listening and returns once the port is bound (getPort() then gives it). */
    @Override
    public void start() {
        super.start();
        try {
            // Unlike java_websocket's WebSocketServer.start(), which returns as soon as the server
            // thread is started, this blocks until onStart opens the latch, so getPort() and
            // getUrl() give the bound port when it returns; after 10 seconds it returns anyway,
            // with no error, even if the port is not yet bound.
            started.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void stop() {
        try {
            // The library's no-argument stop() passes a zero timeout and throws
            // InterruptedException; here connections get up to one second to close, and an
            // interrupt only restores the thread's interrupt flag.
            super.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The value for the hub's hub.cloud.url setting. */
    public String getUrl() {
        return "ws://127.0.0.1:" + getPort() + "/ws/gateway";
    }

    public String getClientUrl() {
        return "ws://127.0.0.1:" + getPort() + CLIENT_PATH;
    }

    // ---- data a run or test keeps here ----

    /** Hubs whose gw_version is lower get handshake status 461 (gateway update). */
    public void setMinGatewayVersion(int version) {
        minGatewayVersion = version;
    }

    /** voice_req whose sentences include this one is answered with status 200 and the action, e.g. {"function":"change_state","type":5,"mac":"..","state1":true}. */
    public void addVoiceCommand(String sentence, JSONObject action) {
        voiceActions.put(sentence, action);
    }

    /** The newest firmware for a device model, reported by check_update_for_device; url is where it is served (UpdateServerStandIn.publishFirmware). */
    public void addFirmware(String brand, String model, int deviceType, int version, boolean forced, String url) {
        firmware.put(deviceType + "-" + model + "-" + brand, json("brand", brand, "device_model", model,
                "device_type", deviceType, "has_new_version", true, "newest_version", version,
                "update_forced", forced, "url", url, "https_url", url));
    }

    /** One key of an IR code set, served to ir_req (get_brands, get_indices, get_data, get_key_data, get_index_keys). */
    public void addIrKey(int categoryId, int brandId, String brandName, int index, String key, String data,
                         int dutyCycle, int period) {
        irKeys.add(json("category_id", categoryId, "brand_id", brandId, "brand_name", brandName, "index_id", index,
                "key_name", key, "key_id", String.valueOf(irKeys.size() + 1), "data", data, "duty_cycle", dutyCycle,
                "period", period));
    }

    /** One remote model of the Tuya IR library, served to tuya_req (categories, brands, indices, split keys). */
    public void addTuyaRemote(int categoryId, String categoryName, int brandId, String brandName, String remoteIndex,
                              String... keys) {
        tuyaRemotes.add(json("category_id", categoryId, "category_name", categoryName, "brand_id", brandId,
                "brand_name", brandName, "remote_index", remoteIndex, "keys", new JSONArray(List.of(keys))));
    }

    /** Tuya devices the hub reported as added (device_added), by device id. */
    public Map<String, JSONObject> tuyaDevices() {
        return new ConcurrentHashMap<>(tuyaDevices);
    }

    /** Virtual remotes made by add_virtual_device, by remote id, with their split state if any. */
    public Map<String, JSONObject> virtualRemotes() {
        return new ConcurrentHashMap<>(virtualRemotes);
    }

    public JSONObject tuyaUser() {
        return tuyaUser;
    }

    // ---- what a test reads ----

    public boolean isGatewayAuthenticated() {
        return gateway != null;
    }

    public boolean awaitGatewayAuthenticated(long timeoutMs) {
        return waitFor(timeoutMs, this::isGatewayAuthenticated);
    }

    /** Every message the hub sent under this server_gw event (push_notif, send_sms_notification, send_call_notification, send_email, sync_power, ...). */
    public List<JSONObject> received(String event) {
        return new ArrayList<>(fromHub.getOrDefault(event, new ArrayList<>()));
    }

    public boolean awaitReceived(String event, int count, long timeoutMs) {
        return waitFor(timeoutMs, () -> received(event).size() >= count);
    }

    // ---- an in-process phone ----

    /** Handshakes a phone as the hub's owner; returns its token, or null if refused. */
    public String connectClient(String phoneNumber, List<Integer> supportedProtocols) {
        String token = UUID.randomUUID().toString();
        JSONObject answer = clientHandshake(token, json("phone_number", phoneNumber,
                "supported_protocols", new JSONArray(supportedProtocols)));
        return answer.optInt("status") == 200 ? token : null;
    }

    /** Relays a phone's request to the hub as client_request. */
    public void sendClientRequest(String token, String event, String message) {
        if (clients.contains(token)) toHub("client_request", token, event(event, message, 0));
    }

    /** Waits for the first not yet taken event of that name sent to the phone, and returns its msg (null on timeout). */
    public String awaitClientEvent(String token, String event, long timeoutMs) {
        JSONObject[] found = new JSONObject[1];
        waitFor(timeoutMs, () -> {
            for (JSONObject e : inbox.getOrDefault(token, new ArrayList<>())) {
                if (e.optString("ev").equals(event) && inbox.get(token).remove(e)) {
                    found[0] = e;
                    return true;
                }
            }
            return false;
        });
        return found[0] == null ? null : found[0].optString("msg");
    }

    public void disconnectClient(String token) {
        if (clients.remove(token)) toHub("client_close", null, json("token", token));
        WebSocket phone = phoneByToken.remove(token);
        if (phone != null) phone.close();
    }

    // ---- WebSocket ----

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        if (handshake.getResourceDescriptor().startsWith(CLIENT_PATH)) {
            String token = UUID.randomUUID().toString();
            tokenByPhone.put(conn, token);
            phoneByToken.put(token, conn);
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        handshaked.remove(conn);
        if (conn == gateway) gateway = null;
        String token = tokenByPhone.remove(conn);
        if (token != null) disconnectClient(token);
        signal();
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
    }

    /**
     * While holding, the gateway's packets wait unanswered, as behind a slow link; a run holds them
     * until the hub's service is running.
     */
    public void hold(boolean on) {
        List<Runnable> waiting;
        synchronized (held) {
            holding = on;
            waiting = new ArrayList<>(held);
            held.clear();
        }
        if (!on) waiting.forEach(Runnable::run);
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        synchronized (held) {
            if (holding && !tokenByPhone.containsKey(conn)) {
                held.add(() -> onMessage(conn, text));
                return;
            }
        }
        try {
            JSONObject packet = new JSONObject(text);
            String ev = packet.optString("ev");
            String token = tokenByPhone.get(conn);
            if (token != null) {
                if (ev.equals("handshake")) clientHandshake(token, new JSONObject(packet.optString("msg", "{}")));
                else sendClientRequest(token, ev, packet.optString("msg"));
                return;
            }
            JSONObject msg = new JSONObject(packet.optString("msg", "{}"));
            if (ev.equals("auth_gw")) {
                authenticate(conn, msg.optString("auth_token", null));
            } else if (ev.equals("server_gw")) {
                JSONObject clientEvent = new JSONObject(msg.getString("client_event"));
                serverGw(conn, clientEvent.optString("ev"), new JSONObject(clientEvent.optString("msg", "{}")));
            } else if (conn != gateway) {
                return;
            } else if (ev.equals("client_request")) {
                deliver(msg.optString("token"), new JSONObject(msg.getString("client_event")));
            } else if (ev.equals("client_multicast")) {
                JSONObject clientEvent = new JSONObject(msg.getString("client_event"));
                for (String client : clients) deliver(client, clientEvent);
            } else if (ev.equals("client_close")) {
                disconnectClient(msg.optString("token"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void authenticate(WebSocket conn, String token) {
        int status = !handshaked.contains(conn) ? 403 : tokens.isValid(token) ? 200 : 404;
        if (status == 200) {
            gatewayToken = token;
            gateway = conn;
        }
        conn.send(json("ev", "auth_gw", "msg", json("status", status).toString()).toString());
        signal();
    }

    private void serverGw(WebSocket conn, String ev, JSONObject msg) throws JSONException {
        if (ev.equals("handshake")) {
            boolean ok = msg.optInt("gw_protocol_version") == GATEWAY_PROTOCOL && msg.optInt("gw_version") >= minGatewayVersion;
            JSONArray protocols = msg.optJSONArray("supported_protocols");
            hubProtocols.clear();
            for (int i = 0; protocols != null && i < protocols.length(); i++) hubProtocols.add(protocols.getInt(i));
            handshaked.add(conn);
            send(conn, "server_gw", null, event("handshake", json("status", ok ? 200 : 461), 0));
            return;
        }
        if (conn != gateway) return;
        fromHub.computeIfAbsent(ev, e -> new CopyOnWriteArrayList<>()).add(msg);
        signal();
        switch (ev) {
            case "push_token":
                reply("push_token", json("token", msg.optString("user_token")), 0);
                break;
            case "gw_push_token":
                reply("gw_push_token", json(), 0);
                break;
            case "sync_log":
                synchronized (this) {
                    syncedLogs += msg.optJSONArray("logs") == null ? 0 : msg.getJSONArray("logs").length();
                    reply("sync_log", json("min", syncedLogs), 0);
                }
                break;
            case "sync_power":
                long id = msg.optLong("last_server_id");
                JSONArray changes = msg.optJSONArray("changes");
                for (int i = 0; changes != null && i < changes.length(); i++) id = Math.max(id, changes.getJSONObject(i).optLong("id"));
                reply("sync_power", json("id", id, "mac", msg.optString("mac")), 0);
                break;
            case "voice_req":
                JSONArray sentences = msg.optJSONArray("sntc");
                JSONObject action = null;
                for (int i = 0; sentences != null && action == null && i < sentences.length(); i++) action = voiceActions.get(sentences.getString(i));
                reply("voice_resp", action == null ? json() : action, action == null ? 463 : 200);
                break;
            case "check_update_for_device":
                JSONArray answers = new JSONArray();
                JSONArray devices = msg.optJSONArray("devices");
                for (int i = 0; devices != null && i < devices.length(); i++) {
                    JSONObject d = devices.getJSONObject(i);
                    JSONObject known = firmware.get(d.optInt("device_type") + "-" + d.optString("device_model") + "-" + d.optString("brand"));
                    answers.put(known != null ? known : json("brand", d.opt("brand"), "device_model", d.opt("device_model"),
                            "device_type", d.optInt("device_type"), "has_new_version", false));
                }
                reply("check_update_for_device", json("devices", answers), 0);
                break;
            case "ir_req":
                reply("ir_res", ir(msg), 0);
                break;
            case "tuya_req":
                reply("tuya_res", tuya(msg), 0);
                break;
            default:
                break;
        }
    }

    private JSONObject ir(JSONObject req) throws JSONException {
        String sub = req.optString("sub_event");
        JSONObject res = json("req_id", req.opt("req_id"));
        JSONArray out = new JSONArray();
        Set<String> seen = new HashSet<>();
        JSONArray indices = req.optJSONArray("indices");
        for (JSONObject k : irKeys) {
            if (k.optInt("category_id") != req.optInt("category_id")) continue;
            boolean sameIndex = k.optInt("index_id") == req.optInt("index_id");
            JSONObject button = json("data", k.opt("data"), "duty_cycle", k.opt("duty_cycle"), "period", k.opt("period"),
                    "key_name", k.opt("key_name"), "key_id", k.opt("key_id"));
            if (sub.equals("get_brands") && seen.add(k.optString("brand_id"))) {
                out.put(json("id", k.optInt("brand_id"), "name", k.optString("brand_name")));
            } else if (sub.equals("get_indices") && k.optInt("brand_id") == req.optInt("brand_id") && seen.add(k.optString("index_id"))) {
                out.put(k.optInt("index_id"));
            } else if (sub.equals("get_data") && contains(indices, k.optInt("index_id"))) {
                out.put(button);
            } else if (sub.equals("get_index_keys") && sameIndex) {
                out.put(k.optString("key_name"));
            } else if (sub.equals("get_key_data") && sameIndex && k.optString("key_name").equalsIgnoreCase(req.optString("key"))) {
                res.put("data", button);
            }
        }
        if (!sub.equals("get_key_data")) res.put(sub.equals("get_brands") ? "brands" : sub.equals("get_indices") ? "indices" : "data", out);
        return res;
    }

    private static boolean contains(JSONArray array, int value) {
        for (int i = 0; array != null && i < array.length(); i++) {
            if (array.optInt(i, Integer.MIN_VALUE) == value) return true;
        }
        return false;
    }

    private JSONObject tuya(JSONObject req) throws JSONException {
        String sub = req.optString("sub_event");
        JSONObject res = json("req_id", req.opt("req_id"), "success", true);
        JSONObject remote = virtualRemotes.get(req.optString("remote_id"));
        JSONArray out = new JSONArray();
        Set<String> seen = new HashSet<>();
        for (JSONObject r : tuyaRemotes) {
            boolean sameCategory = r.optInt("category_id") == req.optInt("category_id");
            if (sub.equals("get_remote_categories") && seen.add(r.optString("category_id"))) {
                out.put(json("category_id", r.optString("category_id"), "category_name", r.optString("category_name")));
            } else if (sub.equals("get_remote_brands") && sameCategory && seen.add(r.optString("brand_id"))) {
                out.put(json("brand_id", r.optString("brand_id"), "brand_name", r.optString("brand_name")));
            } else if (sub.equals("get_remote_indices") && sameCategory && r.optInt("brand_id") == req.optInt("brand_id")) {
                out.put(r.optString("remote_index"));
            }
        }
        switch (sub) {
            case "get_remote_categories":
            case "get_remote_brands":
            case "get_remote_indices":
                res.put("result", out);
                break;
            case "user_registered":
                tuyaUser = req;
                break;
            case "device_added":
                tuyaDevices.put(req.optString("device_id"), req);
                break;
            case "device_removed":
                tuyaDevices.remove(req.optString("device_id"));
                break;
            case "add_virtual_device":
                String remoteId = "vr" + UUID.randomUUID().toString().substring(0, 8);
                virtualRemotes.put(remoteId, new JSONObject(req.toString()).put("remote_id", remoteId));
                res.put("remote_id", remoteId);
                break;
            case "virtual_device_removed":
                res.put("success", virtualRemotes.remove(req.optString("remote_id")) != null);
                break;
            case "test_remote_command":
                break;
            case "command_remote":
            case "scene_command_split":
            case "get_split_status":
            case "get_split_keys":
                if (remote == null) {
                    res.put("success", false).put("message", "unknown remote");
                } else if (sub.equals("scene_command_split")) {
                    remote.put("state", req.getJSONObject("command_body"));
                } else if (sub.equals("get_split_status")) {
                    JSONObject state = new JSONObject(remote.optJSONObject("state") == null ? "{}" : remote.getJSONObject("state").toString());
                    res.put("result", state.put("remote_id", remote.optString("remote_id")));
                } else if (sub.equals("get_split_keys")) {
                    res.put("result", splitKeys(remote));
                }
                break;
            default:
                res.put("success", false).put("message", "unknown sub_event");
        }
        return res;
    }

    private JSONObject splitKeys(JSONObject remote) throws JSONException {
        JSONArray keyList = new JSONArray();
        for (JSONObject r : tuyaRemotes) {
            if (r.optInt("category_id") != remote.optInt("category_id") || r.optInt("brand_id") != remote.optInt("brand_id")
                    || !r.optString("remote_index").equals(remote.optString("remote_index"))) continue;
            JSONArray keys = r.getJSONArray("keys");
            for (int i = 0; i < keys.length(); i++) {
                keyList.put(json("key", keys.getString(i), "key_id", i + 1, "key_name", keys.getString(i), "standard_key", true));
            }
        }
        return json("brand_id", remote.optString("brand_id"), "category_id", remote.optString("category_id"),
                "remote_index", remote.optInt("remote_index"), "duplicate_power", false, "single_air", false,
                "key_list", keyList, "key_range", new JSONArray());
    }

    // ---- phones ----

    private JSONObject clientHandshake(String token, JSONObject msg) {
        int status;
        int negotiated = 0;
        String ownerPhone = tokens.phoneOf(gatewayToken);
        if (gateway == null) {
            status = 404;
        } else if (!msg.optString("phone_number").equals(ownerPhone)) {
            status = 403;
        } else {
            JSONArray offered = msg.optJSONArray("supported_protocols");
            int clientMax = 0;
            for (int i = 0; offered != null && i < offered.length(); i++) {
                int p = offered.optInt(i);
                clientMax = Math.max(clientMax, p);
                if (hubProtocols.contains(p)) negotiated = Math.max(negotiated, p);
            }
            int hubMax = hubProtocols.isEmpty() ? 0 : Collections.max(hubProtocols);
            status = negotiated > 0 ? 200 : clientMax > hubMax ? 461 : 460;
        }
        JSONObject answer = json("status", status, "negotiated_protocol", negotiated, "client_token", token);
        if (status == 200) {
            clients.add(token);
            toHub("server_gw", null, event("client_handshake_notif", json("negotiated_protocol", negotiated, "client_token", token), 0));
        }
        inbox.computeIfAbsent(token, t -> new CopyOnWriteArrayList<>()).add(event("handshake", answer, 0));
        WebSocket phone = phoneByToken.get(token);
        if (phone != null) phone.send(event("handshake", answer, 0).toString());
        signal();
        return answer;
    }

    private void deliver(String token, JSONObject clientEvent) {
        if (!clients.contains(token)) return;
        inbox.computeIfAbsent(token, t -> new CopyOnWriteArrayList<>()).add(clientEvent);
        WebSocket phone = phoneByToken.get(token);
        if (phone != null && phone.isOpen()) phone.send(clientEvent.toString());
        signal();
    }

    // ---- packets ----

    private void reply(String ev, JSONObject msg, int status) {
        toHub("server_gw", null, event(ev, msg, status));
    }

    private void toHub(String type, String token, JSONObject clientEventOrMsg) {
        WebSocket hub = gateway;
        if (hub != null) send(hub, type, token, clientEventOrMsg);
    }

    /** client_close carries its message bare; the other types wrap a client_event with an optional token. */
    private static void send(WebSocket conn, String type, String token, JSONObject payload) {
        JSONObject msg = type.equals("client_close") ? payload : json("client_event", payload);
        if (token != null) msg = json("token", token, "client_event", payload);
        if (conn.isOpen()) conn.send(json("ev", type, "msg", msg.toString()).toString());
    }

    private static JSONObject event(String ev, Object msg, int status) {
        JSONObject e = json("ev", ev, "msg", msg.toString());
        return status == 0 ? e : json("ev", ev, "msg", msg.toString(), "status", status);
    }

    static JSONObject json(Object... keysAndValues) {
        return HttpStandIn.json(keysAndValues);
    }

    private synchronized void signal() {
        notifyAll();
    }

    private synchronized boolean waitFor(long timeoutMs, java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) return false;
            try {
                wait(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }
}

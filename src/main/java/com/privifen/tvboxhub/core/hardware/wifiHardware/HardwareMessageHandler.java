/*
 * Connects the hub's WebSocket server to per-device and manager callbacks using JSON-RPC style
 * messages. Outgoing requests get an increasing id and are stored as pending, keyed by the remote
 * address plus that id, so a later reply can be matched back to its request. Incoming text is
 * sorted by its fields: with no id it is a notification, with an id and a method it is an auth or
 * handshake request, and with an id alone it is a response. A handshake stores the negotiated
 * protocol version per address, and the object-form auth needs that stored version. A disconnect
 * drops the pending requests and the version for that socket.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.HandshakeError;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.HandshakeRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.HandshakeResponse;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcNotification;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcRequest;

import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.java_websocket.WebSocket;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HardwareMessageHandler implements HardwareSocketHandler.HardwareSocketListener {

    /**
     * Built lazily by getInstance. Later calls return this first object and ignore their
     * arguments.
     */
    private static HardwareMessageHandler instance;
    private static final String TAG = ".HardwareMessageHandler";

    /**
     * Obtains the shared server, starts it and then registers this object as its only listener, so
     * every socket event flows through here.
     */
    public HardwareMessageHandler(Context context, ManagerListener listener) {
        try {
            socketHandler = HardwareSocketHandler.getInstance(context);
            socketHandler.start();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        this.managerListener = listener;

        socketHandler.registerListener(this);
    }

    /**
     * Only the first call's context and listener are used to build the object.
     */
    public static HardwareMessageHandler getInstance(Context context, ManagerListener listener) {
        if (instance == null) {
            instance = new HardwareMessageHandler(context, listener);
        }
        return instance;
    }

    /**
     * Does nothing if no server was ever obtained. destroy stops the current server and clears its
     * static instance. After 1000 ms on the main thread, a new server is built, this listener is
     * attached and the server starts. The listener is registered before the start, so the new
     * server has a listener from its first event.
     */
    public void resetServer(Context context) {
        if (socketHandler != null) {
            socketHandler.destroy();

            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Returns a fresh server, because destroy has just cleared the cached
                        // instance.
                        socketHandler = HardwareSocketHandler.getInstance(context);
                        socketHandler.registerListener(HardwareMessageHandler.this);
                        socketHandler.start();
                    } catch (UnknownHostException e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
        }
    }

    /**
     * Source of request ids. It starts at 1 and grows by one per request.
     */
    AtomicInteger messageId = new AtomicInteger(1);

    /**
     * Pending requests, keyed by the remote address's string form followed directly by the decimal
     * id. It is shared by the sending threads and the server's receive threads.
     */
    ConcurrentHashMap<String, HardwareMessage> messageList = new ConcurrentHashMap<>();
    /**
     * A plain HashMap, read and written only while synchronized on the map itself.
     */
    HashMap<WebSocket, DeviceMessageListener> deviceMessageListenerHashMap = new HashMap<>();
    HardwareSocketHandler socketHandler;
    ManagerListener managerListener;
    /**
     * Negotiated protocol version per remote address. It is written by a handshake and cleared on
     * disconnect, on the server's worker threads, several devices at once.
     */
    ConcurrentHashMap<String, Integer> deviceNegotiatedProtocol = new ConcurrentHashMap<>();
    WifiDeviceProtocolVersionHandler wifiProtocolUtils = new WifiDeviceProtocolVersionHandler();

    /**
     * A null socket is ignored. A second call for the same socket replaces the earlier listener.
     */
    public void addDeviceListener(WebSocket socket, DeviceMessageListener listener) {
        if (socket != null) {
            synchronized (deviceMessageListenerHashMap) {
                deviceMessageListenerHashMap.put(socket, listener);
            }
        }
    }

    public void removeDeviceListener(WebSocket socket) {
        synchronized (deviceMessageListenerHashMap) {
            deviceMessageListenerHashMap.remove(socket);
        }
    }

    private DeviceMessageListener getDeviceListener(WebSocket socket) {
        synchronized (deviceMessageListenerHashMap) {
            return deviceMessageListenerHashMap.get(socket);
        }
    }

    /**
     * The request is stored as pending before it is sent. If it were sent first, a fast reply on
     * the server thread could arrive before the entry exists and be dropped as unknown. Requests
     * to a null socket, or to one without a remote address, are neither numbered nor stored.
     */
    public synchronized void sendRequest(WebSocket socket, JsonRpcRequest request) {
        if (socket == null) {
            return;
        }
        if (socket.getRemoteSocketAddress() == null) {
            return;
        }
        request.setId(this.messageId.getAndAdd(1));
        // After id Integer.MAX_VALUE is handed out, getAndAdd leaves the counter at
        // Integer.MIN_VALUE. It is then set back to 1, so the next request gets id 1.
        if (messageId.get() < 1) {
            messageId.set(1);
        }
        HardwareMessage message = new HardwareMessage();
        message.setRequest(request);
        message.setSocket(socket);
        message.setSourceId(request.getId());
        messageList.put(socket.getRemoteSocketAddress() + String.valueOf(request.getId()), message);

        Log.e(TAG, "sendRequest: " + request.toJson().toString());

        this.socketHandler.sendRequest(socket, request);
    }

    /**
     * Notifications carry no id and are not stored, because no reply is matched to them.
     */
    public synchronized void sendNotification(WebSocket socket, JsonRpcNotification notification) {
        Log.e(TAG, "sendRequest: " + notification.toJson().toString());
        if (socket == null) {
            return;
        }
        if (socket.getRemoteSocketAddress() == null) {
            return;
        }
        this.socketHandler.sendNotification(socket, notification);
    }

    /**
     * Not tracked as pending and not synchronized. The text goes out as given.
     */
    public void sendRawMessage(WebSocket socket, String message) {
        Log.e(TAG, "sendRawMessage: " + message);
        if (socket == null) {
            return;
        }
        if (socket.getRemoteSocketAddress() == null) {
            return;
        }
        this.socketHandler.sendRawMessage(socket, message);
    }


    /**
     * Does no null check here. The socket handler skips a null or closed socket.
     */
    public void sendResponse(WebSocket socket, String message) {
        this.socketHandler.sendResponse(socket, message);
    }

    /**
     * Nothing is attached on connect. A device listener exists only once something calls
     * addDeviceListener.
     */
    @Override
    public void onConnected(WebSocket socket) {

    }

    /**
     * Pending requests for this socket are removed first, so no reply can be matched to them
     * afterwards. The ConcurrentHashMap values iterator supports removal while other threads add
     * entries. The negotiated version is cleared only when a device listener is registered. The
     * listener entry itself stays in the map.
     */
    @Override
    public void onDisconnected(WebSocket socket) {
        for (Iterator<HardwareMessage> it = messageList.values().iterator(); it.hasNext(); ) {
            if (it.next().socket == socket) {
                it.remove();
            }
        }
        DeviceMessageListener deviceMessageListener = getDeviceListener(socket);
        if (deviceMessageListener != null) {
            deviceNegotiatedProtocol.remove(String.valueOf(socket.getRemoteSocketAddress()));
            deviceMessageListener.onDisconnected();
        }
    }

    /**
     * Text that is not a JSON object throws JSONException. It is printed and otherwise ignored,
     * and the socket stays open.
     */
    @Override
    public void onMessageReceived(WebSocket socket, String message) {
        try {
            JSONObject parsedObject = new JSONObject(message);
            // A notification from a socket with no device listener closes that socket.
            if (!parsedObject.has("id")) { // Check if Message is notification
                Log.d(TAG, "onMessageReceived: Notification: " + message);
                DeviceMessageListener deviceMessageListener = getDeviceListener(socket);
                if (deviceMessageListener != null) {
                    deviceMessageListener.onNotificationReceived(message);
                } else {
                    socket.close();
                }
            }
            else if (parsedObject.has("method")) { // Parse the request
                int requestId = parsedObject.getInt("id");
                JsonRpcRequest request = new JsonRpcRequest(message);
                if (request.getMethod() == JsonRpcRequest.DeviceProtocolMethod.AUTH) { // Check if auth message received
                    authReceived(socket, parsedObject);
                }
                else if (request.getMethod() == JsonRpcRequest.DeviceProtocolMethod.HANDSHAKE) {
                    handshakeReceived(socket, request);
                }
            } else { // Parse the response
                // The key is built the same way as in sendRequest. remove hands each reply over at
                // most once, and an unknown or repeated id returns silently.
                Log.d(TAG, "onMessageReceived: Response: " + message);
                int requestId = parsedObject.getInt("id");
                String id = socket.getRemoteSocketAddress() + String.valueOf(requestId);
                HardwareMessage response = messageList.remove(id);
                if (response == null) {
                    return;
                }
                JsonRpcRequest request = response.getRequest();
                // A reply matched to a pending request but arriving on a socket with no device
                // listener closes the socket.
                if (request != null) {
                    DeviceMessageListener deviceMessageListener = getDeviceListener(socket);
                    if (deviceMessageListener != null) {
                        deviceMessageListener.onResponseReceived(message, request);
                    } else {
                        socket.close();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Computes the highest version both sides support and stores it under the device's address. It
     * then answers with that version and the hub's own supported list. If version handling throws
     * DeviceProtocolVersionException, an error with the exception's type is sent and no version is
     * stored. A later object-form auth from that address then closes the socket.
     */
    private void handshakeReceived(WebSocket socket, JsonRpcRequest request) {
        Log.d(TAG, "handshakeReceived: ");
        HandshakeRequest handshakeRequest = new HandshakeRequest(request.getParams());
        try {
            int commonMax = wifiProtocolUtils.getCommonMax(handshakeRequest.getBrand(),
                    handshakeRequest.getModel(), handshakeRequest.getDeviceType(), handshakeRequest.getSupportedProtocol());
            deviceNegotiatedProtocol.put(String.valueOf(socket.getRemoteSocketAddress()), commonMax);
            List<Integer> hubSupportedProtocols = WifiDeviceProtocolVersionHandler.getHubSupportedProtocols(handshakeRequest.getBrand(), handshakeRequest.getModel(), handshakeRequest.getDeviceType());
            HandshakeResponse response = new HandshakeResponse(request.getId(), commonMax, hubSupportedProtocols);
            socketHandler.sendResponse(socket, response.toJson().toString());
        } catch (WifiDeviceProtocolVersionHandler.DeviceProtocolVersionException e) {
            HandshakeError error = new HandshakeError(request.getId(), e.getType());
            socketHandler.sendResponse(socket, error.toJson().toString());
        }
    }

    /**
     * Two forms are accepted. An array form [sign, appId] goes to onAuthReceived, and an object
     * form with auth_token goes to onNewAuthReceived. An array with fewer than two items throws
     * JSONException to the caller. An object without auth_token returns and leaves the socket
     * open. A message without params, or an object form with no negotiated version, closes the
     * socket.
     */
    private void authReceived(WebSocket socket, JSONObject parsedObject) throws JSONException {
        long id = parsedObject.getLong("id");
        if (parsedObject.has("params")) { // parse the token
            if (parsedObject.get("params") instanceof JSONArray) {
                JSONArray params = parsedObject.getJSONArray("params");
                // The long id is narrowed to int for this callback. The newer callback receives it
                // as a long.
                managerListener.onAuthReceived(socket, params.getString(0), params.getString(1), (int) id);
                return;
            } else {
                JSONObject objParams = parsedObject.getJSONObject("params");
                if (!objParams.has("auth_token")) {
                    return;
                }
                String authToken = objParams.getString("auth_token");
                Integer negotiatedVersion = deviceNegotiatedProtocol.get(String.valueOf(socket.getRemoteSocketAddress()));
                if (negotiatedVersion != null) {
                    managerListener.onNewAuthReceived(socket, authToken, negotiatedVersion, id);
                    return;
                }
            }
        }
        socket.close();
    }

    /**
     * A null socket or one without a remote address is ignored. Otherwise the ping reaches only a
     * registered device listener.
     */
    @Override
    public void onPingReceived(WebSocket socket) {
        if (socket == null) {
            return;
        }
        if (socket.getRemoteSocketAddress() == null) {
            return;
        }
        DeviceMessageListener deviceMessageListener = getDeviceListener(socket);
        if (deviceMessageListener != null) {
            deviceMessageListener.onPingReceived(socket);
        }
    }

    /**
     * Filters the same way as pings and forwards to the socket's device listener, if there is one.
     */
    @Override
    public void onPongReceived(WebSocket socket) {
        if (socket == null) {
            return;
        }
        if (socket.getRemoteSocketAddress() == null) {
            return;
        }
        DeviceMessageListener deviceMessageListener = getDeviceListener(socket);
        if (deviceMessageListener != null) {
            deviceMessageListener.onPongReceived(socket);
        }
    }

    enum MessageOwnerType {
        DEVICE, MANAGER
    }

    enum MessageSourceType {
        REQUEST, RESPONSE
    }

    /**
     * A record of one pending request. Its socket lets onDisconnected purge the record, and its
     * request is handed back alongside the matching response. sourceId holds the same id as the
     * request.
     */
    private class HardwareMessage {
        WebSocket socket;
        JsonRpcRequest request;

        public long getSourceId() {
            return sourceId;
        }

        public void setSourceId(long sourceId) {
            this.sourceId = sourceId;
        }

        long sourceId;

        public JsonRpcRequest getRequest() {
            return request;
        }

        public void setRequest(JsonRpcRequest request) {
            this.request = request;
        }

        public void setSocket(WebSocket socket) {
            this.socket = socket;
        }
    }

    /**
     * Auth callbacks. onAuthReceived receives the two array items as sign and appId, and
     * onNewAuthReceived receives the token and the version negotiated by the handshake.
     */
    public interface ManagerListener {
        void onAuthReceived(WebSocket socket, String sign, String appId, int id);
        void onNewAuthReceived(WebSocket socket, String token, int protocolVersion, long messageId);
    }

    /**
     * Per-socket callbacks, registered through addDeviceListener and looked up by the exact
     * WebSocket object.
     */
    public interface DeviceMessageListener {
        void onResponseReceived(String message, JsonRpcRequest originalRequest);
        void onNotificationReceived(String message);
        void onDisconnected();
        void onPingReceived(WebSocket socket);
        void onPongReceived(WebSocket socket);
    }
}

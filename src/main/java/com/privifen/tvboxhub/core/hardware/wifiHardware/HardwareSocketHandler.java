/*
 * Runs a WebSocket server on port 7575 of every IPv4 interface and forwards its open, close, text,
 * ping and pong events to one registered listener. The server is a process-wide singleton. destroy
 * stops it and clears the cached instance, so the next getInstance builds a new one. Each callback
 * uses the listener directly, so registerListener must be called before any event arrives. The
 * send methods write text only to a socket that is non-null and open, and otherwise drop the
 * message without error.
 */
package com.privifen.tvboxhub.core.hardware.wifiHardware;

import android.content.Context;
import android.util.Log;

import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcNotification;
import com.privifen.tvboxhub.core.hardware.wifiHardware.dto.JsonRpcRequest;

import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public class HardwareSocketHandler extends WebSocketServer {
    private static final String TAG = ".HardwareSocketHandler";
    static private HardwareSocketHandler instance;

    /**
     * Private so that getInstance is the only way to create a server. Address reuse lets the port
     * be bound again while a previous socket on it is still closing.
     */
    private HardwareSocketHandler(String address) throws UnknownHostException {
        super(new InetSocketAddress(address, 7575));
        this.setReuseAddr(true);
    }

    public static HardwareSocketHandler getInstance(Context context) throws UnknownHostException {
        if (instance == null) {
            instance = new HardwareSocketHandler("0.0.0.0");
        }
        return instance;
    }

    /**
     * The cached instance is cleared even if stop is interrupted. The next getInstance therefore
     * always builds a new server object.
     */
    public void destroy() {
        try {
            this.stop();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        instance = null;
    }

    /**
     * Only one listener is held, and each registerListener call replaces it.
     */
    private HardwareSocketListener listener;

    public void registerListener(HardwareSocketListener listener) {
        this.listener = listener;
    }

    /**
     * The superclass answers the ping with a pong before the listener is told.
     */
    @Override
    public void onWebsocketPing(WebSocket conn, Framedata f) {
        super.onWebsocketPing(conn, f);
        listener.onPingReceived(conn);
    }

    @Override
    public void onWebsocketPong(WebSocket conn, Framedata f) {
        super.onWebsocketPong(conn, f);
        listener.onPongReceived(conn);
    }

    @Override
    public void onOpen(WebSocket webSocket, ClientHandshake clientHandshake) {
        Log.e(TAG, "onOpen: " + webSocket.getRemoteSocketAddress().toString());
        listener.onConnected(webSocket);
    }

    @Override
    public void onClose(WebSocket webSocket, int i, String s, boolean b) {
        Log.e(TAG, "onClose: " + webSocket.getRemoteSocketAddress().toString());
        listener.onDisconnected(webSocket);
    }

    /**
     * Binary frames go only to the superclass, so the listener never sees them.
     */
    @Override
    public void onMessage(WebSocket webSocket, ByteBuffer message) {
        super.onMessage(webSocket, message);
    }

    /**
     * Logs only the length of the text, with 0 for null, and not its contents.
     */
    @Override
    public void onMessage(WebSocket webSocket, String s) {
        Log.e(TAG, String.format("onMessage: %s : %d chars", webSocket.getRemoteSocketAddress().toString(), s == null ? 0 : s.length()));
        listener.onMessageReceived(webSocket, s);
    }

    /**
     * A null socket means the error belongs to the server itself rather than a connection. Errors
     * are only logged and are not passed to the listener.
     */
    @Override
    public void onError(WebSocket webSocket, Exception e) {
        Log.e(TAG, "onMessage: " + (webSocket == null ? "server" : webSocket.getRemoteSocketAddress().toString()), e);
        e.printStackTrace();
    }

    @Override
    public void onStart() {

    }

    /**
     * Builds the JSON text once for the log and again for the send. A null or closed socket is
     * skipped without notice.
     */
    void sendRequest(WebSocket socket, JsonRpcRequest request) {
        if (socket != null && socket.isOpen()) {
            Log.d(TAG, String.format("sendRequest: %s:\t%s", socket.getRemoteSocketAddress().toString(), request.toJson().toString()));
            socket.send(request.toJson().toString());
        }
    }

    void sendNotification(WebSocket socket, JsonRpcNotification request) {
        if (socket != null && socket.isOpen()) {
            Log.d(TAG, String.format("sendRequest: %s:\t%s", socket.getRemoteSocketAddress().toString(), request.toJson().toString()));
            socket.send(request.toJson().toString());
        }
    }

    void sendResponse(WebSocket socket, String message) {
        if (socket != null && socket.isOpen()) {
            Log.d(TAG, String.format("sendResponse: %s:\t%s", socket.getRemoteSocketAddress().toString(), message));
            socket.send(message);
        }
    }

    /**
     * Unlike the other send methods, this one is public, and the text is sent exactly as given.
     */
    public  void sendRawMessage(WebSocket socket, String message) {
        if (socket != null && socket.isOpen()) {
            Log.d(TAG, String.format("sendResponse: %s:\t%s", socket.getRemoteSocketAddress().toString(), message));
            socket.send(message);
        }
    }

    /**
     * Receives raw socket events. HardwareMessageHandler is its implementation in this code.
     */
    interface HardwareSocketListener  {
        void onConnected(WebSocket socket);
        void onDisconnected(WebSocket socket);
        void onMessageReceived(WebSocket socket, String message);
        void onPingReceived(WebSocket socket);
        void onPongReceived(WebSocket socket);
    }
}

/*
 * Extends the Java-WebSocket server, binding it to the given address and accepting the given
 * protocol drafts. Every callback here has an empty body, so opened and closed connections,
 * incoming text messages, errors and server start cause no action in this class.
 */
package com.privifen.tvboxhub.communication.localSocket;

import java.net.InetSocketAddress;
import java.util.List;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public class CustomWebSocket extends WebSocketServer {

    private static final String TAG = "CustomWebSocket";

    public CustomWebSocket(InetSocketAddress address, List<Draft> drafts) {
        super(address, drafts);
    }

    @Override
    public void onOpen(WebSocket webSocket, ClientHandshake clientHandshake) {

    }

    @Override
    public void onClose(WebSocket webSocket, int i, String s, boolean b) {

    }

    @Override
    public void onMessage(WebSocket webSocket, String message) {

    }

    @Override
    public void onError(WebSocket webSocket, Exception e) {

    }

    @Override
    public void onStart() {

    }
}

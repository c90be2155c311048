/*
 * A WebSocket client whose four lifecycle callbacks each write only a fixed error-level log line
 * under the TestSocket tag, ignoring the handshake, message, close details and exception they
 * receive.
 */
package com.privifen.tvboxhub.communication.serverCommunication.socket;

import android.util.Log;

import java.net.URI;
import java.util.Map;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.handshake.ServerHandshake;

public class TestSocket extends WebSocketClient {


    private static final String TAG = "TestSocket";


    /**
     * @param serverUri        server uri
     * @param protocolDraft    protocol DRAFT
     * @param httpHeaders      HttpHeaders that will be part of handshake
     * @param connectTimeout   connection timeout
     */
    public TestSocket(URI serverUri, Draft protocolDraft, Map<String, String> httpHeaders, int connectTimeout) {
        // The URI, draft, handshake headers and timeout go unchanged to the library client, which
        // does not open the socket until connect() is called on this object.
        super(serverUri, protocolDraft, httpHeaders, connectTimeout);
    }


    @Override
    public void onOpen(ServerHandshake handShake) {
        Log.e(TAG, "onOpen: ");
    }


    @Override
    public void onMessage(String jsonMessage) {
        // The message text is neither logged nor parsed, so incoming data is dropped here.
        Log.e(TAG, "onMessage: ");
    }


    @Override
    public void onClose(int code, String reason, boolean internally) {
        // The close code, reason and the flag for which side closed are not recorded.
        Log.e(TAG, "onClose: ");
    }


    @Override
    public void onError(Exception ex) {
        Log.e(TAG, "onError: ");
    }
}

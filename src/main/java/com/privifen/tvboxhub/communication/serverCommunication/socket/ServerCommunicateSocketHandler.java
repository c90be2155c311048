/*
 * Keeps the hub's single WebSocket link to a cloud gateway and translates between that link and a
 * ServerSocketMessageListener. Each incoming text frame is parsed into a BaseSocketPacket, and its
 * event name picks one of four routes: requests relayed from app clients, the gateway
 * authentication reply, replies to the hub's own server requests, and client close notices. Each
 * route decodes the message into a DTO and hands it to a listener callback. Outgoing methods wrap
 * a DTO's JSON in the same envelope, usually nested two or three layers, and funnel the text
 * through one synchronized send method. That method drops packets in trial mode or when the socket
 * is not open, and each reconnect builds a fresh client.
 */
package com.privifen.tvboxhub.communication.serverCommunication.socket;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.privifen.tvboxhub.communication.dto.clientRequest.AcceptUserRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.AudioStorageRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.ClientAddDeviceRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.ClientChangeUserRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.ClientJoinDeviceRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.ClientRemoveDeviceRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.ClientStartSearchDeviceRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.RejectUserRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.RemoveUserRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.SetTrackListRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.remote.ClientAddRemoteRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.room.ChangeRoomOrderRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.room.ChangeRoomRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.room.NewRoomRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.room.RemoveRoomRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.BasicChangeStateRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.DeviceUpdateInfoRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.DeviceUpdateInfoResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.EmptyMessageResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.GatewayResponse;
import com.privifen.tvboxhub.communication.localSocket.ClientChangeDeviceNameRequest;
import com.privifen.tvboxhub.communication.localSocket.ClientGetPowerRequest;
import com.privifen.tvboxhub.communication.localSocket.ClientIndicateDeviceRequest;
import com.privifen.tvboxhub.communication.localSocket.ClientStartOtaRequest;
import com.privifen.tvboxhub.communication.localSocket.ClientVoiceCommand;
import com.privifen.tvboxhub.communication.localSocket.ConnectedSsidRequest;
import com.privifen.tvboxhub.communication.serverCommunication.GatewayPushNotificationToken;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientChangeProfileRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientClose;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientEnableBindRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientLogListRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientRegisterPushId;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientRemoveBindRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientRemoveRunScenario;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.SendEmailPacket;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.SyncLogAck;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.SyncLogListObject;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.request.ClientAuthenticateRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.request.ClientRegisterRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.request.GatewayAuthenticateRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.request.ServerHandshakeRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.request.VoiceCommandRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.response.BaseSocketPacket;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.response.CreditAccountResponse;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.response.GatewayAuthenticationResponse;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.response.ServerHandshakeResponse;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.response.ServerMessagePacketFromClient;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.response.VoiceCommandResponse;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.serverGw.AdminStatePacket;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.serverGw.CallRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.serverGw.ClientHandshakeFromServer;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.serverGw.PowerLogList;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.serverGw.PushListRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.serverGw.ServerUserPushAck;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.serverGw.SmsRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.serverGw.SyncPowerAck;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.serverGw.UserPushTokenRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.interfaces.ServerSocketMessageListener;
import com.privifen.tvboxhub.communication.serverCommunication.types.ServerPacketType;
import com.privifen.tvboxhub.core.SmartHomeConfiguration;
import com.privifen.tvboxhub.core.automation.Automation;
import com.privifen.tvboxhub.core.hardware.tuyaHardware.dto.request.TuyaRequest;
import com.privifen.tvboxhub.core.hardware.wifiHardware.devices.remote.dto.RemoteRequest;
import com.privifen.tvboxhub.core.network.NetworkUsageObject;
import com.privifen.tvboxhub.core.scenario.models.ScenarioObject;
import com.privifen.tvboxhub.core.user.ClientMessageEvent;

import java.net.URI;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.enums.Opcode;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.framing.Framedata;
import org.java_websocket.framing.FramedataImpl1;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;

/**
 * Package-private singleton, obtained through getInstance, which builds it on first use. Every
 * outgoing packet method except sendPing ends in sendPacketToServer, so trial mode and the
 * open-connection check apply to all of them in one place.
 */
class ServerCommunicateSocketHandler {
    private final static String TAG = ".ServerCommunicateSocketHandler";
    /**
     * Holds the one shared instance. Only getInstance assigns it, and only while it is null, so
     * the first caller's listener and trial flag stay in force for the life of the process.
     */
    private static ServerCommunicateSocketHandler instance = null;
    /**
     * Receives every decoded packet and every connection change. Most call sites test it for null
     * first; parseClientRequest tests it once at its top instead of in each branch.
     */
    private final ServerSocketMessageListener mListener;
    /**
     * setupWebSocket replaces this on every reconnect. It stays null if the very first setup
     * throws, which is why sendPing, connectToServer and sendPacketToServer test it for null
     * before use.
     */
    private WebSocketClient client;

    /**
     * Wall-clock time in milliseconds, stamped by sendVoiceCommand just before a voice request is
     * built and sent.
     */
    double start;
    /**
     * When true, the client is built but never connected: both the constructor and connectToServer
     * skip connect, and sendPacketToServer discards every packet before it reaches the socket.
     */
    boolean isTrial = false;
    /**
     * True from onOpen until the next onClose or onError. sendPing is its only reader and uses it
     * as a quick first gate before asking the connection object itself.
     */
    private boolean isConnect = false;


    /**
     * Builds the client at once but connects only outside trial mode. The client can still be null
     * here if setupWebSocket caught an exception, hence the guard before connect. connect returns
     * immediately, and the result arrives later through onOpen or onError.
     */
    private ServerCommunicateSocketHandler(ServerSocketMessageListener listener, Context context,
                                           boolean isTrial) {
        this.mListener = listener;
        this.isTrial = isTrial;
        isConnect = false;
        setupWebSocket();
        if (!isTrial) {
            if (this.client != null)
                this.client.connect();
        }
    }

    /**
     * Lazy singleton accessor. The arguments matter only on the first call; later calls return the
     * existing instance even when a different listener or trial flag is passed. A caller therefore
     * cannot switch trial mode or swap listeners by calling again.
     */
    public static ServerCommunicateSocketHandler getInstance(ServerSocketMessageListener listener,
                                                             Context context, boolean isTrial) {
        if (instance == null) {
            instance = new ServerCommunicateSocketHandler(listener, context, isTrial);
        }
        return instance;
    }

    /**
     * Reconnects by discarding the current client and building a new one, because a Java-WebSocket
     * client object cannot be connected a second time. The old connection is closed first, so its
     * own onClose can report the drop before the new attempt begins.
     */
    void connectToServer() {
        Log.e(TAG, "connectToServer: " + "trying to connect server... ");
        // In trial mode nothing is closed or rebuilt; the existing client and its state stay as
        // they are, and only the log line above is written.
        if (isTrial) return;

        // The close has to happen before setupWebSocket overwrites the field, because after that
        // the old client can no longer be reached from here.
        if (this.client != null && this.client.getConnection() != null)
            this.client.getConnection().close();
        setupWebSocket();
        // A freshly built client has not connected yet, so the else branch issues connect. The
        // open branch only reports true to the listener and does not start a second connection.
        if (this.client != null && this.client.getConnection() != null) {
            if (this.client.getConnection().isOpen()) {
                Log.d(TAG, "connectToServer: is open");
                mListener.onConnectionChanged(true);
            } else {
                Log.d(TAG, "connectToServer: connect command");
                // connect starts the handshake on the library's own thread and returns at once.
                // Success shows up later in onOpen; failure shows up in onError and onClose, and
                // both report false to the listener.
                this.client.connect();
            }
        }

    }


    /**
     * Creates a new client whose callbacks feed the listener and parseMessage, but does not
     * connect it. The endpoint comes from the hub.cloud.url system property, with a built-in
     * default when the property is unset. Any exception during construction, such as a malformed
     * URI rejected by URI.create, is printed, and the field keeps its previous client.
     */
    private void setupWebSocket() {

        try {
            // The anonymous subclass overrides the library's callbacks. Java-WebSocket runs them
            // on its connection thread, so every listener call made from them, including those
            // reached through parseMessage, happens off the Android main thread.
            client = new WebSocketClient(URI.create(System.getProperty("hub.cloud.url", "wss://gateway.example/ws/gateway"))) {

                @Override
                public void onWebsocketHandshakeReceivedAsClient(WebSocket conn, ClientHandshake request, ServerHandshake response) throws InvalidDataException {
                    super.onWebsocketHandshakeReceivedAsClient(conn, request, response);
                }

                // Marks the link as up and tells the listener that it is connected. This callback
                // itself sends no packet to the server, so anything the server expects after
                // connecting has to go out through the send methods.
                @Override
                public void onOpen(ServerHandshake handshake) {
                    isConnect = true;
                    Log.d(TAG, "onOpen: ");
                    if (mListener != null)
                        mListener.onConnectionChanged(true);


                    Bundle bundle = new Bundle();
                    if (SmartHomeConfiguration.info != null) {
                        bundle.putString("app_version_name", SmartHomeConfiguration.info.versionName);
                        bundle.putInt("app_version_code", SmartHomeConfiguration.info.versionCode);
                    } else {
                        bundle.putString("app_version_name", "unknown");
                        bundle.putInt("app_version_code", -1);
                    }
                }

                // Calling super keeps the library's automatic pong reply to the server. A ping
                // from the server is reported through onPongReceived just as a pong is, so the
                // listener receives either frame as the same liveness signal.
                @Override
                public void onWebsocketPing(WebSocket conn, Framedata f) {
                    super.onWebsocketPing(conn, f);
                    if (mListener != null)
                        mListener.onPongReceived();
                }

                // Pong frames, including the answers to pings sent by sendPing, are reported to
                // the listener as proof that the link still carries traffic.
                @Override
                public void onWebsocketPong(WebSocket conn, Framedata f) {
                    super.onWebsocketPong(conn, f);
                    if (mListener != null)
                        mListener.onPongReceived();
                }

                // Any text frame counts as evidence of a live link, so connected=true is reported
                // before parsing even starts. Exceptions of any kind thrown while parsing or
                // dispatching are caught here, such as malformed JSON, a null event name or a
                // throwing listener. A bad packet is therefore only printed, and later packets are
                // still handled.
                @Override
                public void onMessage(String message) {
                    Log.d(TAG, "onMessage: " + message);
                    if (mListener != null)
                        mListener.onConnectionChanged(true);
                    try {
                        parseMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Runs for both local and remote closes, including the one that connectToServer
                // triggers before rebuilding. It clears isConnect and reports the drop. The
                // reason, code and remote flag are only logged; nothing here starts a reconnect.
                @Override
                public void onClose(int code, String reason, boolean remote) {
                    Log.d(TAG, "onClose: " + reason + " \t" + code);
                    isConnect = false;
                    if (mListener != null)
                        mListener.onConnectionChanged(false);

                    Bundle bundle = new Bundle();
                    bundle.putString("reason", reason);
                    bundle.putInt("code", code);
                    bundle.putBoolean("remote", remote);
                    if (SmartHomeConfiguration.info != null) {
                        bundle.putString("app_version_name", SmartHomeConfiguration.info.versionName);
                        bundle.putInt("app_version_code", SmartHomeConfiguration.info.versionCode);
                    } else {
                        bundle.putString("app_version_name", "unknown");
                        bundle.putInt("app_version_code", -1);
                    }
                }

                // Errors are treated as a disconnect: isConnect is cleared and false is reported
                // at once. The library may still call onClose afterwards, so the listener can
                // receive false more than once for a single failure.
                @Override
                public void onError(Exception ex) {
                    Log.d(TAG, "onError: ");
                    ex.printStackTrace();
                    isConnect = false;
                    if (mListener != null)
                        mListener.onConnectionChanged(false);


                    Bundle bundle = new Bundle();
                    bundle.putString("exception", ex.toString());

                    if (SmartHomeConfiguration.info != null) {
                        bundle.putString("app_version_name", SmartHomeConfiguration.info.versionName);
                        bundle.putInt("app_version_code", SmartHomeConfiguration.info.versionCode);
                    } else {
                        bundle.putString("app_version_name", "unknown");
                        bundle.putInt("app_version_code", -1);
                    }
                }
            };

            try {
                SSLContext sslContext;
                sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null,
                        null, null);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyManagementException e) {
                e.printStackTrace();
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * First-level dispatch on the envelope's event name, compared with ServerPacketType constants
     * through toString. The message part is still a JSON string at this point and is handed
     * undecoded to the next decoder. Events matching none of the four branches are dropped without
     * a log line; client_multicast, which this class only sends, is one example.
     */
    private void parseMessage(String message) {
        // If the frame lacks an event name, the equals calls below throw on null, and onMessage
        // catches that.
        BaseSocketPacket packet = new BaseSocketPacket(message);

        if (packet.getEvent().equals(ServerPacketType.client_request.toString())) {
            // Requests from app clients arrive inside a wrapper that also carries the relay token;
            // parseClientRequest unwraps both.
            parseClientRequest(packet.getMessage());

        } else if (packet.getEvent().equals(ServerPacketType.auth_gw.toString())) {
            // This is the reply to sendGatewayAuthenticate. It is decoded in one step because that
            // request also uses a flat, single-layer envelope.
            GatewayAuthenticationResponse response = new GatewayAuthenticationResponse(packet.getMessage());
            if (mListener != null) mListener.onServerAuthenticateReceived(response);

        } else if (packet.getEvent().equals(ServerPacketType.server_gw.toString())) {
            // Replies to the hub's own server_gw requests, such as sync, handshake and voice, nest
            // a second event name inside the message, so they need another dispatch level.
            parseServerMessage(packet.getMessage());

        } else if (packet.getEvent().equals(ServerPacketType.client_close.toString())) {
            // Uses the same client_close event name and ClientClose type that sendCloseClient uses
            // on the way out.
            ClientClose clientClose = new ClientClose(packet.getMessage());
            if (mListener != null) mListener.onClientClose(clientClose);
        }
    }

    /**
     * Second-level dispatch for server_gw packets. The payload is a ServerMessagePacketFromClient
     * whose client_event holds the real event name, message and status. Most branches pair with an
     * outgoing method that uses the same event string, for example sync_log with sendSyncLog and
     * handshake with sendHandShakeRequest. Names matching no branch fall through and are ignored.
     */
    private void parseServerMessage(String message) {
        ServerMessagePacketFromClient packetFromClient = new ServerMessagePacketFromClient(message);

        if (packetFromClient.getClient_event().getEvent().equals(ClientMessageEvent.REGISTER_PUSH_NOTIFICATION_ID.getValue())) {
            // This acknowledges sendUserPushToken. Only the user token read from the ack reaches
            // the listener, not the whole ack object.
            ServerUserPushAck serverUserPushAck = new ServerUserPushAck(packetFromClient.getClient_event().getMessage());
            if (mListener != null)
                mListener.onServerRegisterPushIdAckReceived(serverUserPushAck.getUserToken());

        } else if (packetFromClient.getClient_event().getEvent().equals("admin")) {
            // Admin state pushed by the server. sendAdminPacketAck answers under this same admin
            // event name with an empty message.
            AdminStatePacket packet = new AdminStatePacket(packetFromClient.getClient_event().getMessage());
            if (mListener != null)
                mListener.onServerAdminStateChanged(packet);

        } else if (packetFromClient.getClient_event().getEvent().equals("gw_push_token")) {
            // The hub reads no data from this ack, which confirms sendGatewayPushId; the listener
            // is told only that it arrived.
            if (mListener != null) mListener.onServerGatewayPushTokenAckReceived();

        } else if (packetFromClient.getClient_event().getEvent().equals("sync_log")) {
            SyncLogAck packet = new SyncLogAck(packetFromClient.getClient_event().getMessage());
            if (mListener != null) mListener.onServerSyncLogAckReceived(packet);

        } else if (packetFromClient.getClient_event().getEvent().equals("voice_resp")) {
            // Voice replies are forwarded only with status 200. Any other status, including an
            // error reply, is dropped here and the listener never hears of it, so the status
            // passed along is always 200.
            if (packetFromClient.getClient_event().getStatus() == 200) {
                VoiceCommandResponse response = new VoiceCommandResponse(packetFromClient.getClient_event().getMessage());
                if (mListener != null)
                    mListener.onServerVoiceResponseReceived(response, packetFromClient.getClient_event().getStatus());
            }

        } else if (packetFromClient.getClient_event().getEvent().equals("handshake")) {
            // Reply to sendHandShakeRequest, decoded from the inner message into
            // ServerHandshakeResponse.
            ServerHandshakeResponse response = new ServerHandshakeResponse(packetFromClient.getClient_event().getMessage());
            if (mListener != null)
                mListener.onServerHandshakeResponseReceived(response);

        } else if (packetFromClient.getClient_event().getEvent().equals("sync_power")) {
            // Acknowledges a batch sent by sendSyncPowerLog, which uses the same sync_power event
            // name.
            SyncPowerAck ack = new SyncPowerAck(packetFromClient.getClient_event().getMessage());
            if (mListener != null)
                mListener.onServerSyncPowerAckReceived(ack);

        } else if (packetFromClient.getClient_event().getEvent().equals("get_notification_account")) {
            // Reply to sendCreditRequest, which sent an empty body under the same
            // get_notification_account name.
            CreditAccountResponse ack = new CreditAccountResponse(packetFromClient.getClient_event().getMessage());
            if (mListener != null)
                mListener.onServerAccountCreditReceived(ack);

        } else if (packetFromClient.getClient_event().getEvent().equals(ClientMessageEvent.CHECK_UPDATE_FOR_DEVICE.getValue())) {
            // Reply to sendUpdateForDevice, matched through the same ClientMessageEvent value that
            // the request used.
            DeviceUpdateInfoResponse response = new DeviceUpdateInfoResponse(packetFromClient.getClient_event().getMessage());
            if (mListener != null)
                mListener.onDeviceUpdateInfoReceived(response);
        } else if (packetFromClient.getClient_event().getEvent().equals("tuya_res")) {
            // Tuya and IR replies reach the listener as raw message strings, left for it to
            // decode. Their requests go out as tuya_req from sendTuyaRequest and ir_req from
            // sendRemoteRequest.
            if (mListener != null)
                mListener.onTuyaResponseReceived(packetFromClient.getClient_event().getMessage());
        } else if (packetFromClient.getClient_event().getEvent().equals("ir_res")) {
            if (mListener != null)
                mListener.onRemoteResponseReceived(packetFromClient.getClient_event().getMessage());
        } else if (packetFromClient.getClient_event().getEvent().equals("client_handshake_notif")) {
            // A notice about an app client's handshake. This class sends nothing that this branch
            // answers.
            ClientHandshakeFromServer response = new ClientHandshakeFromServer(packetFromClient.getClient_event().getMessage());
            if (mListener != null)
                mListener.onServerHandshakeOfClient(response);
        }
    }

    /**
     * Decodes a request relayed from an app client and calls the matching listener method, passing
     * in every branch the relay token read from the same wrapper. sendClientResponse accepts a
     * token and writes it into the same field of the same wrapper type, so a reply can carry it
     * back. The chain compares the event name with ClientMessageEvent values in order and stops at
     * the first match; an unmatched name is ignored.
     */
    private void parseClientRequest(String message) {
        // Checked once up front, so the branches below call mListener without their own null
        // checks. A request that arrives with no listener is logged and dropped.
        if (mListener == null) {
            Log.d(TAG, "parseClientRequest: Listener is Null");
            return;
        }

        // The same wrapper class that the outgoing replies build; here it yields the token and the
        // inner event with its message.
        ServerMessagePacketFromClient packetFromClient = new ServerMessagePacketFromClient(message);

        if (packetFromClient.getClient_event().getEvent().equals(ClientMessageEvent.REGISTER_REQUEST_EVENT.getValue())) {
            ClientRegisterRequest request = new ClientRegisterRequest(packetFromClient.getClient_event().getMessage());
            mListener.onClientRegisterRequestReceived(request, packetFromClient.getToken());

        } else if (packetFromClient.getClient_event().getEvent().equals(ClientMessageEvent.AUTHENTICATE_EVENT.getValue())) {
            ClientAuthenticateRequest request = new ClientAuthenticateRequest(packetFromClient.getClient_event().getMessage());
            mListener.onClientAuthenticateRequestReceived(request, packetFromClient.getToken());

        } else if (packetFromClient.getClient_event().getEvent().equals(ClientMessageEvent.GET_DEVICE_LIST_EVENT.getValue())) {
            mListener.onClientGetDeviceListReceived(packetFromClient.getToken());

        } else if (packetFromClient.getClient_event().getEvent().equals(ClientMessageEvent.CHANGE_STATE_EVENT.getValue())) {
            // The listener receives both the parsed request and the raw message string, so it can
            // read fields the DTO may not expose.
            BasicChangeStateRequest request = new BasicChangeStateRequest(packetFromClient.getClient_event().getMessage());
            mListener.onClientChangeStateReceived(request, packetFromClient.getClient_event().getMessage(), packetFromClient.getToken());

        } else if (packetFromClient.getClient_event().getEvent().equals(ClientMessageEvent.NEW_BIND_EVENT.getValue())) {
            // New and edited binds are both parsed straight into Automation objects rather than a
            // dedicated request DTO; only the listener method differs.
            Automation automation = new Automation(packetFromClient.getClient_event().getMessage());
            mListener.onClientNewBindReceived(automation, packetFromClient.getToken());

        } else if (packetFromClient.getClient_event().getEvent().equals(ClientMessageEvent.GET_BIND_LIST_EVENT.getValue())) {
            mListener.onClientGetBindListReceived(packetFromClient.getToken());

        } else if (packetFromClient.getClient_event().getEvent().equals(ClientMessageEvent.EDIT_BIND_EVENT.getValue())) {
            Automation automation = new Automation(packetFromClient.getClient_event().getMessage());
            mListener.onClientEditBindReceived(automation, packetFromClient.getToken());

        } else if (packetFromClient.getClient_event().getEvent().equals(ClientMessageEvent.ENABLE_BIND_EVENT.getValue())) {
            ClientEnableBindRequest request = new ClientEnableBindRequest(packetFromClient.getClient_event().getMessage());
            mListener.onClientEnableBindReceived(request, packetFromClient.getToken());

        } else if (packetFromClient.getClient_event().getEvent().equals(ClientMessageEvent.REMOVE_BIND_EVENT.getValue())) {
            ClientRemoveBindRequest request = new ClientRemoveBindRequest(packetFromClient.getClient_event().getMessage());
            mListener.onClientRemoveBindReceived(request, packetFromClient.getToken());

        } else if (packetFromClient.getClient_event().getEvent().equals(ClientMessageEvent.GET_USER_LIST_EVENT.getValue())) {
            mListener.onClientGetUserListReceived(packetFromClient.getToken());

        } else if (packetFromClient.getClient_event().getEvent().equals(ClientMessageEvent.GET_LOG_LIST_EVENT.getValue())
                || packetFromClient.getClient_event().getEvent().equals(ClientMessageEvent.GET_LOG_LIST_FROM_ID_EVENT.getValue())) {
            // The full log list event and the from-an-id variant share one request type and one
            // listener method. The event name itself is not passed on, so the handler sees only
            // the parsed request.
            ClientLogListRequest request = new ClientLogListRequest(packetFromClient.getClient_event().getMessage());
            mListener.onClientGetLogListReceived(request, packetFromClient.getToken());

        } else if (packetFromClient.getClient_event().getEvent().equals(ClientMessageEvent.CHANGE_USER_PROFILE_EVENT.getValue())) {
            ClientChangeProfileRequest request = new ClientChangeProfileRequest(packetFromClient.getClient_event().getMessage());
            mListener.onClientChangeProfileReceived(request, packetFromClient.getToken());

        } else if (packetFromClient.getClient_event().getEvent().equals(ClientMessageEvent.GATEWAY_PROFILE_EVENT.getValue())) {
            mListener.onClientGatewayProfileReceived(packetFromClient.getToken());

        } else if (packetFromClient.getClient_event().getEvent().equals(ClientMessageEvent.REGISTER_PUSH_NOTIFICATION_ID.getValue())) {
            ClientRegisterPushId request = new ClientRegisterPushId(packetFromClient.getClient_event().getMessage());
            // Here an app client registers its push id. The server_gw branch with the same event
            // value in parseServerMessage is a different packet: the server's acknowledgement of
            // sendUserPushToken.
            mListener.onClientRegisterPushId(request, packetFromClient.getToken());

        } else if (packetFromClient.getClient_event().getEvent().equals(ClientMessageEvent.GET_SCENARIO_LIST_EVENT.getValue())) {
            mListener.onClientGetScenarioList(packetFromClient.getToken());

        } else if (packetFromClient.getClient_event().getEvent().equals(ClientMessageEvent.NEW_SCENARIO_EVENT.getValue())) {
            // New and edited scenarios both parse into ScenarioObject. The edit case is the last
            // test in this chain.
            ScenarioObject scenarioObject = new ScenarioObject(packetFromClient.getClient_event().getMessage());
            mListener.onClientNewScenario(scenarioObject, packetFromClient.getToken());

        } else if (packetFromClient.getClient_event().getEvent().equals(ClientMessageEvent.REMOVE_SCENARIO_EVENT.getValue())) {
            // Remove and run share the ClientRemoveRunScenario request type; only the listener
            // method called differs.
            ClientRemoveRunScenario request = new ClientRemoveRunScenario(packetFromClient.getClient_event().getMessage());
            mListener.onClientRemoveScenario(request, packetFromClient.getToken());

        } else if (packetFromClient.getClient_event().getEvent().equals(ClientMessageEvent.RUN_SCENARIO_EVENT.getValue())) {
            ClientRemoveRunScenario request = new ClientRemoveRunScenario(packetFromClient.getClient_event().getMessage());
            mListener.onClientRunScenario(request, packetFromClient.getToken());

        } else if (packetFromClient.getClient_event().getEvent().equals(ClientMessageEvent.GET_POWER_EVENT.getValue())) {
            ClientGetPowerRequest request = new ClientGetPowerRequest(packetFromClient.getClient_event().getMessage());
            mListener.onClientGetPower(request, packetFromClient.getToken());

        } else if (packetFromClient.getClient_event().getEvent().equals(ClientMessageEvent.VOICE_COMMAND_EVENT.getValue())) {
            ClientVoiceCommand request = new ClientVoiceCommand(packetFromClient.getClient_event().getMessage());
            mListener.onClientVoiceCommandRequest(request, packetFromClient.getToken());

        } else if (packetFromClient.getClient_event().getEvent().equals(ClientMessageEvent.CHANGE_DEVICE_NAME_EVENT.getValue())) {
            ClientChangeDeviceNameRequest request = new ClientChangeDeviceNameRequest(packetFromClient.getClient_event().getMessage());
            mListener.onClientChangeDeviceName(request, packetFromClient.getToken());
        } else if (packetFromClient.getClient_event().getEvent().equals(ClientMessageEvent.INDICATE_DEVICE_EVENT.getValue())) {
            ClientIndicateDeviceRequest request = new ClientIndicateDeviceRequest(packetFromClient.getClient_event().getMessage());
            mListener.onClientIndicateDeviceRequest(request, packetFromClient.getToken());
        } else if (packetFromClient.getClient_event().getEvent().equals(ClientMessageEvent.START_OTA_EVENT.getValue())) {
            ClientStartOtaRequest request = new ClientStartOtaRequest(packetFromClient.getClient_event().getMessage());
            mListener.onClientStartOtaRequest(request, packetFromClient.getToken());
        } else if (packetFromClient.getClient_event().getEvent().equals(ClientMessageEvent.CONNECTED_SSID_EVENT.getValue())) {
            ConnectedSsidRequest request = new ConnectedSsidRequest(packetFromClient.getClient_event().getMessage());
            mListener.onClientGetConnectedSsidRequest(request, packetFromClient.getToken());
        } else if (packetFromClient.getClient_event().getEvent().equals(ClientMessageEvent.REMOVE_DEVICE_EVENT.getValue())) {
            ClientRemoveDeviceRequest request = new ClientRemoveDeviceRequest(packetFromClient.getClient_event().getMessage());
            mListener.onClientRemoveDevice(request, packetFromClient.getToken());
        } else if (packetFromClient.getClient_event().getEvent().equals(ClientMessageEvent.ADD_DEVICE_EVENT.getValue())) {
            ClientAddDeviceRequest request = new ClientAddDeviceRequest(packetFromClient.getClient_event().getMessage());
            // One event covers two actions. The sub-event read from the generic
            // ClientAddDeviceRequest selects the specific request type, which then parses the same
            // message again. Sub-events other than START_SEARCH and JOIN match no case and are
            // ignored. A null sub-event makes the enum switch throw, which onMessage catches.
            switch (request.getSubEvent()) {
                case START_SEARCH:
                    ClientStartSearchDeviceRequest searchDeviceRequest = new ClientStartSearchDeviceRequest(packetFromClient.getClient_event().getMessage());
                    mListener.onClientWantSearchDevice(searchDeviceRequest, packetFromClient.getToken());
                    break;
                case JOIN:
                    ClientJoinDeviceRequest joinDeviceRequest = new ClientJoinDeviceRequest(packetFromClient.getClient_event().getMessage());
                    mListener.onClientWantJoinDevice(joinDeviceRequest, packetFromClient.getToken());
                    break;
            }
        } else if (packetFromClient.getClient_event().getEvent().equals(ClientMessageEvent.ERROR_LIST_EVENT.getValue())) {
            mListener.onClientGetErrorList(packetFromClient.getToken());
        } else if (packetFromClient.getClient_event().getEvent().equals(ClientMessageEvent.ADD_VIRTUAL_REMOTE.getValue())) {
            ClientAddRemoteRequest request = new ClientAddRemoteRequest(packetFromClient.getClient_event().getMessage());
            // As with change-state, the raw message string travels alongside the parsed request.
            mListener.onClientAddVirtualRemote(request, packetFromClient.getClient_event().getMessage(), packetFromClient.getToken());
        } else if (packetFromClient.getClient_event().getEvent().equals(ClientMessageEvent.START_UPDATE_HUB_APPLICATION.getValue())) {
            // Carries no payload; only the token is passed on, as with the list requests that take
            // no request object.
            mListener.onClientStartsHubOTA(packetFromClient.getToken());
        } else if (packetFromClient.getClient_event().getEvent().equals(ClientMessageEvent.REMOVE_USER.getValue())) {
            RemoveUserRequest request = new RemoveUserRequest(packetFromClient.getClient_event().getMessage());
            mListener.onClientRemoveUser(request, packetFromClient.getToken());
        } else if (packetFromClient.getClient_event().getEvent().equals(ClientMessageEvent.REJECT_USER.getValue())) {
            RejectUserRequest request = new RejectUserRequest(packetFromClient.getClient_event().getMessage());
            mListener.onClientRejectUser(request, packetFromClient.getToken());
        } else if (packetFromClient.getClient_event().getEvent().equals(ClientMessageEvent.ACCEPT_USER.getValue())) {
            AcceptUserRequest request = new AcceptUserRequest(packetFromClient.getClient_event().getMessage());
            mListener.onClientAcceptUser(request, packetFromClient.getToken());
        } else if (packetFromClient.getClient_event().getEvent().equals(ClientMessageEvent.CHANGE_USER.getValue())) {
            ClientChangeUserRequest request = new ClientChangeUserRequest(packetFromClient.getClient_event().getMessage());
            mListener.onClientChangeUserManagement(request, packetFromClient.getToken());
        } else if (packetFromClient.getClient_event().getEvent().equals(ClientMessageEvent.NEW_ROOM.getValue())) {
            NewRoomRequest request = new NewRoomRequest(packetFromClient.getClient_event().getMessage());
            mListener.onClientAddNewRoom(request, packetFromClient.getToken());
        } else if (packetFromClient.getClient_event().getEvent().equals(ClientMessageEvent.ROOM_LIST.getValue())) {
            // A room list request has no body, so only the token is forwarded.
            mListener.onClientGetRoomList(packetFromClient.getToken());
        } else if (packetFromClient.getClient_event().getEvent().equals(ClientMessageEvent.CHANGE_ROOM.getValue())) {
            ChangeRoomRequest request = new ChangeRoomRequest(packetFromClient.getClient_event().getMessage());
            mListener.onClientChangeRoom(request, packetFromClient.getToken());
        } else if (packetFromClient.getClient_event().getEvent().equals(ClientMessageEvent.CHANGE_ROOM_ORDER.getValue())) {
            ChangeRoomOrderRequest request = new ChangeRoomOrderRequest(packetFromClient.getClient_event().getMessage());
            mListener.onClientChangeRoomOrder(request, packetFromClient.getToken());
        } else if (packetFromClient.getClient_event().getEvent().equals(ClientMessageEvent.REMOVE_ROOM.getValue())) {
            RemoveRoomRequest request = new RemoveRoomRequest(packetFromClient.getClient_event().getMessage());
            mListener.onClientRemoveRoom(request, packetFromClient.getToken());
        } else if (packetFromClient.getClient_event().getEvent().equals(ClientMessageEvent.AUDIO_FILES.getValue())) {
            AudioStorageRequest request = new AudioStorageRequest(packetFromClient.getClient_event().getMessage());
            mListener.onClientGetAudioData(request, packetFromClient.getToken());
        } else if (packetFromClient.getClient_event().getEvent().equals(ClientMessageEvent.SET_TRACK_LIST.getValue())) {
            SetTrackListRequest request = new SetTrackListRequest(packetFromClient.getClient_event().getMessage());
            mListener.onClientSetTrackList(request, packetFromClient.getToken());
        } else if (packetFromClient.getClient_event().getEvent().equals(ClientMessageEvent.EDIT_SCENARIO_EVENT.getValue())) {
            ScenarioObject scenarioObject = new ScenarioObject(packetFromClient.getClient_event().getMessage());
            mListener.onClientEditScenarioReceived(scenarioObject, packetFromClient.getToken());
        }
    }

    /**
     * Sends a ping control frame only when every check passes: the flag set by onOpen, a client, a
     * connection object and an open connection. Each failing check returns quietly, so calling
     * this while disconnected or in trial mode does nothing.
     */
    public void sendPing() {
        if (!isConnect) return;

        if (client == null) return;

        if (client.getConnection() == null) return;

        if (!client.getConnection().isOpen()) return;

        try {
            // Ping frame with validation disabled
            FramedataImpl1 frame = new FramedataImpl1(Opcode.PING) {
                @Override
                public void isValid() throws InvalidDataException {
                }
            };
            // The WebSocket protocol forbids fragmenting control frames, so the single ping frame
            // has to be marked as the final fragment.
            frame.setFin(true);
            // sendFrame bypasses sendPacketToServer and its lock. A failure here, such as the
            // connection closing after the checks above, is caught and printed.
            client.sendFrame(frame);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Common exit for every outgoing text packet. Being synchronized on this instance, it lets
     * only one caller at a time reach send. Packets are dropped without queueing or retry in trial
     * mode or when there is no open connection. The log line comes before the open check, so a
     * dropped packet still shows up in the log.
     */
    private synchronized void sendPacketToServer(String packet) {
        if (isTrial) return;

        Log.d(TAG, "sendPacketToServer: " + packet);
        if (client == null ||
                client.getConnection() == null ||
                !client.getConnection().isOpen()
        ) return;

        try {
            // Exceptions from send, such as the library's not-connected exception when the link
            // closes right after the check, are printed, and the packet is lost.
            client.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other senders, it checks the connection itself and, when the connection is not
     * open, reports false to the listener instead of dropping the packet silently. The envelope is
     * flat: event auth_gw with the request JSON as its message string. The reply comes back under
     * auth_gw and is handled in parseMessage.
     */
    void sendGatewayAuthenticate(GatewayAuthenticateRequest request) {
        if (!client.getConnection().isOpen()) {
            mListener.onConnectionChanged(false);
            return;
        }

        BaseSocketPacket socketPacket = new BaseSocketPacket();
        socketPacket.setEv("auth_gw");
        socketPacket.setMsg(request.toJson().toString());
        Log.d(TAG, "sendAuthenticate: " + socketPacket.toJson().toString());
        sendPacketToServer(socketPacket.toJson().toString());
    }

    /**
     * Builds the three-layer packet that answers one app client. The inner event carries the
     * response JSON under the given client event name, the middle wrapper adds the token, and the
     * outer envelope is tagged client_request. Each layer is turned into a string before it
     * becomes the next layer's message, so the inner JSON travels as a string inside a string.
     * Answering a request that arrived with token T under GET_DEVICE_LIST_EVENT means passing T
     * and that event, which mirrors the layers parseClientRequest unwrapped.
     */
    void sendClientResponse(GatewayResponse response, String token, ClientMessageEvent event) {
        BaseSocketPacket socketPacket = new BaseSocketPacket();
        socketPacket.setEv(ServerPacketType.client_request.toString());
        ServerMessagePacketFromClient serverMessageFromClient = new ServerMessagePacketFromClient();
        serverMessageFromClient.setToken(token);
        BaseSocketPacket client_event = new BaseSocketPacket();
        //Client Event
        client_event.setEv(event.getValue());
        client_event.setMsg(response.toJson().toString());
        serverMessageFromClient.setClient_event(client_event);
        socketPacket.setMsg(serverMessageFromClient.toJson().toString());
        Log.d(TAG, String.format("sendClientResponse: \n event:%s \n msg:%s ", event.getValue(), socketPacket.toJson().toString()));
        sendPacketToServer(socketPacket.toJson().toString());
    }

    /**
     * Same layering as sendClientResponse, but the outer event is client_multicast and the middle
     * wrapper gets no token, so the packet names no single client.
     */
    void broadcastMessageToClient(GatewayResponse response, ClientMessageEvent event) {
        BaseSocketPacket socketPacket = new BaseSocketPacket();
        socketPacket.setEv(ServerPacketType.client_multicast.toString());
        ServerMessagePacketFromClient serverMessageFromClient = new ServerMessagePacketFromClient();
        BaseSocketPacket client_event = new BaseSocketPacket();
        //Client Event
        client_event.setEv(event.getValue());
        client_event.setMsg(response.toJson().toString());
        serverMessageFromClient.setClient_event(client_event);
        socketPacket.setMsg(serverMessageFromClient.toJson().toString());
        Log.d(TAG, String.format("broadcastMessageToClient: \n event:%s \n msg:%s ", event.getValue(), socketPacket.toJson().toString()));
        sendPacketToServer(socketPacket.toJson().toString());
    }

    /**
     * Flat envelope, like sendGatewayAuthenticate: the ClientClose JSON goes straight into the
     * client_close message, matching how parseMessage reads an incoming close.
     */
    void sendCloseClient(ClientClose response) {
        BaseSocketPacket packet = new BaseSocketPacket();
        packet.setEv(ServerPacketType.client_close.toString());
        packet.setMsg(response.toJson().toString());
        Log.d(TAG, "sendCloseClient: " + packet.toJson().toString());
        sendPacketToServer(packet.toJson().toString());
    }

    /**
     * Server-bound requests use two layers: a server_gw outer envelope around a tokenless wrapper
     * whose client event holds the real request name and JSON. The server's acknowledgement of
     * this push registration comes back through parseServerMessage, which passes only the user
     * token to the listener.
     */
    void sendUserPushToken(UserPushTokenRequest request) {
        BaseSocketPacket socketPacket = new BaseSocketPacket();
        socketPacket.setEv(ServerPacketType.server_gw.toString());
        ServerMessagePacketFromClient serverMessageFromClient = new ServerMessagePacketFromClient();
        BaseSocketPacket client_event = new BaseSocketPacket();
        //Client Event
        client_event.setEv(ClientMessageEvent.REGISTER_PUSH_NOTIFICATION_ID.getValue());
        client_event.setMsg(request.toJson().toString());
        serverMessageFromClient.setClient_event(client_event);
        socketPacket.setMsg(serverMessageFromClient.toJson().toString());
        Log.d(TAG, "sendUserPushToken: " + socketPacket.toJson().toString());
        sendPacketToServer(socketPacket.toJson().toString());
    }

    /**
     * Same server_gw layering, with push_notif as the inner event name and the push list JSON as
     * its message.
     */
    void sendPushNotification(PushListRequest request) {
        BaseSocketPacket socketPacket = new BaseSocketPacket();
        socketPacket.setEv(ServerPacketType.server_gw.toString());
        ServerMessagePacketFromClient serverMessageFromClient = new ServerMessagePacketFromClient();
        BaseSocketPacket client_event = new BaseSocketPacket();
        //Client Event
        client_event.setEv("push_notif");
        client_event.setMsg(request.toJson().toString());
        serverMessageFromClient.setClient_event(client_event);
        socketPacket.setMsg(serverMessageFromClient.toJson().toString());
        Log.d(TAG, "sendPushNotification: " + socketPacket.toJson().toString());
        sendPacketToServer(socketPacket.toJson().toString());
    }

    /**
     * Sends an empty message under admin, the same event name under which parseServerMessage
     * receives admin state from the server.
     */
    void sendAdminPacketAck() {
        EmptyMessageResponse emptyMessageResponse = new EmptyMessageResponse();
        BaseSocketPacket socketPacket = new BaseSocketPacket();
        socketPacket.setEv(ServerPacketType.server_gw.toString());

        ServerMessagePacketFromClient serverMessageFromClient = new ServerMessagePacketFromClient();

        BaseSocketPacket client_event = new BaseSocketPacket();
        //Client Event
        client_event.setEv("admin");
        client_event.setMsg(emptyMessageResponse.toJson().toString());
        serverMessageFromClient.setClient_event(client_event);

        socketPacket.setMsg(serverMessageFromClient.toJson().toString());
        Log.d(TAG, "sendAdminPacketAck: " + socketPacket.toJson().toString());
        sendPacketToServer(socketPacket.toJson().toString());
    }

    /**
     * The server answers gw_push_token under the same name, and parseServerMessage turns that
     * answer into onServerGatewayPushTokenAckReceived.
     */
    void sendGatewayPushId(GatewayPushNotificationToken request) {
        BaseSocketPacket socketPacket = new BaseSocketPacket();
        socketPacket.setEv(ServerPacketType.server_gw.toString());

        ServerMessagePacketFromClient serverMessageFromClient = new ServerMessagePacketFromClient();

        BaseSocketPacket client_event = new BaseSocketPacket();
        //Client Event
        client_event.setEv("gw_push_token");
        client_event.setMsg(request.toJson().toString());
        serverMessageFromClient.setClient_event(client_event);

        socketPacket.setMsg(serverMessageFromClient.toJson().toString());
        Log.d(TAG, "sendGatewayPushId: " + socketPacket.toJson().toString());
        sendPacketToServer(socketPacket.toJson().toString());
    }

    /**
     * Sends the string exactly as given, with no envelope added, so the caller must pass a
     * complete, already wrapped packet. In trial mode or without an open connection it is dropped
     * like any other packet.
     */
    void sendBufferedPushNotif(String bufferedData) {
        Log.d(TAG, "sendBufferedPushNotif: json=" + bufferedData);
        sendPacketToServer(bufferedData);
    }

    /**
     * The sync_log batch is acknowledged under the same name, and parseServerMessage decodes that
     * acknowledgement into SyncLogAck.
     */
    void sendSyncLog(SyncLogListObject syncLog) {
        BaseSocketPacket socketPacket = new BaseSocketPacket();
        socketPacket.setEv(ServerPacketType.server_gw.toString());

        ServerMessagePacketFromClient serverMessageFromClient = new ServerMessagePacketFromClient();

        BaseSocketPacket client_event = new BaseSocketPacket();
        //Client Event
        client_event.setEv("sync_log");
        client_event.setMsg(syncLog.toJson().toString());
        serverMessageFromClient.setClient_event(client_event);

        socketPacket.setMsg(serverMessageFromClient.toJson().toString());
        Log.d(TAG, "sendSyncLog: " + socketPacket.toJson().toString());
        sendPacketToServer(socketPacket.toJson().toString());
    }

    /**
     * Wraps the email packet JSON under send_email in the standard server_gw layering.
     */
    void sendEmail(SendEmailPacket sendEmailPacket) {
        BaseSocketPacket socketPacket = new BaseSocketPacket();
        socketPacket.setEv(ServerPacketType.server_gw.toString());

        ServerMessagePacketFromClient serverMessageFromClient = new ServerMessagePacketFromClient();

        BaseSocketPacket client_event = new BaseSocketPacket();
        //Client Event
        client_event.setEv("send_email");
        client_event.setMsg(sendEmailPacket.toJson().toString());
        serverMessageFromClient.setClient_event(client_event);

        socketPacket.setMsg(serverMessageFromClient.toJson().toString());
        Log.d(TAG, "sendEmail: " + socketPacket.toJson().toString());
        sendPacketToServer(socketPacket.toJson().toString());
    }

    /**
     * Builds the inner event before the wrapper, unlike its neighbours, but the resulting shape is
     * the same. The reply under CHECK_UPDATE_FOR_DEVICE reaches onDeviceUpdateInfoReceived.
     */
    void sendUpdateForDevice(DeviceUpdateInfoRequest request) {
        BaseSocketPacket socketPacket = new BaseSocketPacket();
        socketPacket.setEv(ServerPacketType.server_gw.toString());

        //Client Event
        BaseSocketPacket client_event = new BaseSocketPacket();
        client_event.setEv(ClientMessageEvent.CHECK_UPDATE_FOR_DEVICE.getValue());
        client_event.setMsg(request.toJson().toString());

        ServerMessagePacketFromClient serverMessageFromClient = new ServerMessagePacketFromClient();
        serverMessageFromClient.setClient_event(client_event);

        socketPacket.setMsg(serverMessageFromClient.toJson().toString());
        Log.d(TAG, "sendUpdateForDevice: " + socketPacket.toJson().toString());
        sendPacketToServer(socketPacket.toJson().toString());
    }

    void sendVoiceCommand(VoiceCommandRequest request) {
        // The request goes out as voice_req and the answer returns as voice_resp, which
        // parseServerMessage forwards only when its status is 200.
        start = System.currentTimeMillis();
        BaseSocketPacket socketPacket = new BaseSocketPacket();
        socketPacket.setEv(ServerPacketType.server_gw.toString());

        ServerMessagePacketFromClient serverMessageFromClient = new ServerMessagePacketFromClient();

        BaseSocketPacket client_event = new BaseSocketPacket();
        //Client Event
        client_event.setEv("voice_req");
        client_event.setMsg(request.toJson().toString());
        serverMessageFromClient.setClient_event(client_event);

        socketPacket.setMsg(serverMessageFromClient.toJson().toString());
        Log.d(TAG, "sendVoiceCommand: " + socketPacket.toJson().toString());
        sendPacketToServer(socketPacket.toJson().toString());
    }

    /**
     * Reports network usage under net_use in the standard server_gw layering.
     */
    void sendNetworkUse(NetworkUsageObject networkUsageObject) {
        BaseSocketPacket socketPacket = new BaseSocketPacket();
        socketPacket.setEv(ServerPacketType.server_gw.toString());

        ServerMessagePacketFromClient serverMessageFromClient = new ServerMessagePacketFromClient();

        BaseSocketPacket client_event = new BaseSocketPacket();
        //Client Event
        client_event.setEv("net_use");
        client_event.setMsg(networkUsageObject.toJson().toString());
        serverMessageFromClient.setClient_event(client_event);

        socketPacket.setMsg(serverMessageFromClient.toJson().toString());
        Log.d(TAG, "sendNetworkUse: " + socketPacket.toJson().toString());
        sendPacketToServer(socketPacket.toJson().toString());
    }

    /**
     * Sends the user sync state under online_user in the standard server_gw layering.
     */
    void sendSynUserState(UserSyncState userSyncState) {
        BaseSocketPacket socketPacket = new BaseSocketPacket();
        socketPacket.setEv(ServerPacketType.server_gw.toString());

        ServerMessagePacketFromClient serverMessageFromClient = new ServerMessagePacketFromClient();

        BaseSocketPacket client_event = new BaseSocketPacket();
        //Client Event
        client_event.setEv("online_user");
        client_event.setMsg(userSyncState.toJson().toString());
        serverMessageFromClient.setClient_event(client_event);

        socketPacket.setMsg(serverMessageFromClient.toJson().toString());
        Log.d(TAG, "sendSynUserState: " + socketPacket.toJson().toString());
        sendPacketToServer(socketPacket.toJson().toString());
    }

    /**
     * The server answers under handshake, and parseServerMessage decodes that answer into
     * ServerHandshakeResponse.
     */
    void sendHandShakeRequest(ServerHandshakeRequest packet) {
        BaseSocketPacket socketPacket = new BaseSocketPacket();
        socketPacket.setEv(ServerPacketType.server_gw.toString());

        ServerMessagePacketFromClient serverMessageFromClient = new ServerMessagePacketFromClient();

        BaseSocketPacket client_event = new BaseSocketPacket();
        //Client Event
        client_event.setEv("handshake");
        client_event.setMsg(packet.toJson().toString());
        serverMessageFromClient.setClient_event(client_event);

        socketPacket.setMsg(serverMessageFromClient.toJson().toString());
        Log.d(TAG, "sendHandShakeRequest: " + socketPacket.toJson().toString());
        sendPacketToServer(socketPacket.toJson().toString());
    }

    /**
     * Uploads a power log batch under sync_power; the server's acknowledgement arrives as
     * SyncPowerAck through parseServerMessage.
     */
    void sendSyncPowerLog(PowerLogList power) {
        BaseSocketPacket socketPacket = new BaseSocketPacket();
        socketPacket.setEv(ServerPacketType.server_gw.toString());

        ServerMessagePacketFromClient serverMessageFromClient = new ServerMessagePacketFromClient();

        BaseSocketPacket client_event = new BaseSocketPacket();
        //Client Event
        client_event.setEv("sync_power");
        client_event.setMsg(power.toJson().toString());
        serverMessageFromClient.setClient_event(client_event);

        socketPacket.setMsg(serverMessageFromClient.toJson().toString());
        Log.d(TAG, "sendSyncPowerLog: " + socketPacket.toJson().toString());
        sendPacketToServer(socketPacket.toJson().toString());
    }

    /**
     * The body is empty; the event name generate_remote_auth_token alone tells the server what is
     * wanted.
     */
    void sendRequestRemoteToken() {
        EmptyMessageResponse request = new EmptyMessageResponse();
        BaseSocketPacket socketPacket = new BaseSocketPacket();
        socketPacket.setEv(ServerPacketType.server_gw.toString());

        ServerMessagePacketFromClient serverMessageFromClient = new ServerMessagePacketFromClient();

        BaseSocketPacket client_event = new BaseSocketPacket();
        //Client Event
        client_event.setEv("generate_remote_auth_token");
        client_event.setMsg(request.toJson().toString());
        serverMessageFromClient.setClient_event(client_event);

        socketPacket.setMsg(serverMessageFromClient.toJson().toString());
        Log.d(TAG, "sendRequestRemoteToken: " + socketPacket.toJson().toString());
        sendPacketToServer(socketPacket.toJson().toString());
    }

    /**
     * Pushes a state change to all clients under client_multicast with the change-state event,
     * like broadcastMessageToClient but taking a raw JSONObject. org.json's toString yields
     * compact JSON, so the message is exactly the object the caller built.
     */
    public void broadcastDeviceChangeState(JSONObject change) {
        BaseSocketPacket socketPacket = new BaseSocketPacket();
        socketPacket.setEv(ServerPacketType.client_multicast.toString());
        ServerMessagePacketFromClient serverMessageFromClient = new ServerMessagePacketFromClient();
        BaseSocketPacket client_event = new BaseSocketPacket();
        //Client Event
        client_event.setEv(ClientMessageEvent.CHANGE_STATE_EVENT.getValue());
        client_event.setMsg(change.toString());
        serverMessageFromClient.setClient_event(client_event);
        socketPacket.setMsg(serverMessageFromClient.toJson().toString());
        Log.d(TAG, "broadcastDeviceChangeState: " + socketPacket.toJson().toString());
        sendPacketToServer(socketPacket.toJson().toString());
    }

    /**
     * Asks the server to place a call notification, using send_call_notification as the inner
     * event name.
     */
    public void sendCallRequest(CallRequest request) {
        BaseSocketPacket socketPacket = new BaseSocketPacket();
        socketPacket.setEv(ServerPacketType.server_gw.toString());

        ServerMessagePacketFromClient serverMessageFromClient = new ServerMessagePacketFromClient();

        BaseSocketPacket client_event = new BaseSocketPacket();
        //Client Event
        client_event.setEv("send_call_notification");
        client_event.setMsg(request.toJson().toString());
        serverMessageFromClient.setClient_event(client_event);

        socketPacket.setMsg(serverMessageFromClient.toJson().toString());
        Log.d(TAG, "sendCallRequest: " + socketPacket.toJson().toString());
        sendPacketToServer(socketPacket.toJson().toString());
    }

    /**
     * Asks the server to send an SMS notification, using send_sms_notification as the inner event
     * name.
     */
    public void sendSmsRequest(SmsRequest request) {
        BaseSocketPacket socketPacket = new BaseSocketPacket();
        socketPacket.setEv(ServerPacketType.server_gw.toString());

        ServerMessagePacketFromClient serverMessageFromClient = new ServerMessagePacketFromClient();

        BaseSocketPacket client_event = new BaseSocketPacket();
        //Client Event
        client_event.setEv("send_sms_notification");
        client_event.setMsg(request.toJson().toString());
        serverMessageFromClient.setClient_event(client_event);

        socketPacket.setMsg(serverMessageFromClient.toJson().toString());
        Log.d(TAG, "sendSmsRequest: " + socketPacket.toJson().toString());
        sendPacketToServer(socketPacket.toJson().toString());
    }

    /**
     * Sends an empty body under get_notification_account; the server replies under the same name,
     * and the reply is decoded into CreditAccountResponse.
     */
    public void sendCreditRequest() {
        EmptyMessageResponse creditAccount = new EmptyMessageResponse();
        BaseSocketPacket socketPacket = new BaseSocketPacket();
        socketPacket.setEv(ServerPacketType.server_gw.toString());

        ServerMessagePacketFromClient serverMessageFromClient = new ServerMessagePacketFromClient();

        BaseSocketPacket client_event = new BaseSocketPacket();
        //Client Event
        client_event.setEv("get_notification_account");
        client_event.setMsg(creditAccount.toJson().toString());
        serverMessageFromClient.setClient_event(client_event);

        socketPacket.setMsg(serverMessageFromClient.toJson().toString());
        Log.d(TAG, "sendCreditRequest: " + socketPacket.toJson().toString());
        sendPacketToServer(socketPacket.toJson().toString());
    }

    /**
     * Unlike most senders, this one writes no log line of its own, so Tuya traffic appears only in
     * sendPacketToServer's log. The reply arrives as tuya_res and is passed on as a raw string.
     */
    public void sendTuyaRequest(TuyaRequest tuyaRequest) {
        BaseSocketPacket socketPacket = new BaseSocketPacket();
        socketPacket.setEv(ServerPacketType.server_gw.toString());

        ServerMessagePacketFromClient serverMessageFromClient = new ServerMessagePacketFromClient();

        BaseSocketPacket client_event = new BaseSocketPacket();
        client_event.setEv("tuya_req");
        client_event.setMsg(tuyaRequest.toJson().toString());
        serverMessageFromClient.setClient_event(client_event);

        socketPacket.setMsg(serverMessageFromClient.toJson().toString());
        sendPacketToServer(socketPacket.toJson().toString());
    }

    /**
     * Sends the remote request under ir_req, again with no log line of its own. The answer comes
     * back as ir_res and reaches the listener as a raw string.
     */
    public void sendRemoteRequest(RemoteRequest remoteRequest) {
        BaseSocketPacket socketPacket = new BaseSocketPacket();
        socketPacket.setEv(ServerPacketType.server_gw.toString());

        ServerMessagePacketFromClient serverMessageFromClient = new ServerMessagePacketFromClient();

        BaseSocketPacket client_event = new BaseSocketPacket();
        client_event.setEv("ir_req");
        client_event.setMsg(remoteRequest.toJson().toString());
        serverMessageFromClient.setClient_event(client_event);

        socketPacket.setMsg(serverMessageFromClient.toJson().toString());
        sendPacketToServer(socketPacket.toJson().toString());
    }
}

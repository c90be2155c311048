/*
 * Runs a local WebSocket server that turns each incoming text frame into an event name and message
 * body. It builds the request object that event needs and passes it, with the sending connection,
 * to one static ClientSocketMessageListener. Replies go back through the same event-plus-message
 * envelope: sendMessage serves single replies, and the broadcast methods loop over a user list.
 * One shared instance is made lazily by getInstance and cleared by destroy. Until setListener has
 * stored a listener, onMessage logs and drops every message.
 */
package com.privifen.tvboxhub.communication.localSocket;

import android.content.Context;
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
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.BasicChangeStateNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.BasicChangeStateRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.ChangeStateResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.GatewayResponse;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientChangeProfileRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientEnableBindRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientLogListRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientRegisterPushId;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientRemoveBindRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientRemoveRunScenario;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.request.ClientAuthenticateRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.request.ClientRegisterRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.response.BaseSocketPacket;
import com.privifen.tvboxhub.core.automation.Automation;
import com.privifen.tvboxhub.core.scenario.models.ScenarioObject;
import com.privifen.tvboxhub.core.user.ClientMessageEvent;
import com.privifen.tvboxhub.core.user.UserObj;

import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.util.List;

import org.java_websocket.WebSocket;
import org.java_websocket.enums.Opcode;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.framing.Framedata;
import org.java_websocket.framing.FramedataImpl1;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the java_websocket WebSocketServer, so the library calls the on* callbacks from its own
 * threads. The package-private send methods are the way back out to clients.
 */
public class LocalSocketHandler extends WebSocketServer {
    private final static String TAG = ".LocalSocketHandler";
    /**
     * Static and public, so one listener serves every instance and can be set from outside the
     * package. destroy only clears instance, so this listener stays in place for a server built
     * later. The callbacks below check it for null before use.
     */
    public static ClientSocketMessageListener clientSocketMessageListener;

    /**
     * Created by getInstance on first use and set back to null by destroy. The next getInstance
     * call after destroy builds a fresh server object rather than reusing the stopped one.
     */
    private static LocalSocketHandler instance;

    /**
     * Binds the wildcard address on port 7474, so clients on any network interface of the device
     * can connect. setReuseAddr lets a new instance bind the port again soon after a stopped one
     * released it. Building the server does not start it; WebSocketServer needs start() before it
     * accepts connections.
     */
    private LocalSocketHandler() throws UnknownHostException {
        super(new InetSocketAddress("0.0.0.0", 7474));
        setReuseAddr(true);
    }

    /**
     * Returns the existing server if there is one, otherwise constructs it. The construction can
     * throw UnknownHostException, which is passed to the caller. The returned server may not be
     * started yet.
     */
    public static LocalSocketHandler getInstance(Context context) throws UnknownHostException {
        if (instance == null) {
            instance = new LocalSocketHandler();
        }
        return instance;
    }

    /**
     * Stops the server, closing its connections. If stop is interrupted, the exception is only
     * printed and the instance is still cleared, so a later getInstance never hands back this
     * object.
     */
    public void destroy(){
        try {
            this.stop();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        instance = null;
    }

    /**
     * Required by WebSocketServer. Nothing is needed once the server is listening.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        // Only logs the remote host. Nothing is recorded for the connection here; the listener
        // first sees it when it sends a message, pongs or closes.
        Log.e(TAG, conn.getRemoteSocketAddress().getAddress().getHostAddress() + " joined");
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        // Lets the listener drop whatever it holds for this connection before the close is logged.
        // With no listener set, only the log line runs.
        if (clientSocketMessageListener != null) clientSocketMessageListener.onClientClose(conn);
        Log.e(TAG, conn.getRemoteSocketAddress() + " has left! " + code + "    " + reason);
    }

    @Override
    public void onWebsocketPong(WebSocket conn, Framedata f) {
        // Keeps the base class handling of the pong before the listener is told. This is the reply
        // side of sendPing.
        super.onWebsocketPong(conn, f);
        Log.e(TAG, "onWebsocketPong: ");
        if (clientSocketMessageListener != null) clientSocketMessageListener.onClientPong(conn);
    }

    /**
     * Dispatches on the packet's event string through one if/else chain. The first matching
     * ClientMessageEvent value picks the handler, and an event that matches none is ignored
     * without any reply. Each branch builds its request type from the message body before calling
     * the listener.
     */
    @Override
    public void onMessage(WebSocket conn, String message) {
        Log.d(TAG, "onMessage: " + message);
        // With no listener, the message is dropped after logging and nothing is sent back to the
        // client.
        if (clientSocketMessageListener == null) {
            Log.d(TAG, "onMessage: Listener is Null");
            return;
        }
        try {
            // Splits the raw text into event and message. Text that is not valid packet JSON
            // throws JSONException and ends up in the catch at the bottom.
            BaseSocketPacket packet = new BaseSocketPacket(message);
            // getEvent is called again for every comparison. An event near the end of the chain,
            // such as EDIT_SCENARIO_EVENT, is therefore compared against every earlier value
            // first.
            if (packet.getEvent().equals(ClientMessageEvent.HANDSHAKE_EVENT.getValue())) {
                ClientHandShakeRequest clientHandShakeRequest = new ClientHandShakeRequest(packet.getMessage());
                clientSocketMessageListener.onClientHandshakeReceived(clientHandShakeRequest, conn);
            } else if (packet.getEvent().equals(ClientMessageEvent.AUTHENTICATE_EVENT.getValue())) {
                ClientAuthenticateRequest clientAuthenticateRequest = new ClientAuthenticateRequest(packet.getMessage());
                clientSocketMessageListener.onAuthenticateReceived(clientAuthenticateRequest, conn);
            } else if (packet.getEvent().equals(ClientMessageEvent.REGISTER_REQUEST_EVENT.getValue())) {
                ClientRegisterRequest clientRegisterRequest = new ClientRegisterRequest(packet.getMessage());
                clientSocketMessageListener.onRegisterReceived(clientRegisterRequest, conn);
            } else if (packet.getEvent().equals(ClientMessageEvent.GET_DEVICE_LIST_EVENT.getValue())) {
                // Events with no body to parse pass only the connection, so the listener replies
                // through it.
                clientSocketMessageListener.onClientGetDeviceListReceived(conn);
            } else if (packet.getEvent().equals(ClientMessageEvent.NEW_BIND_EVENT.getValue())) {
                // A new bind is parsed into an Automation. The edit branch below parses into the
                // same type but calls a different listener method.
                Automation clientNewBindRequest = new Automation(packet.getMessage());
                clientSocketMessageListener.onClientNewBindReceived(clientNewBindRequest, conn);
            } else if (packet.getEvent().equals(ClientMessageEvent.GET_BIND_LIST_EVENT.getValue())) {
                clientSocketMessageListener.onClientGetBindListReceived(conn);
            } else if (packet.getEvent().equals(ClientMessageEvent.ENABLE_BIND_EVENT.getValue())) {
                ClientEnableBindRequest clientEnableBindRequest = new ClientEnableBindRequest(packet.getMessage());
                clientSocketMessageListener.onClientEnableBindReceived(clientEnableBindRequest, conn);
            } else if (packet.getEvent().equals(ClientMessageEvent.REMOVE_BIND_EVENT.getValue())) {
                ClientRemoveBindRequest clientRemoveBindRequest = new ClientRemoveBindRequest(packet.getMessage());
                clientSocketMessageListener.onClientRemoveBindReceived(clientRemoveBindRequest, conn);
            } else if (packet.getEvent().equals(ClientMessageEvent.GET_USER_LIST_EVENT.getValue())) {
                clientSocketMessageListener.onClientGetUserListReceived(conn);
            } else if (packet.getEvent().equals(ClientMessageEvent.GET_LOG_LIST_EVENT.getValue())||packet.getEvent().equals(ClientMessageEvent.GET_LOG_LIST_FROM_ID_EVENT.getValue())) {
                ClientLogListRequest clientLogListRequest = new ClientLogListRequest(packet.getMessage());
                clientSocketMessageListener.onClientGetLogListReceived(clientLogListRequest, conn);

            } else if (packet.getEvent().equals(ClientMessageEvent.CHANGE_USER_PROFILE_EVENT.getValue())) {
                ClientChangeProfileRequest clientChangeProfileRequest = new ClientChangeProfileRequest(packet.getMessage());
                clientSocketMessageListener.onClientChangeProfileReceived(clientChangeProfileRequest, conn);

            } else if (packet.getEvent().equals(ClientMessageEvent.GATEWAY_PROFILE_EVENT.getValue())) {
                clientSocketMessageListener.onClientGatewayProfileReceived(conn);

            } else if (packet.getEvent().equals(ClientMessageEvent.REGISTER_PUSH_NOTIFICATION_ID.getValue())) {
                ClientRegisterPushId clientRegisterPushId = new ClientRegisterPushId(packet.getMessage());
                clientSocketMessageListener.onClientRegisterPushId(clientRegisterPushId, conn);

            } else if (packet.getEvent().equals(ClientMessageEvent.GET_SCENARIO_LIST_EVENT.getValue())) {
                clientSocketMessageListener.onClientGetScenarioList(conn);
            } else if (packet.getEvent().equals(ClientMessageEvent.NEW_SCENARIO_EVENT.getValue())) {
                // A new scenario body is parsed straight into a ScenarioObject, the same type the
                // edit branch uses.
                ScenarioObject clientNewScenario = new ScenarioObject(packet.getMessage());
                clientSocketMessageListener.onClientNewScenario(clientNewScenario, conn);
            } else if (packet.getEvent().equals(ClientMessageEvent.REMOVE_SCENARIO_EVENT.getValue())) {
                ClientRemoveRunScenario clientRemoveRunScenario = new ClientRemoveRunScenario(packet.getMessage());
                clientSocketMessageListener.onClientRemoveScenario(clientRemoveRunScenario, conn);
            } else if (packet.getEvent().equals(ClientMessageEvent.RUN_SCENARIO_EVENT.getValue())) {
                // Remove and run read the same request type. Only the event decides whether the
                // listener removes or runs the scenario.
                ClientRemoveRunScenario clientRemoveRunScenario = new ClientRemoveRunScenario(packet.getMessage());
                clientSocketMessageListener.onClientRunScenario(clientRemoveRunScenario, conn);
            } else if (packet.getEvent().equals(ClientMessageEvent.GET_POWER_EVENT.getValue())) {
                ClientGetPowerRequest clientGetPowerRequest = new ClientGetPowerRequest(packet.getMessage());
                clientSocketMessageListener.onClientGetPower(clientGetPowerRequest, conn);

            } else if (packet.getEvent().equals(ClientMessageEvent.VOICE_COMMAND_EVENT.getValue())) {
                ClientVoiceCommand clientVoiceCommand = new ClientVoiceCommand(packet.getMessage());
                clientSocketMessageListener.onClientVoiceCommandRequest(clientVoiceCommand, conn);
            } else if (packet.getEvent().equals(ClientMessageEvent.CHANGE_STATE_EVENT.getValue())) {
                BasicChangeStateRequest basicStateRequest = new BasicChangeStateRequest(packet.getMessage());
                // Passes both the parsed request and the raw message text to the listener.
                clientSocketMessageListener.onClientChangeStateReceived(basicStateRequest, packet.getMessage(), conn);
            } else if (packet.getEvent().equals(ClientMessageEvent.CHANGE_DEVICE_NAME_EVENT.getValue())) {
                ClientChangeDeviceNameRequest clientChangeDeviceNameRequest = new ClientChangeDeviceNameRequest(packet.getMessage());
                clientSocketMessageListener.onClientChangeDeviceName(clientChangeDeviceNameRequest, conn);
            } else if (packet.getEvent().equals(ClientMessageEvent.INDICATE_DEVICE_EVENT.getValue())) {
                ClientIndicateDeviceRequest clientIndicateDeviceRequest = new ClientIndicateDeviceRequest(packet.getMessage());
                clientSocketMessageListener.onClientIndicateDevice(clientIndicateDeviceRequest, conn);
            } else if (packet.getEvent().equals(ClientMessageEvent.START_OTA_EVENT.getValue())) {
                ClientStartOtaRequest clientStartOtaRequest = new ClientStartOtaRequest(packet.getMessage());
                clientSocketMessageListener.onClientStartOta(clientStartOtaRequest, conn);
            } else if (packet.getEvent().equals(ClientMessageEvent.CONNECTED_SSID_EVENT.getValue())) {
                ConnectedSsidRequest connectedSsidRequest = new ConnectedSsidRequest(packet.getMessage());
                clientSocketMessageListener.onClientGetConnectedSsid(connectedSsidRequest, conn);
            } else if (packet.getEvent().equals(ClientMessageEvent.REMOVE_DEVICE_EVENT.getValue())) {
                ClientRemoveDeviceRequest clientRemoveDeviceRequest = new ClientRemoveDeviceRequest(packet.getMessage());
                clientSocketMessageListener.onClientRemoveDevice(clientRemoveDeviceRequest, conn);
            } else if (packet.getEvent().equals(ClientMessageEvent.ADD_DEVICE_EVENT.getValue())) {
                ClientAddDeviceRequest clientAddDeviceRequest = new ClientAddDeviceRequest(packet.getMessage());
                // ADD_DEVICE_EVENT carries a sub-event. The body is parsed once to read it and
                // again into the request type for that step. Any sub-event other than START_SEARCH
                // or JOIN falls to default and is dropped.
                switch (clientAddDeviceRequest.getSubEvent()) {
                    case START_SEARCH:
                        ClientStartSearchDeviceRequest clientStartSearchDeviceRequest = new ClientStartSearchDeviceRequest(packet.getMessage());
                        clientSocketMessageListener.onClientWantSearchDevice(clientStartSearchDeviceRequest, conn);
                        break;
                    case JOIN:
                        ClientJoinDeviceRequest clientJoinDeviceRequest = new ClientJoinDeviceRequest(packet.getMessage());
                        clientSocketMessageListener.onClientWantJoinDevice(clientJoinDeviceRequest, conn);
                        break;
                    default:
                        break;
                }
            } else if (packet.getEvent().equals(ClientMessageEvent.ERROR_LIST_EVENT.getValue())) {
                clientSocketMessageListener.onClientGetErrorList(conn);
            } else if (packet.getEvent().equals(ClientMessageEvent.ADD_VIRTUAL_REMOTE.getValue())) {
                ClientAddRemoteRequest clientAddRemoteRequest = new ClientAddRemoteRequest(packet.getMessage());
                // Like the change-state branch, hands over the raw message text together with the
                // parsed request.
                clientSocketMessageListener.onClientAddVirtualRemote(clientAddRemoteRequest, packet.getMessage(), conn);
            } else if (packet.getEvent().equals(ClientMessageEvent.NEW_ROOM.getValue())) {
                NewRoomRequest newRoomRequest = new NewRoomRequest(packet.getMessage());
                clientSocketMessageListener.onClientWantAddNewRoom(newRoomRequest, conn);
            } else if (packet.getEvent().equals(ClientMessageEvent.ROOM_LIST.getValue())) {
                clientSocketMessageListener.onClientGetRoomListReceived(conn);
            } else if (packet.getEvent().equals(ClientMessageEvent.CHANGE_ROOM_ORDER.getValue())) {
                ChangeRoomOrderRequest changeRoomOrderRequest = new ChangeRoomOrderRequest(packet.getMessage());
                clientSocketMessageListener.onClientChangeRoomOrderReceived(changeRoomOrderRequest, conn);
            } else if (packet.getEvent().equals(ClientMessageEvent.REMOVE_ROOM.getValue())) {
                RemoveRoomRequest removeRoomRequest = new RemoveRoomRequest(packet.getMessage());
                clientSocketMessageListener.onClientRemoveRoomReceived(removeRoomRequest, conn);
            } else if (packet.getEvent().equals(ClientMessageEvent.CHANGE_ROOM.getValue())) {
                ChangeRoomRequest changeRoomRequest = new ChangeRoomRequest(packet.getMessage());
                clientSocketMessageListener.onClientChangeRoomReceived(changeRoomRequest, conn);
            } else if (packet.getEvent().equals(ClientMessageEvent.START_UPDATE_HUB_APPLICATION.getValue())) {
                // The hub update request is not parsed here. The listener gets the raw message
                // text.
                clientSocketMessageListener.onClientStartHubOTA(packet.getMessage(), conn);
            } else if (packet.getEvent().equals(ClientMessageEvent.REMOVE_USER.getValue())) {
                RemoveUserRequest removeUserRequest = new RemoveUserRequest(packet.getMessage());
                clientSocketMessageListener.onClientRemoveUser(removeUserRequest, conn);
            } else if (packet.getEvent().equals(ClientMessageEvent.REJECT_USER.getValue())) {
                RejectUserRequest rejectUserRequest = new RejectUserRequest(packet.getMessage());
                clientSocketMessageListener.onClientRejectUser(rejectUserRequest, conn);
            } else if (packet.getEvent().equals(ClientMessageEvent.ACCEPT_USER.getValue())) {
                AcceptUserRequest acceptUserRequest = new AcceptUserRequest(packet.getMessage());
                clientSocketMessageListener.onClientAcceptUser(acceptUserRequest, conn);
            } else if (packet.getEvent().equals(ClientMessageEvent.CHANGE_USER.getValue())) {
                ClientChangeUserRequest clientChangeUserRequest = new ClientChangeUserRequest(packet.getMessage());
                clientSocketMessageListener.onClientChangeUserManagement(clientChangeUserRequest, conn);
            } else if (packet.getEvent().equals(ClientMessageEvent.AUDIO_FILES.getValue())) {
                AudioStorageRequest audioStorageRequest = new AudioStorageRequest(packet.getMessage());
                clientSocketMessageListener.onClientGetAudioData(audioStorageRequest, conn);
            } else if (packet.getEvent().equals(ClientMessageEvent.SET_TRACK_LIST.getValue())) {
                SetTrackListRequest setTrackListRequest = new SetTrackListRequest(packet.getMessage());
                clientSocketMessageListener.onClientSetTrackList(setTrackListRequest, conn);
            } else if (packet.getEvent().equals(ClientMessageEvent.EDIT_BIND_EVENT.getValue())) {
                // Edit uses the same Automation parsing as a new bind. Any field the parse needs
                // must be present in both kinds of request.
                Automation clientNewBindRequest = new Automation(packet.getMessage());
                clientSocketMessageListener.onClientEditBindReceived(clientNewBindRequest, conn);
            } else if (packet.getEvent().equals(ClientMessageEvent.EDIT_SCENARIO_EVENT.getValue())) {
                ScenarioObject clientNewScenario = new ScenarioObject(packet.getMessage());
                clientSocketMessageListener.onClientEditScenario(clientNewScenario, conn);
            }
        } catch (JSONException | UnknownHostException | ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only logs. Neither the listener nor the connection is touched, so any cleanup relies on
     * onClose. In java_websocket, conn can be null when the error is not tied to one connection,
     * and this method does not read it.
     */
    @Override
    public void onError(WebSocket conn, Exception ex) {
        Log.d(TAG, "onError: Exception");
        ex.printStackTrace();
    }

    /**
     * Wraps a response in the same envelope that incoming messages use, with the given event name
     * and the response's JSON text as the message. toJson is built twice, once for the log and
     * once to send. A null or closed connection gets the message logged and dropped, with nothing
     * queued and no error returned to the caller.
     */
    void sendMessage(GatewayResponse clientResponse, String event, WebSocket conn) {
        BaseSocketPacket packet = new BaseSocketPacket();
        packet.setEv(event);
        packet.setMsg(clientResponse.toJson().toString());
        Log.e(TAG, "sendMessage: " + packet.toJson().toString());
        try {
            if (conn != null) {
                if (conn.isOpen()) {
                    conn.send(packet.toJson().toString());
                } else {
                    Log.d(TAG, "sendMessage: socket is not open.");
                }
            } else {
                Log.d(TAG, "sendMessage: socket null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the static field, so the new listener replaces the old one for every instance and
     * takes effect on the next incoming message.
     */
    void setListener(ClientSocketMessageListener listener) {
        clientSocketMessageListener = listener;
    }


    /**
     * Sends one change-state message to each user whose socket is set and open. For example, with
     * three users where the second has a null socket, two messages go out and the second user is
     * skipped. sendMessage checks the socket again, so a socket that closes in between is only
     * logged.
     */
    void broadcastChangeState(ChangeStateResponse changeStateResponse, List<UserObj> userList) {
        for (int i = 0; i < userList.size(); i++)
            if (userList.get(i).getSocket() != null && userList.get(i).getSocket().isOpen())
                sendMessage(changeStateResponse, ClientMessageEvent.CHANGE_STATE_EVENT.getValue(), userList.get(i).getSocket());
    }
    /**
     * Same loop and event name as broadcastChangeState. Only the payload type differs, so clients
     * receive both kinds under CHANGE_STATE_EVENT.
     */
    void broadcastNewChangeState(BasicChangeStateNotification changeStateNotification, List<UserObj> userList) {
        for (int i = 0; i < userList.size(); i++)
            if (userList.get(i).getSocket() != null && userList.get(i).getSocket().isOpen())
                sendMessage(changeStateNotification, ClientMessageEvent.CHANGE_STATE_EVENT.getValue(), userList.get(i).getSocket());
    }

    /**
     * Sends a bare ping; the pong comes back through onWebsocketPong to the listener. Unlike
     * sendMessage, nothing checks for null or an open socket here, so the caller must pass a live
     * connection.
     */
    void sendPing(WebSocket webSocket) {
        // Ping frame with no payload; validation is skipped
        FramedataImpl1 resp = new FramedataImpl1(Opcode.PING) {
            @Override
            public void isValid() throws InvalidDataException {

            }
        };
        // Marks the frame as final. Control frames such as ping cannot be fragmented in the
        // WebSocket protocol, so the ping is sent as one complete frame.
        resp.setFin(true);
        webSocket.sendFrame(resp);
    }

    /**
     * Sends an already-built JSONObject as a change-state message instead of a GatewayResponse. It
     * uses the same envelope as sendMessage, but a null or closed connection is skipped without
     * any log.
     */
    void sendDeviceChangeState(JSONObject clientResponse, WebSocket conn) {
        BaseSocketPacket packet = new BaseSocketPacket();
        packet.setEv(ClientMessageEvent.CHANGE_STATE_EVENT.getValue());
        packet.setMsg(clientResponse.toString());
        Log.d(TAG, "sendDeviceChangeState: " + packet.toJson().toString());
        try {
            if (conn != null) {
                if (conn.isOpen()) {
                    conn.send(packet.toJson().toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}

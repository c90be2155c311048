/*
 * Connects the local WebSocket server to the app logic in both directions. The object registers
 * itself as the listener of LocalSocketHandler, and each inbound callback passes the parsed
 * request and its WebSocket unchanged to the one registered LocalMessageListener; if no listener
 * is registered, the message is dropped. Outbound, each send method targets one socket and each
 * broadcast method loops over a list of UserObj, tagging the payload with a ClientMessageEvent
 * value before passing it to localSocketHandler. There is one process-wide instance, and the
 * isTrial flag given when it is first created decides whether a server is started at all. When the
 * flag is true, every outbound method returns without sending.
 */
package com.privifen.tvboxhub.communication.localSocket;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.privifen.tvboxhub.communication.dto.clientRequest.AcceptUserRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.AudioStorageRequest;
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
import com.privifen.tvboxhub.communication.dto.clientRequest.room.NewRoomNotification;
import com.privifen.tvboxhub.communication.dto.clientRequest.room.NewRoomRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.room.RemoveRoomRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.room.RoomChangedNotification;
import com.privifen.tvboxhub.communication.dto.clientRequest.room.RoomListResponse;
import com.privifen.tvboxhub.communication.dto.clientRequest.room.RoomOrderChangedNotification;
import com.privifen.tvboxhub.communication.dto.clientRequest.room.RoomRemovedNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.AddDeviceErrorResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.AutomationEditedResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.AutomationEnableChangedNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.AutomationRemovedNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.BasicChangeStateNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.BasicChangeStateRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.BindListResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.ChangePowerResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.ChangeStateResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.ClientAuthResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.ClientChangeProfileResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.ClientConnectedSsidResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.ClientGetPowerResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.ClientHandShakeResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.ClientPushIdResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.DebugLogNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.DeviceFoundNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.DeviceJoinedNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.DeviceListResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.DeviceSearchStartedResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.EmptyMessageResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.GatewayProfileResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.HubOTAProgressNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.ListErrorsResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.LogListResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.LogListResponseV2;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.OtaProgressResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.ScenarioEditedResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.ScenarioListResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.SearchDeviceFinishedResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.UserChangedNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.UserListResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.audioSystem.files.AudioStorageResponse;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.changeStateNotification.LampChangePoleNameNotification;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.remote.AddRemoteResponse;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientChangeProfileRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientEnableBindRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientLogListRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientRegisterPushId;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientRemoveBindRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.ClientRemoveRunScenario;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.request.ClientAuthenticateRequest;
import com.privifen.tvboxhub.communication.serverCommunication.socket.dto.request.ClientRegisterRequest;
import com.privifen.tvboxhub.core.automation.Automation;
import com.privifen.tvboxhub.core.scenario.models.ScenarioObject;
import com.privifen.tvboxhub.core.user.ClientMessageEvent;
import com.privifen.tvboxhub.core.user.UserObj;

import java.net.UnknownHostException;
import java.text.ParseException;
import java.util.List;

import org.java_websocket.WebSocket;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the inbound callback interface by pure delegation and adds the outbound API. Callers
 * reply to a request by handing the received socket back to the matching send method, or reach
 * everyone through a broadcast method.
 */
public class LocalMessageHandler implements ClientSocketMessageListener {

    private static final String TAG = LocalMessageHandler.class.getSimpleName();

    /**
     * Created by the first getInstance call and never cleared in this class, so every later caller
     * shares the same server, listener and flag.
     */
    private static LocalMessageHandler instance;
    /**
     * Assigned only for non-trial instances; it is read only when setupSocketServer asks
     * LocalSocketHandler for its instance.
     */
    private Context mContext;
    /**
     * Holds at most one receiver of inbound client messages. It is null until
     * registerMessageListener is called, and every forwarding callback checks it, so messages that
     * arrive earlier are silently dropped.
     */
    private LocalMessageListener mLocalMessageListener;
    /**
     * Stays null in trial mode because setupSocketServer never runs. Every outbound method checks
     * isTrial before it dereferences this field.
     */
    private LocalSocketHandler localSocketHandler;
    /**
     * The initial true is always overwritten by the constructor. The field is package-private, so
     * code in the same package can flip it later, which switches every outbound method between
     * sending and returning early.
     */
    boolean isTrial = true;

    /**
     * In trial mode only the flag is stored: no context is kept and no server is created.
     * Otherwise the context must be assigned before setupSocketServer runs, because that method
     * reads mContext.
     */
    private LocalMessageHandler(Context context, boolean isTrial) {
        this.isTrial = isTrial;
        if(!isTrial) {
            mContext = context;
            setupSocketServer();
        }
    }

    /**
     * Obtains the socket handler, registers this object as its listener and only then starts it,
     * so the started server already reports to this object. An UnknownHostException from any of
     * the three calls is printed and swallowed, so construction or a restart still completes, just
     * without a started server.
     */
    private void setupSocketServer() {
        try {
            localSocketHandler = LocalSocketHandler.getInstance(mContext);
            localSocketHandler.setListener(this);
            localSocketHandler.start();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
    }

    /**
     * The context and isTrial of the first call fix the instance; later calls return it and ignore
     * both arguments. For example, getInstance(ctx, true) followed by getInstance(ctx, false)
     * still returns a trial instance with no server. The check-then-create is not synchronized.
     */
    public static LocalMessageHandler getInstance(Context context, boolean isTrial) {
        if (instance == null) {
            instance = new LocalMessageHandler(context, isTrial);
        }
        return instance;
    }

    /**
     * Calls destroy on the current handler, so it relies on setupSocketServer having assigned
     * localSocketHandler, which happens only for a non-trial instance.
     */
    public void resetServer() {
        localSocketHandler.destroy();
        // The restart is posted to the main thread's looper and runs 1000 ms later rather than
        // inline. Until then, the field still refers to the handler that was just destroyed. When
        // the restart runs, it fetches the handler again and registers this object as its listener
        // again.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                setupSocketServer();
            }
        }, 1000);
    }

    /**
     * Replaces any previous listener rather than adding another one. Passing null makes every
     * forwarding callback drop its messages from then on.
     */
    public void registerMessageListener(LocalMessageListener listener) {
        mLocalMessageListener = listener;
    }

    /**
     * Inbound callbacks do not look at isTrial; whether a message is delivered depends only on a
     * listener being registered.
     */
    @Override
    public void onClientClose(WebSocket socket) {
        if (mLocalMessageListener != null) {
            mLocalMessageListener.onLocalClientClose(socket);
        }
    }

    /**
     * Passes the register request together with the connection it arrived on, so a reply such as
     * sendClientRegisterResponse can target that same socket. JSONException and
     * UnknownHostException thrown by the listener are not caught here and propagate to whoever
     * invoked this callback.
     */
    @Override
    public void onRegisterReceived(ClientRegisterRequest registerRequest,
                                   WebSocket socket) throws JSONException, UnknownHostException {
        if (mLocalMessageListener != null) {
            mLocalMessageListener.onLocalRegisterClient(registerRequest, socket);
        }
    }

    /**
     * The counterpart for replies is sendAuthenticateResponse, which sends under
     * AUTHENTICATE_EVENT. Listener exceptions propagate unchanged.
     */
    @Override
    public void onAuthenticateReceived(ClientAuthenticateRequest authRequest, WebSocket socket) throws JSONException, UnknownHostException {
        if (mLocalMessageListener != null) {
            mLocalMessageListener.onLocalAuthenticateReceived(authRequest, socket);
        }
    }

    /**
     * Carries only the socket. The device list itself goes back through sendDeviceList, or to
     * everyone through broadcastDeviceList.
     */
    @Override
    public void onClientGetDeviceListReceived(WebSocket socket) throws JSONException {
        if (mLocalMessageListener != null) {
            mLocalMessageListener.onLocalGetDeviceListReceived(socket);
        }
    }

    /**
     * typeOfRequest is passed unchanged alongside the request; this class never inspects it, so
     * any distinction between request variants is made by the listener.
     */
    @Override
    public void onClientChangeStateReceived(BasicChangeStateRequest changeStateRequest,
                                            String typeOfRequest,
                                            WebSocket socket) throws JSONException {
        if (mLocalMessageListener != null) {
            mLocalMessageListener.onLocalChangeStateReceived(changeStateRequest, typeOfRequest, socket);
        }
    }

    /**
     * The bind list is answered through sendBindList, or through broadcastBindList for all users.
     */
    @Override
    public void onClientGetBindListReceived(WebSocket socket) throws JSONException {
        if (mLocalMessageListener != null) {
            mLocalMessageListener.onLocalGetBindListReceived(socket);
        }
    }

    /**
     * Forwards an already parsed Automation object. Both JSONException and ParseException from the
     * listener propagate to the caller.
     */
    @Override
    public void onClientNewBindReceived(Automation automation,
                                        WebSocket socket) throws JSONException, ParseException {
        if (mLocalMessageListener != null) {
            mLocalMessageListener.onLocalNewBindReceived(automation, socket);
        }
    }

    /**
     * Enable-state changes can be announced to everyone through broadcastAutomationEnableChanged,
     * under ENABLE_BIND_EVENT.
     */
    @Override
    public void onClientEnableBindReceived(ClientEnableBindRequest enableBindRequest,
                                           WebSocket socket) throws JSONException {
        if (mLocalMessageListener != null) {
            mLocalMessageListener.onLocalEnableBindReceived(enableBindRequest, socket);
        }
    }

    /**
     * Removals can be announced through broadcastAutomationRemoved, under REMOVE_BIND_EVENT.
     */
    @Override
    public void onClientRemoveBindReceived(ClientRemoveBindRequest removeBindRequest,
                                           WebSocket socket) throws JSONException {
        if (mLocalMessageListener != null) {
            mLocalMessageListener.onLocalRemoveBindReceived(removeBindRequest, socket);
        }
    }

    /**
     * The matching acknowledgement is sendProfileChangedAck, under CHANGE_USER_PROFILE_EVENT.
     */
    @Override
    public void onClientChangeProfileReceived(ClientChangeProfileRequest changeRequest,
                                              WebSocket socket) throws JSONException {
        if (mLocalMessageListener != null) {
            mLocalMessageListener.onLocalChangeProfileReceived(changeRequest, socket);
        }
    }

    /**
     * Carries only the socket. The profile goes back through sendGatewayProfile or
     * broadcastGatewayProfile.
     */
    @Override
    public void onClientGatewayProfileReceived(WebSocket socket) throws JSONException {
        if (mLocalMessageListener != null) {
            mLocalMessageListener.onLocalGatewayProfileReceived(socket);
        }
    }

    /**
     * The acknowledgement is sendPushIdAck, under REGISTER_PUSH_NOTIFICATION_ID.
     */
    @Override
    public void onClientRegisterPushId(ClientRegisterPushId registerPushId,
                                       WebSocket socket) throws JSONException {
        if (mLocalMessageListener != null) {
            mLocalMessageListener.onLocalRegisterPushId(registerPushId, socket);
        }
    }

    /**
     * A pong carries only its socket. The outbound side is sendPingToUsers, which pings only open
     * sockets.
     */
    @Override
    public void onClientPong(WebSocket socket) {
        if (mLocalMessageListener != null) {
            mLocalMessageListener.onLocalClientPongReceived(socket);
        }
    }

    /**
     * Carries only the socket. The list goes back through sendScenarioList or
     * broadcastScenarioList.
     */
    @Override
    public void onClientGetScenarioList(WebSocket socket) {
        if (mLocalMessageListener != null) {
            mLocalMessageListener.onLocalGetScenarioList(socket);
        }
    }

    /**
     * Forwards an already built ScenarioObject without validating it here.
     */
    @Override
    public void onClientNewScenario(ScenarioObject scenarioObject, WebSocket socket) {
        if (mLocalMessageListener != null) {
            mLocalMessageListener.onLocalNewScenario(scenarioObject, socket);
        }
    }

    /**
     * Remove and run both carry a ClientRemoveRunScenario; the only difference is which listener
     * method receives it.
     */
    @Override
    public void onClientRemoveScenario(
            ClientRemoveRunScenario removeRunScenario,
            WebSocket socket) {

        if (mLocalMessageListener != null) {
            mLocalMessageListener.onLocalRemoveScenario(removeRunScenario, socket);
        }
    }

    /**
     * Same payload type as the remove callback above, routed to onLocalRunScenario instead.
     */
    @Override
    public void onClientRunScenario(
            ClientRemoveRunScenario removeRunScenario, WebSocket socket) {

        if (mLocalMessageListener != null) {
            mLocalMessageListener.onLocalRunScenario(removeRunScenario, socket);
        }

    }

    /**
     * The reply path is setHandshakeResponse, which sends under HANDSHAKE_EVENT despite its name.
     */
    @Override
    public void onClientHandshakeReceived(ClientHandShakeRequest clientHandShakeRequest, WebSocket socket) {
        if (mLocalMessageListener != null) {
            mLocalMessageListener.onLocalHandShake(clientHandShakeRequest, socket);
        }
    }

    /**
     * Forwards to a listener method with the same name as this callback, unlike most callbacks
     * here, which use an onLocal prefix. The reply is sendPowerResponse.
     */
    @Override
    public void onClientGetPower(ClientGetPowerRequest clientGetPowerRequest, WebSocket socket) {
        if (mLocalMessageListener != null) {
            mLocalMessageListener.onClientGetPower(clientGetPowerRequest, socket);
        }
    }

    /**
     * The callback name ends in Request, but the listener method it calls is onClientVoiceCommand.
     */
    @Override
    public void onClientVoiceCommandRequest(ClientVoiceCommand clientVoiceCommand, WebSocket socket) {
        if (mLocalMessageListener != null) {
            mLocalMessageListener.onClientVoiceCommand(clientVoiceCommand, socket);
        }
    }

    /**
     * Passed through unchanged; this class has no dedicated reply method for a device name change.
     */
    @Override
    public void onClientChangeDeviceName(ClientChangeDeviceNameRequest clientChangeDeviceNameRequest, WebSocket socket) {
        if (mLocalMessageListener != null) {
            mLocalMessageListener.onLocalClientChangeDeviceName(clientChangeDeviceNameRequest, socket);
        }
    }

    /**
     * Passed through unchanged, with only the originating socket attached.
     */
    @Override
    public void onClientIndicateDevice(ClientIndicateDeviceRequest clientIndicateDeviceRequest, WebSocket socket) {
        if (mLocalMessageListener != null) {
            mLocalMessageListener.onLocalClientIndicateDevice(clientIndicateDeviceRequest, socket);
        }
    }

    /**
     * Device OTA start is forwarded here; progress for all users goes out through
     * broadcastOtaProgress under OTA_PROGRESS_EVENT.
     */
    @Override
    public void onClientStartOta(ClientStartOtaRequest clientStartOtaRequest, WebSocket socket) {
        if (mLocalMessageListener != null) {
            mLocalMessageListener.onLocalClientStartOta(clientStartOtaRequest, socket);
        }
    }

    /**
     * The answer can go to this socket through sendAvailableSsidResponse, or to all users through
     * broadcastAvailableSsidToUsers; both use CONNECTED_SSID_EVENT.
     */
    @Override
    public void onClientGetConnectedSsid(ConnectedSsidRequest connectedSsidRequest, WebSocket socket) {
        if (mLocalMessageListener != null) {
            mLocalMessageListener.onLocalClientGetConnectedSsid(connectedSsidRequest, socket);
        }
    }

    /**
     * Forwarded with the originating socket; this class does not remove anything itself.
     */
    @Override
    public void onClientRemoveDevice(ClientRemoveDeviceRequest clientRemoveDeviceRequest, WebSocket socket) {
        if (mLocalMessageListener != null) {
            mLocalMessageListener.onLocalClientRemoveDevice(clientRemoveDeviceRequest, socket);
        }
    }

    /**
     * Forwards a ClientStartSearchDeviceRequest. The replies to a search are sent under
     * ADD_DEVICE_EVENT by sendDeviceSearchStarted, sendNewDeviceFound and sendSearchFinished.
     */
    @Override
    public void onClientWantSearchDevice(ClientStartSearchDeviceRequest clientJoinDeviceRequest, WebSocket socket) {
        if (mLocalMessageListener != null) {
            mLocalMessageListener.onLocalClientWantSearchDevice(clientJoinDeviceRequest, socket);
        }
    }

    /**
     * The outcome of a join goes back under ADD_DEVICE_EVENT, through sendDeviceJoinedNotification
     * or sendAddDeviceError.
     */
    @Override
    public void onClientWantJoinDevice(ClientJoinDeviceRequest clientJoinDeviceRequest, WebSocket socket) {
        if (mLocalMessageListener != null) {
            mLocalMessageListener.onLocalClientWantJoinDevice(clientJoinDeviceRequest, socket);
        }
    }

    /**
     * Forwarded to the listener as onLocalClientWantErrorList. The answer is sendErrorList or
     * broadcastListErrorsResponse, both under ERROR_LIST_EVENT.
     */
    @Override
    public void onClientGetErrorList(WebSocket socket) {
        if (mLocalMessageListener != null) {
            mLocalMessageListener.onLocalClientWantErrorList(socket);
        }
    }

    /**
     * actionType travels next to the request unchanged. The reply is sendAddRemoteMessage, under
     * ADD_VIRTUAL_REMOTE.
     */
    @Override
    public void onClientAddVirtualRemote(ClientAddRemoteRequest clientAddRemoteRequest, String actionType, WebSocket socket) {
        if (mLocalMessageListener != null) {
            mLocalMessageListener.onLocalClientWantAddVirtualRemote(clientAddRemoteRequest, actionType, socket);
        }
    }

    /**
     * Unlike most callbacks, this one receives a bare version string rather than a request object.
     * Progress is reported through sendHubOTANotification.
     */
    @Override
    public void onClientStartHubOTA(String version, WebSocket socket) {
        if (mLocalMessageListener != null) {
            mLocalMessageListener.onLocalClientStartHubOTA(version, socket);
        }
    }

    /**
     * User acceptance is forwarded with the socket of the client that decided. Changes can reach
     * everyone through broadcastUserChanged.
     */
    @Override
    public void onClientAcceptUser(AcceptUserRequest acceptUserRequest, WebSocket socket) {
        if (mLocalMessageListener != null) {
            mLocalMessageListener.onLocalClientAcceptUser(acceptUserRequest, socket);
        }
    }

    /**
     * Passed through unchanged, like acceptance above.
     */
    @Override
    public void onClientRejectUser(RejectUserRequest rejectUserRequest, WebSocket socket) {
        if (mLocalMessageListener != null) {
            mLocalMessageListener.onLocalClientRejectUser(rejectUserRequest, socket);
        }

    }

    /**
     * Passed through unchanged. The updated list can be pushed with broadcastUserList.
     */
    @Override
    public void onClientRemoveUser(RemoveUserRequest removeUserRequest, WebSocket socket) {
        if (mLocalMessageListener != null) {
            mLocalMessageListener.onLocalClientRemoveUser(removeUserRequest, socket);
        }
    }

    /**
     * Forwarded to onLocalClientChangeUserManagement; results can be announced under CHANGE_USER
     * through broadcastUserChanged.
     */
    @Override
    public void onClientChangeUserManagement(ClientChangeUserRequest changeUserRequest, WebSocket socket) {
        if (mLocalMessageListener != null) {
            mLocalMessageListener.onLocalClientChangeUserManagement(changeUserRequest, socket);
        }
    }

    /**
     * The new room can be confirmed to one socket through sendNewRoomResponse, or to all users
     * through broadcastNewRoomNotification; both use NEW_ROOM.
     */
    @Override
    public void onClientWantAddNewRoom(NewRoomRequest newRoomRequest, WebSocket socket) {
        if (mLocalMessageListener != null) {
            mLocalMessageListener.onLocalClientWantAddRoom(newRoomRequest, socket);
        }
    }

    /**
     * The answer is sendRoomList, under ROOM_LIST.
     */
    @Override
    public void onClientGetRoomListReceived(WebSocket socket) {
        if (mLocalMessageListener != null) {
            mLocalMessageListener.onLocalClientGetRoomList(socket);
        }
    }

    /**
     * Reorders go back under CHANGE_ROOM_ORDER, to one socket or through
     * broadcastRoomOrderChangedNotification.
     */
    @Override
    public void onClientChangeRoomOrderReceived(ChangeRoomOrderRequest changeRoomOrderRequest, WebSocket socket) {
        if (mLocalMessageListener != null) {
            mLocalMessageListener.onLocalClientChangeRoomOrder(changeRoomOrderRequest, socket);
        }
    }

    /**
     * Room edits go back under CHANGE_ROOM, to one socket or through
     * broadcastRoomChangedNotification.
     */
    @Override
    public void onClientChangeRoomReceived(ChangeRoomRequest changeRoomRequest, WebSocket socket) {
        if (mLocalMessageListener != null) {
            mLocalMessageListener.onLocalClientChangeRoom(changeRoomRequest, socket);
        }
    }

    /**
     * Removals go back under REMOVE_ROOM, to one socket or through
     * broadcastRoomRemovedNotification.
     */
    @Override
    public void onClientRemoveRoomReceived(RemoveRoomRequest removeRoomRequest, WebSocket socket) {
        if (mLocalMessageListener != null) {
            mLocalMessageListener.onLocalClientRemoveRoom(removeRoomRequest, socket);
        }
    }

    /**
     * The storage listing is answered through sendAudioStorageResponse, under AUDIO_FILES.
     */
    @Override
    public void onClientGetAudioData(AudioStorageRequest storageRequest, WebSocket socket) {
        if (mLocalMessageListener != null) {
            mLocalMessageListener.onLocalClientGetAudioData(storageRequest, socket);
        }
    }

    /**
     * Passed through unchanged with the originating socket.
     */
    @Override
    public void onClientSetTrackList(SetTrackListRequest setTrackListRequest, WebSocket socket) {
        if (mLocalMessageListener != null) {
            mLocalMessageListener.onLocalClientSetTrackList(setTrackListRequest, socket);
        }
    }

    /**
     * Receives an already parsed Automation, as for a new bind. Edits can be announced through
     * broadcastAutomationEdited.
     */
    @Override
    public void onClientEditBindReceived(Automation automation, WebSocket socket) {
        if (mLocalMessageListener != null) {
            mLocalMessageListener.onLocalEditBindReceived(automation, socket);
        }
    }

    /**
     * Edits can be announced to all users through broadcastScenarioEdited, under
     * EDIT_SCENARIO_EVENT.
     */
    @Override
    public void onClientEditScenario(ScenarioObject scenarioObject, WebSocket socket) {
        if (mLocalMessageListener != null) {
            mLocalMessageListener.onLocalClientEditScenario(scenarioObject, socket);
        }
    }

    /**
     * The answer is sendUserList, or broadcastUserList for everyone.
     */
    @Override
    public void onClientGetUserListReceived(WebSocket socket) throws JSONException {
        if (mLocalMessageListener != null) {
            mLocalMessageListener.onLocalGetUserListReceived(socket);
        }
    }

    /**
     * The request is forwarded as is. The reply can use either sendLogList or sendLogListV2.
     */
    @Override
    public void onClientGetLogListReceived(ClientLogListRequest request, WebSocket socket) throws JSONException {
        if (mLocalMessageListener != null) {
            mLocalMessageListener.onLocalGetLogListReceived(request, socket);
        }
    }

    /**
     * Every outbound method opens with this same isTrial guard, so in trial mode nothing is sent
     * and the null localSocketHandler is never touched. The register reply is an
     * EmptyMessageResponse tagged REGISTER_REQUEST_EVENT.
     */
    public void sendClientRegisterResponse(EmptyMessageResponse emptyMessageResponse, WebSocket socket) {
        if (isTrial) {
            return;
        }
        localSocketHandler.sendMessage(emptyMessageResponse, ClientMessageEvent.REGISTER_REQUEST_EVENT.getValue(), socket);
    }

    /**
     * Sends one reply to the given socket, tagged AUTHENTICATE_EVENT.
     */
    public void sendAuthenticateResponse(ClientAuthResponse authResponse, WebSocket socket) {
        if (isTrial) {
            return;
        }
        localSocketHandler.sendMessage(authResponse, ClientMessageEvent.AUTHENTICATE_EVENT.getValue(), socket);
    }

    /**
     * Single-socket form of broadcastUserList; it uses the same GET_USER_LIST_EVENT tag.
     */
    public void sendUserList(UserListResponse userListResponse, WebSocket socket) {
        if (isTrial) {
            return;
        }
        localSocketHandler.sendMessage(userListResponse, ClientMessageEvent.GET_USER_LIST_EVENT.getValue(), socket);

    }

    /**
     * Shares GET_LOG_LIST_EVENT with sendLogListV2, so the event name alone does not tell the
     * client which payload shape it received.
     */
    public void sendLogList(LogListResponse logListResponse, WebSocket socket) {
        if (isTrial) {
            return;
        }
        localSocketHandler.sendMessage(logListResponse, ClientMessageEvent.GET_LOG_LIST_EVENT.getValue(), socket);
    }

    /**
     * Single-socket form of broadcastBindList, tagged GET_BIND_LIST_EVENT.
     */
    public void sendBindList(BindListResponse bindListResponse, WebSocket socket) {
        if (isTrial) {
            return;
        }
        localSocketHandler.sendMessage(bindListResponse, ClientMessageEvent.GET_BIND_LIST_EVENT.getValue(), socket);

    }

    /**
     * Single-socket form of broadcastDeviceList, tagged GET_DEVICE_LIST_EVENT.
     */
    public void sendDeviceList(DeviceListResponse deviceListResponse, WebSocket socket) {
        if (isTrial) {
            return;
        }
        localSocketHandler.sendMessage(deviceListResponse, ClientMessageEvent.GET_DEVICE_LIST_EVENT.getValue(), socket);
    }

    /**
     * Single-socket form of broadcastScenarioList, tagged GET_SCENARIO_LIST_EVENT.
     */
    public void sendScenarioList(ScenarioListResponse scenarioListResponse, WebSocket socket) {
        if (isTrial) {
            return;
        }
        localSocketHandler.sendMessage(scenarioListResponse, ClientMessageEvent.GET_SCENARIO_LIST_EVENT.getValue(), socket);
    }

    /**
     * Room lists have no broadcast form here; they go to one socket, tagged ROOM_LIST.
     */
    public void sendRoomList(RoomListResponse roomListResponse, WebSocket socket) {
        if (isTrial) {
            return;
        }
        localSocketHandler.sendMessage(roomListResponse, ClientMessageEvent.ROOM_LIST.getValue(), socket);
    }

    /**
     * Sends a NewRoomNotification, the same type and NEW_ROOM tag used by
     * broadcastNewRoomNotification, but only to one socket.
     */
    public void sendNewRoomResponse(NewRoomNotification newRoomResponse, WebSocket socket) {
        if (isTrial) {
            return;
        }
        localSocketHandler.sendMessage(newRoomResponse, ClientMessageEvent.NEW_ROOM.getValue(), socket);
    }

    /**
     * Single-socket counterpart of broadcastRoomRemovedNotification.
     */
    public void sendRemoveRoomResponse(RoomRemovedNotification removeRoomResponse, WebSocket socket) {
        if (isTrial) {
            return;
        }
        localSocketHandler.sendMessage(removeRoomResponse, ClientMessageEvent.REMOVE_ROOM.getValue(), socket);

    }

    /**
     * Single-socket counterpart of broadcastRoomOrderChangedNotification.
     */
    public void sendChangeRoomOrderResponse(RoomOrderChangedNotification changeRoomOrderChangeResponse, WebSocket socket) {
        if (isTrial) {
            return;
        }
        localSocketHandler.sendMessage(changeRoomOrderChangeResponse, ClientMessageEvent.CHANGE_ROOM_ORDER.getValue(), socket);
    }

    /**
     * Single-socket counterpart of broadcastRoomChangedNotification.
     */
    public void sendChangeRoomResponse(RoomChangedNotification changeRoomResponse, WebSocket socket) {
        if (isTrial) {
            return;
        }
        localSocketHandler.sendMessage(changeRoomResponse, ClientMessageEvent.CHANGE_ROOM.getValue(), socket);
    }

    /**
     * Single-socket form of broadcastGatewayProfile, tagged GATEWAY_PROFILE_EVENT.
     */
    public void sendGatewayProfile(GatewayProfileResponse gatewayProfileResponse, WebSocket socket) {
        if (isTrial) {
            return;
        }
        localSocketHandler.sendMessage(gatewayProfileResponse, ClientMessageEvent.GATEWAY_PROFILE_EVENT.getValue(), socket);
    }

    /**
     * Acknowledges a push id registration, tagged REGISTER_PUSH_NOTIFICATION_ID.
     */
    public void sendPushIdAck(ClientPushIdResponse pushIdResponse, WebSocket socket) {
        if (isTrial) {
            return;
        }
        localSocketHandler.sendMessage(pushIdResponse, ClientMessageEvent.REGISTER_PUSH_NOTIFICATION_ID.getValue(), socket);
    }

    /**
     * Acknowledges a profile change, tagged CHANGE_USER_PROFILE_EVENT.
     */
    public void sendProfileChangedAck(ClientChangeProfileResponse profileResponse, WebSocket socket) {
        if (isTrial) {
            return;
        }
        localSocketHandler.sendMessage(profileResponse, ClientMessageEvent.CHANGE_USER_PROFILE_EVENT.getValue(), socket);
    }

    /**
     * Answers a power query, tagged GET_POWER_EVENT. Power changes for everyone use
     * broadcastChangePower.
     */
    public void sendPowerResponse(ClientGetPowerResponse powerResponse, WebSocket socket) {
        if (isTrial) {
            return;
        }
        localSocketHandler.sendMessage(powerResponse, ClientMessageEvent.GET_POWER_EVENT.getValue(), socket);
    }

    /**
     * Sends, rather than stores, the handshake reply, tagged HANDSHAKE_EVENT.
     */
    public void setHandshakeResponse(ClientHandShakeResponse handShakeResponse, WebSocket socket) {
        if (isTrial) {
            return;
        }
        localSocketHandler.sendMessage(handShakeResponse, ClientMessageEvent.HANDSHAKE_EVENT.getValue(), socket);
    }

    /**
     * One of five methods that send under ADD_DEVICE_EVENT. The payload type, not the event, is
     * what separates found, joined, error, search-started and search-finished messages.
     */
    public void sendNewDeviceFound(DeviceFoundNotification deviceFoundNotification, WebSocket socket) {
        if (isTrial) {
            return;
        }
        localSocketHandler.sendMessage(deviceFoundNotification, ClientMessageEvent.ADD_DEVICE_EVENT.getValue(), socket);
    }

    /**
     * Unlike the loops below, this leaves the per-user iteration to
     * localSocketHandler.broadcastChangeState and passes it the whole list.
     */
    public void broadcastChangeState(ChangeStateResponse response, List<UserObj> userList) {
        if (isTrial) {
            return;
        }
        localSocketHandler.broadcastChangeState(response, userList);
    }

    /**
     * Also delegates the whole list, this time to broadcastNewChangeState with the newer
     * notification type.
     */
    public void broadcastNewChangeState(BasicChangeStateNotification notification,
                                        List<UserObj> userList) {
        if (isTrial) {
            return;
        }
        localSocketHandler.broadcastNewChangeState(notification, userList);
    }

    /**
     * Sends the same response object once per entry, in list order, tagged GET_USER_LIST_EVENT.
     * With three users, sendMessage runs three times with the same payload; an empty list sends
     * nothing, and userList must not be null. Sockets are not checked for null or closed state
     * here, unlike in sendPingToUsers.
     */
    public void broadcastUserList(UserListResponse userListResponse,
                                  List<UserObj> userList) {
        if (isTrial) {
            return;
        }
        for (int i = 0; i < userList.size(); i++) {
            localSocketHandler.sendMessage(userListResponse,
                    ClientMessageEvent.GET_USER_LIST_EVENT.getValue(),
                    userList.get(i).getSocket());
        }

    }

    /**
     * Same per-user loop, tagged GET_BIND_LIST_EVENT.
     */
    public void broadcastBindList(BindListResponse bindListResponse,
                                  List<UserObj> userList) {
        if (isTrial) {
            return;
        }
        for (int i = 0; i < userList.size(); i++) {
            localSocketHandler.sendMessage(bindListResponse,
                    ClientMessageEvent.GET_BIND_LIST_EVENT.getValue(),
                    userList.get(i).getSocket());
        }

    }

    /**
     * Same per-user loop, tagged GET_DEVICE_LIST_EVENT.
     */
    public void broadcastDeviceList(DeviceListResponse deviceListResponse,
                                    List<UserObj> userList) {
        if (isTrial) {
            return;
        }
        for (int i = 0; i < userList.size(); i++) {
            localSocketHandler.sendMessage(deviceListResponse,
                    ClientMessageEvent.GET_DEVICE_LIST_EVENT.getValue(),
                    userList.get(i).getSocket());
        }

    }

    /**
     * Same per-user loop, tagged GATEWAY_PROFILE_EVENT.
     */
    public void broadcastGatewayProfile(GatewayProfileResponse profileResponse,
                                        List<UserObj> userList) {
        if (isTrial) {
            return;
        }
        for (int i = 0; i < userList.size(); i++) {
            localSocketHandler.sendMessage(profileResponse,
                    ClientMessageEvent.GATEWAY_PROFILE_EVENT.getValue(),
                    userList.get(i).getSocket());
        }

    }

    /**
     * Same per-user loop, tagged ERROR_LIST_EVENT.
     */
    public void broadcastListErrorsResponse(ListErrorsResponse listErrorsResponse,
                                            List<UserObj> userList) {
        if (isTrial) {
            return;
        }
        for (int i = 0; i < userList.size(); i++) {
            localSocketHandler.sendMessage(listErrorsResponse,
                    ClientMessageEvent.ERROR_LIST_EVENT.getValue(),
                    userList.get(i).getSocket());
        }
    }

    /**
     * The only loop here that skips entries: a user whose socket is null or no longer open is
     * passed over. For example, with three users of whom one has a closed socket, two pings are
     * sent. Pings use sendPing and carry no event tag.
     */
    public void sendPingToUsers(List<UserObj> userList) {
        if (isTrial) {
            return;
        }
        for (int i = 0; i < userList.size(); i++) {
            if (userList.get(i).getSocket() == null || !userList.get(i).getSocket().isOpen()) {
                continue;
            }
            localSocketHandler.sendPing(userList.get(i).getSocket());

        }
    }

    /**
     * Same per-user loop, tagged GET_SCENARIO_LIST_EVENT.
     */
    public void broadcastScenarioList(ScenarioListResponse scenarioListResponse,
                                      List<UserObj> userList) {
        if (isTrial) {
            return;
        }
        for (int i = 0; i < userList.size(); i++) {
            localSocketHandler.sendMessage(scenarioListResponse,
                    ClientMessageEvent.GET_SCENARIO_LIST_EVENT.getValue(),
                    userList.get(i).getSocket());
        }
    }

    /**
     * Same per-user loop, tagged CONNECTED_SSID_EVENT.
     */
    public void broadcastAvailableSsidToUsers(ClientConnectedSsidResponse connectedSsidResponse,
                                              List<UserObj> userList) {
        if (isTrial) {
            return;
        }
        for (int i = 0; i < userList.size(); i++) {
            localSocketHandler.sendMessage(connectedSsidResponse,
                    ClientMessageEvent.CONNECTED_SSID_EVENT.getValue(),
                    userList.get(i).getSocket());
        }
    }

    /**
     * Same per-user loop, tagged CHANGE_POWER_EVENT.
     */
    public void broadcastChangePower(ChangePowerResponse changePowerResponse,
                                     List<UserObj> userList) {
        if (isTrial) {
            return;
        }
        for (int i = 0; i < userList.size(); i++) {
            localSocketHandler.sendMessage(changePowerResponse,
                    ClientMessageEvent.CHANGE_POWER_EVENT.getValue(),
                    userList.get(i).getSocket());
        }
    }

    /**
     * Takes a raw JSONObject instead of a DTO and calls sendDeviceChangeState per socket. No
     * ClientMessageEvent value is supplied here, so any tagging is left to that method.
     */
    public void broadcastDeviceChangeState(JSONObject notification,
                                           List<UserObj> userList) {
        if (isTrial) {
            return;
        }
        for (int i = 0; i < userList.size(); i++) {
            localSocketHandler.sendDeviceChangeState(notification,
                    userList.get(i).getSocket());
        }
    }

    /**
     * Same per-user loop, tagged OTA_PROGRESS_EVENT.
     */
    public void broadcastOtaProgress(OtaProgressResponse otaProgressResponse,
                                     List<UserObj> userList) {
        if (isTrial) {
            return;
        }
        for (int i = 0; i < userList.size(); i++) {
            localSocketHandler.sendMessage(otaProgressResponse,
                    ClientMessageEvent.OTA_PROGRESS_EVENT.getValue(),
                    userList.get(i).getSocket());
        }
    }

    /**
     * Single-socket form of broadcastAvailableSsidToUsers.
     */
    public void sendAvailableSsidResponse(ClientConnectedSsidResponse ssidResponse,
                                          WebSocket socket) {
        if (isTrial) {
            return;
        }
        localSocketHandler.sendMessage(ssidResponse,
                ClientMessageEvent.CONNECTED_SSID_EVENT.getValue(), socket);
    }

    /**
     * Builds a new empty SearchDeviceFinishedResponse on each call, so the caller supplies only
     * the socket. It is tagged ADD_DEVICE_EVENT.
     */
    public void sendSearchFinished(WebSocket socket) {
        if (isTrial) {
            return;
        }
        localSocketHandler.sendMessage(new SearchDeviceFinishedResponse(), ClientMessageEvent.ADD_DEVICE_EVENT.getValue(), socket);
    }

    /**
     * Reports a failed add or join under ADD_DEVICE_EVENT.
     */
    public void sendAddDeviceError(AddDeviceErrorResponse deviceError, WebSocket socket) {
        if (isTrial) {
            return;
        }
        localSocketHandler.sendMessage(deviceError, ClientMessageEvent.ADD_DEVICE_EVENT.getValue(), socket);
    }

    /**
     * Reports a joined device under ADD_DEVICE_EVENT.
     */
    public void sendDeviceJoinedNotification(DeviceJoinedNotification notification, WebSocket socket) {
        if (isTrial) {
            return;
        }
        localSocketHandler.sendMessage(notification, ClientMessageEvent.ADD_DEVICE_EVENT.getValue(), socket);
    }

    /**
     * Single-socket form of broadcastListErrorsResponse.
     */
    public void sendErrorList(ListErrorsResponse list, WebSocket socket) {
        if (isTrial) {
            return;
        }
        localSocketHandler.sendMessage(list, ClientMessageEvent.ERROR_LIST_EVENT.getValue(), socket);
    }

    /**
     * Replies to a virtual remote request, tagged ADD_VIRTUAL_REMOTE.
     */
    public void sendAddRemoteMessage(AddRemoteResponse remoteResponse, WebSocket socket) {
        if (isTrial) {
            return;
        }
        localSocketHandler.sendMessage(remoteResponse, ClientMessageEvent.ADD_VIRTUAL_REMOTE.getValue(), socket);
    }

    /**
     * Lamp pole name changes go out under the generic CHANGE_STATE_EVENT rather than an event of
     * their own, once per user in the list.
     */
    public void broadcastLampPoleNameChanged(LampChangePoleNameNotification notification, List<UserObj> users) {
        if (isTrial) {
            return;
        }
        for (int i = 0; i < users.size(); i++) {
            localSocketHandler.sendMessage(notification, ClientMessageEvent.CHANGE_STATE_EVENT.getValue(), users.get(i).getSocket());
        }


    }

    /**
     * Shares DEBUG_LOG with sendDebugLogMessage, which sends to one socket only.
     */
    public void broadcastDebugLog(DebugLogNotification notification, List<UserObj> users) {
        if (isTrial) {
            return;
        }
        for (int i = 0; i < users.size(); i++) {
            localSocketHandler.sendMessage(notification, ClientMessageEvent.DEBUG_LOG.getValue(), users.get(i).getSocket());
        }
    }

    /**
     * Hub OTA progress goes to one socket only, tagged UPDATE_HUB_APPLICATION_PROGRESS.
     */
    public void sendHubOTANotification(HubOTAProgressNotification notification, WebSocket socket) {
        if (isTrial) {
            return;
        }
        localSocketHandler.sendMessage(notification, ClientMessageEvent.UPDATE_HUB_APPLICATION_PROGRESS.getValue(), socket);
    }

    /**
     * Single-socket form of broadcastDebugLog.
     */
    public void sendDebugLogMessage(DebugLogNotification notification, WebSocket socket) {
        if (isTrial) {
            return;
        }
        localSocketHandler.sendMessage(notification, ClientMessageEvent.DEBUG_LOG.getValue(), socket);
    }

    /**
     * Same per-user loop, tagged CHANGE_USER.
     */
    public void broadcastUserChanged(UserChangedNotification notification, List<UserObj> userList) {
        if (isTrial) {
            return;
        }
        for (int i = 0; i < userList.size(); i++) {
            localSocketHandler.sendMessage(notification, ClientMessageEvent.CHANGE_USER.getValue(), userList.get(i).getSocket());
        }
    }

    /**
     * Same per-user loop, tagged NEW_ROOM.
     */
    public void broadcastNewRoomNotification(NewRoomNotification notification, List<UserObj> userList) {
        if (isTrial) {
            return;
        }
        for (int i = 0; i < userList.size(); i++) {
            localSocketHandler.sendMessage(notification, ClientMessageEvent.NEW_ROOM.getValue(), userList.get(i).getSocket());
        }
    }

    /**
     * Same per-user loop, tagged REMOVE_ROOM.
     */
    public void broadcastRoomRemovedNotification(RoomRemovedNotification notification, List<UserObj> userList) {
        if (isTrial) {
            return;
        }
        for (int i = 0; i < userList.size(); i++) {
            localSocketHandler.sendMessage(notification, ClientMessageEvent.REMOVE_ROOM.getValue(), userList.get(i).getSocket());
        }
    }

    /**
     * Same per-user loop, tagged CHANGE_ROOM_ORDER.
     */
    public void broadcastRoomOrderChangedNotification(RoomOrderChangedNotification notification, List<UserObj> userList) {
        if (isTrial) {
            return;
        }
        for (int i = 0; i < userList.size(); i++) {
            localSocketHandler.sendMessage(notification, ClientMessageEvent.CHANGE_ROOM_ORDER.getValue(), userList.get(i).getSocket());
        }
    }

    /**
     * Same per-user loop, tagged CHANGE_ROOM.
     */
    public void broadcastRoomChangedNotification(RoomChangedNotification notification, List<UserObj> userList) {
        if (isTrial) {
            return;
        }
        for (int i = 0; i < userList.size(); i++) {
            localSocketHandler.sendMessage(notification, ClientMessageEvent.CHANGE_ROOM.getValue(), userList.get(i).getSocket());
        }
    }

    /**
     * Answers an audio storage request, tagged AUDIO_FILES.
     */
    public void sendAudioStorageResponse(AudioStorageResponse response, WebSocket socket) {
        if (isTrial) {
            return;
        }
        localSocketHandler.sendMessage(response, ClientMessageEvent.AUDIO_FILES.getValue(), socket);
    }

    /**
     * Same per-user loop, tagged ENABLE_BIND_EVENT.
     */
    public void broadcastAutomationEnableChanged(AutomationEnableChangedNotification notification, List<UserObj> userList) {
        if (isTrial) {
            return;
        }
        for (int i = 0; i < userList.size(); i++) {
            localSocketHandler.sendMessage(notification, ClientMessageEvent.ENABLE_BIND_EVENT.getValue(), userList.get(i).getSocket());
        }
    }

    /**
     * Same per-user loop, tagged REMOVE_BIND_EVENT.
     */
    public void broadcastAutomationRemoved(AutomationRemovedNotification notification, List<UserObj> userList) {
        if (isTrial) {
            return;
        }
        for (int i = 0; i < userList.size(); i++) {
            localSocketHandler.sendMessage(notification, ClientMessageEvent.REMOVE_BIND_EVENT.getValue(), userList.get(i).getSocket());
        }

    }

    /**
     * Confirms that a device search started, under the shared ADD_DEVICE_EVENT.
     */
    public void sendDeviceSearchStarted(DeviceSearchStartedResponse response, WebSocket socket) {
        if (isTrial) {
            return;
        }
        localSocketHandler.sendMessage(response, ClientMessageEvent.ADD_DEVICE_EVENT.getValue(), socket);
    }

    /**
     * Same per-user loop, tagged EDIT_BIND_EVENT.
     */
    public void broadcastAutomationEdited(AutomationEditedResponse response, List<UserObj> users) {
        if (isTrial) {
            return;
        }
        for (int i = 0; i < users.size(); i++) {
            localSocketHandler.sendMessage(response, ClientMessageEvent.EDIT_BIND_EVENT.getValue(), users.get(i).getSocket());
        }
    }

    /**
     * Same per-user loop, tagged EDIT_SCENARIO_EVENT.
     */
    public void broadcastScenarioEdited(ScenarioEditedResponse response, List<UserObj> users) {
        if (isTrial) {
            return;
        }
        for (int i = 0; i < users.size(); i++) {
            localSocketHandler.sendMessage(response, ClientMessageEvent.EDIT_SCENARIO_EVENT.getValue(), users.get(i).getSocket());
        }
    }

    /**
     * Sends the second log list format under the same GET_LOG_LIST_EVENT tag as sendLogList.
     */
    public void sendLogListV2(LogListResponseV2 response, WebSocket socket) {
        if (isTrial) {
            return;
        }
        localSocketHandler.sendMessage(response, ClientMessageEvent.GET_LOG_LIST_EVENT.getValue(), socket);
    }
}

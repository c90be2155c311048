/*
 * Declares the callbacks the local socket layer calls once a client packet has been read: one
 * method per kind of request, each taking the parsed request object when the packet has a body
 * and, in every method, the sending client's WebSocket so the implementation can answer or
 * identify that connection. The interface keeps no state of its own and fixes no call order.
 * Several methods declare checked exceptions (JSONException, UnknownHostException,
 * ParseException), so the dispatching code has to catch them or pass them on; the rest can only
 * fail with unchecked exceptions.
 */
package com.privifen.tvboxhub.communication.localSocket;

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
import com.privifen.tvboxhub.communication.dto.clientRequest.room.NewRoomRequest;
import com.privifen.tvboxhub.communication.dto.clientRequest.room.RemoveRoomRequest;
import com.privifen.tvboxhub.communication.dto.gatewayResponse.toClient.BasicChangeStateRequest;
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

import java.net.UnknownHostException;
import java.text.ParseException;

import org.java_websocket.WebSocket;
import org.json.JSONException;

/**
 * Callbacks through which LocalSocketHandler hands each parsed client packet, with the client's
 * connection, to the app.
 */
public interface ClientSocketMessageListener {
    /**
     * Takes only the closed socket and declares no exceptions, so anything an implementation keeps
     * per connection can only be found by this socket.
     */
    void onClientClose(WebSocket socket);

    /**
     * Register and authenticate are the only callbacks that may also throw UnknownHostException,
     * besides JSONException, which the caller must handle.
     */
    void onRegisterReceived(ClientRegisterRequest registerRequest, WebSocket socket) throws JSONException, UnknownHostException;

    void onAuthenticateReceived(ClientAuthenticateRequest authRequest, WebSocket socket) throws JSONException, UnknownHostException;

    /**
     * No request object: queries such as the device, bind, room, user or scenario list are told
     * apart by which callback is called, and the socket is the only argument.
     */
    void onClientGetDeviceListReceived(WebSocket socket) throws JSONException;

    /**
     * One callback serves several change-state kinds, because the payload is the shared
     * BasicChangeStateRequest; typeOfRequest is what tells them apart.
     */
    void onClientChangeStateReceived(BasicChangeStateRequest changeStateRequest, String typeOfRequest, WebSocket socket) throws JSONException;

    void onClientGetBindListReceived(WebSocket socket) throws JSONException;

    /**
     * Receives an Automation already built from the packet, and is the only callback that may
     * throw ParseException; editing goes through onClientEditBindReceived with the same type but
     * no checked exceptions.
     */
    void onClientNewBindReceived(Automation automation, WebSocket socket) throws JSONException, ParseException;

    void onClientEnableBindReceived(ClientEnableBindRequest enableBindRequest, WebSocket socket) throws JSONException;

    void onClientRemoveBindReceived(ClientRemoveBindRequest removeBindRequest, WebSocket socket) throws JSONException;

    void onClientChangeProfileReceived(ClientChangeProfileRequest changeRequest, WebSocket socket) throws JSONException;

    void onClientGatewayProfileReceived(WebSocket socket) throws JSONException;

    void onClientRegisterPushId(ClientRegisterPushId registerPushId, WebSocket socket) throws JSONException;

    void onClientPong(WebSocket socket);

    void onClientGetScenarioList(WebSocket socket);

    void onClientNewScenario(ScenarioObject scenarioObject, WebSocket socket);

    /**
     * Removing and running a scenario share the ClientRemoveRunScenario payload, which holds only
     * an id (0 when the packet omits it), so the callback chosen is the only thing that says which
     * action is meant.
     */
    void onClientRemoveScenario(ClientRemoveRunScenario removeRunScenario, WebSocket socket);

    void onClientRunScenario(ClientRemoveRunScenario removeRunScenario, WebSocket socket);

    void onClientHandshakeReceived(ClientHandShakeRequest clientHandShakeRequest, WebSocket socket);

    void onClientGetPower(ClientGetPowerRequest clientGetPowerRequest, WebSocket socket);

    void onClientVoiceCommandRequest(ClientVoiceCommand clientVoiceCommand, WebSocket socket);

    void onClientChangeDeviceName(ClientChangeDeviceNameRequest clientChangeDeviceNameRequest, WebSocket socket);

    void onClientIndicateDevice(ClientIndicateDeviceRequest clientIndicateDeviceRequest, WebSocket socket);

    void onClientStartOta(ClientStartOtaRequest clientStartOtaRequest, WebSocket socket);

    void onClientGetConnectedSsid(ConnectedSsidRequest connectedSsidRequest, WebSocket socket);

    void onClientRemoveDevice(ClientRemoveDeviceRequest clientRemoveDeviceRequest, WebSocket socket);

    void onClientWantSearchDevice(ClientStartSearchDeviceRequest clientJoinDeviceRequest, WebSocket socket);

    void onClientWantJoinDevice(ClientJoinDeviceRequest clientJoinDeviceRequest, WebSocket socket);

    void onClientGetErrorList(WebSocket socket);

    /**
     * The action is named by the actionType string passed beside the request, not by the request's
     * type.
     */
    void onClientAddVirtualRemote(ClientAddRemoteRequest clientAddRemoteRequest, String actionType, WebSocket socket);

    /**
     * Gets the target version as a bare string rather than a parsed request object.
     */
    void onClientStartHubOTA(String version, WebSocket socket);

    void onClientAcceptUser(AcceptUserRequest acceptUserRequest, WebSocket socket);

    void onClientRejectUser(RejectUserRequest rejectUserRequest, WebSocket socket);

    void onClientRemoveUser(RemoveUserRequest removeUserRequest, WebSocket socket);

    void onClientChangeUserManagement(ClientChangeUserRequest changeUserRequest, WebSocket socket);

    void onClientWantAddNewRoom(NewRoomRequest newRoomRequest, WebSocket socket);

    void onClientGetRoomListReceived(WebSocket socket);

    void onClientChangeRoomOrderReceived(ChangeRoomOrderRequest changeRoomOrderRequest, WebSocket socket);

    void onClientChangeRoomReceived(ChangeRoomRequest changeRoomRequest, WebSocket socket);

    void onClientRemoveRoomReceived(RemoveRoomRequest removeRoomRequest, WebSocket socket);

    void onClientGetAudioData(AudioStorageRequest storageRequest, WebSocket socket);

    void onClientSetTrackList(SetTrackListRequest setTrackListRequest, WebSocket socket);

    void onClientEditBindReceived(Automation automation, WebSocket socket);

    void onClientEditScenario(ScenarioObject scenarioObject, WebSocket socket);

    void onClientGetUserListReceived(WebSocket socket) throws JSONException;

    void onClientGetLogListReceived(ClientLogListRequest request, WebSocket socket) throws JSONException;
}
